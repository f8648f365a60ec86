package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the backend at api.tablehub.example: every URL of the app's DataManager, answered
 * from the in-memory state (seeded from stubs/seed.json) and the request, in the app's
 * {code, description} envelope. Secured calls need "Authorization: Bearer <a staff user's token>"
 * (else HTTP 401) and a restaurant slug the user works at (else code -1). Lists page by PAGE.
 * A message the restaurant sends is also delivered over XMPP (prosody, stubs/chat.sh) to the user.
 */
class Api {
    static final int PAGE = 10;
    static final String BUCKET_URL = "https://tablehub-post-images.s3.amazonaws.com/";
    static final String CHAT_DOMAIN = "data.messaging.example";
    private static final ExecutorService CHAT = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stub-chat");
        t.setDaemon(true);
        return t;
    });

    static class Answer {
        final int status;
        final ObjectNode body;

        Answer(int status, ObjectNode body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A refusal: the envelope's code and description. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Req {
        Matcher m;
        ObjectNode body;
        ObjectNode user;
        String slug;
        ObjectNode rest;

        String s(String key) {
            JsonNode n = body.get(key);
            return n == null || n.isNull() ? null : n.asText();
        }

        int page() {
            return Integer.parseInt(m.group("page"));
        }
    }

    interface Handler {
        JsonNode run(Req r) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final boolean secured;
        final Handler handler;

        Route(String method, String regex, boolean secured, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.secured = secured;
            this.handler = handler;
        }
    }

    private final ObjectNode _state;
    private final List<Route> _routes = new ArrayList<>();
    private int _seq = 100;

    Api(ObjectNode seed, long now) {
        _state = seed;
        shiftTimes(_state, now);
        String s = "(?<slug>[^/]*)";
        String p = "(?<page>-?\\d+)";
        route("POST", "/restaurant/v5/login", false, this::login);
        route("GET", "/api/v2/franchise/get-all-restaurants", true, this::restaurants);
        route("POST", "/api/restaurant/update-firebase-id", true, this::firebaseId);
        route("POST", "/api/restaurant/suggestion/new", true, this::suggestion);
        route("GET", "/api/restaurant/" + s + "/get-feed/" + p, true,
                r -> feed(r, q -> !q.path("type").asText().equals("CHECKIN") && !q.path("type").asText().equals("EXPERIENCE") && published(q)));
        route("GET", "/api/restaurant/" + s + "/get-checkins/" + p, true,
                r -> feed(r, q -> q.path("type").asText().equals("CHECKIN") && published(q)));
        route("GET", "/api/restaurant/" + s + "/get-experiences/" + p, true,
                r -> feed(r, q -> q.path("type").asText().equals("EXPERIENCE") && published(q)));
        route("GET", "/api/restaurant/" + s + "/get-pending-experiences/" + p, true,
                r -> feed(r, q -> q.path("type").asText().equals("EXPERIENCE") && q.path("state").asText().equals("PENDING")));
        route("POST", "/api/restaurant/experience/approve", true, this::approve);
        route("POST", "/api/v3/restaurant/post/get", true, r -> postOut(visiblePost(r, r.s("postId"))));
        route("POST", "/api/v2/restaurant/comment/get/" + p, true, this::comments);
        route("POST", "/api/restaurant/comment/new", true, this::newComment);
        route("POST", "/api/restaurant/comment/edit", true, this::editComment);
        route("POST", "/api/restaurant/comment/delete", true, this::deleteComment);
        route("POST", "/api/restaurant/" + s + "/post-multiple-data/new", true, this::newPostId);
        route("POST", "/api/restaurant/" + s + "/post-with-image/new", true, r -> savePost(r, true, false));
        route("POST", "/api/restaurant/" + s + "/post-without-image/new", true, r -> savePost(r, false, false));
        route("POST", "/api/restaurant/" + s + "/post-edit/new", true, r -> savePost(r, false, true));
        route("POST", "/api/restaurant/" + s + "/post/delete", true, this::deletePost);
        route("GET", "/api/restaurant-status/" + s, true, r -> r.rest.path("status"));
        route("POST", "/api/restaurant/" + s + "/update-status", true, this::updateStatus);
        route("GET", "/api/v2/restaurant-notification/" + s + "/" + p, true, this::notifications);
        route("GET", "/api/restaurant/" + s + "/conversations/get", true, this::conversations);
        route("POST", "/api/restaurant/conversation/delete", true, this::deleteConversation);
        route("POST", "/api/restaurant/chat/get", true, this::chat);
        route("POST", "/api/restaurant/message/new", true, this::newMessage);
        route("POST", "/api/restaurant/report-message/new", true, this::newMessage);
        route("POST", "/api/restaurant/chat/delete", true, this::deleteMessage);
        route("POST", "/api/restaurant/" + s + "/search-followers/" + p, true, this::followers);
        route("POST", "/api/restaurant/menu/order/get-accept-orders", true, this::pendingOrders);
        route("POST", "/api/restaurant/menu/order/send-to-kitchen", true, r -> kotChange(r, "SENT_TO_KITCHEN", "confirmedTimeStamp"));
        route("POST", "/api/restaurant/menu/order/cancel", true, r -> kotChange(r, "CANCELLED", "cancelledTimeStamp"));
        route("POST", "/api/v2/user/menu/order/get-cart-details", true, this::cartDetails);
        route("POST", "/api/v3/restaurant/club/transactions/in-progress", true, this::inProgress);
        route("POST", "/api/restaurant/club/transaction/get-user", true, this::clubUser);
        route("POST", "/api/v4/restaurant/club/transaction/init", true, this::initVisit);
        route("POST", "/api/restaurant/club/add-guest-member-checkin", true, this::addGuest);
        route("POST", "/api/restaurant/club/transaction/get-billing-details", true, this::billingDetails);
        route("POST", "/api/v2/restaurant/club/transaction/new", true, this::bill);
        route("POST", "/api/v2/restaurant/club/transactions/post-progress/" + p, true, this::history);
        route("POST", "/api/restaurant/club/transaction/cancel", true, this::cancelVisit);
        route("POST", "/api/restaurant/club/transaction/re-init", true, this::reInit);
        route("POST", "/api/restaurant/club/transaction/update-table-no", true, this::changeTable);
        route("POST", "/api/restaurant/club/transaction/get-handler-ids", true, this::handlers);
        route("POST", "/api/restaurant/club/transaction/assign", true, this::assign);
        route("POST", "/api/v2/restaurant/club/transaction/get-call/" + p, true, this::calls);
        route("POST", "/api/restaurant/club/transaction/call/attend", true, this::attend);
    }

    ObjectNode state() {
        return _state;
    }

    private void route(String method, String regex, boolean secured, Handler h) {
        _routes.add(new Route(method, regex, secured, h));
    }

    Answer handle(String method, String path, String auth, String body) {
        for (Route route : _routes) {
            Matcher m = route.pattern.matcher(path);
            if (!route.method.equals(method) || !m.matches()) {
                continue;
            }
            Req r = new Req();
            r.m = m;
            try {
                JsonNode b = body.trim().isEmpty() ? null : StubServer.MAPPER.readTree(body);
                r.body = b instanceof ObjectNode ? (ObjectNode) b : StubServer.MAPPER.createObjectNode();
                if (route.secured) {
                    String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
                    r.user = find("users", "token", token);
                    if (r.user == null || token.isEmpty()) {
                        return new Answer(401, envelope(-1, text("invalid or missing token")));
                    }
                    r.slug = route.pattern.pattern().contains("?<slug>") ? m.group("slug") : r.s("slug");
                    if (r.slug != null) {
                        r.rest = find("restaurants", "restaurantSlug", r.slug);
                        if (r.rest == null || !contains(r.user.get("restaurants"), r.slug)) {
                            throw new Fail(-1, "restaurant " + r.slug + " is not one of this user's");
                        }
                    }
                }
                expireVisits();
                return new Answer(200, envelope(0, route.handler.run(r)));
            } catch (Fail f) {
                return new Answer(200, envelope(f.code, text(f.getMessage())));
            } catch (Exception e) {
                e.printStackTrace();
                return new Answer(400, envelope(-1, text(String.valueOf(e))));
            }
        }
        return new Answer(404, envelope(-1, text("no such call: " + method + " " + path)));
    }

    // ---------------------------------------------------------------- staff and restaurants

    private JsonNode login(Req r) {
        ObjectNode u = null;
        for (JsonNode n : arr("users")) {
            if (n.path("email").asText().equalsIgnoreCase(String.valueOf(r.s("email")).trim())) {
                u = (ObjectNode) n;
            }
        }
        if (u == null) {
            throw new Fail(-1, "no account for this email");
        }
        if (!u.path("passwordMd5").asText().equalsIgnoreCase(String.valueOf(r.s("password")))) {
            throw new Fail(-2, "wrong password");
        }
        if (!u.path("activated").asBoolean()) {
            throw new Fail(-3, "account not activated");
        }
        ObjectNode d = obj();
        d.put("token", u.path("token").asText());
        d.put("name", u.path("name").asText());
        d.put("id", u.path("id").asText());
        d.put("role", u.path("role").asText());
        d.put("multipleRestaurant", u.path("restaurants").size() > 1);
        d.put("restaurantCount", u.path("restaurants").size());
        d.put("restaurantSlug", u.path("restaurants").path(0).asText());
        d.put("franchisePicture", _state.path("franchise").path("picture").asText());
        d.put("email", u.path("email").asText());
        d.put("isCaptain", u.path("isCaptain").asBoolean());
        return d;
    }

    private JsonNode restaurants(Req r) {
        ObjectNode d = obj();
        d.put("base", _state.path("imageBase").asText());
        ArrayNode data = d.putArray("data");
        for (JsonNode slug : r.user.path("restaurants")) {
            data.add(find("restaurants", "restaurantSlug", slug.asText()).deepCopy());
        }
        return d;
    }

    private JsonNode firebaseId(Req r) {
        if (r.s("token") == null && r.s("old_token") == null) {
            throw new Fail(-1, "no token given");
        }
        ArrayNode tokens = r.user.has("pushTokens") ? (ArrayNode) r.user.get("pushTokens") : r.user.putArray("pushTokens");
        if (r.s("old_token") != null) {
            removeIf(tokens, t -> t.asText().equals(r.s("old_token")));
        }
        if (r.s("token") != null && !contains(tokens, r.s("token"))) {
            tokens.add(r.s("token"));
        }
        return text("updated");
    }

    private JsonNode suggestion(Req r) {
        String text = need(r, "suggestion");
        ObjectNode s = list("suggestions").addObject();
        s.put("userId", r.user.path("id").asText());
        s.put("text", text);
        s.put("timeStamp", System.currentTimeMillis());
        return text("thank you");
    }

    // ---------------------------------------------------------------- feed

    private static boolean published(JsonNode post) {
        return post.path("state").asText().equals("PUBLISHED");
    }

    private JsonNode feed(Req r, Predicate<JsonNode> which) {
        List<JsonNode> posts = new ArrayList<>();
        for (JsonNode p : arr("posts")) {
            if (p.path("restaurant").asText().equals(r.slug) && which.test(p)) {
                posts.add(p);
            }
        }
        posts.sort(Comparator.comparingLong((JsonNode p) -> p.path("timeStamp").asLong()).reversed());
        ArrayNode out = StubServer.MAPPER.createArrayNode();
        for (JsonNode p : page(posts, r.page())) {
            out.add(postOut(p));
        }
        return out;
    }

    private ObjectNode visiblePost(Req r, String postId) {
        ObjectNode p = find("posts", "postId", postId);
        if (p == null || !p.path("restaurant").asText().equals(r.slug)
                || !(published(p) || p.path("state").asText().equals("PENDING"))) {
            throw new Fail(-1, "post is no longer available");
        }
        return p;
    }

    private ObjectNode postOut(JsonNode p) {
        ObjectNode o = p.deepCopy();
        List<JsonNode> cs = commentsOf(p.path("postId").asText());
        o.put("commentCount", cs.size());
        if (cs.isEmpty()) {
            o.putNull("latestComment");
        } else {
            o.set("latestComment", cs.get(cs.size() - 1).deepCopy());
        }
        if (!o.has("rating")) {
            o.putObject("rating").put("averageRating", 0).put("totalRatings", 0);
        }
        return o;
    }

    private List<JsonNode> commentsOf(String postId) {
        List<JsonNode> cs = new ArrayList<>();
        for (JsonNode c : arr("comments")) {
            if (c.path("postId").asText().equals(postId)) {
                cs.add(c);
            }
        }
        cs.sort(Comparator.comparingLong(c -> c.path("timeStamp").asLong()));
        return cs;
    }

    private JsonNode approve(Req r) {
        ObjectNode p = visiblePost(r, r.s("postId"));
        if (!p.path("type").asText().equals("EXPERIENCE")) {
            throw new Fail(-1, "not an experience");
        }
        boolean approve = r.body.path("approve").asBoolean();
        if (approve && published(p)) {
            throw new Fail(-1, "already published");
        }
        p.put("state", approve ? "PUBLISHED" : "DISCARDED");
        return text(approve ? "published" : "discarded");
    }

    private JsonNode comments(Req r) {
        visiblePost(r, r.s("postId"));
        ArrayNode out = StubServer.MAPPER.createArrayNode();
        for (JsonNode c : page(commentsOf(r.s("postId")), r.page())) {
            out.add(c.deepCopy());
        }
        return out;
    }

    private JsonNode newComment(Req r) {
        visiblePost(r, r.s("postId"));
        ObjectNode c = arr("comments").addObject();
        c.put("commentId", "c" + (++_seq));
        c.put("postId", r.s("postId"));
        c.put("userId", r.slug);
        c.put("name", r.rest.path("name").asText());
        c.put("displayPicture", _state.path("imageBase").asText() + r.rest.path("displayPicture").asText());
        c.put("text", need(r, "text"));
        c.put("timeStamp", System.currentTimeMillis());
        c.put("isRestaurant", true);
        return c;
    }

    private ObjectNode ownComment(Req r) {
        ObjectNode c = find("comments", "commentId", r.s("id"));
        if (c == null || !c.path("userId").asText().equals(r.slug)) {
            throw new Fail(-1, "no such comment of this restaurant");
        }
        return c;
    }

    private JsonNode editComment(Req r) {
        ObjectNode c = ownComment(r);
        c.put("text", need(r, "text"));
        return c;
    }

    private JsonNode deleteComment(Req r) {
        ObjectNode c = ownComment(r);
        removeIf(arr("comments"), n -> n == c);
        return text("deleted");
    }

    /**
     * Reserves a post id for an upload: the app puts the photos into bucket tablehub-post-images
     * under keys of its own (posts/{postId}/{i}.jpeg) before the post is sent. "time" is the server's
     * clock in ms, which the app hands to EatableS3Service.setCurrentUtcTime for the upload signatures.
     */
    private JsonNode newPostId(Req r) {
        ObjectNode p = arr("posts").addObject();
        p.put("postId", "p" + (++_seq));
        p.put("restaurant", r.slug);
        p.put("state", "DRAFT");
        ObjectNode d = obj();
        d.put("postId", p.path("postId").asText());
        d.put("time", System.currentTimeMillis());
        return d;
    }

    /**
     * New or edited restaurant post. Body keys: postId (edit; or the id from post-multiple-data),
     * text|feedText, title|feedTitle, images|feedImages (S3 keys in bucket tablehub-post-images,
     * or full URLs), taggedUsers, tagged, hashTags, type (optional). Answers the stored FeedPost.
     */
    private JsonNode savePost(Req r, boolean withImage, boolean edit) {
        String postId = r.s("postId");
        ObjectNode p = postId == null ? null : find("posts", "postId", postId);
        if (edit || p != null) {
            if (p == null || !p.path("restaurant").asText().equals(r.slug) || (edit && !p.path("userId").asText().equals(r.slug))) {
                throw new Fail(-1, "no such post of this restaurant");
            }
        } else {
            p = arr("posts").addObject();
            p.put("postId", "p" + (++_seq));
        }
        String text = r.s("text") != null ? r.s("text") : r.s("feedText");
        String title = r.s("title") != null ? r.s("title") : r.s("feedTitle");
        JsonNode images = r.body.has("images") ? r.body.get("images") : r.body.get("feedImages");
        if (!edit && (text == null || text.trim().isEmpty()) && (images == null || images.size() == 0)) {
            throw new Fail(-1, "empty post");
        }
        if (withImage && (images == null || images.size() == 0)) {
            throw new Fail(-1, "no images");
        }
        if (!edit) {
            p.put("restaurant", r.slug);
            p.put("userId", r.slug);
            p.put("userName", r.rest.path("name").asText());
            p.put("userDisplayPicture", _state.path("imageBase").asText() + r.rest.path("displayPicture").asText());
            p.put("isRestaurant", true);
            p.put("timeStamp", System.currentTimeMillis());
            p.putObject("rating").put("averageRating", 0).put("totalRatings", 0);
        }
        p.put("state", "PUBLISHED");
        if (text != null) {
            p.put("feedText", text);
        }
        if (title != null) {
            p.put("feedTitle", title);
        }
        for (String k : new String[]{"taggedUsers", "tagged", "hashTags"}) {
            if (r.body.has(k)) {
                p.set(k, r.body.get(k));
            }
        }
        if (images != null) {
            ArrayNode urls = p.putArray("feedImages");
            for (JsonNode i : images) {
                urls.add(i.asText().startsWith("http") ? i.asText() : BUCKET_URL + i.asText());
            }
            if (urls.size() > 0) {
                p.put("feedImage", urls.get(0).asText());
            } else {
                p.remove("feedImage");
                p.remove("feedImages");
            }
        }
        p.put("type", r.s("type") != null ? r.s("type") : p.has("feedImage") ? "RESTAURANT_PHOTO" : "RESTAURANT_NORMAL");
        return postOut(p);
    }

    private JsonNode deletePost(Req r) {
        ObjectNode p = find("posts", "postId", r.s("postId"));
        if (p == null || !p.path("restaurant").asText().equals(r.slug) || !p.path("userId").asText().equals(r.slug) || !published(p)) {
            throw new Fail(-1, "no such post of this restaurant");
        }
        p.put("state", "DELETED");
        return text("deleted");
    }

    private JsonNode updateStatus(Req r) {
        String text = need(r, "text");
        r.rest.put("status", text);
        ObjectNode p = arr("posts").addObject();
        p.put("postId", "p" + (++_seq));
        p.put("restaurant", r.slug);
        p.put("state", "PUBLISHED");
        p.put("type", "RESTAURANT_STATUS");
        p.put("isRestaurant", true);
        p.put("userId", r.slug);
        p.put("userName", r.rest.path("name").asText());
        p.put("userDisplayPicture", _state.path("imageBase").asText() + r.rest.path("displayPicture").asText());
        p.put("timeStamp", System.currentTimeMillis());
        p.put("feedText", text);
        p.putObject("rating").put("averageRating", 0).put("totalRatings", 0);
        return text(text);
    }

    // ---------------------------------------------------------------- notifications, chat, followers

    private JsonNode notifications(Req r) {
        List<JsonNode> ns = select("notifications", n -> n.path("restaurant").asText().equals(r.slug));
        ns.sort(Comparator.comparingLong((JsonNode n) -> n.path("timeStamp").asLong()).reversed());
        ObjectNode d = obj();
        d.put("base", _state.path("imageBase").asText());
        ArrayNode out = d.putArray("notification");
        for (JsonNode n : page(ns, r.page())) {
            out.add(n.deepCopy());
        }
        return d;
    }

    private List<JsonNode> messages(String slug, String userId) {
        List<JsonNode> ms = select("messages", m -> m.path("restaurant").asText().equals(slug)
                && (userId == null || m.path("userId").asText().equals(userId)));
        ms.sort(Comparator.comparingLong((JsonNode m) -> m.path("timeStamp").asLong()).reversed());
        return ms;
    }

    private JsonNode conversations(Req r) {
        Map<String, JsonNode> last = new LinkedHashMap<>();
        for (JsonNode m : messages(r.slug, null)) {
            last.putIfAbsent(m.path("userId").asText(), m);
        }
        ArrayNode out = StubServer.MAPPER.createArrayNode();
        for (JsonNode m : last.values()) {
            JsonNode d = find("diners", "id", m.path("userId").asText());
            ObjectNode c = out.addObject();
            c.put("userId", m.path("userId").asText());
            c.put("userName", d == null ? m.path("userId").asText() : d.path("name").asText());
            c.put("userNick", d == null ? "" : d.path("nick").asText());
            c.put("userImage", d == null ? "" : d.path("displayPicture").asText());
            c.put("lastMessage", m.path("text").asText());
            c.put("timeStamp", m.path("timeStamp").asLong());
        }
        return out;
    }

    private JsonNode deleteConversation(Req r) {
        String userId = r.s("userId");
        if (messages(r.slug, userId).isEmpty()) {
            throw new Fail(-1, "no conversation with " + userId);
        }
        removeIf(arr("messages"), m -> m.path("restaurant").asText().equals(r.slug) && m.path("userId").asText().equals(userId));
        return text("deleted");
    }

    private JsonNode chat(Req r) {
        ArrayNode out = StubServer.MAPPER.createArrayNode();
        for (JsonNode m : page(messages(r.slug, r.s("userId")), r.body.path("page").asInt())) {
            out.add(m.deepCopy());
        }
        return out;
    }

    private ObjectNode storeMessage(String slug, String dinerId, String sender, String receiver, String text) {
        ObjectNode m = arr("messages").addObject();
        m.put("id", "m" + (++_seq));
        m.put("restaurant", slug);
        m.put("userId", dinerId);
        m.put("senderId", sender);
        m.put("recieverId", receiver);
        m.put("text", text);
        m.put("timeStamp", System.currentTimeMillis());
        return m;
    }

    private JsonNode newMessage(Req r) {
        String to = r.s("to");
        if (find("diners", "id", to) == null) {
            throw new Fail(-1, "no such user " + to);
        }
        ObjectNode m = storeMessage(r.slug, to, r.slug, to, need(r, "text"));
        deliver(r.slug, to, chatBody(m).toString());
        ObjectNode d = obj();
        d.put("id", m.path("id").asText());
        d.put("time", m.path("timeStamp").asLong());
        return d;
    }

    ObjectNode receiveMessage(String dinerId, String slug, String text) {
        return chatBody(storeMessage(slug, dinerId, dinerId, slug, text));
    }

    /** A stored message as a chat message's JSON body (the app's UserMessage). */
    private ObjectNode chatBody(JsonNode m) {
        ObjectNode body = obj();
        for (String k : new String[]{"id", "senderId", "recieverId", "text", "timeStamp"}) {
            body.set(k, m.get(k));
        }
        return body;
    }

    /** Sends the body over XMPP from the restaurant's chat account to the user's, one message after another. */
    private void deliver(String slug, String to, String body) {
        String password = find("xmppAccounts", "username", slug).path("password").asText();
        CHAT.execute(() -> {
            XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setServiceName(CHAT_DOMAIN).setHost(CHAT_DOMAIN).setPort(5222)
                    .setUsernameAndPassword(slug, password).setResource("backend")
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
            Roster.getInstanceFor(c).setRosterLoadedAtLogin(false);
            try {
                c.connect();
                c.login();
                ChatManager.getInstanceFor(c).createChat(to + "@" + CHAT_DOMAIN, null).sendMessage(body);
            } catch (Exception e) {
                System.err.println("stub server: chat message to " + to + " not delivered: " + e);
            } finally {
                c.disconnect();
            }
        });
    }

    private JsonNode deleteMessage(Req r) {
        String id = r.s("msgId");
        if (select("messages", m -> m.path("id").asText().equals(id) && m.path("restaurant").asText().equals(r.slug)).isEmpty()) {
            throw new Fail(-1, "no such message");
        }
        removeIf(arr("messages"), m -> m.path("id").asText().equals(id));
        return text("deleted");
    }

    private JsonNode followers(Req r) {
        String prefix = String.valueOf(r.s("prefix")).toLowerCase().trim();
        if (r.s("prefix") == null) {
            prefix = "";
        }
        String pre = prefix;
        List<JsonNode> ds = select("diners", d -> !d.path("admin").asBoolean() && contains(d.get("follows"), r.slug)
                && (pre.isEmpty() || (" " + d.path("name").asText().toLowerCase()).contains(" " + pre)
                || d.path("nick").asText().toLowerCase().startsWith(pre)));
        ds.sort(Comparator.comparing(d -> d.path("name").asText()));
        ArrayNode out = StubServer.MAPPER.createArrayNode();
        for (JsonNode d : page(ds, r.page())) {
            out.add(dinerOut(d));
        }
        return out;
    }

    private ObjectNode dinerOut(JsonNode d) {
        ObjectNode o = obj();
        for (String k : new String[]{"id", "name", "hasNick", "nick", "displayPicture", "status", "numFollower", "numFollowing", "day", "month", "year"}) {
            o.set(k, d.get(k));
        }
        return o;
    }

    // ---------------------------------------------------------------- orders

    private ObjectNode ownTransaction(Req r, String id) {
        ObjectNode t = find("transactions", "id", id);
        if (t == null || !(r.slug == null ? contains(r.user.get("restaurants"), t.path("restaurant").asText()) : t.path("restaurant").asText().equals(r.slug))) {
            throw new Fail(-1, "no such visit");
        }
        return t;
    }

    private JsonNode pendingOrders(Req r) {
        need(r, "slug");
        List<JsonNode> ks = select("kots", k -> k.path("status").asText().equals("ORDER_PLACED")
                && openVisitAt(r.slug, k.path("transactionId").asText()));
        ks.sort(Comparator.comparingLong(k -> k.path("placedTimeStamp").asLong()));
        ArrayNode out = StubServer.MAPPER.createArrayNode();
        for (JsonNode k : ks) {
            JsonNode t = find("transactions", "id", k.path("transactionId").asText());
            JsonNode d = find("diners", "id", t.path("userId").asText());
            ObjectNode o = k.deepCopy();
            o.put("userName", d.path("name").asText());
            o.put("userId", d.path("id").asText());
            o.put("userDisplayPicture", d.path("displayPicture").asText());
            o.put("tableNumber", t.path("tableNumber").asText());
            for (JsonNode line : o.path("orders")) {
                ((ObjectNode) line).put("tableNumber", t.path("tableNumber").asText());
            }
            out.add(o);
        }
        return out;
    }

    private JsonNode kotChange(Req r, String status, String timeKey) {
        ObjectNode k = find("kots", "_id", r.s("kotId"));
        if (k == null) {
            throw new Fail(-1, "no such order");
        }
        ownTransaction(r, k.path("transactionId").asText());
        if (!k.path("status").asText().equals("ORDER_PLACED")) {
            throw new Fail(-2, "order is already " + k.path("status").asText());
        }
        k.put("status", status);
        k.put(timeKey, System.currentTimeMillis());
        return k;
    }

    private JsonNode cartDetails(Req r) {
        JsonNode t = ownTransaction(r, r.s("transactionId"));
        return transactionOut(t).get("kots");
    }

    // ---------------------------------------------------------------- club visits

    private void expireVisits() {
        long now = System.currentTimeMillis();
        for (JsonNode t : arr("transactions")) {
            if (t.path("transactionStatus").asText().equals("INITIATED") && t.path("expiresOnTimeStamp").asLong(Long.MAX_VALUE) < now) {
                // a billed visit awaiting confirmation (it has a billId) is confirmed at its expiry
                ((ObjectNode) t).put("transactionStatus", t.has("billId") ? "COMPLETED" : "TIMEOUT");
                ((ObjectNode) t).put("sortByTimeStamp", t.path("expiresOnTimeStamp").asLong());
            }
        }
    }

    private boolean openVisitAt(String slug, String transactionId) {
        JsonNode t = find("transactions", "id", transactionId);
        return t != null && inProgress(t) && t.path("restaurant").asText().equals(slug);
    }

    private static boolean inProgress(JsonNode t) {
        // INITIATED with a billId is a bill awaiting auto-confirmation: billing history lists it
        return t.path("transactionStatus").asText().equals("INITIATED") && !t.has("billId");
    }

    private ObjectNode transactionOut(JsonNode t) {
        ObjectNode o = t.deepCopy();
        o.set("user", dinerOut(find("diners", "id", t.path("userId").asText())));
        ArrayNode kots = o.putArray("kots");
        for (JsonNode k : select("kots", k -> k.path("transactionId").asText().equals(t.path("id").asText()))) {
            kots.add(k.deepCopy());
        }
        return o;
    }

    private ObjectNode clubRestaurant(Req r) {
        need(r, "slug");
        if (!r.rest.path("isClubMember").asBoolean()) {
            throw new Fail(-1, "restaurant is not a club member");
        }
        return r.rest;
    }

    private JsonNode inProgress(Req r) {
        need(r, "slug");
        List<JsonNode> ts = select("transactions", t -> inProgress(t) && t.path("restaurant").asText().equals(r.slug));
        ts.sort(Comparator.comparingLong((JsonNode t) -> t.path("sortByTimeStamp").asLong()).reversed());
        Map<String, ObjectNode> groups = new LinkedHashMap<>();
        for (JsonNode t : ts) {
            ObjectNode g = groups.computeIfAbsent(t.path("groupId").asText(), id -> {
                ObjectNode n = obj();
                n.put("id", id);
                n.put("tableNumber", t.path("tableNumber").asText());
                n.put("tablePin", t.path("groupPin").asText());
                n.putArray("transactions");
                return n;
            });
            ((ArrayNode) g.get("transactions")).add(transactionOut(t));
        }
        ArrayNode out = StubServer.MAPPER.createArrayNode();
        out.addAll(groups.values());
        return out;
    }

    private int completedVisits(String slug, String userId) {
        return select("transactions", t -> t.path("restaurant").asText().equals(slug) && t.path("userId").asText().equals(userId)
                && t.path("transactionStatus").asText().equals("COMPLETED")).size();
    }

    private boolean dinerInProgress(String slug, String userId) {
        return !select("transactions", t -> inProgress(t) && t.path("restaurant").asText().equals(slug)
                && t.path("userId").asText().equals(userId)).isEmpty();
    }

    private boolean tableInUse(String slug, String table, String exceptGroup) {
        return !"N/A".equals(table) && !select("transactions", t -> inProgress(t) && t.path("restaurant").asText().equals(slug)
                && t.path("tableNumber").asText().equalsIgnoreCase(table) && !t.path("groupId").asText().equals(exceptGroup)).isEmpty();
    }

    private ArrayNode staff(String slug, boolean ids) {
        ArrayNode out = StubServer.MAPPER.createArrayNode();
        for (JsonNode u : arr("users")) {
            if (contains(u.get("restaurants"), slug) && u.path("activated").asBoolean()) {
                out.add(u.path(ids ? "id" : "name").asText());
            }
        }
        return out;
    }

    private JsonNode clubUser(Req r) {
        ObjectNode rest = clubRestaurant(r);
        String code = String.valueOf(r.s("code")).trim();
        ObjectNode d = null;
        for (JsonNode n : arr("diners")) {
            if (!n.path("code").asText().isEmpty() && n.path("code").asText().equalsIgnoreCase(code)) {
                d = (ObjectNode) n;
            }
        }
        if (d == null) {
            throw new Fail(-1, "no member with this code");
        }
        if (dinerInProgress(r.slug, d.path("id").asText())) {
            throw new Fail(-2, "visit already in progress");
        }
        ObjectNode o = obj();
        o.set("user", dinerOut(d));
        o.put("numVisit", completedVisits(r.slug, d.path("id").asText()));
        o.set("handlerNames", staff(r.slug, false));
        o.set("handlerIds", staff(r.slug, true));
        o.putObject("tables").set("tableNumber", rest.path("tables").deepCopy());
        o.put("tableNumberApplicable", rest.path("tableNumberApplicable").asBoolean());
        JsonNode exp = d.path("lastExp").path(r.slug);
        o.put("hasLastExp", !exp.isMissingNode());
        o.put("lastExpIndex", exp.path("index").asText(""));
        o.put("lastExpFeedback", exp.path("feedback").asText(""));
        return o;
    }

    private ObjectNode newVisit(Req r, String dinerId, String table, String handlerId, int persons) {
        JsonNode handler = find("users", "id", handlerId);
        long now = System.currentTimeMillis();
        ObjectNode t = arr("transactions").addObject();
        int n = ++_seq;
        t.put("id", "t" + n);
        t.put("restaurant", r.slug);
        t.put("groupId", "g" + n);
        t.put("groupPin", String.valueOf(1000 + (n * 7919) % 9000));
        t.put("userId", dinerId);
        t.put("transactionStatus", "INITIATED");
        t.put("initTimeStamp", now);
        t.put("sortByTimeStamp", now);
        t.put("expiresOnTimeStamp", now + 4 * 3600 * 1000L);
        t.put("tableNumber", table);
        t.put("servedBy", handler.path("name").asText());
        t.put("servedById", handlerId);
        t.put("numberOfPerson", persons);
        t.put("visitNumber", completedVisits(r.slug, dinerId) + 1);
        t.put("initiatorName", r.user.path("name").asText());
        return t;
    }

    private JsonNode initVisit(Req r) {
        ObjectNode rest = clubRestaurant(r);
        ObjectNode d = find("diners", "id", r.s("userId"));
        if (d == null) {
            throw new Fail(-1, "no such member");
        }
        if (dinerInProgress(r.slug, d.path("id").asText())) {
            throw new Fail(-3, "visit already in progress");
        }
        String table = String.valueOf(r.s("tableNo")).trim().toUpperCase();
        if (rest.path("tableNumberApplicable").asBoolean() ? !contains(rest.get("tables"), table) : !table.equals("N/A")) {
            throw new Fail(-1, "table " + table + " is not one of this restaurant's");
        }
        if (tableInUse(r.slug, table, null)) {
            throw new Fail(-2, "table in use");
        }
        if (!contains(staff(r.slug, true), String.valueOf(r.s("servingPersonId")))) {
            throw new Fail(-1, "no such server");
        }
        if (r.body.path("updateDob").asBoolean()) {
            d.put("day", Integer.parseInt(r.s("dobDay")));
            d.put("month", Integer.parseInt(r.s("dobMonth")));
            d.put("year", Integer.parseInt(r.s("dobYear")));
        }
        return transactionOut(newVisit(r, d.path("id").asText(), table, r.s("servingPersonId"), r.body.path("numberOfPerson").asInt()));
    }

    private JsonNode addGuest(Req r) {
        clubRestaurant(r);
        String name = need(r, "name");
        String number = String.valueOf(r.s("number"));
        if (!number.matches("\\+91\\d{10}")) {
            throw new Fail(-1, "invalid phone number");
        }
        ObjectNode d = arr("diners").addObject();
        d.put("id", "guest" + (++_seq));
        d.put("name", name);
        d.put("hasNick", false);
        d.put("nick", "");
        d.put("displayPicture", _state.path("imageBase").asText() + "users/guest.png");
        d.put("status", "");
        d.put("numFollower", 0);
        d.put("numFollowing", 0);
        d.put("day", -1);
        d.put("month", -1);
        d.put("year", -1);
        d.put("code", "");
        d.put("phone", number);
        d.putObject("points");
        d.putArray("follows");
        d.put("guest", true);
        return transactionOut(newVisit(r, d.path("id").asText(), "N/A", r.user.path("id").asText(), r.body.path("numberOfPerson").asInt()));
    }

    private ObjectNode visitInProgress(Req r) {
        need(r, "slug");
        ObjectNode t = ownTransaction(r, r.s("transactionId"));
        if (!inProgress(t)) {
            throw new Fail(-1, "visit is not in progress");
        }
        return t;
    }

    private JsonNode billingDetails(Req r) {
        ObjectNode t = visitInProgress(r);
        JsonNode d = find("diners", "id", t.path("userId").asText());
        ObjectNode o = obj();
        o.set("user", dinerOut(d));
        o.put("pointEarnPercentage", r.rest.path("pointEarnPercentage").asInt());
        o.put("pointRedeemPercentage", r.rest.path("pointRedeemPercentage").asInt());
        o.put("userPoint", d.path("points").path(r.slug).asInt());
        o.put("numVisit", completedVisits(r.slug, d.path("id").asText()));
        return o;
    }

    private JsonNode bill(Req r) {
        ObjectNode t = visitInProgress(r);
        ObjectNode d = find("diners", "id", t.path("userId").asText());
        int total = r.body.path("totalBillAmount").asInt();
        int redeem = r.body.path("redeemAmount").asInt();
        int points = d.path("points").path(r.slug).asInt();
        if (total <= 0) {
            throw new Fail(-1, "bill amount must be positive");
        }
        if (redeem < 0 || redeem > points || redeem > total * r.rest.path("pointRedeemPercentage").asInt() / 100) {
            throw new Fail(-2, "cannot redeem " + redeem + " points");
        }
        int paid = total - redeem;
        int earn = paid * r.rest.path("pointEarnPercentage").asInt() / 100;
        long now = System.currentTimeMillis();
        // the bill awaits the diner's confirmation (expireVisits confirms it at expiry)
        t.put("expiresOnTimeStamp", now + 30 * 60000L);
        t.put("totalBillAmount", total);
        t.put("redeemPointAmount", redeem);
        t.put("userPaidAmount", paid);
        t.put("earnPointAmount", earn);
        t.put("billId", String.valueOf(r.s("billId")));
        t.put("billingTimeStamp", now);
        t.put("sortByTimeStamp", now);
        d.with("points").put(r.slug, points - redeem + earn);
        return transactionOut(t);
    }

    private JsonNode history(Req r) {
        need(r, "slug");
        long start = r.body.path("start_time").isNumber() ? r.body.path("start_time").asLong() : Long.MIN_VALUE;
        long end = r.body.path("end_time").isNumber() ? r.body.path("end_time").asLong() : Long.MAX_VALUE;
        List<JsonNode> ts = select("transactions", t -> !inProgress(t) && t.path("restaurant").asText().equals(r.slug)
                && t.path("sortByTimeStamp").asLong() >= start && t.path("sortByTimeStamp").asLong() <= end);
        ts.sort(Comparator.comparingLong((JsonNode t) -> t.path("sortByTimeStamp").asLong()).reversed());
        long first = 0;
        long repeat = 0;
        for (JsonNode t : ts) {
            if (t.path("transactionStatus").asText().equals("COMPLETED")) {
                if (t.path("visitNumber").asInt() <= 1) {
                    first++;
                } else {
                    repeat++;
                }
            }
        }
        ObjectNode o = obj();
        ArrayNode out = o.putArray("transactions");
        for (JsonNode t : page(ts, r.page())) {
            out.add(transactionOut(t));
        }
        o.put("firstTransactionCount", first);
        o.put("repeatTransactionCount", repeat);
        return o;
    }

    private JsonNode cancelVisit(Req r) {
        need(r, "slug");
        ObjectNode t = ownTransaction(r, r.s("transactionId"));
        String status = t.path("transactionStatus").asText();
        if (status.equals("COMPLETED") || t.has("billId")) {
            ObjectNode points = find("diners", "id", t.path("userId").asText()).with("points");
            points.put(r.slug, points.path(r.slug).asInt() - t.path("earnPointAmount").asInt() + t.path("redeemPointAmount").asInt());
        } else if (!status.equals("INITIATED")) {
            throw new Fail(-1, "visit is " + status);
        }
        t.put("transactionStatus", "CANCELLED");
        t.put("failReason", need(r, "cancelReason"));
        t.put("sortByTimeStamp", System.currentTimeMillis());
        return transactionOut(t);
    }

    private JsonNode reInit(Req r) {
        need(r, "slug");
        ObjectNode t = ownTransaction(r, r.s("transactionId"));
        if (inProgress(t)) {
            throw new Fail(-1, "visit is in progress");
        }
        if (dinerInProgress(r.slug, t.path("userId").asText())) {
            throw new Fail(-2, "another visit of this member is in progress");
        }
        if (tableInUse(r.slug, t.path("tableNumber").asText(), null)) {
            throw new Fail(-3, "table in use");
        }
        String handler = t.path("servedById").asText(r.user.path("id").asText());
        return text(newVisit(r, t.path("userId").asText(), t.path("tableNumber").asText(), handler, t.path("numberOfPerson").asInt()).path("id").asText());
    }

    private JsonNode changeTable(Req r) {
        ObjectNode t = visitInProgress(r);
        String table = String.valueOf(r.s("tableNo")).trim().toUpperCase();
        if (!r.rest.path("tableNumberApplicable").asBoolean() || !contains(r.rest.get("tables"), table)) {
            throw new Fail(-5, "table numbers are not applicable");
        }
        if (tableInUse(r.slug, table, t.path("groupId").asText())) {
            throw new Fail(-4, "table in use");
        }
        for (JsonNode o : select("transactions", o -> inProgress(o) && o.path("groupId").asText().equals(t.path("groupId").asText()))) {
            ((ObjectNode) o).put("tableNumber", table);
        }
        return transactionOut(t);
    }

    private JsonNode handlers(Req r) {
        need(r, "slug");
        ObjectNode o = obj();
        o.set("handlerIds", staff(r.slug, true));
        o.set("handlerNames", staff(r.slug, false));
        return o;
    }

    private JsonNode assign(Req r) {
        ObjectNode t = visitInProgress(r);
        String id = String.valueOf(r.s("serverId"));
        if (!contains(staff(r.slug, true), id)) {
            throw new Fail(-1, "no such server");
        }
        t.put("servedById", id);
        t.put("servedBy", find("users", "id", id).path("name").asText());
        return transactionOut(t);
    }

    private JsonNode calls(Req r) {
        need(r, "slug");
        List<JsonNode> cs = select("calls", c -> !c.path("attended").asBoolean() && openVisitAt(r.slug, c.path("transactionId").asText()));
        cs.sort(Comparator.comparingLong((JsonNode c) -> c.path("_initTimeStamp").asLong()).reversed());
        ArrayNode out = StubServer.MAPPER.createArrayNode();
        for (JsonNode c : page(cs, r.page())) {
            JsonNode t = find("transactions", "id", c.path("transactionId").asText());
            ObjectNode o = out.addObject();
            o.put("_id", c.path("_id").asText());
            o.put("_transactionId", t.path("id").asText());
            o.put("_type", c.path("_type").asText());
            o.put("_tableNumber", t.path("tableNumber").asText());
            o.put("_initTimeStamp", c.path("_initTimeStamp").asLong());
            o.set("_subTypes", c.path("_subTypes").deepCopy());
        }
        return out;
    }

    private JsonNode attend(Req r) {
        need(r, "slug");
        ObjectNode c = find("calls", "_id", r.s("callId"));
        if (c == null || !r.slug.equals(find("transactions", "id", c.path("transactionId").asText()).path("restaurant").asText())) {
            throw new Fail(-1, "no such call");
        }
        if (c.path("attended").asBoolean()) {
            throw new Fail(-2, "call already attended");
        }
        c.put("attended", true);
        c.put("attendedBy", r.user.path("id").asText());
        return text("attended");
    }

    // ---------------------------------------------------------------- helpers

    private static ObjectNode obj() {
        return StubServer.MAPPER.createObjectNode();
    }

    private static JsonNode text(String s) {
        return StubServer.MAPPER.getNodeFactory().textNode(s);
    }

    private static ObjectNode envelope(int code, JsonNode description) {
        ObjectNode e = obj();
        e.put("code", code);
        e.set("description", description);
        return e;
    }

    private String need(Req r, String key) {
        String v = r.s(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(-1, key + " is required");
        }
        return v;
    }

    private ArrayNode arr(String name) {
        return list(name);
    }

    private ArrayNode list(String name) {
        return _state.has(name) ? (ArrayNode) _state.get(name) : _state.putArray(name);
    }

    private ObjectNode find(String list, String key, String value) {
        for (JsonNode n : arr(list)) {
            if (value != null && n.path(key).asText().equals(value)) {
                return (ObjectNode) n;
            }
        }
        return null;
    }

    private List<JsonNode> select(String list, Predicate<JsonNode> p) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode n : arr(list)) {
            if (p.test(n)) {
                out.add(n);
            }
        }
        return out;
    }

    private static List<JsonNode> page(List<JsonNode> all, int page) {
        int from = Math.max(0, page) * PAGE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private static boolean contains(JsonNode array, String value) {
        if (array != null) {
            for (JsonNode n : array) {
                if (n.asText().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void removeIf(ArrayNode array, Predicate<JsonNode> p) {
        for (Iterator<JsonNode> it = array.elements(); it.hasNext(); ) {
            if (p.test(it.next())) {
                it.remove();
            }
        }
    }

    /** Seed times under 1e9 in keys ending in "timestamp" are minutes from now. */
    private static void shiftTimes(JsonNode node, long now) {
        if (node.isObject()) {
            for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                if (e.getKey().toLowerCase().endsWith("timestamp") && e.getValue().isNumber() && Math.abs(e.getValue().asLong()) < 1_000_000_000L) {
                    e.setValue(StubServer.MAPPER.getNodeFactory().numberNode(now + e.getValue().asLong() * 60_000L));
                } else {
                    shiftTimes(e.getValue(), now);
                }
            }
        } else if (node.isArray()) {
            for (JsonNode n : node) {
                shiftTimes(n, now);
            }
        }
    }
}
