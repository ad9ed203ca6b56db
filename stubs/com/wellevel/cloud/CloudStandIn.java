// Stand-in for the Wellevel cloud: an HTTP server on 127.0.0.1 that answers the SDK's requests.
package com.wellevel.cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wellevel.cloud.CloudState.Account;
import com.wellevel.cloud.CloudState.Attr;
import com.wellevel.cloud.CloudState.Device;
import com.wellevel.cloud.CloudState.DeviceType;
import com.wellevel.cloud.CloudState.Fault;
import com.wellevel.cloud.CloudState.Federation;
import com.wellevel.cloud.CloudState.Phone;
import com.wellevel.cloud.CloudState.Sample;
import com.wellevel.cloud.CloudState.Session;
import com.wellevel.cloud.CloudState.Trigger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the three bases the SDK uses, all on one port:
 * V1 {@code http://127.0.0.1:PORT/zdk/services/zamapi/ENDPOINT} (XML),
 * V2 {@code http://127.0.0.1:PORT/acc/applications/APP/...} (JSON) and
 * ECO {@code http://127.0.0.1:PORT/eco/ENDPOINT} (JSON). A request is routed by the last segment
 * of its path, so any base prefix works. XML errors are ns2:requestFault bodies with status 500,
 * JSON errors {"errorCode":N,"errorMessage":"..."} with status 400.
 */
public class CloudStandIn {

    private static final String FAULT_NS = "http://zamapi.services.zdk.wellevel.com/";
    private static final List<String> JSON_CALLS = Arrays.asList("sessions", "dom", "device_events",
            "federatedtokens", "largestrings");
    private static final Pattern EVENTS_QUERY = Pattern.compile(
            "device_name:\\*(.*)\\* AND event_ts:\\[(\\d+) TO (\\d+)\\]");

    private final CloudState state = new CloudState();
    private final ObjectMapper mapper = new ObjectMapper();
    private HttpServer server;

    /** Starts on the port of system property wellevel.cloud.port, 18080 by default. */
    public void start() throws IOException {
        start(Integer.getInteger("wellevel.cloud.port", 18080));
    }

    /** Starts on the given port; 0 picks a free one (see getPort). */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last activation or recovery code "mailed" to an address, or null. */
    public String getMailedCode(String email) {
        synchronized (state) {
            return state.mail.get(email);
        }
    }

    /** Ends every live session, as if they had expired: the next call with an old token gets 106. */
    public void expireSessions() {
        synchronized (state) {
            state.sessions.clear();
        }
    }

    /** One request: its method, routing name, path, query and form parameters, and body. */
    private static class Call {
        final String method;
        final List<String> path = new ArrayList<>();
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final String body;
        final String authorization;
        String name;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
                if (!segment.isEmpty()) {
                    path.add(decode(segment));
                }
            }
            name = path.isEmpty() ? "" : path.get(path.size() - 1);
            if (path.size() >= 4 && "dom".equals(path.get(path.size() - 2))) {
                name = "dom";
            }
            addParams(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                addParams(body);
            }
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
        }

        private void addParams(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                if (!params.containsKey(key)) {
                    params.put(key, new ArrayList<String>());
                }
                params.get(key).add(value);
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        String get(String key) {
            List<String> values = params.get(key);
            return values == null ? null : values.get(0);
        }

        List<String> all(String key) {
            List<String> values = params.get(key);
            return values == null ? Collections.<String>emptyList() : values;
        }

        String need(String key) {
            String value = get(key);
            if (value == null || value.isEmpty()) {
                throw new Fault(CloudState.MISSING_PARAMETER, "Missing parameter " + key);
            }
            return value;
        }

        int needInt(String key) {
            return CloudState.parseInt(need(key));
        }

        JsonNode json(ObjectMapper mapper) {
            try {
                return body.isEmpty() ? mapper.createObjectNode() : mapper.readTree(body);
            } catch (IOException e) {
                throw new Fault(CloudState.MISSING_PARAMETER, "Bad JSON body");
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String out;
        boolean json = false;
        try {
            Call call = new Call(exchange);
            json = JSON_CALLS.contains(call.name);
            synchronized (state) {
                out = json ? mapper.writeValueAsString(answerJson(call)) : answerXml(call);
            }
        } catch (Fault fault) {
            status = json ? 400 : 500;
            if (json) {
                Map<String, Object> error = new LinkedHashMap<>();
                error.put("errorCode", fault.code);
                error.put("errorMessage", fault.getMessage());
                out = mapper.writeValueAsString(error);
            } else {
                out = new Xml("ns2:requestFault xmlns:ns2=\"" + FAULT_NS + "\"")
                        .el("errorCode", fault.code).el("errorMsg", fault.getMessage()).end("ns2:requestFault");
            }
        } catch (UnsupportedOperationException unknown) {
            status = 404;
            out = "";
        } catch (RuntimeException e) {
            status = 500;
            out = "";
            e.printStackTrace();
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (json ? "application/json" : "text/xml") + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A small XML writer; null values are left out. */
    private static class Xml {
        private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

        Xml(String root) {
            open(root);
        }

        Xml open(String name) {
            sb.append('<').append(name).append('>');
            return this;
        }

        Xml close(String name) {
            sb.append("</").append(name).append('>');
            return this;
        }

        Xml el(String name, Object value) {
            if (value != null) {
                open(name);
                String text = value.toString();
                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);
                    sb.append(c == '<' ? "&lt;" : c == '>' ? "&gt;" : c == '&' ? "&amp;" : String.valueOf(c));
                }
                close(name);
            }
            return this;
        }

        String end(String root) {
            return close(root).sb.toString();
        }
    }

    private static String returnCode(Call call, String message) {
        return new Xml(call.name + "Response").el("retCode", 0).el("retMsg", message).end(call.name + "Response");
    }

    private String answerXml(Call call) {
        long now = System.currentTimeMillis();
        String root = call.name + "Response";
        Account user;
        Device device;
        Trigger trigger;
        Phone phone;
        switch (call.name) {
            case "userLogin": {
                Account account = state.login(call.need("name"), call.need("password"));
                return new Xml(root).el("userId", account.id)
                        .el("securityToken", state.newSession(account.id)).end(root);
            }
            case "systemLogin":
                if (!state.systemName.equals(call.get("name")) || !state.systemPassword.equals(call.get("password"))) {
                    throw new Fault(CloudState.BAD_LOGIN, "Invalid system name or password");
                }
                return new Xml(root).el("appId", state.systemAppId).el("securityToken", state.newSession(0)).end(root);
            case "createNewUser": {
                state.system(call.get("sysSecToken"));
                Account account = state.addAccount(call.need("name"), call.need("password"), call.need("name"),
                        null, state.systemAppId, true);
                return new Xml(root).el("userId", account.id).end(root);
            }
            case "deleteUser": {
                Session session = state.session(call.get("sysSecToken"), CloudState.SESSION_INVALID);
                Account account = state.accounts.get(call.needInt("userId"));
                if (session.userId != 0 && (account == null || session.userId != account.id)) {
                    throw new Fault(CloudState.NOT_PERMITTED, "Not allowed to delete user " + call.get("userId"));
                }
                if (account == null) {
                    throw new Fault(CloudState.UNKNOWN_USER, "Unknown user " + call.get("userId"));
                }
                state.deleteAccount(account);
                return returnCode(call, "User deleted");
            }
            case "setUserAttribute":
                user = ownUser(call);
                if ("customerPassword".equals(call.need("name"))) {
                    user.password = call.need("value");
                } else {
                    user.attributes.put(call.get("name"), call.get("value"));
                }
                return returnCode(call, "Attribute set");
            case "logout":
                state.session(call.get("secToken"), CloudState.SESSION_INVALID);
                state.sessions.remove(call.get("secToken"));
                return returnCode(call, "Logged out");
            case "registerUser": {
                Account account = state.addAccount(call.need("username"), call.need("password"), call.need("email"),
                        call.get("fullname"), CloudState.parseInt(call.need("applicationId")), false);
                account.activationCode = state.newCode();
                state.sendMail(account.email, "activation code", account.activationCode);
                return returnCode(call, "User registered");
            }
            case "activateUser":
                for (Account account : state.accounts.values()) {
                    if (!account.active && call.need("activationCode").equals(account.activationCode)) {
                        account.active = true;
                        account.activationCode = null;
                        return returnCode(call, "User activated");
                    }
                }
                throw new Fault(CloudState.BAD_ACTIVATION_CODE, "Invalid activation code");
            case "requestPasswordRecoveryCode": {
                Account account = state.accountByName(call.need("email"));
                if (account == null) {
                    throw new Fault(CloudState.UNKNOWN_USER, "Unknown user " + call.get("email"));
                }
                account.recoveryCode = state.newCode();
                state.sendMail(account.email, "password recovery code", account.recoveryCode);
                return returnCode(call, "Recovery code sent");
            }
            case "updateUserPassword": {
                Account account = state.accountByName(call.need("username"));
                if (account == null || account.recoveryCode == null
                        || !account.recoveryCode.equals(call.get("recoveryCode"))) {
                    throw new Fault(CloudState.BAD_RECOVERY_CODE, "Invalid recovery code");
                }
                account.password = call.need("password");
                account.recoveryCode = null;
                return returnCode(call, "Password updated");
            }
            case "addEmailTemplate":
                state.system(call.get("secToken"));
                state.emailTemplates.put(call.need("applicationId") + "/" + call.need("notificationStage") + "/"
                        + call.need("locale"), call.need("subject") + "\n" + call.need("content"));
                return returnCode(call, "Template added");
            case "getUserAttrList": {
                state.session(call.get(call.get("secToken") != null ? "secToken" : "sysSecToken"),
                        CloudState.SESSION_INVALID);
                Map<String, String> names = new LinkedHashMap<>(state.userAttributeNames);
                for (Account account : state.accounts.values()) {
                    for (String name : account.attributes.keySet()) {
                        if (!names.containsKey(name)) {
                            names.put(name, name);
                        }
                    }
                }
                Xml xml = new Xml(root);
                for (Map.Entry<String, String> entry : names.entrySet()) {
                    xml.open("attrList").el("name", entry.getKey()).el("displayName", entry.getValue()).close("attrList");
                }
                return xml.end(root);
            }
            case "getUserValueList": {
                user = ownUser(call);
                Map<String, String> values = new LinkedHashMap<>(state.userAttributeDefaults);
                values.putAll(user.attributes);
                Xml xml = new Xml(root).el("userId", user.id);
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    xml.open("valist").el("name", entry.getKey()).el("value", entry.getValue()).close("valist");
                }
                return xml.end(root);
            }
            case "getDeviceTypeList": {
                state.session(call.get(call.get("secToken") != null ? "secToken" : "sysSecToken"),
                        CloudState.SESSION_INVALID);
                Xml xml = new Xml(root);
                for (DeviceType type : state.types.values()) {
                    xml.open("list").el("name", type.name).el("id", type.id).el("displayName", type.displayName)
                            .close("list");
                }
                return xml.end(root);
            }
            case "getDeviceList": {
                user = ownUser(call);
                Xml xml = new Xml(root);
                for (Device each : state.devices.values()) {
                    if (each.ownerId == user.id) {
                        xml.open("devList").el("devId", each.id).el("devName", each.name).el("typeId", each.type.id)
                                .el("sleepMode", each.sleepMode).el("appID", user.appId).el("userID", user.id)
                                .close("devList");
                    }
                }
                return xml.end(root);
            }
            case "getDevicePresenceInfo":
                device = device(call, "devId");
                return new Xml(root).el("state", device.state).end(root);
            case "getDeviceAttributesWithValues":
            case "getDeviceAttributesWithValuesUpdatesSince": {
                device = device(call, "devId");
                if (call.needInt("deviceTypeId") != device.type.id) {
                    throw new Fault(CloudState.UNKNOWN_DEVICE_TYPE, "Device " + device.id + " is not of type "
                            + call.get("deviceTypeId"));
                }
                long since = call.name.endsWith("Since") ? CloudState.parseLong(call.need("timestamp")) : Long.MIN_VALUE;
                Xml xml = new Xml(root).el("typeId", device.type.id).el("typeName", device.type.name);
                for (Map.Entry<String, Attr> entry : device.attributes.entrySet()) {
                    if (entry.getValue().updTime >= since) {
                        xml.open("attrList").el("id", state.attributeId(device.type, entry.getKey()))
                                .el("name", entry.getKey()).el("value", entry.getValue().value)
                                .el("updTime", entry.getValue().updTime).close("attrList");
                    }
                }
                return xml.el("presenceInfo", device.state).end(root);
            }
            case "getDeviceAttrList": {
                state.system(call.get("sysSecToken"));
                DeviceType type = state.type(call.need("typeName"));
                Map<String, Integer> ids = state.attributeIds.containsKey(type.name)
                        ? state.attributeIds.get(type.name) : Collections.<String, Integer>emptyMap();
                Xml xml = new Xml(root).el("typeId", type.id).el("typeName", type.name);
                for (Map.Entry<String, Integer> entry : ids.entrySet()) {
                    xml.open("attrList").el("id", entry.getValue()).el("name", entry.getKey())
                            .el("displayName", entry.getKey()).el("device", true).el("presistent", true)
                            .el("ts", true).el("global", false).el("tsValueType", 0).close("attrList");
                }
                return xml.end(root);
            }
            case "removeDeviceFromUser":
                device = device(call, "deviceId");
                state.releaseDevice(device);
                return returnCode(call, "Device removed");
            case "deviceAuth":
                state.user(call.get("secToken"), CloudState.SESSION_INVALID);
                for (Device each : state.devices.values()) {
                    if (each.ecosystem == null && each.name.equalsIgnoreCase(call.need("name"))
                            && each.password.equals(call.need("password"))) {
                        return new Xml(root).el("devId", each.id).end(root);
                    }
                }
                throw new Fault(CloudState.DEVICE_AUTH_FAILED, "Device name or password is wrong");
            case "addDeviceToUser": {
                user = ownUser(call);
                device = state.devices.get(call.needInt("deviceId"));
                if (device == null || device.ecosystem != null) {
                    throw new Fault(CloudState.UNKNOWN_DEVICE, "Unknown device " + call.get("deviceId"));
                }
                if (state.type(call.need("typeName")) != device.type) {
                    throw new Fault(CloudState.UNKNOWN_DEVICE_TYPE, "Device " + device.id + " is not of type "
                            + call.get("typeName"));
                }
                if (device.ownerId != 0 && device.ownerId != user.id) {
                    throw new Fault(CloudState.DEVICE_CLAIMED, "Device " + device.id + " belongs to another user");
                }
                device.ownerId = user.id;
                device.name = call.need("deviceName");
                return returnCode(call, "Device added");
            }
            case "setMultiAttributeBy":
                device = device(call, "devId");
                for (String attribute : call.all("attribute")) {
                    int colon = attribute.indexOf("\":\"");
                    if (!attribute.startsWith("\"") || !attribute.endsWith("\"") || colon < 0) {
                        throw new Fault(CloudState.MISSING_PARAMETER, "Bad attribute " + attribute);
                    }
                    state.setAttribute(device, attribute.substring(1, colon),
                            attribute.substring(colon + 3, attribute.length() - 1), now);
                }
                return returnCode(call, "Attributes set");
            case "setMultiDeviceAttributes2":
                device = device(call, "devId");
                for (int i = 1; call.get("name" + i) != null; i++) {
                    state.setAttribute(device, call.get("name" + i), call.need("value" + i), now);
                }
                return returnCode(call, "Attributes set");
            case "getDeviceTS2":
            case "getDeviceDecimatedTS2": {
                device = device(call, "devId");
                String propName = call.need("propName");
                long start = CloudState.parseLong(call.need("start"));
                long end = CloudState.parseLong(call.need("end"));
                List<Sample> samples = new ArrayList<>();
                for (Sample sample : device.history) {
                    if (sample.name.equals(propName) && sample.time >= start && sample.time <= end) {
                        samples.add(sample);
                    }
                }
                int points = call.get("pts") == null ? 0 : CloudState.parseInt(call.get("pts"));
                Xml xml = new Xml(root).el("devId", device.id).el("propName", propName);
                for (int i = 0; i < samples.size() && (points <= 0 || i < points); i++) {
                    // more samples than points: spread the points evenly over the samples
                    Sample sample = points > 0 && samples.size() > points ? samples.get(i * samples.size() / points)
                            : samples.get(i);
                    xml.open("tsData").el("time", sample.time).el("strValue", sample.value).close("tsData");
                }
                return xml.end(root);
            }
            case "getServiceBuildTags": {
                state.session(call.get("securityToken"), CloudState.SESSION_INVALID);
                JsonNode tags = state.data.path("buildTags");
                return new Xml(root).el("implementationVersion", tags.path("implementationVersion").asText())
                        .el("buildTimestamp", state.startTime).el("scmCommittedDate", tags.path("scmCommittedDate").asText())
                        .el("scmRevision", tags.path("scmRevision").asText()).end(root);
            }
            case "addTrigger":
            case "updTrigger": {
                user = state.user(call.get("secToken"), CloudState.SESSION_INVALID);
                device = state.ownedDevice(user, call.need("devId"), CloudState.UNKNOWN_DEVICE);
                if ("addTrigger".equals(call.name)) {
                    trigger = new Trigger();
                    trigger.id = state.nextTriggerId();
                    trigger.userId = user.id;
                } else {
                    trigger = state.trigger(user, call.need("triggerId"));
                }
                fillTrigger(call, user, device, trigger);
                state.triggers.put(trigger.id, trigger);
                return "addTrigger".equals(call.name) ? new Xml(root).el("triggerId", trigger.id).end(root)
                        : returnCode(call, "Trigger updated");
            }
            case "removeTrigger":
                user = state.user(call.get("secToken"), CloudState.SESSION_INVALID);
                state.triggers.remove(state.trigger(user, call.need("triggerId")).id);
                return returnCode(call, "Trigger removed");
            case "updateTriggerEnableState":
                user = state.user(call.get("secToken"), CloudState.SESSION_INVALID);
                state.trigger(user, call.need("triggerId")).enable = Boolean.parseBoolean(call.need("enable"));
                return returnCode(call, "Trigger updated");
            case "removeTriggersByUser":
            case "removeTriggersByDevice":
            case "updateTriggersEnableStateByUser":
            case "updateTriggersEnableStateByDevice":
            case "getTriggerDetailListByUser":
            case "getTriggerDetailListByDevice": {
                boolean byUser = call.name.endsWith("ByUser");
                user = byUser ? ownUser(call) : state.user(call.get("secToken"), CloudState.SESSION_INVALID);
                int devId = byUser ? 0 : state.ownedDevice(user, call.need("devId"), CloudState.UNKNOWN_DEVICE).id;
                Xml xml = new Xml(root);
                for (Iterator<Trigger> it = state.triggers.values().iterator(); it.hasNext(); ) {
                    trigger = it.next();
                    if (trigger.userId != user.id || (!byUser && trigger.devId != devId)) {
                        continue;
                    }
                    if (call.name.startsWith("remove")) {
                        it.remove();
                    } else if (call.name.startsWith("update")) {
                        trigger.enable = Boolean.parseBoolean(call.need("enable"));
                    } else {
                        appendTrigger(xml, trigger);
                    }
                }
                return call.name.startsWith("get") ? xml.end(root) : returnCode(call, "Triggers updated");
            }
            case "registerMobilePhone":
                user = ownUser(call);
                phone = null;
                for (Phone each : state.phones.values()) {
                    if (each.userId == user.id && each.nativeId.equals(call.need("nativeId"))) {
                        phone = each;
                    }
                }
                if (phone == null) {
                    phone = new Phone();
                    phone.id = state.nextPhoneId();
                    phone.userId = user.id;
                    phone.nativeId = call.need("nativeId");
                    state.phones.put(phone.id, phone);
                }
                phone.nativeSecurityToken = call.need("nativeSecurityToken");
                phone.operatingSystem = call.get("operatingSystem");
                phone.friendlyName = call.get("friendlyName");
                phone.appName = call.get("mobileAppName");
                return new Xml(root).el("retCode", 0).el("phoneId", phone.id).end(root);
            case "unregisterMobilePhone":
                user = ownUser(call);
                state.phones.remove(state.phone(user, call.need("phoneId")).id);
                return returnCode(call, null);
            case "updateMobilePhone":
                user = ownUser(call);
                state.phone(user, call.need("phoneId")).nativeSecurityToken = call.need("nativeSecurityToken");
                return returnCode(call, null);
            case "isMobilePhoneRegistered": {
                user = ownUser(call);
                boolean registered = false;
                for (Phone each : state.phones.values()) {
                    registered |= each.userId == user.id && each.nativeId.equals(call.need("nativeId"));
                }
                return new Xml(root).el("retCode", 0).el("isDeviceRegistered", registered).end(root);
            }
            case "updateApplicationConfiguration":
                state.system(call.get("sysSecToken"));
                if (call.needInt("appId") != state.systemAppId) {
                    throw new Fault(CloudState.NOT_PERMITTED, "Unknown application " + call.get("appId"));
                }
                return returnCode(call, null);
            default:
                throw new UnsupportedOperationException(call.name);
        }
    }

    /** The customer of secToken, who must be the userId the call names. */
    private Account ownUser(Call call) {
        Account user = state.user(call.get("secToken"), CloudState.SESSION_INVALID);
        if (call.needInt("userId") != user.id) {
            throw new Fault(CloudState.NOT_PERMITTED, "Session does not belong to user " + call.get("userId"));
        }
        return user;
    }

    /** A device of the customer of secToken, named by the given parameter. */
    private Device device(Call call, String param) {
        Account user = state.user(call.get("secToken"), CloudState.SESSION_INVALID);
        return state.ownedDevice(user, call.need(param), CloudState.UNKNOWN_DEVICE);
    }

    private void fillTrigger(Call call, Account user, Device device, Trigger trigger) {
        List<String> operations = Arrays.asList("==", ">", "<", ">=", "<=", "regex", "equals");
        if (!operations.contains(call.need("operation"))) {
            throw new Fault(CloudState.BAD_TRIGGER, "Unknown operation " + call.get("operation"));
        }
        String target = call.get("targetDeviceAttributes");
        if ("attribute".equalsIgnoreCase(call.need("action"))) {
            int comma = target == null ? -1 : target.indexOf(',');
            int colon = comma < 0 ? -1 : target.indexOf(':', comma);
            if (comma < 1 || colon < comma + 2 || colon == target.length() - 1) {
                throw new Fault(CloudState.BAD_TRIGGER, "Bad target device attribute " + target);
            }
            state.ownedDevice(user, target.substring(0, comma), CloudState.UNKNOWN_DEVICE);
        } else {
            target = null;
        }
        trigger.devId = device.id;
        trigger.action = call.get("action");
        trigger.attrName = call.need("attrName");
        trigger.operation = call.get("operation");
        trigger.threshold = call.get("threshold") == null ? null : Double.valueOf(call.get("threshold"));
        trigger.stringThreshold = call.get("stringThreshold");
        trigger.address = call.get("address") == null ? "" : call.get("address");
        trigger.msg = call.get("msg");
        trigger.autoDisarm = Boolean.parseBoolean(call.get("autoDisarm"));
        trigger.autoDelete = Boolean.parseBoolean(call.get("autoDelete"));
        trigger.autoDisable = Boolean.parseBoolean(call.get("autoDisable"));
        trigger.enable = call.get("enable") == null || Boolean.parseBoolean(call.get("enable"));
        trigger.target = target;
    }

    private static void appendTrigger(Xml xml, Trigger trigger) {
        xml.open("trigList").el("triggerId", trigger.id).el("devId", trigger.devId).el("action", trigger.action)
                .el("attrName", trigger.attrName).el("operation", trigger.operation)
                .el("threshold", trigger.threshold).el("stringThreshold", trigger.stringThreshold)
                // the parser refuses an empty required element, so an empty address goes as a space
                .el("address", trigger.address.isEmpty() ? " " : trigger.address).el("msg", trigger.msg)
                .el("disarmed", trigger.disarmed)
                .el("autoDisarm", trigger.autoDisarm).el("autoDelete", trigger.autoDelete)
                .el("autoDisable", trigger.autoDisable).el("enable", trigger.enable);
        if (trigger.target != null) {
            int comma = trigger.target.indexOf(',');
            int colon = trigger.target.indexOf(':', comma);
            xml.open("targetAttributesList").el("deviceTriggerID", trigger.id)
                    .el("deviceID", trigger.target.substring(0, comma))
                    .el("attributeName", trigger.target.substring(comma + 1, colon))
                    .el("value", trigger.target.substring(colon + 1)).close("targetAttributesList");
        }
        xml.close("trigList");
    }

    private Object answerJson(Call call) {
        long now = System.currentTimeMillis();
        Map<String, Object> out = new LinkedHashMap<>();
        Account user;
        Device device;
        switch (call.name) {
            case "sessions": {
                JsonNode body = call.json(mapper);
                Account account = state.login(body.path("username").asText(), body.path("password").asText());
                out.put("userId", account.id);
                out.put("securityToken", state.newSession(account.id));
                return out;
            }
            case "dom": {
                user = state.user(call.authorization, CloudState.SESSION_INVALID);
                device = state.ownedDevice(user, call.path.get(call.path.size() - 3), CloudState.UNKNOWN_DEVICE);
                JsonNode body = call.json(mapper);
                for (Iterator<Map.Entry<String, JsonNode>> it = body.fields(); it.hasNext(); ) {
                    Map.Entry<String, JsonNode> entry = it.next();
                    state.setAttribute(device, entry.getKey(), entry.getValue().asText(), now);
                    out.put(entry.getKey(), entry.getValue().asText());
                }
                return out;
            }
            case "device_events": {
                user = state.user(call.authorization, CloudState.SESSION_INVALID);
                Matcher m = EVENTS_QUERY.matcher(call.need("q"));
                if (!m.matches()) {
                    throw new Fault(CloudState.MISSING_PARAMETER, "Bad query " + call.get("q"));
                }
                long start = CloudState.parseLong(m.group(2));
                long end = CloudState.parseLong(m.group(3));
                int rpp = call.get("rpp") == null ? 0 : CloudState.parseInt(call.get("rpp"));
                int first = call.get("page") == null ? 0 : CloudState.parseInt(call.get("page")) * rpp;
                List<Map<String, Object>> events = new ArrayList<>();
                for (Device each : state.devices.values()) {
                    if (each.ownerId != user.id || !each.name.contains(m.group(1))) {
                        continue;
                    }
                    // the values a device reports at once make one event
                    Map<String, Object> payload = null;
                    long time = 0;
                    for (Sample sample : each.history) {
                        if (sample.time >= start && sample.time <= end) {
                            if (payload == null || sample.time != time) {
                                Map<String, Object> event = new LinkedHashMap<>();
                                event.put("timestamp", sample.time);
                                event.put("payload", payload = new LinkedHashMap<>());
                                events.add(event);
                                time = sample.time;
                            }
                            payload.put(sample.name, sample.value);
                        }
                    }
                }
                int last = rpp > 0 ? Math.min(events.size(), first + rpp) : events.size();
                return events.subList(Math.min(first, last), last);
            }
            case "federatedtokens": {
                user = state.user(call.get("secToken"), CloudState.ECO_SESSION_INVALID);
                String eco = call.need("anEcosystemName");
                if (!state.data.path("ecosystems").has(eco) || !state.types.containsKey(eco)) {
                    throw new Fault(CloudState.ECO_UNKNOWN, "Unknown ecosystem " + eco);
                }
                Federation federation = user.federations.get(eco);
                if ("DELETE".equals(call.method)) {
                    if (federation == null) {
                        throw new Fault(CloudState.ECO_NOT_FEDERATED, "Not federated with " + eco);
                    }
                    state.releaseDevice(state.devices.get(federation.deviceId));
                } else {
                    if (federation != null && "POST".equals(call.method)) {
                        throw new Fault(CloudState.ECO_FEDERATED, "Already federated with " + eco);
                    }
                    if (federation == null) {
                        federation = new Federation();
                        federation.deviceId = state.addEcoDevice(user, eco).id;
                        user.federations.put(eco, federation);
                    }
                    federation.accessToken = call.need("anAccessToken");
                }
                out.put("DeviceId", federation.deviceId);
                return out;
            }
            case "largestrings": {
                user = state.user(call.get("secToken"), CloudState.ECO_SESSION_INVALID);
                device = state.ownedDevice(user, call.need("id"), CloudState.ECO_NO_MAP);
                if (device.ecosystem == null) {
                    throw new Fault(CloudState.ECO_NO_MAP, "Device " + device.id + " has no eco map");
                }
                return state.ecoMap(device);
            }
            default:
                throw new UnsupportedOperationException(call.name);
        }
    }
}
