/*
 * Stand-in for the home server (http://HOST/smarthome/mobileServlet) that commands the
 * house's devices, which can't be had here: it keeps rooms, devices and scene settings
 * in memory and answers the app's actions from what it was sent.
 */
package homeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeServer {

    private static final String[] CATEGORIES = {"Light", "Windows", "Condition"};

    private final HttpServer server;
    private final int versionNo;
    private final String downUrl;
    private final Map<String, String> accounts = new LinkedHashMap<>();

    private final List<JsonObject> rooms = new ArrayList<>();
    private final Map<String, List<JsonObject>> devices = new LinkedHashMap<>();
    private final List<JsonObject> scenes = new ArrayList<>();

    private HomeServer(HttpServer server, int versionNo, String downUrl, String... accounts) {
        this.server = server;
        this.versionNo = versionNo;
        this.downUrl = downUrl;
        for (String account : accounts) {
            int colon = account.indexOf(':');
            if (colon > 0) {
                this.accounts.put(account.substring(0, colon), account.substring(colon + 1));
            }
        }
        for (String category : CATEGORIES) {
            devices.put(category, new ArrayList<>());
        }
    }

    public static HomeServer start(int port, int versionNo, String downUrl, String... accounts)
            throws IOException {
        HttpServer http = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        HomeServer home = new HomeServer(http, versionNo, downUrl, accounts);
        http.createContext("/smarthome/mobileServlet", home::handle);
        http.start();
        return home;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = 8082;
        int version = 1;
        String download = null;
        List<String> accounts = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[++i]);
                case "--version" -> version = Integer.parseInt(args[++i]);
                case "--download" -> download = args[++i];
                default -> accounts.add(args[i]);
            }
        }
        if (download == null) {
            download = "http://127.0.0.1:" + port + "/smart.apk";
        }
        HomeServer home = start(port, version, download, accounts.toArray(new String[0]));
        System.out.println("home server stand-in on 127.0.0.1:" + home.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            reply = answer(body);
        } catch (RuntimeException e) {
            reply = result(false, "bad request: " + e.getMessage(), "");
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject answer(String body) {
        JsonObject request;
        JsonObject p;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
            JsonElement params = request.get("Params");
            if (params == null || params.isJsonNull()) {
                p = new JsonObject();
            } else if (params.isJsonObject()) {
                p = params.getAsJsonObject();
            } else {
                p = JsonParser.parseString(params.getAsString()).getAsJsonObject();
            }
        } catch (RuntimeException e) {
            return result(false, "malformed request", "");
        }
        String action = str(request, "Action");
        if (action == null) {
            return result(false, "missing action", "");
        }
        switch (action) {
            case "Login":
                return login(p);
            case "ListRoom":
                return result(true, "", byLogin(rooms, str(p, "LoginId")).toString());
            case "AddRoom":
                put(rooms, p);
                return ok();
            case "DeleteRoom":
                removeById(rooms, str(p, "id"));
                return ok();
            case "ListDevice":
                return listDevice(p);
            case "AddLight":
            case "AddWindows":
            case "AddCondition":
                put(devices.get(action.substring(3)), p);
                return ok();
            case "DeleteLight":
            case "DeleteWindows":
            case "DeleteCondition":
                removeById(devices.get(action.substring(6)), str(p, "id"));
                return ok();
            case "ModLight":
            case "ModWindows":
            case "ModCondition":
                return modify(devices.get(action.substring(3)), p, "设备不存在");
            case "ListMode":
                return result(true, "", toArray(sceneEntries(str(p, "ModeCode"), str(p, "LoginId"))));
            case "AddModeByDev":
                return addSceneEntry(p);
            case "DelModeByDev":
                removeById(scenes, str(p, "id"));
                return ok();
            case "ModModeByDev":
                return modify(scenes, p, "场景设置不存在");
            case "SendMode":
                return sendMode(p);
            case "QueryVersion": {
                JsonObject data = new JsonObject();
                data.addProperty("versionNo", versionNo);
                data.addProperty("downUrl", downUrl);
                return result(true, "", data.toString());
            }
            default:
                return result(false, "unknown action: " + action, "");
        }
    }

    private JsonObject login(JsonObject p) {
        String loginId = str(p, "LoginId");
        String password = str(p, "PassWord");
        if (loginId == null || password == null || !password.equals(accounts.get(loginId))) {
            return result(false, "用户名或密码错误", "");
        }
        JsonObject user = new JsonObject();
        user.addProperty("Id", "user-" + loginId);
        user.addProperty("LoginId", loginId);
        user.addProperty("UserName", loginId);
        return result(true, "", user.toString());
    }

    private JsonObject listDevice(JsonObject p) {
        String loginId = str(p, "LoginId");
        String roomId = str(p, "RoomId");
        JsonObject data = new JsonObject();
        for (String category : CATEGORIES) {
            JsonArray list = new JsonArray();
            for (JsonObject device : devices.get(category)) {
                if (same(str(device, "loginId"), loginId)
                        && (roomId == null || same(str(device, "roomId"), roomId))) {
                    list.add(device);
                }
            }
            data.add(category, list);
        }
        return result(true, "", data.toString());
    }

    private JsonObject addSceneEntry(JsonObject p) {
        String sceneId = str(p, "sceneId");
        String deviceId = str(p, "deviceId");
        for (JsonObject entry : sceneEntries(sceneId, str(p, "loginId"))) {
            if (same(str(entry, "deviceId"), deviceId)) {
                return result(false, "该设备已添加", "");
            }
        }
        put(scenes, p);
        return ok();
    }

    private JsonObject sendMode(JsonObject p) {
        for (JsonObject entry : sceneEntries(str(p, "ModeCode"), str(p, "LoginId"))) {
            String type = str(entry, "type");
            List<JsonObject> category = type == null ? null : devices.get(type);
            JsonObject device = category == null ? null : findById(category, str(entry, "deviceId"));
            if (device == null) {
                continue;
            }
            // 1 is on; off is 0 for an air conditioner and 2 for lights and windows
            int status = "1".equals(str(entry, "status")) ? 1 : "Condition".equals(type) ? 0 : 2;
            device.addProperty("status", status);
        }
        return ok();
    }

    private JsonObject modify(List<JsonObject> list, JsonObject p, String notFound) {
        JsonObject stored = findById(list, str(p, "id"));
        if (stored == null) {
            return result(false, notFound, "");
        }
        for (Map.Entry<String, JsonElement> member : p.entrySet()) {
            stored.add(member.getKey(), member.getValue());
        }
        return ok();
    }

    private List<JsonObject> sceneEntries(String sceneId, String loginId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject entry : scenes) {
            if (same(str(entry, "sceneId"), sceneId) && same(str(entry, "loginId"), loginId)) {
                found.add(entry);
            }
        }
        return found;
    }

    private static JsonArray byLogin(List<JsonObject> list, String loginId) {
        JsonArray found = new JsonArray();
        for (JsonObject o : list) {
            if (same(str(o, "loginId"), loginId)) {
                found.add(o);
            }
        }
        return found;
    }

    private static String toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array.toString();
    }

    /** Stores o, replacing an object with the same id. */
    private static void put(List<JsonObject> list, JsonObject o) {
        String id = str(o, "id");
        for (int i = 0; i < list.size(); i++) {
            if (same(str(list.get(i), "id"), id)) {
                list.set(i, o);
                return;
            }
        }
        list.add(o);
    }

    private static void removeById(List<JsonObject> list, String id) {
        list.removeIf(o -> same(str(o, "id"), id));
    }

    private static JsonObject findById(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (same(str(o, "id"), id)) {
                return o;
            }
        }
        return null;
    }

    /** The member as a string, or null when absent, JSON null or not a plain value. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static boolean same(String a, String b) {
        return a != null && a.equals(b);
    }

    private static JsonObject ok() {
        return result(true, "", "");
    }

    private static JsonObject result(boolean success, String message, String data) {
        JsonObject r = new JsonObject();
        r.addProperty("IsSuccess", success);
        r.addProperty("Message", message == null ? "" : message);
        r.addProperty("Data", data == null ? "" : data);
        return r;
    }
}
