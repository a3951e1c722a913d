package fpm.stubs.servers;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.Map;
import java.util.Properties;

/**
 * Starts the stand-in servers (game API, the app's backend, the league-table site) on 127.0.0.1, at the addresses
 * that the r_o_s stand-in's settings (stubs/ros/settings.properties) give the app. Run by the launcher and the tests
 * in their own process, or alone with main().
 */
public final class StandIns {
    private static StandInServer game, backend, table;

    /** Starts them once a JVM: Robolectric may load this class again in another sandbox, and the ports are one. */
    public static synchronized void start() throws Exception {
        if (game != null || System.getProperty("fpm.standins") != null) return;
        Properties settings = new Properties();
        String path = System.getenv("ROS_SETTINGS");
        try (InputStream in = new FileInputStream(path != null ? path : "stubs/ros/settings.properties")) {
            settings.load(in);
        }
        URI gameUri = URI.create(settings.getProperty("aa")), backendUri = URI.create(settings.getProperty("xa"));
        URI tableUri = URI.create(settings.getProperty("bz")).resolve("/");
        game = new GameApiServer(settings.getProperty("na"));
        game.start(gameUri.getPort(), gameUri.getPath(), true);
        backend = new BackendServer(gameUri.toString(), settings.getProperty("na"));
        backend.start(backendUri.getPort(), backendUri.getPath(), true);
        table = new TableSiteServer();
        table.start(tableUri.getPort(), tableUri.getPath(), false);
        System.setProperty("fpm.standins", "running");
    }

    public static synchronized void stop() {
        if (game == null) return;
        game.stop();
        backend.stop();
        table.stop();
        game = backend = table = null;
        System.clearProperty("fpm.standins");
    }

    /**
     * While on, the game's API server answers every call with 503 Service Unavailable, as the real one does while the
     * game is being updated. The start's server:updating=on|off action and the tests switch it.
     */
    public static synchronized void setUpdating(boolean on) {
        game.answerAll = on ? StandInServer.json(503, Map.of("detail", "The game is being updated.")) : null;
    }

    /**
     * While on, the app's backend answers every call with 401 Unauthorized, as the real one does once the app's
     * session (its access token) has expired. The start's server:expired=on|off action and the tests switch it.
     */
    public static synchronized void setSessionExpired(boolean on) {
        backend.answerAll = on ? StandInServer.json(401, Map.of("message", "Unauthenticated.")) : null;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-ins running; Ctrl-C stops them");
        Thread.currentThread().join();
    }
}
