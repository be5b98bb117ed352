/*
 * Stand-in routes of StandInServer for the billing server (orders; every order is unpaid unless a test's own call sets it to pay).
 * POST /pay takes a BegSessionPay request ({UserName, Ticket, Body: {CPOrder, ...}}), keeps it and
 * answers {RetCode, ErrMsg, Body: {OrderInfo: {OrderId, CPOrder, State}}}; State 1 is paid, 0 unpaid.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PayRoutes {
    /** Every request received, oldest first. */
    public static final List<JSONObject> orders = new ArrayList<JSONObject>();

    /** Only a test's own call sets this; until then every order stays unpaid. */
    public static volatile boolean pay;

    static void register(HttpServer server) {
        server.createContext("/pay", exchange -> {
            try {
                JSONObject request = new JSONObject(StandInServer.body(exchange));
                JSONObject order = new JSONObject().put("CPOrder", request.getJSONObject("Body").getString("CPOrder"));
                synchronized (orders) {
                    orders.add(request);
                    order.put("OrderId", String.valueOf(orders.size()));
                }
                order.put("State", pay ? 1 : 0);
                JSONObject answer = new JSONObject().put("RetCode", 0).put("ErrMsg", pay ? "" : "unpaid");
                StandInServer.reply(exchange, 200, answer.put("Body", new JSONObject().put("OrderInfo", order)).toString());
            } catch (Exception e) {
                StandInServer.reply(exchange, 400, "");
            }
        });
    }
}
