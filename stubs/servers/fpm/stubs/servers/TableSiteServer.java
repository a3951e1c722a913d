/*
 * The table is rebuilt from the data files on each standings request. Every team in
 * bootstrap-static.json starts with zeroed overall, home and away records, and each finished
 * fixture adds its score to both sides. Entries are sorted by points, then goal difference, then
 * goals scored. A fixture's team ids index the teams list from 1, so teams must be listed in id
 * order. gameWeek is the highest event among finished fixtures, or 0 if none is finished. Form and
 * annotations stay empty, and startingPosition always equals position.
 */
package fpm.stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the league-table web site that the app reads with Jsoup: it lists the seasons and works out a season's
 * table (overall, home and away) from the finished fixtures of the game API stand-in's season (stubs/data/game/).
 */
final class TableSiteServer extends StandInServer {
    static final int SEASON = 2026;

    TableSiteServer() {
        route("GET", "compseasons/", c -> {
            JsonObject season = new JsonObject();
            season.addProperty("id", SEASON);
            season.addProperty("label", "2026/27");
            JsonArray content = new JsonArray();
            content.add(season);
            return json(Map.of("pageInfo", Map.of("page", 0, "numPages", 1, "pageSize", 100, "numEntries", 1), "content", content));
        });
        route("GET", "standings/(\\d+)/", c -> Integer.parseInt(c.group(1)) == SEASON ? json(table()) : json(404, Map.of("error", "No such season.")));
    }

    private static JsonObject record() {
        JsonObject r = new JsonObject();
        for (String k : new String[] {"played", "won", "drawn", "lost", "goalsFor", "goalsAgainst", "goalsDifference", "points"}) r.addProperty(k, 0);
        return r;
    }

    private static void count(JsonObject r, int scored, int conceded) {
        r.addProperty("played", r.get("played").getAsInt() + 1);
        String result = scored > conceded ? "won" : scored == conceded ? "drawn" : "lost";
        r.addProperty(result, r.get(result).getAsInt() + 1);
        r.addProperty("goalsFor", r.get("goalsFor").getAsInt() + scored);
        r.addProperty("goalsAgainst", r.get("goalsAgainst").getAsInt() + conceded);
        r.addProperty("goalsDifference", r.get("goalsFor").getAsInt() - r.get("goalsAgainst").getAsInt());
        r.addProperty("points", r.get("won").getAsInt() * 3 + r.get("drawn").getAsInt());
    }

    private JsonObject table() throws Exception {
        JsonObject bootstrap = data("game/bootstrap-static.json").getAsJsonObject();
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement t : bootstrap.getAsJsonArray("teams")) {
            JsonObject club = t.getAsJsonObject(), team = new JsonObject(), entry = new JsonObject();
            team.add("id", club.get("id"));
            team.add("name", club.get("name"));
            team.add("shortName", club.get("short_name"));
            team.addProperty("teamType", "FIRST");
            team.add("club", GSON.toJsonTree(Map.of("id", club.get("id").getAsInt(), "name", club.get("name").getAsString(),
                    "shortName", club.get("short_name").getAsString(), "abbr", club.get("short_name").getAsString())));
            entry.add("team", team);
            entry.add("overall", record());
            entry.add("home", record());
            entry.add("away", record());
            entry.add("form", new JsonArray());
            entry.add("annotations", new JsonArray());
            entry.add("ground", GSON.toJsonTree(Map.of("id", club.get("id").getAsInt(), "name", club.get("name").getAsString() + " Park",
                    "city", club.get("name").getAsString().split(" ")[0])));
            entries.add(entry);
        }
        int gameWeek = 0;
        for (JsonElement f : data("game/fixtures.json").getAsJsonArray()) {
            JsonObject fixture = f.getAsJsonObject();
            if (!fixture.get("finished").getAsBoolean()) continue;
            gameWeek = Math.max(gameWeek, fixture.get("event").getAsInt());
            int h = fixture.get("team_h_score").getAsInt(), a = fixture.get("team_a_score").getAsInt();
            JsonObject home = entries.get(fixture.get("team_h").getAsInt() - 1), away = entries.get(fixture.get("team_a").getAsInt() - 1);
            count(home.getAsJsonObject("overall"), h, a);
            count(home.getAsJsonObject("home"), h, a);
            count(away.getAsJsonObject("overall"), a, h);
            count(away.getAsJsonObject("away"), a, h);
        }
        Comparator<JsonObject> order = Comparator.comparingInt((JsonObject e) -> -e.getAsJsonObject("overall").get("points").getAsInt())
                .thenComparingInt(e -> -e.getAsJsonObject("overall").get("goalsDifference").getAsInt())
                .thenComparingInt(e -> -e.getAsJsonObject("overall").get("goalsFor").getAsInt());
        entries.sort(order);
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).addProperty("position", i + 1);
            entries.get(i).addProperty("startingPosition", i + 1);
        }
        JsonObject table = new JsonObject(), body = new JsonObject();
        table.addProperty("gameWeek", gameWeek);
        table.add("entries", GSON.toJsonTree(entries));
        JsonArray tables = new JsonArray();
        tables.add(table);
        body.add("compSeason", GSON.toJsonTree(Map.of("id", SEASON, "label", "2026/27",
                "competition", Map.of("id", 1, "abbreviation", "LG", "description", "League", "level", "SEN", "source", "stand-in"))));
        body.addProperty("dynamicallyGenerated", true);
        body.addProperty("live", false);
        body.add("tables", tables);
        return body;
    }
}
