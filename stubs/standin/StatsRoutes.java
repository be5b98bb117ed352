/*
 * Stand-in routes of StandInServer for the payment SDK's statistics server (uploaded records are kept).
 * POST /stats takes one upload (JSON with its "records") and keeps its body; it answers 200.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatsRoutes {
    /** The bodies of the uploads received, in order. */
    public static final List<String> uploads = new CopyOnWriteArrayList<String>();

    static void register(HttpServer server) {
        server.createContext("/stats", exchange -> {
            uploads.add(StandInServer.body(exchange));
            StandInServer.reply(exchange, 200, "{}");
        });
    }
}
