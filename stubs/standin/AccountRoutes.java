/*
 * Stand-in routes of StandInServer for the account SDK's server (accounts, tickets, captchas, usage logs).
 * It keeps the users it registered and their passwords, checks logins, issues tickets that a quick
 * login accepts, sends (records) captchas, resets passwords and keeps the usage logs it is sent.
 * Every answer is {"status":0|1,"msg":...,"data":...}; status 1 carries the refusal in msg.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountRoutes {
    public static class User {
        public String name;
        public String password;
        public String phone = "";
        public int level = 1;
        public int dou;
    }

    /** user name -> user; a user registered by phone is named by the phone. */
    public static final Map<String, User> users = new ConcurrentHashMap<String, User>();
    /** ticket -> user name */
    public static final Map<String, String> tickets = new ConcurrentHashMap<String, String>();
    /** phone -> the last captcha sent to it */
    public static final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
    /** "phone,type" of each captcha request, type 0 text message, 1 voice call */
    public static final List<String> captchaRequests = Collections.synchronizedList(new ArrayList<String>());
    /** addresses that were sent a password-reset mail */
    public static final List<String> mails = Collections.synchronizedList(new ArrayList<String>());
    /** usage log texts as uploaded */
    public static final List<String> logs = Collections.synchronizedList(new ArrayList<String>());

    private static final SecureRandom random = new SecureRandom();

    public static User addUser(String name, String password) {
        User user = new User();
        user.name = name;
        user.password = password;
        users.put(name, user);
        return user;
    }

    static void register(HttpServer server) {
        server.createContext("/user/", AccountRoutes::user);
        server.createContext("/sdk/log", exchange -> {
            logs.add(StandInServer.params(exchange).get("log"));
            StandInServer.reply(exchange, 200, answer(null, null));
        });
    }

    private static void user(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServer.params(exchange);
        String path = exchange.getRequestURI().getPath();
        String phone = p.get("phone");
        User user;
        String text;
        switch (path) {
            case "/user/login":
                user = users.get(String.valueOf(p.get("account")));
                text = user != null && user.password.equals(p.get("password"))
                        ? answer(null, account(user, newTicket(user))) : answer("账号或密码错误", null);
                break;
            case "/user/ticket":
                String name = tickets.get(String.valueOf(p.get("ticket")));
                text = name != null ? answer(null, account(users.get(name), p.get("ticket")))
                        : answer("登录已过期, 请重新登录", null);
                break;
            case "/user/captcha":
                String code = String.format("%06d", random.nextInt(1000000));
                captchas.put(phone, code);
                captchaRequests.add(phone + "," + p.get("type"));
                text = answer(null, null);
                break;
            case "/user/register":
                if (users.containsKey(phone)) {
                    text = answer("该手机号已注册", null);
                } else if (!p.get("captcha").equals(captchas.get(phone))) {
                    text = answer("验证码错误", null);
                } else {
                    captchas.remove(phone);
                    user = addUser(phone, p.get("password"));
                    user.phone = phone;
                    text = answer(null, account(user, newTicket(user)));
                }
                break;
            case "/user/reset":
                user = users.get(phone);
                if (user == null) {
                    text = answer("该手机号未注册", null);
                } else if (!p.get("captcha").equals(captchas.get(phone))) {
                    text = answer("验证码错误", null);
                } else {
                    captchas.remove(phone);
                    user.password = p.get("password");
                    tickets.values().removeIf(user.name::equals);
                    text = answer(null, null);
                }
                break;
            case "/user/mail":
                mails.add(p.get("email"));
                text = answer(null, null);
                break;
            default:
                StandInServer.reply(exchange, 404, "");
                return;
        }
        StandInServer.reply(exchange, 200, text);
    }

    static String newTicket(User user) {
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, user.name);
        return ticket;
    }

    /** The account as the SDK reads it (com.selrovan.usersdk.Account's fields). */
    static String account(User user, String ticket) {
        return "{\"ticket\":" + q(ticket) + ",\"userName\":" + q(user.name) + ",\"nickName\":" + q(user.name)
                + ",\"phone\":" + q(user.phone) + ",\"avatarUrl\":\"\",\"level\":" + user.level + ",\"dou\":" + user.dou + "}";
    }

    /** A refusal when msg is given, else success with data (a JSON text, or none). */
    static String answer(String msg, String data) {
        return "{\"status\":" + (msg == null ? 0 : 1) + ",\"msg\":" + q(msg == null ? "ok" : msg)
                + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
