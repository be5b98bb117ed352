/*
 * Stand-in routes of StandInServer for the account SDK's server (accounts, tickets, captchas, usage logs).
 * It keeps the users it registered and their passwords, checks logins, issues tickets that a quick
 * login accepts, sends (records) captchas, resets passwords and keeps the usage logs it is sent.
 * Every answer is {"status":0|1,"msg":...,"data":...}; status 1 carries the refusal in msg.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Users, tickets, captchas, letters, notices, gifts and phone steps live only in static in-memory
 * collections, so they last as long as the process and are shared by every caller in it. A captcha
 * is drawn as six random digits and kept in captchas for a test to read; it is never delivered to
 * the phone. /user/mail only records the address and sends no mail.
 */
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
        registerCenter(server);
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

    // The account center's routes: the account's info with its letters and the notices, binding and
    // changing the phone, gift pages, the recharge and coupon pages, avatars.

    /** user name -> the letters to that user, each {title, content} */
    public static final Map<String, List<String[]>> letters = new ConcurrentHashMap<String, List<String[]>>();
    /** notices to every user, each {title, content, link} */
    public static final List<String[]> notices = Collections.synchronizedList(new ArrayList<String[]>());
    /** gifts, each {name, code}, served ten a page */
    public static final List<String[]> gifts = Collections.synchronizedList(new ArrayList<String[]>());
    /** the step ticket of a proven old phone -> {user name, the new phone it may bind} */
    static final Map<String, String[]> phoneSteps = new ConcurrentHashMap<String, String[]>();

    static void registerCenter(HttpServer server) {
        for (String path : new String[] {"/user/info", "/user/bindphone", "/user/checkphone", "/gift/", "/web/", "/avatar/"})
            server.createContext(path, AccountRoutes::center);
    }

    private static void center(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServer.params(exchange);
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/avatar/")) {
            // Every avatar request gets the same 16 by 16 PNG with a filled square, whatever user
            // name the path carries.
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            image.getGraphics().fillRect(4, 4, 8, 8);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, "image/png", png.toByteArray());
            return;
        }
        String ticket = String.valueOf(p.get("ticket"));
        String[] step = phoneSteps.get(ticket);
        User user = users.get(String.valueOf(step != null ? step[0] : tickets.get(ticket)));
        String phone = p.get("phone");
        String text;
        if (user == null) {
            text = answer("登录已过期, 请重新登录", null);
        } else if (path.startsWith("/web/")) {
            String coupon = "<a href=\"/web/coupon?ticket=" + ticket + "\">豆券</a>";
            send(exchange, "text/html; charset=utf-8", ("<html><body><h3>" + (path.equals("/web/recharge") ? "充值" : "豆券")
                    + "</h3><p>" + user.name + ": " + user.dou + "豆</p>" + coupon + "</body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.equals("/user/info")) {
            String avatar = "\"avatarUrl\":" + q("http://" + exchange.getRequestHeaders().getFirst("Host") + "/avatar/" + user.name + ".png");
            StringBuilder data = new StringBuilder(account(user, ticket).replace("\"avatarUrl\":\"\"", avatar));
            data.setLength(data.length() - 1);
            data.append(",\"letters\":").append(list(letters.getOrDefault(user.name, new ArrayList<String[]>()), "title", "content"));
            data.append(",\"notices\":").append(list(notices, "title", "content", "link")).append('}');
            text = answer(null, data.toString());
        } else if (path.equals("/user/checkphone")) {
            if (!user.phone.equals(p.get("phone_old"))) {
                text = answer("原手机号不正确", null);
            } else {
                String stepTicket = UUID.randomUUID().toString();
                phoneSteps.put(stepTicket, new String[] {user.name, phone});
                text = answer(null, "{\"ticket\":" + q(stepTicket) + "}");
            }
        } else if (path.equals("/user/bindphone")) {
            if (step == null ? !user.phone.isEmpty() : !step[1].equals(phone)) {
                text = answer("请先验证原手机号", null);
            } else if (!String.valueOf(p.get("captcha")).equals(captchas.get(phone))) {
                text = answer("验证码错误", null);
            } else {
                captchas.remove(phone);
                phoneSteps.remove(ticket);
                user.phone = phone;
                text = answer(null, "{\"phone\":" + q(phone) + "}");
            }
        } else {
            int from = (Integer.parseInt(p.get("page")) - 1) * 10;
            text = answer(null, "{\"gifts\":" + list(gifts.subList(Math.min(from, gifts.size()), Math.min(from + 10, gifts.size())), "name", "code") + "}");
        }
        StandInServer.reply(exchange, 200, text);
    }

    /** The rows as a JSON array of objects with the given keys. */
    static String list(List<String[]> rows, String... keys) {
        StringBuilder out = new StringBuilder("[");
        for (String[] row : rows) {
            out.append(out.length() > 1 ? ",{" : "{");
            for (int i = 0; i < keys.length; i++)
                out.append(i > 0 ? "," : "").append(q(keys[i])).append(':').append(q(row[i]));
            out.append('}');
        }
        return out.append(']').toString();
    }

    static void send(HttpExchange exchange, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, data.length);
        exchange.getResponseBody().write(data);
        exchange.close();
    }
}
