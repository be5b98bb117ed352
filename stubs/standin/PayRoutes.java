/*
 * Stand-in routes of StandInServer for the billing server (orders; every order is unpaid unless a test's own call sets it to pay).
 */
package standin;

import com.sun.net.httpserver.HttpServer;

public class PayRoutes {
    static void register(HttpServer server) {
    }
}
