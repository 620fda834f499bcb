package com.altevel.prasad.matrimonyapp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's PHP/MySQL service (/api-connect-android/*.php), which can't be had here.
 * It runs in-process on 127.0.0.1, keeps its data in memory, and is reached through the JVM's
 * standard HTTP proxy setting, so the app's URLs stay as written; it serves every host by path.
 */
public class ServiceStandIn {

    // each save script and the fields of the section it stores
    static final Map<String, String[]> SECTIONS = new LinkedHashMap<>();
    static {
        SECTIONS.put("personalsave.php", new String[]{"fullname", "birthdate", "birthplace", "marital_status",
                "gender", "mobileno", "emailid", "address"});
        SECTIONS.put("educationsave.php", new String[]{"highest_education", "achievement", "other_info", "extra_activities"});
        SECTIONS.put("worksave.php", new String[]{"work_experience", "job_type", "current_company", "current_post",
                "current_salary"});
        SECTIONS.put("castsave.php", new String[]{"castname", "subcast", "other_info", "gotra"});
        SECTIONS.put("relativesave.php", new String[]{"father_name", "mother_name", "contact_person",
                "relation_with_person", "contact_person_contno", "no_brothers", "no_sisters"});
    }

    private final HttpServer server;
    private final List<Map<String, String>> accounts = new ArrayList<>();   // index + 1 is the user id
    private final Map<String, Map<String, Map<String, String>>> saved = new HashMap<>(); // script -> userid -> section

    private ServiceStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api-connect-android/", this::handle);
    }

    /** Starts the stand-in and points the JVM's HTTP proxy setting at it. */
    public static ServiceStandIn start() throws IOException {
        ServiceStandIn service = new ServiceStandIn();
        service.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.server.getAddress().getPort()));
        return service;
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds an account, Unpaid, and returns its user id. */
    public synchronized String addAccount(String name, String email, String mobile, String password) {
        Map<String, String> account = new HashMap<>();
        account.put("name", name);
        account.put("email", email);
        account.put("mobile", mobile);
        account.put("password", password);
        account.put("paystatus", "Unpaid");
        accounts.add(account);
        return String.valueOf(accounts.size());
    }

    public synchronized void markPaid(String userid) {
        accounts.get(Integer.parseInt(userid) - 1).put("paystatus", "Paid");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String script = path.substring(path.lastIndexOf('/') + 1);
        String form = "POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        String answer = answer(script, decode(form));
        int status = answer == null ? 404 : 200;
        byte[] body = (answer == null ? "no such script: " + script : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> decode(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null) return params;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    synchronized String answer(String script, Map<String, String> params) {
        if (SECTIONS.containsKey(script)) return save(script, params);
        switch (script) {
            case "login.php": return login(params.get("email"), params.get("password"));
            case "matchmake_new.php": return matches(params.get("Userid"));
            case "showfullprofile.php": return profile(String.valueOf(params.get("userid_profile")).trim());
            default: return null;
        }
    }

    private String login(String email, String password) {
        for (int i = 0; i < accounts.size(); i++) {
            Map<String, String> a = accounts.get(i);
            if (!a.get("email").equalsIgnoreCase(String.valueOf(email))) continue;
            if (!a.get("password").equals(password)) return "Failed=Wrong password";
            return "Success=" + (i + 1) + "," + a.get("email") + "," + a.get("mobile") + "," + a.get("paystatus")
                    + "=" + a.get("name");
        }
        return "Failed=No account with this e-mail";
    }

    private String save(String script, Map<String, String> params) {
        String userid = params.get("userid");
        if (userid == null || userid.isEmpty()) return "Failed: no userid";
        Map<String, String> section = new HashMap<>();
        for (String field : SECTIONS.get(script)) section.put(field, params.getOrDefault(field, ""));
        saved.computeIfAbsent(script, k -> new HashMap<>()).put(userid, section);
        return "Saved " + script.replace("save.php", "") + " details of user " + userid;
    }

    private Map<String, String> section(String script, String userid) {
        return saved.getOrDefault(script, new HashMap<>()).get(userid);
    }

    private String matches(String userid) {
        Map<String, String> own = section("personalsave.php", userid);
        if (own == null) return "Failed";
        String wanted = own.get("gender").equalsIgnoreCase("male") ? "female"
                : own.get("gender").equalsIgnoreCase("female") ? "male" : null;
        StringBuilder answer = new StringBuilder("Success");
        for (Map.Entry<String, Map<String, String>> e : saved.get("personalsave.php").entrySet()) {
            Map<String, String> p = e.getValue();
            if (e.getKey().equals(userid) || !p.get("gender").equalsIgnoreCase(String.valueOf(wanted))) continue;
            answer.append('=').append(e.getKey()).append('=').append(p.get("fullname"))
                    .append('=').append(p.get("marital_status")).append('=').append(p.get("gender"));
        }
        return answer.length() == "Success".length() ? "Failed" : answer.toString();
    }

    private String profile(String userid) {
        if (section("personalsave.php", userid) == null) return "{\"result1\":[]}";
        // every field of every section, "" for a section not saved yet
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("userid", userid);
        for (Map.Entry<String, String[]> s : SECTIONS.entrySet()) {
            Map<String, String> section = section(s.getKey(), userid);
            for (String field : s.getValue()) {
                if (section != null || !fields.containsKey(field)) fields.put(field, section == null ? "" : section.get(field));
            }
        }
        return "{\"result1\":[" + new JSONObject(fields) + "]}";
    }
}
