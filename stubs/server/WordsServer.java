/*
 * Stand-in for the game server behind app.network.WordsApi (no registry serves it): a plain HTTP
 * server on localhost (JDK's com.sun.net.httpserver) that answers every path the app calls under
 * baseUrl() and keeps what it is told (nickname, friends, votes, language, country, push token,
 * challenges...). One state for all tokens. Replies are JSON in the shapes of
 * sylarex.com.words.datatypes, dates as "yyyy-MM-dd'T'HH:mm:ss", or a plain integer/string where
 * the caller reads one. Point the app at it with the system property words.api.url = baseUrl().
 * Run by hand: java server.WordsServer [port] (default 8080).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the game API from in-memory fields, not from stored data. handle strips the /wordsApi
 * prefix, logs the path with its decoded query, and keeps the Bearer token. Unless failAll is set,
 * it has answer build the reply while holding the server's lock. A String reply goes out as plain
 * text, any other object as Gson JSON, null as 404 and a RuntimeException as 500. createChallenge
 * gives opponents fixed results, and saveStats scores a posted game against them, adding to points
 * and to the challenge counts.
 */
public final class WordsServer {

    /** updateGameStats replies: normal game saved, challenge saved (opponents still to play), won, lost; 0 unknown challenge. */
    public static final int RESULT_GAME_SAVED = 1, RESULT_CHALLENGE_WAITING = 2, RESULT_WON = 3, RESULT_LOST = 4;

    /** One word per letter a..z without k: letter, word, definition, synonyms. 'x' is a "contains" word. */
    private static final String[][] WORDS = {
            {"a", "apple", "Round fruit with red or green skin", ""},
            {"b", "bread", "Food baked from flour, water and yeast", ""},
            {"c", "chair", "Seat for one person, with a back", ""},
            {"d", "doctor", "Person trained to treat the sick", "physician"},
            {"e", "eagle", "Large bird of prey with keen sight", ""},
            {"f", "forest", "Large area covered with trees", "woods"},
            {"g", "garden", "Ground where flowers or vegetables are grown", ""},
            {"h", "house", "Building where people live", "home"},
            {"i", "island", "Land surrounded by water", ""},
            {"j", "jacket", "Short coat with sleeves", ""},
            {"l", "lemon", "Sour yellow citrus fruit", ""},
            {"m", "mountain", "Very high natural rise of land", "mount"},
            {"n", "night", "Dark time between sunset and sunrise", ""},
            {"o", "ocean", "Vast body of salt water", "sea"},
            {"p", "pencil", "Writing tool with a graphite core", ""},
            {"q", "queen", "Female ruler of a kingdom", ""},
            {"r", "river", "Large natural stream of water", ""},
            {"s", "sugar", "Sweet substance put in food and drinks", ""},
            {"t", "teacher", "Person who teaches at a school", ""},
            {"u", "umbrella", "Folding canopy held up against the rain", ""},
            {"v", "violin", "Four-stringed instrument played with a bow", "fiddle"},
            {"w", "window", "Opening in a wall that lets in light", ""},
            {"x", "box", "Container with flat sides and often a lid", ""},
            {"y", "yellow", "Colour of a ripe lemon", ""},
            {"z", "zebra", "African animal with black and white stripes", ""},
    };

    private static final String[] AVATARS = {"fox", "bear", "lion", "cat", "dog", "hippo"};

    /** Other players: random opponents, inviters and leaderboard rows (id → nickname). */
    private static final Map<Integer, String> OTHERS = new LinkedHashMap<>();

    static {
        OTHERS.put(201, "Rita");
        OTHERS.put(202, "Omar");
        OTHERS.put(203, "Lena");
        OTHERS.put(204, "Pablo");
    }

    /** A challenge as the server keeps it; public so tests can seed and inspect. */
    public static final class ChallengeRecord {
        public int id;
        public int gameId;
        public Date date = new Date();
        public String inviteCode = "";
        /** Opponents with their results (the stand-in's opponents have played already). */
        public final List<OpponentResult> opponents = new ArrayList<>();
        public boolean started;
        public boolean played;
        public int correctAnswers, wrongAnswers, timeTaken;

        /** As adapters.ChallengeAdapter reads it: 1 your turn, 2 waiting for opponents, 3 won, 4 lost. */
        public int status() {
            return !played ? 1 : opponents.isEmpty() ? RESULT_CHALLENGE_WAITING : youWon() ? RESULT_WON : RESULT_LOST;
        }

        public boolean youWon() {
            if (!played || opponents.isEmpty()) {
                return false;
            }
            for (OpponentResult o : opponents) {
                if (o.correctAnswers > correctAnswers || (o.correctAnswers == correctAnswers && o.timeTaken <= timeTaken)) {
                    return false;
                }
            }
            return true;
        }
    }

    public static final class OpponentResult {
        public int id;
        public String nickName;
        public int correctAnswers, wrongAnswers, timeTaken;
    }

    // ---- state, public so tests can seed and inspect ----
    /** Every request received: path below /wordsApi plus decoded query, e.g. "/api/words/voteWord?wid=3&val=1". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Bodies POSTed to /api/words/updateGameStats. */
    public final List<String> postedStats = new CopyOnWriteArrayList<>();
    /** Tokens handed out by sign-in, and the token (decoded from the Bearer header) of the last request. */
    public final List<String> tokens = new CopyOnWriteArrayList<>();
    public volatile String lastToken;
    /** Every path replies 500. */
    public volatile boolean failAll;
    /** Sign-in replies authenticated=false. */
    public volatile boolean refuseSignIn;

    public volatile int userId = 1000;
    public volatile String nickname = "";
    public volatile String avatar = "lion";
    public volatile String email = "";
    public volatile String language = "en";
    public volatile String country = "us";
    public volatile String pushToken;
    public volatile int points, worldPosition = 120, countryPosition = 8, totalChallenges, wonChallenges;
    /** Seconds of each game handed out. */
    public volatile int seconds = 180;
    /** Correct answers of each opponent in challenges created from now on (you win with more). */
    public volatile int opponentCorrectAnswers = 12;
    public final List<String> languages = new CopyOnWriteArrayList<>(new String[]{"en", "es", "fr", "pt", "it", "de"});
    /** Friends: user id → nickname. */
    public final Map<Integer, String> friends = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Votes: word id → value. */
    public final Map<Integer, Integer> votes = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Registered emails: email → {userId, validationCode}; the code is checked by reassignUser and never sent. */
    public final Map<String, int[]> emails = Collections.synchronizedMap(new HashMap<>());
    public final Map<Integer, ChallengeRecord> challenges = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<String> joinedInviteCodes = new CopyOnWriteArrayList<>();

    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").serializeNulls().create();
    private final Random random = new Random();
    private int nextId = 1;
    private HttpServer server;
    private ExecutorService executor;

    public WordsServer() {
        friends.put(101, "Maria");
        friends.put(102, "Tom");
    }

    public static WordsServer start(int port) throws IOException {
        WordsServer words = new WordsServer();
        words.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        words.server.createContext("/wordsApi", words::handle);
        words.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "words-server");
            t.setDaemon(true);
            return t;
        });
        words.server.setExecutor(words.executor);
        words.server.start();
        return words;
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/wordsApi";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        WordsServer words = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(words.baseUrl());
    }

    /** Registers an email as another user's account, so validateUser says it exists; the code (mailed to its owner, never replied) is what reassignUser accepts. */
    public void registerEmail(String email, int oldUserId, int validationCode) {
        emails.put(email, new int[]{oldUserId, validationCode});
    }

    /** Creates a challenge; with no opponents it waits for whoever joins through the invite code. */
    public synchronized ChallengeRecord createChallenge(String inviteCode, List<Integer> opponentIds) {
        ChallengeRecord c = new ChallengeRecord();
        c.id = nextId++;
        c.gameId = nextId++;
        c.inviteCode = inviteCode == null ? "" : inviteCode;
        for (int id : opponentIds) {
            OpponentResult o = new OpponentResult();
            o.id = id;
            o.nickName = nameOf(id);
            o.correctAnswers = opponentCorrectAnswers;
            o.wrongAnswers = Math.max(0, 25 - opponentCorrectAnswers - 3);
            o.timeTaken = 150;
            c.opponents.add(o);
        }
        challenges.put(c.id, c);
        return c;
    }

    private String nameOf(int id) {
        String name = friends.get(id);
        if (name == null) {
            name = OTHERS.get(id);
        }
        return name != null ? name : "Player " + id;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/wordsApi".length());
            String rawQuery = ex.getRequestURI().getRawQuery();
            Map<String, String> q = parseQuery(rawQuery);
            requests.add(path + (rawQuery != null ? "?" + decode(rawQuery) : ""));
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                try {
                    lastToken = new String(Base64.getUrlDecoder().decode(auth.substring(7).trim()), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    lastToken = auth.substring(7);
                }
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (failAll) {
                send(ex, 500, "server error", false);
                return;
            }
            Object reply;
            synchronized (this) {
                reply = answer(path, q, body);
            }
            if (reply == null) {
                send(ex, 404, "not found", false);
            } else if (reply instanceof String) {
                send(ex, 200, (String) reply, false);
            } else {
                send(ex, 200, gson.toJson(reply), true);
            }
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e), false);
        }
    }

    /** The reply for a path: a String goes out as plain text, anything else as JSON; null is 404. */
    private Object answer(String path, Map<String, String> q, String body) {
        switch (path) {
            case "/api/SignIn/tokenWords": {
                Map<String, Object> r = new LinkedHashMap<>();
                if (refuseSignIn) {
                    r.put("authenticated", false);
                    r.put("failCode", "401");
                    r.put("failReason", "sign-in refused");
                    r.put("token", null);
                    return r;
                }
                if (!q.getOrDefault("country", "").isEmpty()) {
                    country = q.get("country");
                }
                if (!q.getOrDefault("lang", "").isEmpty()) {
                    language = q.get("lang");
                }
                if (!q.getOrDefault("challengeCode", "").isEmpty()) {
                    join(q.get("challengeCode"));
                }
                String token = "token-" + userId + "-" + (tokens.size() + 1);
                tokens.add(token);
                r.put("authenticated", true);
                r.put("token", token);
                r.put("userId", userId);
                r.put("failCode", null);
                r.put("failReason", null);
                return r;
            }
            case "/api/push":
                pushToken = q.get("token");
                return "true";
            case "/api/words/newChallenge": {
                List<Integer> ids = new ArrayList<>();
                for (String s : q.getOrDefault("opponnents", "").split(",")) {
                    if (!s.trim().isEmpty()) {
                        ids.add(Integer.parseInt(s.trim()));
                    }
                }
                return game(createChallenge("", ids));
            }
            case "/api/words/challenges": {
                int page = Integer.parseInt(q.getOrDefault("page", "1"));
                int size = Integer.parseInt(q.getOrDefault("pageSize", "20"));
                List<ChallengeRecord> all = new ArrayList<>(challenges.values());
                Collections.reverse(all);
                List<Object> items = new ArrayList<>();
                for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
                    items.add(challengeJson(all.get(i)));
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("items", items);
                r.put("pageNumber", page);
                r.put("pageSize", size);
                r.put("totalItems", all.size());
                return r;
            }
            case "/api/words/existingChallenge": {
                ChallengeRecord c = challenges.get(intParam(q, "cid"));
                return c == null ? null : game(c);
            }
            case "/api/words/validateUser": {
                String mail = q.getOrDefault("email", "");
                if (!q.getOrDefault("avatar", "").isEmpty()) {
                    avatar = q.get("avatar");
                }
                int[] known = emails.get(mail);
                Map<String, Object> r = new LinkedHashMap<>();
                if (known != null && known[0] != userId) {
                    r.put("alreadyExists", true);
                    r.put("oldUserId", known[0]);
                } else {
                    email = mail;
                    emails.put(mail, new int[]{userId, 1000 + random.nextInt(9000)});
                    r.put("alreadyExists", false);
                    r.put("oldUserId", 0);
                }
                return r;
            }
            case "/api/words/joinChallenge":
                return String.valueOf(join(q.getOrDefault("inviteCode", "")));
            case "/api/words/randomChallenge": {
                List<Integer> ids = new ArrayList<>(OTHERS.keySet());
                return String.valueOf(createChallenge("", Collections.singletonList(ids.get(random.nextInt(ids.size())))).id);
            }
            case "/api/words/newChallengeWithCode":
                return String.valueOf(createChallenge(q.getOrDefault("inviteCode", ""), Collections.<Integer>emptyList()).id);
            case "/api/words/profile": {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("avatar", avatar);
                r.put("country", country);
                r.put("countryPosition", countryPosition);
                r.put("level", 1);
                r.put("nickName", nickname);
                r.put("points", points);
                r.put("totalChallenges", totalChallenges);
                r.put("userId", userId);
                r.put("wonChallenges", wonChallenges);
                r.put("worldPosition", worldPosition);
                return r;
            }
            case "/api/words/friends": {
                List<Object> list = new ArrayList<>();
                synchronized (friends) {
                    for (Map.Entry<Integer, String> f : friends.entrySet()) {
                        Map<String, Object> r = new LinkedHashMap<>();
                        r.put("avatar", AVATARS[f.getKey() % AVATARS.length]);
                        r.put("country", country);
                        r.put("nickName", f.getValue());
                        r.put("userId", f.getKey());
                        list.add(r);
                    }
                }
                return list;
            }
            case "/api/words/updateNickName":
                nickname = q.getOrDefault("name", "");
                return "true";
            case "/api/words/canStartChallenge": {
                ChallengeRecord c = challenges.get(intParam(q, "cid"));
                if (c == null || c.started || c.played) {
                    return "false";
                }
                c.started = true;
                return "true";
            }
            case "/api/words/game": {
                if (!q.getOrDefault("lang", "").isEmpty()) {
                    language = q.get("lang");
                }
                return gameJson(nextId++, 0);
            }
            case "/api/words/languages":
                return new ArrayList<>(languages);
            case "/api/words/setLanguage":
                language = q.getOrDefault("lang", language);
                return "true";
            case "/api/words/reassignUser": {
                int oldUserId = intParam(q, "oldUserId");
                synchronized (emails) {
                    for (int[] account : emails.values()) {
                        if (account[0] == oldUserId && String.valueOf(account[1]).equals(q.get("code"))) {
                            userId = oldUserId;
                            nickname = q.getOrDefault("nickname", nickname);
                            return "true";
                        }
                    }
                }
                return "false";
            }
            case "/api/words/voteWord":
                votes.put(intParam(q, "wid"), intParam(q, "val"));
                return "true";
            case "/api/words/challengeResult": {
                ChallengeRecord c = challenges.get(intParam(q, "cid"));
                return c == null ? null : challengeJson(c);
            }
            case "/api/words/deleteFriend":
                friends.remove(intParam(q, "friend"));
                return "true";
            case "/api/words/leaderboard":
                return leaderboard(intParam(q, "type"));
            case "/api/profile/updateCountry":
                country = q.getOrDefault("country", country);
                return "true";
            case "/api/words/updateGameStats":
                postedStats.add(body);
                return String.valueOf(saveStats(gson.fromJson(body, PostedStats.class)));
            default:
                return null;
        }
    }

    /** The GameStats body as the app writes it. */
    private static final class PostedStats {
        int correctAnswers, wrongAnswers, timeTaken, challengeId, gameId;
    }

    private int saveStats(PostedStats s) {
        if (s == null) {
            s = new PostedStats();
        }
        points += s.correctAnswers * 10 + (s.correctAnswers == 25 ? 50 : 0);
        if (s.challengeId == 0) {
            return RESULT_GAME_SAVED;
        }
        ChallengeRecord c = challenges.get(s.challengeId);
        if (c == null) {
            return 0;
        }
        c.played = true;
        c.started = true;
        c.correctAnswers = s.correctAnswers;
        c.wrongAnswers = s.wrongAnswers;
        c.timeTaken = s.timeTaken;
        if (c.opponents.isEmpty()) {
            return RESULT_CHALLENGE_WAITING;
        }
        totalChallenges++;
        if (c.youWon()) {
            wonChallenges++;
            return RESULT_WON;
        }
        return RESULT_LOST;
    }

    /** Joins a challenge by invite code: another player's code makes a challenge against that player. */
    private int join(String inviteCode) {
        joinedInviteCodes.add(inviteCode);
        if (inviteCode.isEmpty()) {
            return 0;
        }
        synchronized (challenges) {
            for (ChallengeRecord c : challenges.values()) {
                if (inviteCode.equals(c.inviteCode)) {
                    return c.id;
                }
            }
        }
        return createChallenge(inviteCode, Collections.singletonList(OTHERS.keySet().iterator().next())).id;
    }

    private Map<String, Object> game(ChallengeRecord c) {
        return gameJson(c.gameId, c.id);
    }

    private Map<String, Object> gameJson(int gameId, int challengeId) {
        Map<String, Object> definitions = new LinkedHashMap<>();
        for (int i = 0; i < WORDS.length; i++) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("answer", "");
            d.put("definition", WORDS[i][2]);
            d.put("id", i + 1);
            List<String> synonyms = new ArrayList<>();
            if (!WORDS[i][3].isEmpty()) {
                synonyms.add(WORDS[i][3]);
            }
            d.put("synonyms", synonyms);
            d.put("vote", votes.getOrDefault(i + 1, 0));
            d.put("word", WORDS[i][1]);
            definitions.put(WORDS[i][0], d);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("challengeId", challengeId);
        r.put("definitions", definitions);
        r.put("id", gameId);
        r.put("seconds", seconds);
        return r;
    }

    private Map<String, Object> challengeJson(ChallengeRecord c) {
        boolean youWon = c.youWon();
        int best = -1;
        for (int i = 0; i < c.opponents.size(); i++) {
            OpponentResult o = c.opponents.get(i);
            OpponentResult b = best < 0 ? null : c.opponents.get(best);
            if (b == null || o.correctAnswers > b.correctAnswers || (o.correctAnswers == b.correctAnswers && o.timeTaken < b.timeTaken)) {
                best = i;
            }
        }
        List<Object> opponents = new ArrayList<>();
        for (int i = 0; i < c.opponents.size(); i++) {
            OpponentResult o = c.opponents.get(i);
            opponents.add(player(o.id, o.nickName, country, o.correctAnswers, o.wrongAnswers, o.timeTaken, c.played && !youWon && i == best, false, c.date));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("date", c.date);
        r.put("id", c.id);
        r.put("opponents", opponents);
        r.put("status", c.status());
        r.put("you", player(userId, nickname, country, c.correctAnswers, c.wrongAnswers, c.timeTaken, youWon, true, c.date));
        r.put("youWon", youWon);
        return r;
    }

    private Map<String, Object> player(int id, String nick, String playerCountry, int correct, int wrong, int time, boolean winner, boolean me, Date date) {
        Map<String, Object> p = new LinkedHashMap<>();
        int played = 10 + id % 7;
        int won = me ? wonChallenges : played / 2;
        if (me) {
            played = totalChallenges;
        }
        p.put("challengePercentageWon", played == 0 ? 0f : won * 100f / played);
        p.put("challengesPlayed", played);
        p.put("challengesWon", won);
        p.put("correctAnswers", correct);
        p.put("country", playerCountry);
        p.put("id", id);
        p.put("incorrectAnswers", wrong);
        p.put("isWinner", winner);
        p.put("level", 1);
        p.put("nickName", nick);
        p.put("points", correct * 10 + (correct == 25 ? 50 : 0));
        p.put("timeTaken", time);
        p.put("topGameDate", date);
        p.put("unanswered", 25 - correct - wrong);
        p.put("itsMe", me);
        return p;
    }

    /** type 0 challenges, 1 global, 2 local (your country), 3 records. */
    private Object leaderboard(int type) {
        if (type < 0 || type > 3) {
            return null;
        }
        List<Object> top = new ArrayList<>();
        int rank = 0;
        for (Map.Entry<Integer, String> o : OTHERS.entrySet()) {
            int correct = 24 - rank * 2;
            String playerCountry = type == 2 || rank % 2 == 0 ? country : "es";
            Map<String, Object> p = player(o.getKey(), o.getValue(), playerCountry, correct, 25 - correct, 120 + rank * 10, false, false, new Date());
            if (type != 3) {
                p.put("points", 5000 - rank * 700);
            }
            top.add(p);
            rank++;
        }
        Map<String, Object> me = player(userId, nickname, country, 0, 0, 0, false, true, new Date());
        me.put("points", points);
        top.add(me);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("topPlayers", top);
        return r;
    }

    private static int intParam(Map<String, String> q, String name) {
        try {
            return Integer.parseInt(q.getOrDefault(name, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> q = new HashMap<>();
        if (rawQuery == null) {
            return q;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String text, boolean json) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (json ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
