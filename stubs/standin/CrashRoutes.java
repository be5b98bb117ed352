/*
 * Stand-in routes of StandInServer for the crash-report agent's server and event collector (reports, registrations, events are kept).
 */
package standin;

import com.sun.net.httpserver.HttpServer;

public class CrashRoutes {
    static void register(HttpServer server) {
    }
}
