// Stand-in for the fault-management service and the alarm service that the library calls over
// REST, which can't be had here. It listens on loopback only, keeps its state in memory and serves
// exactly the calls the library makes; thresholds come from a data file such as stubs/thresholds.json.
package stubs;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public final class AlarmServiceStub {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final TypeReference<List<Map<String, Object>>> RECORDS = new TypeReference<>() {
    };

    static {
        // Answers go out at once instead of waiting for the client's delayed ack.
        System.setProperty("sun.net.httpserver.nodelay", "true");
    }

    private final HttpServer server;

    private final JsonNode thresholdData;

    private final Map<String, Map<String, Object>> definitions = new ConcurrentHashMap<>();

    private final Map<String, Map<String, Object>> reasons = new ConcurrentHashMap<>();

    private final Map<Integer, Map<String, Object>> alarms = new ConcurrentSkipListMap<>();

    private int nextCsn = 1;

    /**
     * Starts listening on loopback; port 0 takes any free one.
     */
    public AlarmServiceStub(int port, Path thresholdsFile) throws IOException {
        thresholdData = MAPPER.readTree(thresholdsFile.toFile());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AlarmServiceStub stub = new AlarmServiceStub(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("alarm service stand-in on http://localhost:" + stub.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Alarm definitions by "alarmGroupId-alarmId".
     */
    public Map<String, Map<String, Object>> definitions() {
        return definitions;
    }

    /**
     * Alarm reasons by "alarmGroupId-alarmId".
     */
    public Map<String, Map<String, Object>> reasons() {
        return reasons;
    }

    /**
     * Current alarms by csn.
     */
    public Map<Integer, Map<String, Object>> alarms() {
        return alarms;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            answer = dispatch(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(),
                    parseForm(exchange.getRequestURI().getRawQuery()), body);
        } catch (IllegalArgumentException | JsonProcessingException e) {
            status = 400;
            answer = Map.of("error", String.valueOf(e.getMessage()));
        } catch (NoSuchElementException e) {
            status = 404;
            answer = Map.of("error", e.getMessage());
        }
        byte[] bytes = MAPPER.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Object dispatch(String route, Map<String, List<String>> query, String body) throws IOException {
        switch (route) {
            case "PUT /rest/fault/v1/alarm-definitions":
                for (Map<String, Object> definition : MAPPER.readValue(body, RECORDS)) {
                    definitions.put(key(definition), definition);
                }
                return Map.of();
            case "PUT /rest/fault/v1/alarm-reasons":
                List<Map<String, Object>> newReasons = requireDefined(MAPPER.readValue(body, RECORDS));
                newReasons.forEach(reason -> reasons.put(key(reason), reason));
                return Map.of();
            case "POST /rest/perfalarmmgmtservice/v1/receiver":
                receive(requireDefined(MAPPER.readValue(first(parseForm(body), "alarmMsgs"), RECORDS)));
                return Map.of();
            case "POST /rest/fault/v1/current-alarms/csns":
                return queryCsns(MAPPER.readTree(body));
            case "GET /rest/fault/v1/current-alarms":
                return query.getOrDefault("csns", List.of()).stream().map(Integer::valueOf)
                        .filter(alarms::containsKey).map(alarms::get).collect(Collectors.toList());
            case "GET /rest/utraffic/svc-alarm/v1/threshold":
                return ofType(thresholdData.path("thresholds"), first(query, "type"));
            case "GET /rest/utraffic/svc-alarm/v1/templatethresholdinfo/getcurtempthdinside":
                return ofType(thresholdData.path("templates").path(first(query, "tempid")), first(query, "type"));
            default:
                throw new NoSuchElementException("no route " + route);
        }
    }

    /**
     * Category 1 raises a current alarm with the next csn; category 2 clears the uncleared one
     * with the same match key.
     */
    private void receive(List<Map<String, Object>> records) {
        for (Map<String, Object> record : records) {
            Object category = record.get("category");
            if (Integer.valueOf(1).equals(category)) {
                record.put("csn", nextCsn);
                record.put("cleared", 0);
                alarms.put(nextCsn++, record);
            } else if (Integer.valueOf(2).equals(category)) {
                alarms.values().stream()
                        .filter(alarm -> Integer.valueOf(0).equals(alarm.get("cleared"))
                                && alarm.get("matchKey").equals(record.get("matchKey")))
                        .forEach(alarm -> {
                            alarm.put("cleared", 1);
                            alarm.put("clearTime", record.get("clearTime"));
                        });
            } else {
                throw new IllegalArgumentException("unknown category " + category);
            }
        }
    }

    private Map<String, Object> queryCsns(JsonNode param) {
        JsonNode query = param.path("query");
        if (!"and".equals(query.path("expression").asText())) {
            throw new IllegalArgumentException("unsupported expression " + query.path("expression"));
        }
        Predicate<Map<String, Object>> match = alarm -> true;
        for (JsonNode filter : query.path("filters")) {
            String field = filter.path("field").asText();
            List<String> values = StreamSupport.stream(filter.path("values").spliterator(), false)
                    .map(JsonNode::asText).collect(Collectors.toList());
            String operator = filter.path("operator").asText();
            if ("in".equals(operator)) {
                match = match.and(alarm -> values.contains(String.valueOf(alarm.get(field))));
            } else if ("=".equals(operator) && values.size() == 1) {
                match = match.and(alarm -> values.get(0).equals(String.valueOf(alarm.get(field))));
            } else {
                throw new IllegalArgumentException("unsupported filter " + filter);
            }
        }
        Predicate<Map<String, Object>> matches = match;
        List<Integer> csns = alarms.entrySet().stream().filter(entry -> matches.test(entry.getValue()))
                .map(Map.Entry::getKey).collect(Collectors.toList());
        int size = param.path("size").asInt(Integer.MAX_VALUE);
        Map<String, Object> result = new HashMap<>();
        result.put("count", csns.size());
        result.put("sizeExceeded", csns.size() > size);
        result.put("csns", csns.subList(0, Math.min(size, csns.size())));
        return result;
    }

    private List<Map<String, Object>> requireDefined(List<Map<String, Object>> items) {
        for (Map<String, Object> item : items) {
            if (!definitions.containsKey(key(item))) {
                throw new IllegalArgumentException("no alarm definition " + key(item));
            }
        }
        return items;
    }

    private static String key(Map<String, Object> item) {
        return item.get("alarmGroupId") + "-" + item.get("alarmId");
    }

    private static List<JsonNode> ofType(JsonNode thresholds, String type) {
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode threshold : thresholds) {
            if (threshold.path("resourceTypeId").asText().equals(type)) {
                found.add(threshold);
            }
        }
        return found;
    }

    private static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        if (values == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return values.get(0);
    }

    private static Map<String, List<String>> parseForm(String text) {
        Map<String, List<String>> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            String[] parts = pair.split("=", 2);
            params.computeIfAbsent(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }
}
