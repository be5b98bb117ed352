/*
 * Stand-in routes of StandInServer for the account SDK's server (accounts, tickets, captchas, usage logs).
 */
package standin;

import com.sun.net.httpserver.HttpServer;

public class AccountRoutes {
    static void register(HttpServer server) {
    }
}
