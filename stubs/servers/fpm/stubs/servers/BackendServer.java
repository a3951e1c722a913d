package fpm.stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's own backend: a small working replacement for the calls the app makes. It trades a game
 * session for tokens (asking the game API stand-in whose session it is), and keeps per manager in memory the push
 * token, the notifications (read and delete), the muted notification types, the starred managers with their
 * aliases, and the consent; notifications, price changes and agreements start from stubs/data/backend/.
 */
final class BackendServer extends StandInServer {
    private static final int PER_PAGE = 10;
    private final String gameApi;
    private final String sessionCookie;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Account> accounts = new HashMap<>();

    private static final class Account {
        String pushToken;
        final List<JsonObject> notifications = new ArrayList<>();
        final List<Integer> muted = new ArrayList<>();
        final Map<Integer, JsonObject> starred = new LinkedHashMap<>();
        int nextStarId = 1;
    }

    BackendServer(String gameApi, String sessionCookie) throws Exception {
        this.gameApi = gameApi;
        this.sessionCookie = sessionCookie;
        route("POST", "token/", this::token);
        route("GET", "init/", c -> withAccount(c, this::init));
        route("POST", "fcm/", c -> withAccount(c, (a, call) -> {
            a.pushToken = call.jsonBody().getAsJsonObject().get("token").getAsString();
            System.out.println("[BackendServer] push token registered: " + a.pushToken);
            return status(200);
        }));
        route("GET", "notifications/", c -> withAccount(c, this::notifications));
        route("GET", "notifications/read/", c -> withAccount(c, (a, call) -> {
            a.notifications.forEach(n -> n.addProperty("read", true));
            return status(200);
        }));
        route("GET", "notifications/delete/", c -> withAccount(c, (a, call) -> {
            a.notifications.clear();
            return status(200);
        }));
        route("POST", "notifications/muted/", c -> withAccount(c, (a, call) -> {
            a.muted.clear();
            call.jsonBody().getAsJsonObject().getAsJsonArray("muted").forEach(e -> a.muted.add(e.getAsInt()));
            return status(200);
        }));
        route("GET", "managers/", c -> withAccount(c, this::starred));
        route("POST", "managers/", c -> withAccount(c, this::star));
        route("PATCH", "managers/", c -> withAccount(c, this::alias));
        route("DELETE", "managers/", c -> withAccount(c, (a, call) -> {
            a.starred.remove(Integer.parseInt(call.query.get("entry")));
            return status(200);
        }));
        route("GET", "price-changes/", c -> withAccount(c, (a, call) -> json(data("backend/price-changes.json"))));
        route("GET", "agreements/", c -> json(data("backend/agreements.json")));
    }

    interface AccountHandler {
        Reply handle(Account account, Call call) throws Exception;
    }

    private Reply withAccount(Call call, AccountHandler handler) throws Exception {
        String auth = call.header("Authorization");
        Integer entry = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (entry == null) return json(401, Map.of("message", "Unauthenticated."));
        return handler.handle(account(entry), call);
    }

    private Account account(int entry) throws Exception {
        Account account = accounts.get(entry);
        if (account == null) {
            account = new Account();
            for (JsonElement n : data("backend/notifications.json").getAsJsonArray()) account.notifications.add(n.getAsJsonObject());
            accounts.put(entry, account);
        }
        return account;
    }

    /** The body's "entry" is the game session cookie ("name=value;"); the game API tells whose session it is. */
    private Reply token(Call call) throws Exception {
        String session = call.jsonBody().getAsJsonObject().get("entry").getAsString().replaceFirst("^" + sessionCookie + "=", "").replaceFirst(";$", "");
        HttpClient client = HttpClient.newBuilder().sslContext(clientTls()).build();
        HttpResponse<String> me = client.send(HttpRequest.newBuilder(URI.create(gameApi + "me/"))
                .header("Cookie", sessionCookie + "=" + session).build(), HttpResponse.BodyHandlers.ofString());
        if (me.statusCode() != 200) return json(401, Map.of("message", "Unauthenticated."));
        JsonElement player = GSON.fromJson(me.body(), JsonObject.class).get("player");
        int entry = player.getAsJsonObject().get("entry").isJsonNull() ? 0 : player.getAsJsonObject().get("entry").getAsInt();
        String access = UUID.randomUUID().toString();
        tokens.put(access, entry);
        Map<String, String> body = new LinkedHashMap<>();
        body.put("access_token", access);
        body.put("refresh_token", UUID.randomUUID().toString());
        return json(body);
    }

    private Reply init(Account account, Call call) throws Exception {
        JsonObject profile = new JsonObject();
        JsonArray managers = new JsonArray();
        account.starred.keySet().forEach(managers::add);
        profile.add("managers", managers);
        profile.add("leagues", new JsonArray());
        profile.add("versions", data("backend/version.json"));
        profile.addProperty("notification_count", account.notifications.stream()
                .filter(n -> !n.has("read") && !account.muted.contains(n.get("type_id").getAsInt())).count());
        profile.add("muted", GSON.toJsonTree(account.muted));
        profile.addProperty("placements", false);
        profile.addProperty("consent", Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        return json(profile);
    }

    private Reply notifications(Account account, Call call) {
        int page = Integer.parseInt(call.query.getOrDefault("page", "1"));
        return json(page(account.notifications, page));
    }

    private Reply starred(Account account, Call call) {
        int page = Integer.parseInt(call.query.getOrDefault("page", "1"));
        return json(page(new ArrayList<>(account.starred.values()), page));
    }

    private Reply star(Account account, Call call) {
        Map<String, String> form = call.form();
        int entry = Integer.parseInt(form.get("entry"));
        JsonObject manager = account.starred.get(entry);
        if (manager == null) {
            manager = new JsonObject();
            manager.addProperty("id", account.nextStarId++);
            manager.addProperty("entry", entry);
            manager.addProperty("alias", (String) null);
            account.starred.put(entry, manager);
        }
        manager.addProperty("team", form.get("team"));
        manager.addProperty("name", form.get("name"));
        return json(manager);
    }

    private Reply alias(Account account, Call call) {
        Map<String, String> form = call.form();
        int id = Integer.parseInt(form.get("id"));
        for (JsonObject manager : account.starred.values())
            if (manager.get("id").getAsInt() == id) {
                manager.addProperty("team", form.get("team"));
                manager.addProperty("name", form.get("name"));
                manager.addProperty("alias", form.get("alias"));
                return status(200);
            }
        return json(404, Map.of("message", "No such manager."));
    }

    /** A page of a list in the shape the app reads (current_page, last_page, data, ...). */
    private static JsonObject page(List<JsonObject> all, int page) {
        int from = (page - 1) * PER_PAGE;
        JsonObject body = new JsonObject();
        body.addProperty("current_page", page);
        body.addProperty("per_page", PER_PAGE);
        body.addProperty("total", all.size());
        body.addProperty("last_page", Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE));
        body.addProperty("from", from + 1);
        body.addProperty("to", Math.min(all.size(), from + PER_PAGE));
        body.add("data", GSON.toJsonTree(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + PER_PAGE))));
        return body;
    }
}
