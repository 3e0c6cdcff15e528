/*
 * Static helper that sends HTTP calls to the service named by the address system property. Each
 * public method builds a request through request(), which puts that address in front of the given
 * path. It then hands the request to send(), which returns the body text or throws
 * ServiceException for an unreachable host, an interrupt or any status outside 2xx. The typed
 * variants parse that body with JsonUtil.fromJson and the pattern "{0}", so they give null rather
 * than an exception when the body is blank or unreadable.
 */
package com.syberel.cbb.common.api;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.utraffic.cbb.common.util.JsonUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * REST 客户端。服务地址（协议、主机、端口）取自系统属性 ADDRESS_PROPERTY，每次调用时读取
 */
public final class RestSender {

    /**
     * 服务地址的系统属性，例如 http://localhost:8090
     */
    public static final String ADDRESS_PROPERTY = "alarm.service.address";

    private static final Logger LOGGER = LoggerFactory.getLogger(RestSender.class);

    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    private RestSender() {
    }

    /**
     * GET, the params in the query string; url may already hold one. Returns the body text.
     */
    public static String get(String url, Map<String, Object> param) throws ServiceException {
        String query = encode(param);
        // A null or empty map leaves url untouched; otherwise the join character depends on any
        // existing query, so "/a?x=1" with {y=2} becomes "/a?x=1&y=2" and "/a" becomes "/a?y=2".
        String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? '&' : '?') + query;
        return send(request(fullUrl).GET());
    }

    public static <T> T get(String url, Map<String, Object> param, Class<T> type) throws ServiceException {
        return JsonUtil.fromJson(get(url, param), "{0}", type);
    }

    /**
     * POST, the params as form fields.
     */
    public static String post(String url, Map<String, Object> param) throws ServiceException {
        return send(request(url).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(BodyPublishers.ofString(encode(param))));
    }

    public static String putParamWithBody(String url, Object body) throws ServiceException {
        // JsonUtil.toJson throws the unchecked IllegalArgumentException, not ServiceException,
        // when body cannot be written as JSON.
        return send(jsonRequest(url).PUT(BodyPublishers.ofString(JsonUtil.toJson(body))));
    }

    public static <T> T postParamWithBody(String url, Object body, Class<T> type) throws ServiceException {
        String response = send(jsonRequest(url).POST(BodyPublishers.ofString(JsonUtil.toJson(body))));
        return JsonUtil.fromJson(response, "{0}", type);
    }

    /**
     * Pairs follow the map's own iteration order, and a null value is sent as the text "null".
     */
    private static String encode(Map<String, Object> param) {
        if (param == null) {
            return "";
        }
        return param.entrySet().stream()
                .map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + '='
                        + URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
    }

    private static HttpRequest.Builder jsonRequest(String url) throws ServiceException {
        return request(url).header("Content-Type", "application/json");
    }

    private static HttpRequest.Builder request(String url) throws ServiceException {
        // With the property unset the prefix is empty, so url itself must then be absolute;
        // URI.create rejects bad syntax with IllegalArgumentException, which becomes the checked
        // ServiceException here.
        String address = System.getProperty(ADDRESS_PROPERTY, "");
        try {
            return HttpRequest.newBuilder(URI.create(address + url));
        } catch (IllegalArgumentException e) {
            throw new ServiceException("bad service address '" + address + "' for " + url, e);
        }
    }

    private static String send(HttpRequest.Builder builder) throws ServiceException {
        HttpRequest request = builder.build();
        HttpResponse<String> response;
        try {
            response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new ServiceException("cannot reach " + request.uri(), e);
        } catch (InterruptedException e) {
            // Catching InterruptedException cleared the thread's interrupt flag; setting it again
            // lets callers up the stack still see the interrupt.
            Thread.currentThread().interrupt();
            throw new ServiceException("interrupted calling " + request.uri(), e);
        }
        // Integer division keeps only the status class: 200, 201 and 204 pass, while 302, 404 and
        // 500 fail. A client from newHttpClient does not follow redirects, so a 3xx also ends
        // here.
        if (response.statusCode() / 100 != 2) {
            LOGGER.error("{} {} answered {}", request.method(), request.uri(), response.statusCode());
            throw new ServiceException(request.method() + " " + request.uri() + " answered " + response.statusCode());
        }
        return response.body();
    }
}
