package fpm.stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the game's API server (a game's server is not rebuilt here): it serves a made-up season from its own
 * data files in stubs/data/game/ (clubs, players, gameweeks, fixtures, live points, managers, accounts, leagues),
 * signs the known accounts in and refuses a wrong password, works out each manager's squad, points and ranks, and
 * keeps in memory what the app posts (line-up, chips, transfers, watched players, leagues joined, created and left),
 * so that the next read shows it.
 */
final class GameApiServer extends StandInServer {
    static final int CURRENT = 3, NEXT = 4, PAGE = 50;
    private final String sessionCookie;
    private final JsonObject bootstrap, live, managersFile;
    private final JsonArray fixtures;
    private final Map<Integer, JsonObject> elements = new HashMap<>(), managers = new LinkedHashMap<>(), leagues = new LinkedHashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<Integer, List<Integer>> watched = new HashMap<>();
    private final Map<Integer, Team> teams = new HashMap<>();
    private int nextLeagueId = 900, nextEntryId = 2001;

    /** A manager's squad for the next gameweek, and what they did to it. */
    private static final class Team {
        JsonArray picks;
        int bank;
        final List<JsonObject> transfers = new ArrayList<>();
        final Map<String, Integer> chipsPlayed = new HashMap<>();
        String activeChip;
    }

    GameApiServer(String sessionCookie) throws Exception {
        this.sessionCookie = sessionCookie;
        bootstrap = data("game/bootstrap-static.json").getAsJsonObject();
        fixtures = data("game/fixtures.json").getAsJsonArray();
        live = data("game/live.json").getAsJsonObject();
        managersFile = data("game/managers.json").getAsJsonObject();
        for (JsonElement e : bootstrap.getAsJsonArray("elements")) elements.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement m : managersFile.getAsJsonArray("managers")) managers.put(m.getAsJsonObject().get("id").getAsInt(), m.getAsJsonObject());
        for (JsonElement l : managersFile.getAsJsonArray("leagues")) leagues.put(l.getAsJsonObject().get("id").getAsInt(), l.getAsJsonObject());

        route("POST", "login/", this::login);
        route("GET", "me/", c -> signedIn(c, (me, call) -> json(me(me))));
        route("GET", "bootstrap-static/", c -> json(bootstrap));
        route("GET", "fixtures/", this::fixtures);
        route("GET", "event-status/", c -> json(GSON.fromJson("{\"status\":[{\"bonus_added\":false,\"date\":\"2026-12-15\",\"event\":3,\"points\":\"l\"}],\"leagues\":\"Updated\"}", JsonObject.class)));
        route("GET", "dream-team/(\\d+)/", this::dreamTeam);
        route("GET", "entry/(\\d+)/", c -> entry(c.group(1)));
        route("GET", "entry/(\\d+)/history/", c -> history(Integer.parseInt(c.group(1))));
        route("GET", "entry/(\\d+)/event/(\\d+)/picks/", c -> points(Integer.parseInt(c.group(1)), Integer.parseInt(c.group(2))));
        route("GET", "entry/(\\d+)/transfers(-latest)?/", c -> managers.containsKey(Integer.parseInt(c.group(1)))
                ? json(transfers(Integer.parseInt(c.group(1)), c.group(2) != null)) : json(404, Map.of("detail", "Not found.")));
        route("GET", "entry/(\\d+)/cup/", c -> cup(Integer.parseInt(c.group(1))));
        route("GET", "event/(\\d+)/live/", c -> live.has(c.group(1)) ? json(live.get(c.group(1))) : json(Map.of("elements", List.of())));
        route("GET", "element-summary/(\\d+)/", c -> elementSummary(Integer.parseInt(c.group(1))));
        route("POST", "watchlist/(\\d+)/", c -> signedIn(c, (me, call) -> watch(me, Integer.parseInt(call.group(1)), true)));
        route("DELETE", "watchlist/(\\d+)/", c -> signedIn(c, (me, call) -> watch(me, Integer.parseInt(call.group(1)), false)));
        route("PUT", "me/name/", c -> signedIn(c, this::rename));
        route("GET", "my-team/(\\d+)/", c -> signedIn(c, (me, call) -> ownEntry(me, call) ? myTeam(entryOf(me)) : json(403, Map.of("detail", "Not your team."))));
        route("POST", "my-team/(\\d+)/", c -> signedIn(c, (me, call) -> ownEntry(me, call) ? saveLineUp(entryOf(me), call) : json(403, Map.of("detail", "Not your team."))));
        route("POST", "transfers/", c -> signedIn(c, this::transfer));
        route("POST", "entry/create/", c -> signedIn(c, this::createEntry));
        route("POST", "leagues-private/join/", c -> signedIn(c, this::joinPrivate));
        route("POST", "leagues-public/join/", c -> signedIn(c, this::joinPublic));
        route("POST", "leagues-classic/", c -> signedIn(c, this::createClassic));
        route("GET", "leagues-classic/(\\d+)/standings/", this::standings);
        route("GET", "leagues-classic/(\\d+)/invite/", c -> leagues.containsKey(Integer.parseInt(c.group(1)))
                ? json(Map.of("code", String.valueOf(leagues.get(Integer.parseInt(c.group(1))).get("code")).replace("\"", "")))
                : json(404, Map.of("detail", "Not found.")));
        route("POST", "leagues-classic/(\\d+)/leave/", c -> signedIn(c, (me, call) -> leave(entryOf(me), Integer.parseInt(call.group(1)))));
        route("POST", "leagues-classic/delete/", c -> signedIn(c, this::deleteLeague));
    }

    // ---- accounts and sessions

    interface SignedIn {
        Reply handle(JsonObject account, Call call) throws Exception;
    }

    private Reply signedIn(Call call, SignedIn handler) throws Exception {
        JsonObject account = sessions.get(call.cookie(sessionCookie));
        if (account == null) return json(403, Map.of("detail", "Authentication credentials were not provided."));
        return handler.handle(account, call);
    }

    private Reply login(Call call) {
        Map<String, String> form = call.form();
        for (JsonElement a : managersFile.getAsJsonArray("accounts")) {
            JsonObject account = a.getAsJsonObject();
            if (account.get("email").getAsString().equalsIgnoreCase(form.getOrDefault("login", ""))
                    && account.get("password").getAsString().equals(form.get("password"))) {
                String session = UUID.randomUUID().toString().replace("-", "");
                sessions.put(session, account);
                return json(Map.of("success", true)).header("Set-Cookie", sessionCookie + "=" + session + "; Path=/; HttpOnly");
            }
        }
        return json(401, Map.of("detail", "Incorrect email or password."));
    }

    private static Integer entryOf(JsonObject account) {
        return account.get("entry").isJsonNull() ? null : account.get("entry").getAsInt();
    }

    private static boolean ownEntry(JsonObject account, Call call) {
        return entryOf(account) != null && entryOf(account) == Integer.parseInt(call.group(1));
    }

    private JsonObject me(JsonObject account) {
        JsonObject player = new JsonObject();
        for (String k : new String[] {"date_of_birth", "email", "entry", "first_name", "gender", "id", "last_name", "region"})
            player.add(k, account.get(k));
        player.addProperty("dirty", false);
        JsonObject me = new JsonObject();
        me.add("player", player);
        me.add("watched", GSON.toJsonTree(watched.computeIfAbsent(account.get("id").getAsInt(), k -> new ArrayList<>())));
        return me;
    }

    private Reply watch(JsonObject account, int code, boolean add) {
        List<Integer> list = watched.computeIfAbsent(account.get("id").getAsInt(), k -> new ArrayList<>());
        list.remove(Integer.valueOf(code));
        if (add) list.add(code);
        return status(add ? 201 : 204);
    }

    private Reply rename(JsonObject account, Call call) {
        String name = call.form().getOrDefault("name", "").trim();
        if (name.isEmpty() || name.length() > 20) return json(400, Map.of("name", List.of("Enter a team name of 1 to 20 characters.")));
        managers.get(entryOf(account)).addProperty("name", name);
        return status(200);
    }

    // ---- season

    private Reply fixtures(Call call) {
        String event = call.query.get("event");
        if (event == null) return json(fixtures);
        JsonArray some = new JsonArray();
        for (JsonElement f : fixtures) if (f.getAsJsonObject().get("event").getAsString().equals(event)) some.add(f);
        return json(some);
    }

    private int livePoints(int event, int element) {
        if (!live.has(String.valueOf(event))) return 0;
        for (JsonElement e : live.getAsJsonObject(String.valueOf(event)).getAsJsonArray("elements"))
            if (e.getAsJsonObject().get("id").getAsInt() == element)
                return e.getAsJsonObject().getAsJsonObject("stats").get("total_points").getAsInt();
        return 0;
    }

    /**
     * The real game API's dream team is 11 players in a valid formation; here the top 11 by live
     * points are taken regardless of position, with ties kept in the element map's iteration
     * order.
     */
    private Reply dreamTeam(Call call) {
        int event = Integer.parseInt(call.group(1));
        List<JsonObject> best = new ArrayList<>(elements.values());
        best.sort(Comparator.comparingInt((JsonObject e) -> -livePoints(event, e.get("id").getAsInt())));
        JsonArray team = new JsonArray();
        for (int i = 0; i < 11; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("element", best.get(i).get("id").getAsInt());
            p.addProperty("points", livePoints(event, best.get(i).get("id").getAsInt()));
            p.addProperty("position", i + 1);
            team.add(p);
        }
        JsonObject top = new JsonObject();
        top.add("id", team.get(0).getAsJsonObject().get("element"));
        top.add("points", team.get(0).getAsJsonObject().get("points"));
        JsonObject body = new JsonObject();
        body.add("top_player", top);
        body.add("team", team);
        return json(body);
    }

    private Reply elementSummary(int id) {
        JsonObject element = elements.get(id);
        if (element == null) return json(404, Map.of("detail", "Not found."));
        int club = element.get("team").getAsInt();
        JsonArray upcoming = new JsonArray(), history = new JsonArray();
        for (JsonElement f : fixtures) {
            JsonObject fixture = f.getAsJsonObject();
            boolean home = fixture.get("team_h").getAsInt() == club;
            if (!home && fixture.get("team_a").getAsInt() != club) continue;
            int event = fixture.get("event").getAsInt();
            if (!fixture.get("finished").getAsBoolean()) {
                JsonObject row = new JsonObject();
                for (String k : new String[] {"code", "event", "finished", "kickoff_time", "minutes", "provisional_start_time", "team_a", "team_a_score", "team_h", "team_h_score"})
                    row.add(k, fixture.get(k));
                row.addProperty("event_name", "Gameweek " + event);
                row.addProperty("is_home", home);
                row.add("difficulty", fixture.get(home ? "team_h_difficulty" : "team_a_difficulty"));
                upcoming.add(row);
                continue;
            }
            for (JsonElement e : live.getAsJsonObject(String.valueOf(event)).getAsJsonArray("elements")) {
                if (e.getAsJsonObject().get("id").getAsInt() != id) continue;
                JsonObject row = e.getAsJsonObject().getAsJsonObject("stats").deepCopy();
                row.remove("in_dreamteam");
                row.addProperty("element", id);
                row.add("fixture", fixture.get("id"));
                row.add("kickoff_time", fixture.get("kickoff_time"));
                row.add("opponent_team", fixture.get(home ? "team_a" : "team_h"));
                row.addProperty("round", event);
                row.addProperty("was_home", home);
                row.add("team_h_score", fixture.get("team_h_score"));
                row.add("team_a_score", fixture.get("team_a_score"));
                row.add("value", element.get("now_cost"));
                // Zero here, where the real game API reports the player's selection and transfer
                // counts for that round.
                for (String k : new String[] {"selected", "transfers_balance", "transfers_in", "transfers_out"}) row.addProperty(k, 0);
                history.add(row);
            }
        }
        JsonObject body = new JsonObject();
        body.add("fixtures", upcoming);
        body.add("history", history);
        // Always empty here; the real game API lists a player's earlier seasons.
        body.add("history_past", new JsonArray());
        return json(body);
    }

    // ---- squads and points

    /** The manager's squad: kept in memory once made; at first a valid squad drawn from the manager's id. */
    private Team team(int entry) {
        return teams.computeIfAbsent(entry, e -> {
            Team t = new Team();
            t.picks = squad(e, 0);
            int spent = 0;
            for (JsonElement p : t.picks) spent += p.getAsJsonObject().get("purchase_price").getAsInt();
            t.bank = bootstrap.getAsJsonObject("game_settings").get("squad_total_spend").getAsInt() - spent;
            return t;
        });
    }

    /** 2 goalkeepers, 5 defenders, 5 midfielders, 3 forwards, at most 3 a club; captain varies with the event. */
    private JsonArray squad(int entry, int event) {
        Random random = new Random(entry);
        int[] need = {0, 2, 5, 5, 3};
        int[] starters = {0, 1, 4, 4, 2};
        Map<Integer, Integer> perClub = new HashMap<>();
        List<JsonObject> chosen = new ArrayList<>();
        List<JsonObject> pool = new ArrayList<>(elements.values());
        java.util.Collections.shuffle(pool, random);
        for (int type = 1; type <= 4; type++)
            for (JsonObject e : pool)
                if (e.get("element_type").getAsInt() == type && need[type] > 0 && perClub.getOrDefault(e.get("team").getAsInt(), 0) < 3) {
                    chosen.add(e);
                    need[type]--;
                    perClub.merge(e.get("team").getAsInt(), 1, Integer::sum);
                }
        List<JsonObject> first = new ArrayList<>(), bench = new ArrayList<>();
        int[] taken = new int[5];
        for (JsonObject e : chosen) {
            int type = e.get("element_type").getAsInt();
            (taken[type]++ < starters[type] ? first : bench).add(e);
        }
        bench.sort(Comparator.comparingInt(e -> e.get("element_type").getAsInt() == 1 ? 0 : 1));
        first.addAll(bench);
        JsonArray picks = new JsonArray();
        int captain = 1 + new Random(entry * 31L + event).nextInt(10);
        for (int i = 0; i < first.size(); i++) {
            JsonObject e = first.get(i), p = new JsonObject();
            p.add("element", e.get("id"));
            p.addProperty("position", i + 1);
            p.addProperty("is_captain", i == captain);
            p.addProperty("is_vice_captain", i == (captain + 1) % 11);
            p.addProperty("multiplier", i < 11 ? (i == captain ? 2 : 1) : 0);
            p.add("purchase_price", e.get("now_cost"));
            p.add("selling_price", e.get("now_cost"));
            p.add("element_type", e.get("element_type"));
            picks.add(p);
        }
        return picks;
    }

    private JsonArray picks(int entry, int event) {
        if (event >= NEXT) return team(entry).picks;
        return squad(entry, event);
    }

    private int eventPoints(int entry, int event) {
        int sum = 0;
        for (JsonElement p : picks(entry, event))
            sum += livePoints(event, p.getAsJsonObject().get("element").getAsInt()) * p.getAsJsonObject().get("multiplier").getAsInt();
        return sum;
    }

    private int benchPoints(int entry, int event) {
        int sum = 0;
        for (JsonElement p : picks(entry, event))
            if (p.getAsJsonObject().get("multiplier").getAsInt() == 0) sum += livePoints(event, p.getAsJsonObject().get("element").getAsInt());
        return sum;
    }

    private int totalPoints(int entry, int upTo, int fromEvent) {
        int sum = 0;
        for (int e = fromEvent; e <= Math.min(upTo, CURRENT); e++) sum += eventPoints(entry, e);
        for (JsonObject t : team(entry).transfers) sum -= t.has("cost") ? t.get("cost").getAsInt() : 0;
        return sum;
    }

    private int rank(List<Integer> among, int entry, java.util.function.ToIntFunction<Integer> score) {
        int mine = score.applyAsInt(entry), rank = 1;
        for (int other : among) if (score.applyAsInt(other) > mine) rank++;
        return rank;
    }

    private JsonObject entryHistory(int entry, int event) {
        List<Integer> all = new ArrayList<>(managers.keySet());
        JsonObject h = new JsonObject();
        h.addProperty("event", event);
        h.addProperty("points", eventPoints(entry, event));
        h.addProperty("total_points", totalPoints(entry, event, 1));
        h.addProperty("rank", rank(all, entry, e -> eventPoints(e, event)));
        h.addProperty("rank_sort", h.get("rank").getAsInt());
        h.addProperty("overall_rank", rank(all, entry, e -> totalPoints(e, event, 1)));
        h.addProperty("bank", event >= CURRENT ? team(entry).bank : 0);
        h.addProperty("value", 1000 - (event >= CURRENT ? team(entry).bank : 0));
        h.addProperty("event_transfers", (int) team(entry).transfers.stream().filter(t -> t.get("event").getAsInt() == event).count());
        // Fixed at 0 here; the real game API reports the points deducted for extra transfers. The
        // rows that transfer() records carry no cost, so totalPoints deducts nothing either.
        h.addProperty("event_transfers_cost", 0);
        h.addProperty("points_on_bench", benchPoints(entry, event));
        return h;
    }

    private Reply points(int entry, int event) {
        if (!managers.containsKey(entry) || event < 1 || event > CURRENT) return json(404, Map.of("detail", "Not found."));
        JsonObject body = new JsonObject();
        // Always null, with no automatic substitutions, whereas the real game API names the chip
        // played that gameweek and lists substitutions made for starters who did not play.
        body.add("active_chip", JsonNull.INSTANCE);
        body.add("automatic_subs", new JsonArray());
        body.add("picks", picks(entry, event));
        body.add("entry_history", entryHistory(entry, event));
        return json(body);
    }

    private Reply history(int entry) {
        JsonObject manager = managers.get(entry);
        if (manager == null) return json(404, Map.of("detail", "Not found."));
        JsonArray current = new JsonArray(), chips = new JsonArray();
        for (int e = 1; e <= CURRENT; e++) current.add(entryHistory(entry, e));
        team(entry).chipsPlayed.forEach((name, event) -> {
            JsonObject chip = new JsonObject();
            chip.addProperty("name", name);
            chip.addProperty("event", event);
            chip.addProperty("time", Instant.now().toString());
            chips.add(chip);
        });
        JsonObject body = new JsonObject();
        body.add("current", current);
        body.add("past", manager.get("past"));
        body.add("chips", chips);
        return json(body);
    }

    private Reply entry(String id) {
        JsonObject manager = managers.get(Integer.parseInt(id));
        if (manager == null) return json(404, Map.of("detail", "Not found."));
        int entry = Integer.parseInt(id);
        JsonObject body = manager.deepCopy();
        body.remove("past");
        body.addProperty("current_event", CURRENT);
        body.addProperty("started_event", 1);
        body.add("kit", JsonNull.INSTANCE);
        body.addProperty("summary_event_points", eventPoints(entry, CURRENT));
        body.addProperty("summary_overall_points", totalPoints(entry, CURRENT, 1));
        List<Integer> all = new ArrayList<>(managers.keySet());
        body.addProperty("summary_event_rank", rank(all, entry, e -> eventPoints(e, CURRENT)));
        body.addProperty("summary_overall_rank", rank(all, entry, e -> totalPoints(e, CURRENT, 1)));
        body.addProperty("last_deadline_bank", team(entry).bank);
        body.addProperty("last_deadline_value", 1000 - team(entry).bank);
        body.addProperty("last_deadline_total_transfers", team(entry).transfers.size());
        JsonArray classic = new JsonArray();
        for (JsonObject league : leagues.values()) {
            if (!members(league).contains(entry)) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[] {"id", "name", "short_name", "league_type", "scoring", "start_event", "closed", "admin_entry"})
                row.add(k, league.get(k));
            row.addProperty("created", "2026-08-01T10:00:00Z");
            row.addProperty("entry_can_admin", league.get("admin_entry").isJsonPrimitive() && league.get("admin_entry").getAsInt() == entry);
            row.addProperty("entry_can_invite", !"s".equals(league.get("league_type").getAsString()));
            row.addProperty("entry_can_leave", !"s".equals(league.get("league_type").getAsString()));
            int start = league.get("start_event").getAsInt();
            row.addProperty("entry_rank", rank(members(league), entry, e -> totalPoints(e, CURRENT, start)));
            row.addProperty("entry_last_rank", rank(members(league), entry, e -> totalPoints(e, CURRENT - 1, start)));
            row.add("rank", JsonNull.INSTANCE);
            row.add("max_entries", JsonNull.INSTANCE);
            classic.add(row);
        }
        JsonObject leaguesBody = new JsonObject();
        leaguesBody.add("classic", classic);
        leaguesBody.add("h2h", new JsonArray());
        body.add("leagues", leaguesBody);
        return json(body);
    }

    // ---- my team: line-up, chips, transfers

    private JsonArray chips(Team team) {
        JsonArray chips = new JsonArray();
        String[][] all = {{"wildcard", "Wildcard"}, {"freehit", "Free Hit"}, {"bboost", "Bench Boost"}, {"3xc", "Triple Captain"}};
        int number = 1;
        for (String[] c : all) {
            JsonObject chip = new JsonObject();
            chip.addProperty("name", c[0]);
            chip.addProperty("chip_type", c[0].equals("wildcard") || c[0].equals("freehit") ? "transfer" : "team");
            chip.addProperty("number", number++);
            chip.addProperty("start_event", 1);
            chip.addProperty("stop_event", 6);
            chip.add("played_by_entry", team.chipsPlayed.containsKey(c[0]) ? GSON.toJsonTree(List.of(team.chipsPlayed.get(c[0]))) : new JsonArray());
            chip.addProperty("status_for_entry", c[0].equals(team.activeChip) ? "active" : team.chipsPlayed.containsKey(c[0]) ? "played" : "available");
            chips.add(chip);
        }
        return chips;
    }

    /** transfers-latest: the ones made for the coming gameweek; transfers: those of the gameweeks already played. */
    private List<JsonObject> transfers(int entry, boolean latest) {
        List<JsonObject> some = new ArrayList<>();
        for (JsonObject t : team(entry).transfers) if ((t.get("event").getAsInt() >= NEXT) == latest) some.add(t);
        return some;
    }

    private Reply myTeam(int entry) {
        Team team = team(entry);
        JsonObject transfers = new JsonObject();
        transfers.addProperty("bank", team.bank);
        transfers.addProperty("value", 1000 - team.bank);
        transfers.addProperty("cost", 4);
        // Fixed at 1 here; the real game API reports the free transfers the manager has, which can
        // be more than one.
        transfers.addProperty("limit", 1);
        transfers.addProperty("made", (int) team.transfers.stream().filter(t -> t.get("event").getAsInt() == NEXT).count());
        transfers.addProperty("status", "cost");
        JsonObject body = new JsonObject();
        body.add("chips", chips(team));
        body.add("picks", team.picks);
        body.add("transfers", transfers);
        return json(body);
    }

    private Reply saveLineUp(int entry, Call call) {
        Team team = team(entry);
        JsonObject update = call.jsonBody().getAsJsonObject();
        JsonArray sent = update.getAsJsonArray("picks");
        if (sent == null || sent.size() != 15) return json(400, Map.of("detail", "A line-up has 15 players."));
        JsonArray picks = new JsonArray();
        int captains = 0, starters = 0;
        int[] perType = new int[5];
        for (JsonElement s : sent) {
            JsonObject pick = s.getAsJsonObject();
            JsonObject current = null;
            for (JsonElement p : team.picks)
                if (p.getAsJsonObject().get("element").getAsInt() == pick.get("element").getAsInt()) current = p.getAsJsonObject();
            if (current == null) return json(400, Map.of("detail", "Player " + pick.get("element") + " is not in your squad."));
            JsonObject merged = current.deepCopy();
            for (String k : new String[] {"position", "is_captain", "is_vice_captain"}) if (pick.has(k)) merged.add(k, pick.get(k));
            boolean starting = merged.get("position").getAsInt() <= 11;
            if (starting) { starters++; perType[elements.get(merged.get("element").getAsInt()).get("element_type").getAsInt()]++; }
            if (merged.get("is_captain").getAsBoolean()) captains++;
            picks.add(merged);
        }
        // Only the captain count is checked here; the real game also requires exactly one
        // vice-captain, distinct from the captain.
        if (starters != 11 || captains != 1 || perType[1] != 1 || perType[2] < 3 || perType[4] < 1)
            return json(400, Map.of("detail", "Invalid formation or captain."));
        String chip = update.has("chip") && !update.get("chip").isJsonNull() ? update.get("chip").getAsString() : null;
        if (chip != null && team.chipsPlayed.containsKey(chip) && !chip.equals(team.activeChip))
            return json(400, Map.of("detail", "You have already played this chip."));
        if (team.activeChip != null && !team.activeChip.equals(chip)) team.chipsPlayed.remove(team.activeChip);
        team.activeChip = chip;
        if (chip != null) team.chipsPlayed.put(chip, NEXT);
        for (JsonElement p : picks) {
            JsonObject pick = p.getAsJsonObject();
            boolean starting = pick.get("position").getAsInt() <= 11 || "bboost".equals(chip);
            pick.addProperty("multiplier", !starting ? 0 : pick.get("is_captain").getAsBoolean() ? ("3xc".equals(chip) ? 3 : 2) : 1);
        }
        team.picks = picks;
        return myTeam(entry);
    }

    private Reply transfer(JsonObject account, Call call) {
        Integer entry = entryOf(account);
        JsonObject body = call.jsonBody().getAsJsonObject();
        if (entry == null || body.get("entry").getAsInt() != entry) return json(403, Map.of("detail", "Not your team."));
        Team team = team(entry);
        JsonArray picks = team.picks.deepCopy();
        int bank = team.bank;
        for (JsonElement t : body.getAsJsonArray("transfers")) {
            JsonObject move = t.getAsJsonObject();
            JsonObject in = elements.get(move.get("element_in").getAsInt());
            JsonObject out = null;
            for (JsonElement p : picks) {
                if (p.getAsJsonObject().get("element").getAsInt() == move.get("element_in").getAsInt())
                    return json(400, Map.of("detail", "That player is already in your squad."));
                if (p.getAsJsonObject().get("element").getAsInt() == move.get("element_out").getAsInt()) out = p.getAsJsonObject();
            }
            if (in == null || out == null) return json(400, Map.of("detail", "Invalid transfer."));
            if (in.get("element_type").getAsInt() != elements.get(out.get("element").getAsInt()).get("element_type").getAsInt())
                return json(400, Map.of("detail", "A player can only be replaced by one in the same position."));
            bank += out.get("selling_price").getAsInt() - in.get("now_cost").getAsInt();
            out.add("element", in.get("id"));
            out.add("purchase_price", in.get("now_cost"));
            out.add("selling_price", in.get("now_cost"));
        }
        if (bank < 0) return json(400, Map.of("detail", "You don't have enough money in the bank."));
        Map<Integer, Integer> perClub = new HashMap<>();
        for (JsonElement p : picks)
            if (perClub.merge(elements.get(p.getAsJsonObject().get("element").getAsInt()).get("team").getAsInt(), 1, Integer::sum) > 3)
                return json(400, Map.of("detail", "Too many players from one club."));
        for (JsonElement t : body.getAsJsonArray("transfers")) {
            JsonObject move = t.getAsJsonObject(), row = new JsonObject();
            row.add("element_in", move.get("element_in"));
            row.add("element_in_cost", elements.get(move.get("element_in").getAsInt()).get("now_cost"));
            row.add("element_out", move.get("element_out"));
            row.add("element_out_cost", move.get("selling_price"));
            row.addProperty("entry", entry);
            row.addProperty("event", NEXT);
            row.addProperty("time", Instant.now().toString());
            team.transfers.add(0, row);
        }
        String chip = body.has("chip") && !body.get("chip").isJsonNull() ? body.get("chip").getAsString() : null;
        if (chip != null) { team.chipsPlayed.put(chip, NEXT); team.activeChip = chip; }
        team.picks = picks;
        team.bank = bank;
        return status(202);
    }

    private Reply createEntry(JsonObject account, Call call) {
        if (entryOf(account) != null) return json(400, Map.of("detail", "You already have a team."));
        JsonObject body = call.jsonBody().getAsJsonObject();
        String name = body.has("name") && !body.get("name").isJsonNull() ? body.get("name").getAsString().trim() : "";
        if (name.isEmpty()) return json(400, Map.of("name", List.of("This field may not be blank.")));
        JsonArray sent = body.getAsJsonArray("picks");
        // Only the count, known players and the 1000 budget are checked here; the real game also
        // requires 2 goalkeepers, 5 defenders, 5 midfielders, 3 forwards and at most 3 from a
        // club.
        if (sent == null || sent.size() != 15) return json(400, Map.of("detail", "A squad has 15 players."));
        int spent = 0;
        JsonArray picks = new JsonArray();
        for (int i = 0; i < sent.size(); i++) {
            JsonObject e = elements.get(sent.get(i).getAsJsonObject().get("element").getAsInt()), p = new JsonObject();
            if (e == null) return json(400, Map.of("detail", "Invalid player."));
            spent += e.get("now_cost").getAsInt();
            p.add("element", e.get("id"));
            p.addProperty("position", i + 1);
            p.addProperty("is_captain", i == 0);
            p.addProperty("is_vice_captain", i == 1);
            p.addProperty("multiplier", i < 11 ? (i == 0 ? 2 : 1) : 0);
            p.add("purchase_price", e.get("now_cost"));
            p.add("selling_price", e.get("now_cost"));
            p.add("element_type", e.get("element_type"));
            picks.add(p);
        }
        if (spent > 1000) return json(400, Map.of("detail", "You don't have enough money in the bank."));
        int entry = nextEntryId++;
        JsonObject manager = new JsonObject();
        manager.addProperty("id", entry);
        manager.addProperty("name", name);
        manager.add("player_first_name", account.get("first_name"));
        manager.add("player_last_name", account.get("last_name"));
        manager.addProperty("player_region_id", 241);
        manager.addProperty("player_region_name", "England");
        manager.addProperty("player_region_iso_code_long", "ENG");
        manager.addProperty("player_region_iso_code_short", "EN");
        manager.add("favourite_team", body.get("favourite_team"));
        manager.addProperty("joined_time", Instant.now().toString());
        manager.add("past", new JsonArray());
        managers.put(entry, manager);
        Team team = new Team();
        team.picks = picks;
        team.bank = 1000 - spent;
        teams.put(entry, team);
        account.addProperty("entry", entry);
        join(leagues.get(314), entry);
        return status(201);
    }

    // ---- leagues and cup

    private static List<Integer> members(JsonObject league) {
        List<Integer> list = new ArrayList<>();
        for (JsonElement m : league.getAsJsonArray("members")) list.add(m.getAsInt());
        return list;
    }

    private static void join(JsonObject league, int entry) {
        league.getAsJsonArray("members").add(entry);
    }

    private JsonObject leagueBody(JsonObject league) {
        JsonObject body = new JsonObject();
        for (String k : new String[] {"id", "name", "league_type", "scoring", "start_event", "closed", "admin_entry"}) body.add(k, league.get(k));
        body.addProperty("created", "2026-08-01T10:00:00Z");
        body.addProperty("code_privacy", "p");
        body.add("max_entries", JsonNull.INSTANCE);
        body.add("rank", JsonNull.INSTANCE);
        return body;
    }

    private Reply joinPrivate(JsonObject account, Call call) {
        String code = call.form().getOrDefault("code", "").trim();
        for (JsonObject league : leagues.values()) {
            if (!code.equalsIgnoreCase(league.get("code").isJsonNull() ? "" : league.get("code").getAsString())) continue;
            if (members(league).contains(entryOf(account)))
                return json(400, Map.of("non_field_errors", List.of("You have already joined this league.")));
            join(league, entryOf(account));
            return json(leagueBody(league));
        }
        return json(400, Map.of("code", List.of("Invalid code.")));
    }

    private Reply joinPublic(JsonObject account, Call call) {
        int entry = entryOf(account), joined = 0;
        for (JsonObject league : leagues.values())
            if ("c".equals(league.get("league_type").getAsString()) && members(league).contains(entry)) joined++;
        if (joined >= bootstrap.getAsJsonObject("game_settings").get("league_join_public_max").getAsInt())
            return json(400, Map.of("non_field_errors", List.of("You have joined the most public leagues allowed.")));
        for (JsonObject league : leagues.values())
            if ("c".equals(league.get("league_type").getAsString()) && !members(league).contains(entry)
                    && members(league).size() < bootstrap.getAsJsonObject("game_settings").get("league_max_size_public_classic").getAsInt()) {
                join(league, entry);
                return json(leagueBody(league));
            }
        JsonObject league = newLeague("Public League " + (nextLeagueId - 899), null, "c", NEXT, null);
        join(league, entry);
        return json(leagueBody(league));
    }

    private JsonObject newLeague(String name, String code, String type, int start, Integer admin) {
        JsonObject league = new JsonObject();
        league.addProperty("id", nextLeagueId++);
        league.addProperty("name", name);
        league.add("short_name", JsonNull.INSTANCE);
        league.addProperty("code", code);
        league.addProperty("admin_entry", admin);
        league.addProperty("league_type", type);
        league.addProperty("scoring", "c");
        league.addProperty("start_event", start);
        league.addProperty("closed", false);
        league.add("members", new JsonArray());
        leagues.put(league.get("id").getAsInt(), league);
        return league;
    }

    private Reply createClassic(JsonObject account, Call call) {
        Map<String, String> form = call.form();
        String name = form.getOrDefault("name", "").trim();
        if (name.isEmpty()) return json(400, Map.of("name", List.of("This field may not be blank.")));
        int start = Integer.parseInt(form.getOrDefault("start_event", String.valueOf(NEXT)));
        if (start < NEXT) return json(400, Map.of("start_event", List.of("Scoring can only start from a future gameweek.")));
        String code = Long.toString(Math.abs(new Random(nextLeagueId * 7919L).nextLong()), 36).substring(0, 6);
        JsonObject league = newLeague(name, code, "x", start, entryOf(account));
        join(league, entryOf(account));
        return json(201, leagueBody(league));
    }

    private Reply standings(Call call) {
        JsonObject league = leagues.get(Integer.parseInt(call.group(1)));
        if (league == null) return json(404, Map.of("detail", "Not found."));
        int page = Integer.parseInt(call.query.getOrDefault("page_standings", "1"));
        int phase = Integer.parseInt(call.query.getOrDefault("phase", "1"));
        JsonObject phaseBody = null;
        for (JsonElement p : bootstrap.getAsJsonArray("phases")) if (p.getAsJsonObject().get("id").getAsInt() == phase) phaseBody = p.getAsJsonObject();
        int from = Math.max(league.get("start_event").getAsInt(), phaseBody == null ? 1 : phaseBody.get("start_event").getAsInt());
        int to = phaseBody == null ? CURRENT : phaseBody.get("stop_event").getAsInt();
        List<Integer> entries = members(league);
        Map<Integer, Integer> total = new HashMap<>(), last = new HashMap<>();
        for (int e : entries) {
            total.put(e, totalPoints(e, to, from));
            last.put(e, totalPoints(e, Math.min(to, CURRENT - 1), from));
        }
        entries.sort(Comparator.comparingInt((Integer e) -> -total.get(e)).thenComparingInt(e -> e));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(entries.size(), page * PAGE); i++) {
            int e = entries.get(i);
            JsonObject manager = managers.get(e), row = new JsonObject();
            row.addProperty("id", e * 10);
            row.addProperty("entry", e);
            row.add("entry_name", manager.get("name"));
            row.addProperty("player_name", manager.get("player_first_name").getAsString() + " " + manager.get("player_last_name").getAsString());
            row.addProperty("event_total", CURRENT >= from && CURRENT <= to ? eventPoints(e, CURRENT) : 0);
            row.addProperty("total", total.get(e));
            row.addProperty("rank", rank(entries, e, total::get));
            row.addProperty("rank_sort", i + 1);
            row.addProperty("last_rank", rank(entries, e, last::get));
            results.add(row);
        }
        JsonObject standings = new JsonObject();
        standings.addProperty("has_next", page * PAGE < entries.size());
        standings.addProperty("page", page);
        standings.add("results", results);
        JsonObject newEntries = new JsonObject();
        newEntries.addProperty("has_next", false);
        newEntries.addProperty("page", Integer.parseInt(call.query.getOrDefault("page_new_entries", "1")));
        newEntries.add("results", new JsonArray());
        JsonObject body = new JsonObject();
        body.add("league", leagueBody(league));
        body.add("new_entries", newEntries);
        body.add("standings", standings);
        return json(body);
    }

    private Reply leave(int entry, int id) {
        JsonObject league = leagues.get(id);
        if (league == null || !members(league).contains(entry)) return json(404, Map.of("detail", "Not found."));
        if ("s".equals(league.get("league_type").getAsString())) return json(400, Map.of("detail", "You can't leave this league."));
        JsonArray kept = new JsonArray();
        for (JsonElement m : league.getAsJsonArray("members")) if (m.getAsInt() != entry) kept.add(m);
        league.add("members", kept);
        return status(204);
    }

    private Reply deleteLeague(JsonObject account, Call call) {
        JsonObject league = leagues.get(Integer.parseInt(call.form().getOrDefault("league", "0")));
        if (league == null) return json(404, Map.of("detail", "Not found."));
        if (!league.get("admin_entry").isJsonPrimitive() || league.get("admin_entry").getAsInt() != entryOf(account))
            return json(403, Map.of("detail", "Only the league's admin can delete it."));
        leagues.remove(league.get("id").getAsInt());
        return status(204);
    }

    /** The cup from its start gameweek: the entry against the next manager by id, won on the gameweek's points. */
    private Reply cup(int entry) {
        if (!managers.containsKey(entry)) return json(404, Map.of("detail", "Not found."));
        int start = bootstrap.getAsJsonObject("game_settings").get("cup_start_event_id").getAsInt();
        List<Integer> ids = new ArrayList<>(managers.keySet());
        // The real cup draws a new opponent each round and knocks out the loser; here the opponent
        // is fixed and a match is listed for every gameweek from the start.
        int opponent = ids.get((ids.indexOf(entry) ^ 1) % ids.size());
        JsonArray matches = new JsonArray();
        for (int event = start; event <= CURRENT; event++) {
            JsonObject match = new JsonObject();
            int[] both = {entry, opponent};
            for (int i = 0; i < 2; i++) {
                String p = "entry_" + (i + 1) + "_";
                JsonObject m = managers.get(both[i]);
                match.addProperty(p + "entry", both[i]);
                match.add(p + "name", m.get("name"));
                match.addProperty(p + "player_name", m.get("player_first_name").getAsString() + " " + m.get("player_last_name").getAsString());
                match.addProperty(p + "points", eventPoints(both[i], event));
                match.addProperty(p + "total", totalPoints(both[i], event, 1));
                match.addProperty(p + "win", eventPoints(both[i], event) > eventPoints(both[1 - i], event) ? 1 : 0);
                match.addProperty(p + "draw", eventPoints(both[i], event) == eventPoints(both[1 - i], event) ? 1 : 0);
                match.addProperty(p + "loss", eventPoints(both[i], event) < eventPoints(both[1 - i], event) ? 1 : 0);
            }
            match.addProperty("event", event);
            match.addProperty("id", entry * 100 + event);
            match.addProperty("is_knockout", true);
            match.add("seed_value", JsonNull.INSTANCE);
            match.add("tiebreak", JsonNull.INSTANCE);
            match.addProperty("winner", eventPoints(entry, event) >= eventPoints(opponent, event) ? entry : opponent);
            matches.add(match);
        }
        JsonObject status = new JsonObject();
        status.addProperty("qualification_event", start - 1);
        status.addProperty("qualification_numbers", ids.size());
        status.addProperty("qualification_rank", rank(ids, entry, e -> totalPoints(e, start - 1, 1)));
        status.addProperty("qualification_state", "QUALIFIED");
        JsonObject body = new JsonObject();
        body.add("cup_matches", matches);
        body.add("cup_status", status);
        return json(body);
    }
}
