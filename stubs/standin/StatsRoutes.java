/*
 * Stand-in routes of StandInServer for the payment SDK's statistics server (uploaded records are kept).
 */
package standin;

import com.sun.net.httpserver.HttpServer;

public class StatsRoutes {
    static void register(HttpServer server) {
    }
}
