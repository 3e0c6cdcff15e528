/*
 * Keeps alarm definitions and reasons in two concurrent maps keyed "groupId-alarmId", filled by
 * registerAlarmSaticInfo from a JSON list of static alarm info, which also pushes both lists to
 * the fault service. notifyAlarm looks up both cached entries, fills unset fields of the incoming
 * request from them, converts it to an AlarmRecord and posts it to the alarm receiver; it drops
 * any alarm whose key was never registered, so registration has to run first. Queries take two
 * steps: getAlarmCsns asks for the serial numbers of current alarms matching the IDs (and
 * optionally the cleared flag), then the private getAlarms fetches those records in batches of 200
 * before they are mapped to AlarmResponse objects. isOverThreshold is a standalone comparison
 * helper.
 */
package com.syberel.cbb.alarm;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.syberel.cbb.common.api.RestSender;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.common.util.SysEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 告警工具类
 *
 */
public final class AlarmUtils {

    /**
     * 日志对象
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AlarmUtils.class);

    /**
     * 查询数量
     */
    private static final int MAX_QUERY_LIMIT = 200;

    /**
     * 默认数量
     */
    private static final int INIT_CAPACITY = 10;

    /**
     * 查询参数清除状态
     */
    private static final String ALARM_STATE_CLEARED = "cleared";

    /**
     * 常量 2
     */
    private static final int NUM_2 = 2;

    /**
     * 常量 3
     */
    private static final int NUM_3 = 3;

    /**
     * 常量 4
     */
    private static final int NUM_4 = 4;

    /**
     * 告警定义集合
     */
    private static final Map<String, AlarmDefinition> ALARM_DEFINITION_MAP = new ConcurrentHashMap<>();

    /**
     * 原因集合
     */
    private static final Map<String, AlarmReason> ALARM_REASON_MAP = new ConcurrentHashMap<>();

    /**
     * Alarm IDs whose registered reason ID is fixed at 3*3*2-1 = 17 instead of being parsed from
     * the probable cause.
     */
    private static final List<Integer> ALARM_IDS_QUALITY = Arrays.asList(660101, 660102, 660103, 660104);

    /**
     * 工具类，私有构造
     */
    private AlarmUtils() {
        // 工具类，私有构造
    }

    // ~ 基础方法

    /**
     * 根据告警绑定数据获取所属指标
     *
     * @param alarm 告警信息对象
     * @return 指标
     */
    public static String getIndicator(AlarmResponse alarm) {
        // Returns null when userData has no "indicator=" entry; see getAttrFromPropertyStr for how
        // the value is cut out.
        return getAttrFromPropertyStr(alarm.getUserData(), "indicator");
    }

    /**
     * 根据告警绑定数据获取告警的关联值
     *
     * @param alarm 告警信息对象
     * @return 关联值
     */
    public static String getAlarmValue(AlarmResponse alarm) {
        // Same extraction as getIndicator, keyed on "value".
        return getAttrFromPropertyStr(alarm.getUserData(), "value");
    }

    /**
     * 获取绑定数据中指定key对应的value
     *
     * @param propertyStr 绑定数据
     * @param value       key
     * @return value
     */
    private static String getAttrFromPropertyStr(String propertyStr, String value) {
        // The key is inserted into the pattern as is, and only word characters are captured after
        // "key=". For "indicator=cpu_rate,value=3.5", "indicator" gives "cpu_rate" but "value"
        // gives "3", because the dot ends the match. find takes the first hit anywhere, so the key
        // can also match the tail of a longer key.
        Pattern pattern = Pattern.compile(String.format("%s=(\\w+)", value));
        Matcher matcher = pattern.matcher(propertyStr);
        // Missing keys are logged and turned into null rather than an exception, so callers must
        // handle null.
        if (!matcher.find()) {
            LOGGER.error("cannot find {} from {}", value, propertyStr);
            return null;
        }
        return matcher.group(1);
    }

    /**
     * 格式化告警对象
     *
     * @param alarm 告警请求对象
     * @return 告警记录对象
     */
    private static AlarmRecord convertAlarmRequest2AlarmRecord(AlarmRequest alarm) {
        // Builds the record sent to the receiver. The origin-system fields are fixed to "OSS" and
        // meName to "NCE", and both meDn and nativeMeDn take the request's neDN.
        AlarmRecord alarmRecord = new AlarmRecord();
        alarmRecord.setCategory(alarm.getNotificationType());
        alarmRecord.setAlarmId(String.valueOf(alarm.getAlarmId()));
        alarmRecord.setAlarmGroupId(String.valueOf(alarm.getGroupId()));
        alarmRecord.setAdditionalInformation(alarm.getAdditionalInformation());
        alarmRecord.setBackupStatus(alarm.getBackedUpStatus());
        alarmRecord.setAlarmName(alarm.getAlarmName());
        alarmRecord.setCleared(alarm.getClearedClass());
        alarmRecord.setClearTime(alarm.getClearedTime());
        alarmRecord.setClearCategory(alarm.getClearedType());
        alarmRecord.setOccurUtc(alarm.getEventTime());
        alarmRecord.setNativeMeDn(alarm.getNeDN());
        alarmRecord.setMeDn(alarm.getNeDN());
        alarmRecord.setNativeMoDn(alarm.getMoDN());
        alarmRecord.setMeName("NCE");
        // neType must not be null: both the equals call here and the switch in getMeCategory
        // dereference it.
        if (SysEnvironment.getLocale().toString().equals("zh_CN")
                && alarm.getNeType().equals("NE")) {
            // Only under a zh_CN locale, and only for neType "NE", is the display type localized.
            // getMeCategory below still receives the raw neType, not this translated value.
            alarmRecord.setMeType("网元");
        } else {
            alarmRecord.setMeType(alarm.getNeType());
        }
        LOGGER.warn("current me Type is {}", alarmRecord.getMeType());
        alarmRecord.setMeCategory(getMeCategory(alarm.getNeType()));
        alarmRecord.setNativeMoName(alarm.getMoName());
        alarmRecord.setEventType(alarm.getEventType());
        alarmRecord.setMoi(alarm.getObjectInstance());
        alarmRecord.setMoc(alarm.getObjectClass());
        alarmRecord.setUserData(alarm.getUserData());
        alarmRecord.setSubCsn(alarm.getDevCsn());
        alarmRecord.setSeverity(alarm.getPerceivedSeverity());
        alarmRecord.setProbableCause(alarm.getCauses());
        alarmRecord.setReasonId(alarm.getProbableCause()); // 设置具体原因
        alarmRecord.setOriginSystem("OSS");
        alarmRecord.setOriginSystemType("OSS");
        alarmRecord.setOriginSystemName("OSS");
        alarmRecord.setSubRootCsn(String.valueOf(alarm.getRootCaseAlarmSN()));
        // Match key is origin system id, NE DN, MOI, group ID and alarm ID joined by hyphens, e.g.
        // "<originSystemId>-NE=1-moi-66-660101". originSystemId is not set in this method, so the
        // first segment is whatever AlarmRecord holds by default.
        alarmRecord.setMatchKey(
                String.format(
                        "%s-%s-%s-%s-%s",
                        alarmRecord.getOriginSystemId(),
                        alarmRecord.getNativeMeDn(),
                        alarmRecord.getMoi(),
                        alarmRecord.getAlarmGroupId(),
                        alarmRecord.getAlarmId()));
        return alarmRecord;
    }

    /**
     * Maps an NE type to its category code. Unknown types fall back to the same code as "NE", and
     * a null type makes the string switch throw NullPointerException.
     */
    private static String getMeCategory(String neType) {
        switch (neType) {
            case "NE":
                return "1010";
            case "ExternalProbe":
                return "8010";
            case "Nodeb":
                return "8040";
            case "RNC":
                return "8050";
            default:
                return "1010";
        }
    }

    /**
     * 通知告警
     *
     * @param alarm 告警请求对象
     */
    public static void notifyAlarm(AlarmRequest alarm) throws ServiceException {
        // 告警和具体原因定义为空则直接退出
        AlarmDefinition alarmDefinition =
                ALARM_DEFINITION_MAP.get(String.format(Locale.ENGLISH, "%d-%d", alarm.getGroupId(), alarm.getAlarmId()));
        // Both maps use the same key format as registration: group 66 and alarm 660101 give
        // "66-660101" here and via "%s-%s" of their String values there.
        AlarmReason alarmReason =
                ALARM_REASON_MAP.get(String.format(Locale.ENGLISH, "%d-%d", alarm.getGroupId(), alarm.getAlarmId()));
        // A definition or reason that was never registered silently drops the notification, with
        // no exception and nothing sent.
        if (ObjectUtils.anyNull(alarmDefinition, alarmReason)) {
            LOGGER.warn("At least one of alarmDefinition and alarmReason is null. Process will be interrupt!");
            return;
        }

        // 严重性重置
        if (alarm.getPerceivedSeverity() == 0) {
            alarm.setPerceivedSeverity(alarmDefinition.getSeverity());
        }

        // 修复建议重置
        if (StringUtils.isBlank(alarm.getProposedRepairActions())) {
            alarm.setProposedRepairActions(alarmReason.getRepairAction());
        }

        // 告警名称重置
        if (StringUtils.isBlank(alarm.getAlarmName())) {
            alarm.setAlarmName(alarmDefinition.getAlarmName());
        }

        // 告警原因重置
        if (alarm.getProbableCause() == 0) {
            alarm.setProbableCause(alarmReason.getReasonId());
        }

        // 清除类型重置
        if (alarm.getClearedType() == 0) {
            alarm.setClearedType(alarmDefinition.getClearCategory());
        }

        // 原因重置
        alarm.setCauses(alarmReason.getCauses());

        List<AlarmRecord> list = new ArrayList<>();

        // Conversion must come after the defaults and the unconditional causes overwrite, so that
        // the record carries the filled-in values.
        AlarmRecord alarmRecord = convertAlarmRequest2AlarmRecord(alarm);

        list.add(alarmRecord);

        Map<String, Object> param = new HashMap<>();

        String url = "/rest/perfalarmmgmtservice/v1/receiver";

        // The body is a map whose single "alarmMsgs" entry is the JSON text of a one-element
        // record list, so the list is encoded as a string inside the outer payload.
        String json = JsonUtil.toJson(list);
        param.put("alarmMsgs", json);
        LOGGER.error("start send alarms {}", json);
        // A ServiceException from the post propagates to the caller, and the success line is
        // logged only after the post returns.
        RestSender.post(url, param);
        LOGGER.error("success to push alarms");
    }

    /**
     * 注册告警静态基础信息
     *
     * @param alarmStaticInfoString 告警静态信息
     * @return 注册状态
     */
    public static boolean registerAlarmSaticInfo(String alarmStaticInfoString) {
        // 解析告警静态信息
        List<AlarmStaticInfo> alarmStaticInfos =
                JsonUtil.fromJson(alarmStaticInfoString, "{0}<{1}>", List.class, AlarmStaticInfo.class);

        // 判空
        if (alarmStaticInfos == null) {
            // A null parse result returns false before anything is cached or sent. An empty list
            // passes through and sends two empty lists.
            return false;
        }

        List<AlarmDefinition> alarmDefinitions = new ArrayList<>(INIT_CAPACITY);
        List<AlarmReason> alarmReasons = new ArrayList<>(INIT_CAPACITY);

        // 读取静态信息，将告警信息转化为告警定义
        for (AlarmStaticInfo alarmStaticInfo : alarmStaticInfos) {
            AlarmDefinition alarmDefinition = new AlarmDefinition();
            alarmDefinition.setAlarmGroupId(String.valueOf(alarmStaticInfo.getGroupId()));
            alarmDefinition.setAlarmId(String.valueOf(alarmStaticInfo.getAlarmId()));
            alarmDefinition.setAlarmName(alarmStaticInfo.getAlarmName());
            alarmDefinition.setCategory(AlarmDefinition.CATEGORY_ALARM);
            alarmDefinition.setEventType(alarmStaticInfo.getEventType());
            alarmDefinition.setSeverity(alarmStaticInfo.getPerceivedSeverity());
            alarmDefinition.setAlarmGroupName(alarmStaticInfo.getAlarmGroupName());
            alarmDefinition.setDescription("");
            alarmDefinition.setClearCategory(alarmStaticInfo.getClearedType());

            alarmDefinitions.add(alarmDefinition);

            // The maps are updated before the remote registration below, so these entries stay,
            // and notifyAlarm still works with them, even if the PUT calls fail. Re-registering
            // the same group and alarm ID overwrites the earlier entry.
            ALARM_DEFINITION_MAP.put(
                    String.format("%s-%s", alarmDefinition.getAlarmGroupId(), alarmDefinition.getAlarmId()),
                    alarmDefinition);

            // 将告警静态信息转化为告警原因
            AlarmReason alarmReason = new AlarmReason();
            alarmReason.setAlarmGroupId(String.valueOf(alarmStaticInfo.getGroupId()));
            alarmReason.setAlarmId(String.valueOf(alarmStaticInfo.getAlarmId()));
            alarmReason.setOriginSystemType("OSS");
            // causes keeps the probable cause as text, while reasonId needs it as a number.
            alarmReason.setCauses(String.valueOf(alarmStaticInfo.getProbableCause()));
            alarmReason.setRepairAction(alarmStaticInfo.getProposedRepairActions());
            // For non-quality IDs the probable cause must parse as an int. A NumberFormatException
            // is not caught by the ServiceException handler below and leaves this method, with
            // earlier entries already in the maps.
            alarmReason.setReasonId(ALARM_IDS_QUALITY.contains(alarmStaticInfo.getAlarmId()) ? NUM_3 * NUM_3 * NUM_2 - 1
                    : Integer.parseInt(alarmStaticInfo.getProbableCause()));
            alarmReasons.add(alarmReason);

            ALARM_REASON_MAP.put(
                    String.format("%s-%s", alarmReason.getAlarmGroupId(), alarmReason.getAlarmId()), alarmReason);
        }

        // Definitions are sent before reasons. If the definitions PUT fails, the reasons are not
        // sent and false is returned.
        try {
            // 向告警码定义注册告警
            String definitionsUrl = "/rest/fault/v1/alarm-definitions";
            LOGGER.warn("alarmDefinitions: {}", JsonUtil.toJson(alarmDefinitions));
            RestSender.putParamWithBody(definitionsUrl, alarmDefinitions);

            // 向告警码定义关联原因码
            LOGGER.warn("alarmReasons: {}", JsonUtil.toJson(alarmReasons));
            String reasonsUrl = "/rest/fault/v1/alarm-reasons";
            RestSender.putParamWithBody(reasonsUrl, alarmReasons);
        } catch (ServiceException e) {
            LOGGER.error("RegisterAlmInfo error：ServiceException Or NullPointerException");
            return false;
        }

        return true;
    }

    /**
     * 根据告警码列表查询未清除告警
     *
     * @param alarmIdList 告警码列表
     * @return 告警响应信息
     */
    public static List<AlarmResponse> getUnclearedAlarms(List<Integer> alarmIdList) throws ServiceException {
        Map<String, Object> condition = new HashMap<>();
        // Adds the equality filter cleared = 0, so only alarms not yet cleared are returned.
        condition.put(ALARM_STATE_CLEARED, 0);

        return getAlarms(alarmIdList, condition);
    }

    /**
     * 根据告警码列表查询告警Csns
     *
     * @param alarmIdList 告警码列表
     * @return 告警Csns
     */
    private static List<Integer> getAlarmCsns(List<Integer> alarmIdList, Map<String, Object> condition)
            throws ServiceException {
        // The filter values are strings, so the integer IDs are converted one by one.
        List<String> alarmIds = new ArrayList<>(INIT_CAPACITY);
        for (Integer id : alarmIdList) {
            alarmIds.add(String.valueOf(id));
        }

        AlarmQueryParam alarmQueryParam = new AlarmQueryParam();
        alarmQueryParam.setDataType(AlarmQueryParam.CURRENT);

        List<QFilterElement> qFilterElements = new ArrayList<>();

        QueryContext queryContext = new QueryContext();
        // All filters are combined with AND: alarmId in the given list, plus the cleared equality
        // when requested.
        queryContext.setExpression(QueryContext.AND);

        QFilterElement qFilterElement = new QFilterElement();
        qFilterElement.setField("alarmId");
        qFilterElement.setOperator("in");
        qFilterElement.setValues(alarmIds);
        qFilterElement.setName("Query Alarms csns by alarm ids");
        qFilterElements.add(qFilterElement);

        // Only the "cleared" key of the condition map is read and any other keys are ignored. Its
        // value is passed through toString, so a null value throws NullPointerException.
        if (condition.containsKey(ALARM_STATE_CLEARED)) {
            QFilterElement qFilterElementCleared = new QFilterElement();
            qFilterElementCleared.setField(ALARM_STATE_CLEARED);
            qFilterElementCleared.setOperator("=");

            List<String> values = new ArrayList<>();
            values.add(condition.get(ALARM_STATE_CLEARED).toString());
            qFilterElementCleared.setValues(values);
            qFilterElementCleared.setName("Query Alarms csns by Cleard");
            qFilterElements.add(qFilterElementCleared);
        }
        queryContext.setFilters(qFilterElements);

        alarmQueryParam.setQuery(queryContext);

        LOGGER.info("getAlarmList, the Req:{}", JsonUtil.toJson(alarmQueryParam));

        String url = "/rest/fault/v1/current-alarms/csns";

        // A null response yields null, which getAlarms treats the same as an empty list.
        CsnsQueryResult csnsQueryResult = RestSender.postParamWithBody(url, alarmQueryParam, CsnsQueryResult.class);

        if (csnsQueryResult != null) {
            LOGGER.info("getAlarmList, the Rsp:{}", JsonUtil.toJson(csnsQueryResult));

            return csnsQueryResult.getCsns();
        }

        return null;
    }

    /**
     * 根据告警码列表查询告警
     *
     * @param alarmIdList 告警码列表
     * @return 告警响应信息
     */
    public static List<AlarmResponse> getAlarms(List<Integer> alarmIdList, Map<String, Object> condition)
            throws ServiceException {
        List<AlarmResponse> alarmResponses = new ArrayList<>(INIT_CAPACITY);

        // First step: get serial numbers only. No serial numbers means an empty result without a
        // second request.
        List<Integer> alarmCsns = getAlarmCsns(alarmIdList, condition);
        if (CollectionUtils.isEmpty(alarmCsns)) {
            return alarmResponses;
        }

        // Second step: fetch full records for the serial numbers in batches (see the private
        // overload).
        List<AlarmResponseRecord> alarmResponseRecords = getAlarms(alarmCsns);

        for (AlarmResponseRecord alarmResponseRecord : alarmResponseRecords) {
            AlarmResponse alarmResponse = new AlarmResponse();
            alarmResponse.setAdditionalInformation(alarmResponseRecord.getAdditionalInformation());
            // Alarm and group IDs come back as strings and are parsed here; a non-numeric value
            // throws NumberFormatException.
            alarmResponse.setAlarmId(Integer.parseInt(alarmResponseRecord.getAlarmId()));
            alarmResponse.setGroupId(Integer.parseInt(alarmResponseRecord.getAlarmGroupId()));
            alarmResponse.setAlarmSN(alarmResponseRecord.getCsn());
            alarmResponse.setClearedTime(alarmResponseRecord.getClearTime());
            alarmResponse.setEventTime(alarmResponseRecord.getOccurUtc());
            alarmResponse.setEventType(alarmResponseRecord.getEventType());

            alarmResponse.setMoDN(alarmResponseRecord.getNativeMoDn());
            alarmResponse.setMoName(alarmResponseRecord.getNativeMoName());
            alarmResponse.setNeDN(alarmResponseRecord.getMeDn());
            alarmResponse.setNeName(alarmResponseRecord.getMeName());
            alarmResponse.setNeType(alarmResponseRecord.getMeType());
            alarmResponse.setObjectClass(alarmResponseRecord.getMoc());
            alarmResponse.setObjectInstance(alarmResponseRecord.getMoi());
            alarmResponse.setUserData(alarmResponseRecord.getUserData());

            alarmResponse.setPerceivedSeverity(alarmResponseRecord.getSeverity());
            alarmResponses.add(alarmResponse);
        }

        return alarmResponses;
    }

    /**
     * 根据告警sns批量查询告警
     *
     * @param alarmCsnsList 告警sns
     * @return 告警响应信息
     * @throws ServiceException 服务异常
     */
    private static List<AlarmResponseRecord> getAlarms(List<Integer> alarmCsnsList) throws ServiceException {
        List<AlarmResponseRecord> allRecords = new ArrayList<>();

        List<String> alarmCsns = new ArrayList<>(INIT_CAPACITY);
        for (Integer id : alarmCsnsList) {
            alarmCsns.add(String.valueOf(id));
        }

        if (alarmCsns.isEmpty()) {
            return allRecords;
        }

        // Runs size/200 + 1 times. With 450 serial numbers, i = 0..2 gives [0,200), [200,400),
        // [400,450). With exactly 400, the third slice is empty and the check below stops the
        // loop.
        for (int i = 0; i <= alarmCsns.size() / MAX_QUERY_LIMIT; i++) {
            List<String> subCsns =
                    alarmCsns.subList(i * MAX_QUERY_LIMIT, Math.min((i + 1) * MAX_QUERY_LIMIT, alarmCsns.size()));
            if (subCsns.isEmpty()) {
                break;
            }

            StringBuilder url = new StringBuilder("/rest/fault/v1/current-alarms?");

            for (String csn : subCsns) {
                // Each serial number becomes a repeated query parameter, e.g. "csns=5&csns=9&".
                // The trailing '&' is cut off on the next line.
                url.append("csns=").append(csn).append('&');
            }
            String requestUrl = url.substring(0, url.length() - 1);
            String response = RestSender.get(requestUrl, null);
            List<AlarmResponseRecord> records =
                    JsonUtil.fromJson(response, "{0}<{1}>", List.class, AlarmResponseRecord.class);

            // A batch that parses to null or an empty list is skipped, so a failed batch lowers
            // the total without an error.
            if (!CollectionUtils.isEmpty(records)) {
                allRecords.addAll(records);
            }
        }

        return allRecords;
    }

    /**
     * 是否超过阈值
     *
     * @param compareLogic 比对逻辑
     * @param value        比对值
     * @param threshold    阈值
     * @return 是否超过阈值
     */
    public static boolean isOverThreshold(int compareLogic, double value, double threshold) {
        // Codes 1 to 4 mean >=, <=, > and <, and any other code is never over threshold. With
        // value 80 and threshold 80, code 1 returns true and code 3 returns false.
        switch (compareLogic) {
            case 1:
                return value >= threshold;
            case NUM_2:
                return value <= threshold;
            case NUM_3:
                return value > threshold;
            case NUM_4:
                return value < threshold;
            default:
                return false;
        }
    }
}
