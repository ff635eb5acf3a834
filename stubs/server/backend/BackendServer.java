// A replacement, for this machine, of the app's backend, which can't be had here: a small in-memory
// HTTP server that answers the app's API calls, keeping its state in memory only.
// It listens on 127.0.0.1 at the port of the system property talrilin.domain (the app's API base URL).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    static final String PROP = "talrilin.domain", DEFAULT_DOMAIN = "http://127.0.0.1:18089";
    static final String STARTED = "talrilin.backend.started";
    static final String U2 = "https://u2.gameqa.example", AVATARS = U2 + "/uploads/avatar/";
    static final int PAGE = 10;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    // ---- starting ----

    public static void main(String[] args) throws IOException {
        String domain = System.getProperty(PROP, DEFAULT_DOMAIN);
        start(domain);
        System.out.println("backend listening on http://127.0.0.1:" + port(domain));
    }

    /** Starts the server in this JVM once, from the property; later calls (from any class loader) do nothing. */
    public static synchronized void ensureStarted() {
        final String domain = System.getProperty(PROP, DEFAULT_DOMAIN);
        if (domain.equals(System.getProperty(STARTED))) return;
        final Throwable[] failure = new Throwable[1];
        // Started from a daemon thread, so that the server's own thread is a daemon too and ends with the tests.
        Thread starter = new Thread(() -> {
            try {
                start(domain);
            } catch (BindException alreadyBound) {
                // bound by an earlier start in this JVM (another class loader)
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) throw new IllegalStateException("backend did not start", failure[0]);
        System.setProperty(STARTED, domain);
    }

    static void start(String domain) throws IOException {
        BackendServer api = new BackendServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port(domain)), 0);
        server.createContext("/", api::exchange);
        server.start();
    }

    static int port(String domain) {
        int p = URI.create(domain).getPort();
        return p < 0 ? 80 : p;
    }

    // ---- state ----

    static final class User {
        String uid, email, password, name, sign = "", avatar = AVATARS + "default.png", checkedIn;
        int gender = 2, points;
        boolean unread;
        final Set<Integer> subs = new HashSet<>(), hidden = new HashSet<>();
        final LinkedList<Integer> viewed = new LinkedList<>();
        final Set<String> liked = new HashSet<>(), reported = new HashSet<>(), activities = new HashSet<>();
    }

    static final class Game {
        int id;
        String first_name, title_cn, logo, info, wenda, act, gift;
        List<String> label = new ArrayList<>();
    }

    static final class Seed {
        List<Game> games;
        List<String> labels;
    }

    /** A question ('Q'), a post ('P') or a reply ('R'); all share one id sequence. */
    static final class Item {
        final int id;
        final char kind;
        final User author;
        final long time = System.currentTimeMillis() / 1000;
        String title = "", text = "", state = "1", top = "1";
        final List<String> pics = new ArrayList<>(), labels = new ArrayList<>();
        int gameId, offer, views, likes;
        Item parent, replyTo;

        Item(int id, char kind, User author) {
            this.id = id;
            this.kind = kind;
            this.author = author;
        }
    }

    final Map<String, User> users = new HashMap<>(), tokens = new HashMap<>();
    final Map<String, String[]> resets = new HashMap<>(); // email -> {code, reset token}
    final Map<Integer, Game> games = new LinkedHashMap<>();
    final TreeMap<Integer, Item> items = new TreeMap<>();
    List<String> labels;
    int nextId = 1, nextUid = 1, nextAvatar = 1;
    final SecureRandom random = new SecureRandom();

    BackendServer() throws IOException {
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            Seed seed = GSON.fromJson(in, Seed.class);
            for (Game g : seed.games) games.put(g.id, g);
            labels = seed.labels;
        }
    }

    // ---- HTTP ----

    static final class Res {
        final int code;
        final Object body;

        Res(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    synchronized void exchange(HttpExchange ex) throws IOException {
        Res res;
        try {
            res = route(new Req(ex));
        } catch (Exception e) {
            res = env(500, "服务器内部错误: " + e, null);
        }
        byte[] out = GSON.toJson(res.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(res.code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    Res route(Req r) {
        switch (r.path) {
            case "/login": return login(r);
            case "/user": return register(r);
            case "/email": return email(r);
            case "/validcode": return validCode(r);
            case "/restartpass": return restartPass(r);
            case "/newpass": return newPass(r);
            case "/logout": return logout(r);
            case "/get_my_info": return myInfo(r);
            case "/updateinfo": return updateInfo(r);
            case "/update_picture_url": return uploadAvatar(r);
            case "/checkin": return checkin(r);
            case "/point": return point(r);
            case "/get_gamelist": return gameList(r);
            case "/game": return game(r);
            case "/subscriber": return subscribe(r);
            case "/gamelabel": return gameLabel(r);
            case "/search": return search(r);
            case "/activity_sign_up": return activitySignUp(r);
            case "/questionplus": return questionList(r);
            case "/question_post": return reply(r, 'Q', r.p("qid"));
            case "/user_post": return publish(r);
            case "/communityplus": return postList(r);
            case "/community": return reply(r, 'P', r.p("cid", "").isEmpty() ? r.p("qid") : r.p("cid"));
            case "/isent": return sent(r);
            case "/isent/1": return deleteSent(r);
            case "/received": return received(r);
            case "/received/1": return hideReceived(r);
            case "/history": return history(r);
            case "/userpush": return env(200, "", null);
            default: break;
        }
        if (r.path.startsWith("/questionplus/")) return questionDetail(r, r.path.substring("/questionplus/".length()));
        if (r.path.startsWith("/communityplus/")) {
            String tail = r.path.substring("/communityplus/".length());
            if ("PUT".equals(r.method) && "1".equals(tail)) return report(r);
            if ("PUT".equals(r.method) && "2".equals(tail)) return like(r);
            return postDetail(r, tail);
        }
        return env(404, "no such path", null);
    }

    // ---- account ----

    Res login(Req r) {
        User u = users.get(r.p("email", "").trim());
        if (u == null || !u.password.equals(r.p("password"))) return env(202, "用户名或者密码错误", null);
        return env(200, "登录成功", account(u, issueToken(u)));
    }

    Res register(Req r) {
        String email = r.p("email", "").trim(), password = r.p("password", ""), name = r.p("name", "").trim();
        if (email.isEmpty() || password.isEmpty()) return env(202, "邮箱和密码不能为空", null);
        if (users.containsKey(email)) return env(202, "该邮箱已注册", null);
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.email = email;
        u.password = password;
        u.name = name.isEmpty() ? email.replaceAll("@.*", "") : name;
        users.put(email, u);
        Map<String, Object> content = account(u, issueToken(u));
        content.put("refresh_token", newToken());
        return env(200, "注册成功", content);
    }

    Res email(Req r) {
        String email = r.p("email", "").trim();
        if (!users.containsKey(email)) return env(202, "该邮箱未注册", null);
        String code = String.format("%06d", random.nextInt(1000000));
        resets.put(email, new String[] {code, newToken()});
        System.out.println("reset code for " + email + ": " + code);
        return env(200, "验证码已发送", null);
    }

    Res validCode(Req r) {
        String email = r.p("email", "").trim();
        String[] reset = resets.get(email);
        if (!users.containsKey(email)) return env(203, "邮箱错误", null);
        if (reset == null) return env(401, "验证码不存在", null);
        if (!reset[0].equals(r.p("code", "").trim())) return env(202, "验证码错误", null);
        return env(200, "", obj("token", reset[1]));
    }

    Res restartPass(Req r) {
        String email = r.p("email", "").trim(), password = r.p("newpassword", "");
        User u = users.get(email);
        String[] reset = resets.get(email);
        if (u == null) return env(402, "邮箱不存在", null);
        if (reset == null || !reset[0].equals(r.p("code", "").trim())) return env(401, "验证码错误", null);
        if (!reset[1].equals(r.p("token"))) return env(203, "token错误", null);
        if (password.isEmpty()) return env(202, "修改密码失败", null);
        u.password = password;
        resets.remove(email);
        return env(200, "修改成功", null);
    }

    Res newPass(Req r) {
        User u = user(r, "access_token");
        if (u == null) return noToken();
        String password = r.p("confirm_passwd", "");
        if (!u.email.equals(r.p("email")) || !u.password.equals(r.p("password")) || password.isEmpty()) {
            return env(202, "修改失败", null);
        }
        u.password = password;
        return env(200, "修改成功", null);
    }

    Res logout(Req r) {
        if (user(r, "access_token") == null) return noToken();
        tokens.remove(r.p("access_token"));
        return env(200, "", null);
    }

    // ---- user ----

    Res myInfo(Req r) {
        User u = user(r, "access_token");
        if (u == null) return noToken();
        Map<String, Object> c = obj("uid", u.uid, "name", u.name, "email", u.email, "sign", u.sign, "gender", u.gender,
                "avatar_url", u.avatar, "points", u.points, "check_in", checkIn(u));
        return env(200, "", c);
    }

    Res updateInfo(Req r) {
        User u = user(r, "access_token");
        if (u == null) return noToken();
        String name = r.p("name"), sign = r.p("sig"), gender = r.p("gender");
        if (name != null && !name.trim().isEmpty()) u.name = name.trim();
        else if (name == null && sign != null) u.sign = sign;
        else if (name == null && gender != null && gender.matches("[123]")) u.gender = Integer.parseInt(gender);
        else return env(202, "修改失败", null);
        return env(200, "修改成功", null);
    }

    Res uploadAvatar(Req r) {
        User u = user(r, "access_token");
        if (u == null) return noToken();
        List<String> files = r.files("image");
        if (files.isEmpty()) return env(202, "没有图片", null);
        String ext = files.get(0).contains(".") ? files.get(0).substring(files.get(0).lastIndexOf('.')) : ".jpg";
        u.avatar = AVATARS + u.uid + "_" + nextAvatar++ + ext;
        return env(200, "", obj("avatar_url", u.avatar));
    }

    Res checkin(Req r) {
        User u = user(r, "access_token");
        if (u == null) return noToken();
        if (!today().equals(u.checkedIn)) {
            u.checkedIn = today();
            u.points += 5;
        }
        return env(200, "签到成功", checkIn(u));
    }

    Res point(Req r) {
        User u = user(r, "access_token");
        if (u == null) return noToken();
        if ("2".equals(r.p("status"))) u.unread = false;
        return env(200, "", u.unread ? 201 : 200);
    }

    // ---- games ----

    Res gameList(Req r) {
        if (user(r, "access_token") == null) return noToken();
        List<Object> out = new ArrayList<>();
        for (Game g : games.values()) out.add(obj("id", g.id, "first_name", g.first_name, "title_cn", g.title_cn));
        return env(200, "", out);
    }

    Res game(Req r) {
        Game g = game(r.p("gid"));
        if (g == null) return env(202, "游戏不存在", null);
        User u = user(r, "access_token");
        return env(200, "", obj("title", g.title_cn, "logo", g.logo, "subscribestatus", u != null && u.subs.contains(g.id) ? 1 : 0,
                "label", g.label, "info", g.info, "wenda", g.wenda, "act", g.act, "gift", g.gift));
    }

    Res subscribe(Req r) {
        User u = user(r, "access_token");
        if (u == null) return noToken();
        Game g = game(r.p("gid"));
        int status = g == null ? 2 : u.subs.add(g.id) ? 1 : 3;
        return env(200, "", obj("status", status));
    }

    Res gameLabel(Req r) {
        if (user(r, "access_token") == null) return noToken();
        return env(200, "", labels);
    }

    Res search(Req r) {
        if (user(r, "access_token") == null) return noToken();
        String keyword = r.p("keyword", "").trim(), type = r.p("type", "");
        List<Object> out = new ArrayList<>();
        if ("3".equals(type)) {
            for (Game g : games.values()) {
                if (g.title_cn.contains(keyword)) out.add(obj("title", g.title_cn, "url", U2 + "/game/gamelist?id=" + g.id));
            }
        } else if (type.matches("[124]")) {
            char kind = "1".equals(type) ? 'Q' : 'P';
            String page = kind == 'Q' ? "/question/detail?id=" : "/community/detail?id=";
            for (Item x : newest(kind)) if (x.text.contains(keyword)) out.add(obj("title", x.text, "url", U2 + page + x.id));
        }
        return env(200, "", out);
    }

    Res activitySignUp(Req r) {
        User u = user(r, "access_token");
        if (u == null) return noToken();
        String id = r.p("activity_id", "").trim();
        if (id.isEmpty()) return env(202, "活动不存在", null);
        return u.activities.add(id) ? env(200, "报名成功", null) : env(202, "已经报名过了", null);
    }

    // ---- questions and posts ----

    Res questionList(Req r) {
        Set<Integer> filter = null;
        String qid = r.p("qid", "").trim();
        if (!qid.isEmpty()) {
            filter = new HashSet<>();
            for (String id : qid.split(",")) filter.add(num(id, -1));
        }
        List<Object> rows = new ArrayList<>();
        for (Item q : newest('Q')) if (filter == null || filter.contains(q.gameId)) rows.add(questionRow(q));
        return env(200, "", obj("data", page(rows, r)));
    }

    Res questionDetail(Req r, String id) {
        Item q = item(id, 'Q');
        if (q == null) return env(202, "问题不存在", null);
        q.views++;
        User u = user(r, "access_token");
        if (u != null) {
            u.viewed.remove((Integer) q.id);
            u.viewed.addFirst(q.id);
        }
        Map<String, Object> main = questionRow(q);
        main.put("qimage", q.pics);
        return env(200, "", obj("main", main, "reply", replies(q)));
    }

    Res postList(Req r) {
        User u = user(r, "token");
        List<Object> rows = new ArrayList<>();
        for (Item p : newest('P')) rows.add(postRow(p, u));
        return env(200, "", obj("data", page(rows, r)));
    }

    Res postDetail(Req r, String id) {
        Item p = item(id, 'P');
        if (p == null) return env(202, "帖子不存在", null);
        p.views++;
        Map<String, Object> main = postRow(p, user(r, "access_token"));
        main.put("create_time", time(p.time));
        return env(200, "", obj("main", main, "reply", replies(p)));
    }

    Res publish(Req r) {
        User u = user(r, "access_token");
        if (u == null) return env(202, "登录验证失败", null);
        String type = r.p("type", "").trim();
        if ("1".equals(type)) {
            Game g = game(r.p("game_id"));
            if (g == null) return env(202, "游戏不存在", null);
            Item q = add('Q', u, r);
            q.gameId = g.id;
            q.offer = Math.max(0, num(r.p("offer"), 0));
        } else if ("2".equals(type)) {
            int tag = num(r.p("tags[]"), 0);
            if (tag < 0 || tag >= labels.size()) return env(202, "标签不存在", null);
            add('P', u, r).labels.add(labels.get(tag));
        } else {
            return env(202, "类型错误", null);
        }
        return env(200, "发布成功", null);
    }

    /** /question_post (kind 'Q') and /community (kind 'P'). */
    Res reply(Req r, char kind, String parentId) {
        User u = user(r, "access_token");
        if (u == null) return noToken();
        Item parent = item(parentId, kind);
        if (parent == null) return env(202, "内容不存在", null);
        String replyId = r.p("reply_id", "").trim();
        Item to = null;
        if (!replyId.isEmpty() && !"0".equals(replyId)) {
            to = item(replyId, 'R');
            if (to == null || to.parent != parent) return env(202, "回复不存在", null);
        }
        Item x = add('R', u, r);
        x.parent = parent;
        x.replyTo = to;
        if (parent.author != u) parent.author.unread = true;
        if (to != null && to.author != u) to.author.unread = true;
        return env(200, "发送成功", null);
    }

    Res like(Req r) {
        User u = user(r, "access_token");
        if (u == null) return new Res(200, obj("status", "301", "message", "token失效或者过期"));
        Item x = target(r);
        if (x == null) return new Res(200, obj("status", "202", "message", "内容不存在"));
        if (!u.liked.add(x.kind + "" + x.id)) return new Res(200, obj("status", "201", "message", "您已经赞过了"));
        x.likes++;
        return new Res(200, obj("status", "200", "message", "点赞成功", "content", String.valueOf(x.likes)));
    }

    Res report(Req r) {
        User u = user(r, "access_token");
        if (u == null) return new Res(200, obj("status", 301, "message", "token失效或者过期"));
        Item x = target(r);
        if (x == null) return new Res(200, obj("status", 202, "message", "内容不存在"));
        if (!u.reported.add(x.kind + "" + x.id)) return new Res(200, obj("status", 201, "message", "您已经举报过了"));
        return new Res(200, obj("status", 200, "message", "举报成功"));
    }

    // ---- my Q&A, history ----

    Res sent(Req r) {
        User u = user(r, "access_token");
        if (u == null) return noToken();
        List<Object> rows = new ArrayList<>();
        for (Item x : items.descendingMap().values()) if (x.author == u) rows.add(sentRow(x, u));
        return env(200, "", obj("data", page(rows, r)));
    }

    Res deleteSent(Req r) {
        User u = user(r, "access_token");
        if (u == null) return new Res(200, obj("status", 301, "message", "token失效或者过期"));
        for (String id : r.all("id[]")) {
            Item x = items.get(num(id, -1));
            if (x == null || x.author != u) continue;
            items.remove(x.id);
            items.values().removeIf(y -> y.parent == x);
        }
        return new Res(200, obj("status", 200, "message", "删除成功"));
    }

    Res received(Req r) {
        User u = user(r, "access_token");
        if (u == null) return noToken();
        List<Object> rows = new ArrayList<>();
        for (Item x : items.descendingMap().values()) {
            if (x.kind != 'R' || x.author == u || u.hidden.contains(x.id)) continue;
            boolean toMyReply = x.replyTo != null && x.replyTo.author == u;
            if (!toMyReply && x.parent.author != u) continue;
            boolean question = x.parent.kind == 'Q';
            rows.add(obj("id", String.valueOf(x.id), "type", question ? "2" : "1",
                    "qid", question ? String.valueOf(x.parent.id) : null, "cid", question ? null : String.valueOf(x.parent.id),
                    "avatar", x.author.avatar, "nickname", x.author.name, "create_time", time(x.time),
                    "r_content", x.text, "r_uid", toMyReply ? u.uid : null));
        }
        return env(200, "", obj("data", page(rows, r)));
    }

    Res hideReceived(Req r) {
        User u = user(r, "access_token");
        if (u == null) return new Res(200, obj("status", 301, "message", "token失效或者过期"));
        for (String id : r.all("id[]")) u.hidden.add(num(id, -1));
        return new Res(200, obj("status", 200, "message", "删除成功"));
    }

    Res history(Req r) {
        User u = user(r, "token");
        if (u == null) return noToken();
        List<Object> rows = new ArrayList<>();
        for (int id : u.viewed) {
            Item q = items.get(id);
            if (q != null && q.kind == 'Q') rows.add(questionRow(q));
        }
        return env(200, "", obj("data", page(rows, r)));
    }

    // ---- rows ----

    Map<String, Object> questionRow(Item q) {
        return obj("id", String.valueOf(q.id), "title", q.title, "avatar", q.author.avatar, "nickname", q.author.name, "create_time", time(q.time),
                "status", "0", "integral", String.valueOf(q.offer), "content", q.text, "gamename", games.get(q.gameId).title_cn,
                "view", String.valueOf(q.views), "like", String.valueOf(q.likes), "re_count", String.valueOf(replyCount(q)));
    }

    Map<String, Object> postRow(Item p, User viewer) {
        return obj("id", String.valueOf(p.id), "uid", num(p.author.uid, 0), "title", p.title, "nickname", p.author.name,
                "avatar", p.author.avatar, "time", time(p.time), "content", p.text, "cimage", p.pics, "labels", p.labels,
                "state", p.state, "placed_top", p.top, "reading", String.valueOf(p.views), "like", p.likes,
                "count", String.valueOf(replyCount(p)), "praisestatus", viewer != null && viewer.liked.contains("P" + p.id));
    }

    /** A row of /isent: the user's own question (ispost 0), reply to a question (1), post (2) or reply to a post (3). */
    Map<String, Object> sentRow(Item x, User u) {
        boolean reply = x.kind == 'R';
        Item about = reply ? x.parent : x;
        boolean question = about.kind == 'Q';
        return obj("ispost", question ? (reply ? 1 : 0) : (reply ? 3 : 2), "id", String.valueOf(x.id),
                "qid", question ? String.valueOf(about.id) : "", "cid", question ? "" : String.valueOf(about.id),
                "uid", u.uid, "avatar", u.avatar, "nickname", u.name, "create_time", time(x.time),
                "content", about.text, "r_content", reply ? x.text : "", "state", question ? "0" : about.state,
                "placed_top", about.top, "integral", String.valueOf(about.offer),
                "game_name", question ? games.get(about.gameId).title_cn : "",
                "view", String.valueOf(about.views), "like", String.valueOf(about.likes), "re_count", String.valueOf(replyCount(about)),
                "reading", String.valueOf(about.views), "count", String.valueOf(replyCount(about)),
                "praisestatus", u.liked.contains(about.kind + "" + about.id) ? "1" : "0", "r_state", "",
                "labels", about.labels, "cimage", x.pics);
    }

    /** The replies under a question or post, oldest first. */
    List<Object> replies(Item parent) {
        List<Object> out = new ArrayList<>();
        for (Item x : items.values()) {
            if (x.kind != 'R' || x.parent != parent) continue;
            Map<String, Object> row = obj("id", String.valueOf(x.id), "nickname", x.author.name, "avatar", x.author.avatar,
                    "r_time", String.valueOf(x.time), "r_content", x.text,
                    "reply_id", x.replyTo == null ? null : String.valueOf(x.replyTo.id),
                    "fname", x.replyTo == null ? null : x.replyTo.author.name, "r_image", x.pics);
            if (parent.kind == 'Q') row.put("best", "1");
            out.add(row);
        }
        return out;
    }

    // ---- helpers ----

    Item add(char kind, User u, Req r) {
        Item x = new Item(nextId++, kind, u);
        x.title = r.p("title", "");
        x.text = r.p("text", "");
        int n = 0;
        for (String file : r.files("image[]")) x.pics.add(x.id + "_" + n++ + "_" + file); // unique, keeps the sent name
        items.put(x.id, x);
        return x;
    }

    List<Item> newest(char kind) {
        List<Item> out = new ArrayList<>();
        for (Item x : items.descendingMap().values()) if (x.kind == kind) out.add(x);
        return out;
    }

    int replyCount(Item parent) {
        int n = 0;
        for (Item x : items.values()) if (x.parent == parent) n++;
        return n;
    }

    Item item(String id, char kind) {
        Item x = items.get(num(id, -1));
        return x != null && x.kind == kind ? x : null;
    }

    /** The item of a like or report: type "2" is a question, "1" a post. */
    Item target(Req r) {
        String type = r.p("type", "").trim();
        return item(r.p("rid"), "2".equals(type) ? 'Q' : "1".equals(type) ? 'P' : '-');
    }

    Game game(String id) {
        return games.get(num(id, -1));
    }

    User user(Req r, String key) {
        String token = r.p(key);
        return token == null ? null : tokens.get(token);
    }

    String issueToken(User u) {
        String token = newToken();
        tokens.put(token, u);
        return token;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static Map<String, Object> account(User u, String token) {
        return obj("uid", u.uid, "access_token", token, "email", u.email, "name", u.name, "sign", u.sign,
                "gender", u.gender, "avatar_url", u.avatar);
    }

    static Map<String, Object> checkIn(User u) {
        boolean done = today().equals(u.checkedIn);
        return obj("status", done ? 1 : 0, "desc", done ? "已签到" : "签到");
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static List<Object> page(List<Object> rows, Req r) {
        String pages = r.q("pages") != null ? r.q("pages") : r.p("pages");
        int n = num(pages, 1), from = (n - 1) * PAGE;
        if (n < 1 || from >= rows.size()) return new ArrayList<>();
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** The envelope {"status":..,"message":..,"content":..}, with the same HTTP status. */
    static Res env(int status, String message, Object content) {
        Map<String, Object> body = obj("status", status, "message", message);
        if (content != null) body.put("content", content);
        return new Res(status, body);
    }

    static Res noToken() {
        return env(301, "token失效或者过期", null);
    }

    // ---- requests ----

    /** A request: its query, its form (url-encoded or multipart) and the file names of its file parts. */
    static final class Req {
        final String method, path;
        final Map<String, List<String>> query = new HashMap<>(), form = new HashMap<>(), files = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) parseMultipart(body, type);
            else parseForm(new String(body, StandardCharsets.UTF_8), form);
        }

        String q(String key) {
            List<String> v = query.get(key);
            return v == null ? null : v.get(0);
        }

        String p(String key) {
            List<String> v = form.get(key);
            return v != null ? v.get(0) : q(key);
        }

        String p(String key, String otherwise) {
            String v = p(key);
            return v == null ? otherwise : v;
        }

        List<String> all(String key) {
            List<String> out = new ArrayList<>();
            if (form.containsKey(key)) out.addAll(form.get(key));
            if (query.containsKey(key)) out.addAll(query.get(key));
            return out;
        }

        List<String> files(String field) {
            return files.containsKey(field) ? files.get(field) : new ArrayList<String>();
        }

        static void put(Map<String, List<String>> m, String key, String value) {
            m.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }

        static void parseForm(String s, Map<String, List<String>> into) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                put(into, URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        void parseMultipart(byte[] body, String contentType) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (!b.find()) return;
            byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length + 2; // past the delimiter and its CRLF (or "--" at the end)
                int next = indexOf(body, delimiter, start);
                int headEnd = indexOf(body, blank, start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                String name = attribute(head, "name"), file = attribute(head, "filename");
                int end = Math.max(headEnd + 4, next - 2); // the part's data ends with CRLF before the delimiter
                if (name != null && file != null) put(files, name, file);
                else if (name != null) put(form, name, new String(body, headEnd + 4, end - headEnd - 4, StandardCharsets.UTF_8));
                at = next;
            }
        }

        static String attribute(String head, String key) {
            Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
