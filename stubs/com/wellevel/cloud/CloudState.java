// Stand-in for the Wellevel cloud: the state it keeps in memory.
package com.wellevel.cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accounts, sessions, device types, devices with their attributes, triggers, phones and federated
 * tokens. Device types, claimable devices, the system account and the ecosystem data come from
 * devices.json beside this class. Sessions never expire unless system property
 * wellevel.cloud.sessionSeconds is set. Times are epoch milliseconds. Callers lock on the instance.
 */
public class CloudState {

    /** Error codes; 106, 181, 206, 336 and 340 are the ones the app branches on. */
    public static final int MISSING_PARAMETER = 100;
    public static final int SESSION_INVALID = 106;
    public static final int NOT_PERMITTED = 107;
    public static final int BAD_LOGIN = 180;
    public static final int ACTIVATION_PENDING = 181;
    public static final int DUPLICATE_USER = 206;
    public static final int UNKNOWN_USER = 207;
    public static final int UNKNOWN_DEVICE = 301;
    public static final int DEVICE_AUTH_FAILED = 302;
    public static final int DEVICE_CLAIMED = 303;
    public static final int UNKNOWN_DEVICE_TYPE = 304;
    public static final int BAD_RECOVERY_CODE = 336;
    public static final int BAD_ACTIVATION_CODE = 340;
    public static final int UNKNOWN_TRIGGER = 401;
    public static final int BAD_TRIGGER = 402;
    public static final int UNKNOWN_PHONE = 501;
    /** Eco cloud codes; the SDK turns 101 into 106 and adds 4000 to the others. */
    public static final int ECO_SESSION_INVALID = 101;
    public static final int ECO_UNKNOWN = 104;
    public static final int ECO_NO_MAP = 110;
    public static final int ECO_FEDERATED = 118;
    public static final int ECO_NOT_FEDERATED = 119;

    public static class Fault extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        public Fault(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Account {
        int id;
        String username, password, email, fullname;
        int appId;
        boolean active;
        String activationCode, recoveryCode;
        final Map<String, String> attributes = new LinkedHashMap<>();
        /** Ecosystem name → federated token and the device made for it. */
        final Map<String, Federation> federations = new HashMap<>();
    }

    static class Federation {
        String accessToken;
        int deviceId;
    }

    /** userId 0 is the system account. */
    static class Session {
        int userId;
        long expires;
    }

    static class DeviceType {
        int id;
        String name, displayName;
        /** Action name → attribute the device reports when it performs that action. */
        final Map<String, String> actionEvents = new HashMap<>();
    }

    static class Attr {
        String value;
        long updTime;
    }

    static class Sample {
        long time;
        String name, value;
    }

    static class Device {
        int id;
        DeviceType type;
        String name, password;
        int ownerId;
        int state = 1;
        String sleepMode = "0";
        /** Ecosystem name for a device made by federation, else null. */
        String ecosystem;
        final Map<String, Attr> attributes = new LinkedHashMap<>();
        final List<Sample> history = new ArrayList<>();
    }

    static class Trigger {
        int id, devId, userId;
        String action, attrName, operation, stringThreshold, address, msg;
        Double threshold;
        boolean disarmed, autoDisarm, autoDelete, autoDisable, enable;
        /** "deviceId,attrName:value" for action "attribute", else null. */
        String target;
    }

    static class Phone {
        int id, userId;
        String nativeId, nativeSecurityToken, operatingSystem, friendlyName, appName;
    }

    final JsonNode data;
    final String systemName, systemPassword;
    final int systemAppId;
    final Map<String, DeviceType> types = new LinkedHashMap<>();
    final Map<String, String> userAttributeNames = new LinkedHashMap<>();
    final Map<String, String> userAttributeDefaults = new LinkedHashMap<>();
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<Integer, Device> devices = new LinkedHashMap<>();
    final Map<Integer, Trigger> triggers = new LinkedHashMap<>();
    final Map<Integer, Phone> phones = new LinkedHashMap<>();
    final Map<String, String> emailTemplates = new HashMap<>();
    /** Email address → last code mailed there. */
    final Map<String, String> mail = new HashMap<>();
    /** Type name → attribute name → attribute id. */
    final Map<String, Map<String, Integer>> attributeIds = new HashMap<>();
    final long sessionMillis = Long.getLong("wellevel.cloud.sessionSeconds", 0L) * 1000L;
    final long startTime = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1, nextDeviceId = 1, nextTriggerId = 1, nextPhoneId = 1, nextAttributeId = 1;

    public CloudState() {
        try (InputStream in = CloudState.class.getResourceAsStream("devices.json")) {
            data = new ObjectMapper().readTree(in);
        } catch (IOException e) {
            throw new IllegalStateException("devices.json", e);
        }
        systemName = data.path("system").path("name").asText();
        systemPassword = data.path("system").path("password").asText();
        systemAppId = data.path("system").path("appId").asInt();
        for (JsonNode node : data.path("deviceTypes")) {
            DeviceType type = new DeviceType();
            type.id = node.path("id").asInt();
            type.name = node.path("name").asText();
            type.displayName = node.path("displayName").asText(type.name);
            for (Iterator<Map.Entry<String, JsonNode>> it = node.path("actionEvents").fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> entry = it.next();
                type.actionEvents.put(entry.getKey(), entry.getValue().asText());
            }
            types.put(type.name, type);
        }
        for (JsonNode node : data.path("userAttributes")) {
            userAttributeNames.put(node.path("name").asText(), node.path("displayName").asText());
            userAttributeDefaults.put(node.path("name").asText(), node.path("default").asText());
        }
        for (JsonNode node : data.path("devices")) {
            Device device = new Device();
            device.id = node.path("id").asInt();
            device.type = types.get(node.path("type").asText());
            device.name = node.path("name").asText();
            device.password = node.path("password").asText();
            device.state = node.path("state").asInt(1);
            devices.put(device.id, device);
            nextDeviceId = Math.max(nextDeviceId, device.id + 1);
            for (Iterator<Map.Entry<String, JsonNode>> it = node.path("attributes").fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> entry = it.next();
                setAttribute(device, entry.getKey(), entry.getValue().asText(), startTime);
            }
        }
    }

    int nextTriggerId() {
        return nextTriggerId++;
    }

    int nextPhoneId() {
        return nextPhoneId++;
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    void sendMail(String email, String what, String code) {
        mail.put(email, code);
        System.out.println("[wellevel cloud] " + what + " for " + email + ": " + code);
    }

    Account accountByName(String username) {
        for (Account account : accounts.values()) {
            if (account.username.equalsIgnoreCase(username)) {
                return account;
            }
        }
        return null;
    }

    Account addAccount(String username, String password, String email, String fullname, int appId, boolean active) {
        if (accountByName(username) != null || accountByName(email) != null) {
            throw new Fault(DUPLICATE_USER, "User " + username + " already exists");
        }
        Account account = new Account();
        account.id = nextUserId++;
        account.username = username;
        account.password = password;
        account.email = email;
        account.fullname = fullname;
        account.appId = appId;
        account.active = active;
        accounts.put(account.id, account);
        return account;
    }

    Account login(String username, String password) {
        Account account = accountByName(username);
        if (account == null || !account.password.equals(password)) {
            throw new Fault(BAD_LOGIN, "Invalid user name or password");
        }
        if (!account.active) {
            throw new Fault(ACTIVATION_PENDING, "Account activation is pending");
        }
        return account;
    }

    String newSession(int userId) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        Session session = new Session();
        session.userId = userId;
        session.expires = sessionMillis > 0 ? System.currentTimeMillis() + sessionMillis : Long.MAX_VALUE;
        sessions.put(token.toString(), session);
        return token.toString();
    }

    /** The live session of a token, or a fault with the given code. */
    Session session(String token, int code) {
        Session session = token == null ? null : sessions.get(token);
        if (session != null && session.expires < System.currentTimeMillis()) {
            sessions.remove(token);
            session = null;
        }
        if (session == null || (session.userId != 0 && !accounts.containsKey(session.userId))) {
            throw new Fault(code, "Invalid or expired session");
        }
        return session;
    }

    Account user(String token, int code) {
        Session session = session(token, code);
        if (session.userId == 0) {
            throw new Fault(NOT_PERMITTED, "A customer login is required");
        }
        return accounts.get(session.userId);
    }

    void system(String token) {
        if (session(token, SESSION_INVALID).userId != 0) {
            throw new Fault(NOT_PERMITTED, "A system login is required");
        }
    }

    void deleteAccount(Account account) {
        for (Device device : new ArrayList<>(devices.values())) {
            if (device.ownerId == account.id) {
                releaseDevice(device);
            }
        }
        triggers.values().removeIf(trigger -> trigger.userId == account.id);
        phones.values().removeIf(phone -> phone.userId == account.id);
        sessions.values().removeIf(session -> session.userId == account.id);
        accounts.remove(account.id);
    }

    Device ownedDevice(Account account, String devId, int code) {
        Device device = devices.get(parseInt(devId));
        if (device == null || device.ownerId != account.id) {
            throw new Fault(code, "Unknown device " + devId);
        }
        return device;
    }

    /** Unclaims a device; a device made by federation is dropped with its federation. */
    void releaseDevice(Device device) {
        triggers.values().removeIf(trigger -> trigger.devId == device.id);
        if (device.ecosystem != null) {
            Account owner = accounts.get(device.ownerId);
            if (owner != null) {
                owner.federations.remove(device.ecosystem);
            }
            devices.remove(device.id);
        } else {
            device.ownerId = 0;
        }
    }

    DeviceType type(String name) {
        DeviceType type = types.get(name);
        if (type == null) {
            throw new Fault(UNKNOWN_DEVICE_TYPE, "Unknown device type " + name);
        }
        return type;
    }

    int attributeId(DeviceType type, String name) {
        Map<String, Integer> ids = attributeIds.get(type.name);
        if (ids == null) {
            ids = new LinkedHashMap<>();
            attributeIds.put(type.name, ids);
        }
        Integer id = ids.get(name);
        if (id == null) {
            id = nextAttributeId++;
            ids.put(name, id);
        }
        return id;
    }

    /**
     * Stores an attribute as sent. As the device would, it also performs an action sent as
     * DeviceAction "name=value" and a Nest write sent as "path.requestWrite", and reports the
     * result under the plain name (plus any event its type reports for that action).
     */
    void setAttribute(Device device, String name, String value, long time) {
        putAttribute(device, name, value, time);
        int eq = value.indexOf('=');
        if ("DeviceAction".equals(name) && eq > 0) {
            String action = value.substring(0, eq);
            putAttribute(device, action, value.substring(eq + 1), time);
            String event = device.type.actionEvents.get(action);
            if (event != null) {
                putAttribute(device, event, value.substring(eq + 1), time);
            }
        } else if (name.endsWith(".requestWrite")) {
            putAttribute(device, name.substring(0, name.length() - ".requestWrite".length()), value, time);
        }
    }

    private void putAttribute(Device device, String name, String value, long time) {
        attributeId(device.type, name);
        Attr attr = new Attr();
        attr.value = value;
        attr.updTime = time;
        device.attributes.put(name, attr);
        Sample sample = new Sample();
        sample.time = time;
        sample.name = name;
        sample.value = value;
        device.history.add(sample);
    }

    /** Makes the device an ecosystem federation stands for, with that ecosystem's data. */
    Device addEcoDevice(Account account, String ecosystem) {
        JsonNode eco = data.path("ecosystems").path(ecosystem);
        Device device = new Device();
        device.id = nextDeviceId++;
        device.type = type(ecosystem);
        device.name = eco.path("name").asText(ecosystem);
        device.password = "";
        device.ownerId = account.id;
        device.ecosystem = ecosystem;
        devices.put(device.id, device);
        long now = System.currentTimeMillis();
        for (Map.Entry<String, String> entry : nestAttributes(eco).entrySet()) {
            setAttribute(device, entry.getKey(), entry.getValue(), now);
        }
        return device;
    }

    /**
     * Flattens the structures into the 1-based names NestDeserializer reads, e.g.
     * d.structures[1].a.name, d.structures[1].d.thermostats[1].name, o.structures[1].warnings.all.
     */
    static Map<String, String> nestAttributes(JsonNode eco) {
        Map<String, String> attrs = new LinkedHashMap<>();
        int s = 0;
        for (JsonNode structure : eco.path("structures")) {
            s++;
            String d = "d.structures[" + s + "].";
            String o = "o.structures[" + s + "].";
            attrs.put(d + "a.structure_id", structure.path("structure_id").asText());
            attrs.put(d + "a.name", structure.path("name").asText());
            attrs.put(d + "a.away", structure.path("away").asText());
            int t = 0;
            for (JsonNode thermostat : structure.path("thermostats")) {
                t++;
                putFields(attrs, d + "d.thermostats[" + t + "].", thermostat);
            }
            int a = 0;
            String co = "false", smoke = "false", coWarning = "false", smokeWarning = "false";
            for (JsonNode alarm : structure.path("smokeCoAlarms")) {
                a++;
                putFields(attrs, d + "d.smokeCoAlarms[" + a + "].", alarm);
                co = "emergency".equals(alarm.path("co_alarm_state").asText()) ? "true" : co;
                smoke = "emergency".equals(alarm.path("smoke_alarm_state").asText()) ? "true" : smoke;
                coWarning = "warning".equals(alarm.path("co_alarm_state").asText()) ? "true" : coWarning;
                smokeWarning = "warning".equals(alarm.path("smoke_alarm_state").asText()) ? "true" : smokeWarning;
            }
            attrs.put(o + "emergencies.CO", co);
            attrs.put(o + "emergencies.smoke", smoke);
            attrs.put(o + "emergencies.all", String.valueOf("true".equals(co) || "true".equals(smoke)));
            attrs.put(o + "warnings.CO", coWarning);
            attrs.put(o + "warnings.smoke", smokeWarning);
            attrs.put(o + "warnings.all", String.valueOf("true".equals(coWarning) || "true".equals(smokeWarning)));
            attrs.put(o + "totals.thermostats", String.valueOf(t));
            attrs.put(o + "totals.smokeCOAlarms", String.valueOf(a));
        }
        return attrs;
    }

    private static void putFields(Map<String, String> attrs, String prefix, JsonNode fields) {
        for (Iterator<Map.Entry<String, JsonNode>> it = fields.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            attrs.put(prefix + entry.getKey(), entry.getValue().asText());
        }
    }

    private static final Pattern ECO_ITEM = Pattern.compile(
            "d\\.structures\\[(\\d+)\\]\\.(a|d\\.\\w+\\[(\\d+)\\])\\.(structure_id|device_id|name)");

    /**
     * The eco map of a device made by federation, from its current attributes: labels map each
     * structure and device name to its identifier, identifiers map each identifier to its 1-based
     * index (structure index for structures, index within the structure for devices).
     */
    Map<String, Object> ecoMap(Device device) {
        Map<String, String> ids = new TreeMap<>(), names = new TreeMap<>();
        Map<String, Integer> indexes = new TreeMap<>();
        for (Map.Entry<String, Attr> entry : device.attributes.entrySet()) {
            Matcher m = ECO_ITEM.matcher(entry.getKey());
            if (m.matches()) {
                String item = m.group(1) + "." + m.group(2);
                if ("name".equals(m.group(4))) {
                    names.put(item, entry.getValue().value);
                } else {
                    ids.put(item, entry.getValue().value);
                    indexes.put(item, Integer.parseInt(m.group(3) != null ? m.group(3) : m.group(1)));
                }
            }
        }
        Map<String, Object> labels = new LinkedHashMap<>(), identifiers = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : ids.entrySet()) {
            identifiers.put(entry.getValue(), indexes.get(entry.getKey()));
            if (names.containsKey(entry.getKey())) {
                labels.put(names.get(entry.getKey()), entry.getValue());
            }
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("labels", labels);
        map.put("identifiers", identifiers);
        return map;
    }

    Trigger trigger(Account account, String triggerId) {
        Trigger trigger = triggers.get(parseInt(triggerId));
        if (trigger == null || trigger.userId != account.id) {
            throw new Fault(UNKNOWN_TRIGGER, "Unknown trigger " + triggerId);
        }
        return trigger;
    }

    Phone phone(Account account, String phoneId) {
        Phone phone = phones.get(parseInt(phoneId));
        if (phone == null || phone.userId != account.id) {
            throw new Fault(UNKNOWN_PHONE, "Unknown phone " + phoneId);
        }
        return phone;
    }

    static int parseInt(String value) {
        return (int) parseLong(value);
    }

    static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new Fault(MISSING_PARAMETER, "Not a number: " + value);
        }
    }
}
