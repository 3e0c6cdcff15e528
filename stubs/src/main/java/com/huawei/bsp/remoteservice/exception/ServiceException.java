// Stand-in for the remote-service exception of the platform SDK, which no registry serves.
package com.huawei.bsp.remoteservice.exception;

/**
 * A REST call failed: the service could not be reached or did not answer with 2xx.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
