/*
 * Stand-in routes of StandInServer for the crash-report agent's server and event collector (reports, registrations, events are kept).
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashRoutes {
    /** What arrived, oldest first: "<type> <body>" from /cpi/crash (crash reports decoded), "apm <body>" from the collector. */
    public static final List<String> kept = new CopyOnWriteArrayList<String>();
    /** The answer to the resend check ("submore"): 1 asks for the stored records, 0 stops the sender. */
    public static volatile int resend = 1;

    static void register(HttpServer server) {
        server.createContext("/cpi/crash", exchange -> {
            String type = exchange.getRequestURI().getQuery().replace("type=", "");
            String body = StandInServer.body(exchange);
            kept.add(type + " " + ("crash".equals(type) ? new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8) : body));
            StandInServer.reply(exchange, 200, "submore".equals(type) ? "{\"en\":" + resend + "}" : "{}");
        });
        server.createContext("/cpi/apm.php", exchange -> {
            kept.add("apm " + StandInServer.body(exchange));
            StandInServer.reply(exchange, 200, "{}");
        });
    }
}
