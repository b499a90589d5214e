/*
 * Runs an in-memory shop behind the app's /app/api/ endpoints. The constructor merges the
 * top-level fields of the data folder's .json files in name order. It turns "now±N" day or hour
 * texts into epoch milliseconds and "{base}" into the server's base URL, numbers the coupons,
 * rewards and tags, and creates the listed accounts. handle is synchronized on the shop. It checks
 * the X-API-KEY header against the campaign's appApiKey, takes the session token from the
 * X-SESSION-TOKEN header or else the body, routes by method and operation, and refuses by throwing
 * a Refusal that carries the status. A single counter, seq, gives out the ids the shop assigns,
 * the SyncMessage ids and the short-link codes, so each is larger than the one before. Each change
 * to a customer's objects goes through changed, which records a push SyncMessage together with the
 * installation it came from; sync returns to an installation those newer than the last change id
 * it saw at its previous sync, leaving out its own.
 */
package shopserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.LongNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sun.net.httpserver.Headers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The shop's state and rules, held in memory as JSON trees with the field names of the app's
 * classes (Coupon, LoyaltyInfo, MessageThread...). Objects travel as the app's envelopes: a list
 * as {"result":{"results":[{"data":{"classname":...}}]}}, one object as
 * {"result":{"data":{"classname":...}}}, an array as {"result":{"data":["MessagingTag[]",[...]]}}.
 * A refused request answers its status with a plain-text message: 401 not signed in, 404 the
 * named thing is unknown, 510 (NotValidResource) it is not valid now, 410 it was already used,
 * 400 anything else refused.
 */
class Shop {
    static final ObjectMapper M = new ObjectMapper();
    static final long DAY = 24L * 3600 * 1000;
    static final Pattern RELATIVE_DATE = Pattern.compile("now([+-]\\d+)([dh])");

    static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static class Reply {
        final int status;
        final JsonNode body;

        Reply(int status, JsonNode body) {
            this.status = status;
            this.body = body;
        }
    }

    /** One customer: the Account as the app reads it, and what the shop keeps for that customer. */
    class User {
        final ObjectNode account = M.createObjectNode();
        String password;
        boolean mustConfirmEmail;
        long balance, total, resetRequestedAt;
        final Set<String> redeemedCoupons = new HashSet<String>();
        final List<long[]> limitedEarnings = new ArrayList<long[]>();
        final List<ObjectNode> history = new ArrayList<ObjectNode>();
        final List<ObjectNode> threads = new ArrayList<ObjectNode>();
        final List<ObjectNode> messages = new ArrayList<ObjectNode>();
        final Map<String, Boolean> tagged = new HashMap<String, Boolean>();
        final Map<String, ObjectNode> installations = new LinkedHashMap<String, ObjectNode>();
        /** SyncMessages in the order they happened, with the installation each came from. */
        final List<ObjectNode> changes = new ArrayList<ObjectNode>();
        final List<String> changeOrigins = new ArrayList<String>();
        final Map<String, Long> syncedUpTo = new HashMap<String, Long>();
    }

    static class Session {
        final User user;
        final String iid;

        Session(User user, String iid) {
            this.user = user;
            this.iid = iid;
        }
    }

    final ObjectNode data = M.createObjectNode();
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, Session> sessions = new HashMap<String, Session>();
    final Set<String> collectedTransactions = new HashSet<String>();
    /** Long links by the code of their short link (base/s/CODE). */
    final Map<String, String> links = new LinkedHashMap<String, String>();
    final String base;
    /** The campaign's mobileNumber signup field (id, label, type), as the account's profile keeps it. */
    final ObjectNode mobileNumberField = M.createObjectNode();
    long seq = 1000;

    /** Reads the starting data from the .json files of dir; "{base}" in them becomes the server's base URL. */
    Shop(File dir, String base) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("No data folder: " + dir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.getName().endsWith(".json")) {
                data.setAll((ObjectNode) M.readTree(f));
            }
        }
        this.base = base;
        resolve(data, System.currentTimeMillis(), base);
        for (String list : new String[] {"coupons", "rewards", "tags"}) {
            for (JsonNode item : data.path(list)) {
                ObjectNode o = (ObjectNode) item;
                o.put("id", ++seq);
                if (!o.hasNonNull("objectId")) {
                    o.put("objectId", String.valueOf(seq));
                }
            }
        }
        // The campaign and business carry some of their parts as JSON text.
        ObjectNode campaign = (ObjectNode) data.get("campaign");
        for (JsonNode field : campaign.path("customSignupFields")) {
            if ("mobileNumber".equals(field.path("id").asText())) {
                mobileNumberField.put("id", "mobileNumber");
                mobileNumberField.set("label", field.get("label"));
                mobileNumberField.set("type", field.get("type"));
            }
        }
        for (String field : new String[] {"configuration", "customSignupFields"}) {
            campaign.put(field, M.writeValueAsString(campaign.get(field)));
        }
        ObjectNode business = (ObjectNode) data.get("business");
        business.put("address", M.writeValueAsString(business.get("address")));
        ArrayNode hours = M.createArrayNode();
        for (JsonNode h : business.path("availableHours")) {
            hours.add(M.writeValueAsString(h));
        }
        business.set("availableHours", hours);
        business.set("appCampaign", campaign);
        for (JsonNode a : data.path("accounts")) {
            User u = newUser(a.path("username").asText(), a.path("password").asText(), a.path("profile_data"), null);
            u.mustConfirmEmail = a.path("mustConfirmEmail").asBoolean();
        }
    }

    /** Text values "now+3d", "now-2h" in the data become times in epoch milliseconds. */
    static void resolve(JsonNode node, long now, String base) {
        for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            Matcher m = RELATIVE_DATE.matcher(e.getValue().asText());
            if (e.getValue().isTextual() && m.matches()) {
                long unit = "d".equals(m.group(2)) ? DAY : DAY / 24;
                e.setValue(LongNode.valueOf(now + Long.parseLong(m.group(1)) * unit));
            } else if (e.getValue().isTextual()) {
                e.setValue(TextNode.valueOf(e.getValue().asText().replace("{base}", base)));
            } else {
                resolve(e.getValue(), now, base);
            }
        }
        for (int i = 0; node.isArray() && i < node.size(); i++) {
            if (node.get(i).isTextual()) {
                ((ArrayNode) node).set(i, TextNode.valueOf(node.get(i).asText().replace("{base}", base)));
            } else {
                resolve(node.get(i), now, base);
            }
        }
    }

    synchronized Reply handle(String method, String path, Map<String, String> query, Headers headers, JsonNode body) {
        if (!path.startsWith("/app/api/")) {
            throw new Refusal(404, "No such endpoint: " + path);
        }
        if (!data.path("campaign").path("appApiKey").asText().equals(headers.getFirst("X-API-KEY"))) {
            throw new Refusal(403, "Unknown API key");
        }
        String op = path.substring("/app/api/".length());
        String token = headers.getFirst("X-SESSION-TOKEN");
        if (token == null) {
            token = body.path("session_token").asText(null);
        }
        if ("DELETE".equals(method) && op.startsWith("user/")) {
            return deleteUser(op.substring("user/".length()));
        } else if ("GET".equals(method) && "shorten".equals(op)) {
            return shorten(query.get("longUrl"));
        } else if ("GET".equals(method) && "timezone".equals(op)) {
            return timeZone(query.get("location"));
        } else if ("GET".equals(method) && "loyalty_transaction".equals(op)) {
            Session s = session(token);
            // The shop's till credits the receipt, so the app hears of it through sync like any shop change.
            return one("LoyaltyActivity", collect(s.user, query.get("transId"), "shop"));
        } else if (!"POST".equals(method)) {
            throw new Refusal(405, method + " is not served on " + path);
        }
        switch (op) {
            case "user_signup":
                return token != null ? updateProfile(token, body) : signup(body);
            case "user_login":
                return login(body);
            case "user_request_password_reset":
                return resetPassword(body);
            case "user_signout":
                if (token == null || sessions.remove(token) == null) {
                    throw new Refusal(401, "Not signed in");
                }
                return new Reply(200, null);
            case "find":
                return find(token, body);
            case "create":
            case "update":
            case "delete":
                return change(op, session(token), body);
            case "sync":
                return sync(token, body);
            default:
                throw new Refusal(404, "No such endpoint: " + path);
        }
    }

    Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) {
            throw new Refusal(401, "Not signed in");
        }
        return s;
    }

    // ---- accounts and sessions

    User newUser(String email, String password, JsonNode profile, JsonNode auth) {
        User u = new User();
        u.password = password;
        long now = System.currentTimeMillis();
        u.account.put("id", ++seq).put("username", email).put("createdAt", now).put("updatedAt", now);
        u.account.set("profile_data", profile.isArray() ? profile : M.createArrayNode());
        keepMobileNumber(u, auth);
        ObjectNode authData = auth == null ? M.createObjectNode() : ((ObjectNode) auth).deepCopy();
        authData.remove("password");
        authData.put("email", email);
        u.account.set("auth_data", authData);
        users.put(email.toLowerCase(), u);
        activity(u, "START", "Joined", 0, "shop");
        for (JsonNode tag : data.path("tags")) {
            u.tagged.put(tag.path("objectId").asText(), tag.path("tagged").asBoolean());
        }
        for (JsonNode t : data.path("threads")) {
            ObjectNode thread = newThread(u, t.path("subject").asText(), "shop");
            for (JsonNode m : t.path("messages")) {
                addMessage(u, thread, (ObjectNode) m, m.path("owner").asText(), m.path("dateSent").asLong(now), "shop");
            }
            thread.put("countNew", t.path("messages").size());
            changed(u, "shop", "update", "MessageThread", thread);
        }
        return u;
    }

    Reply signup(JsonNode req) {
        JsonNode auth = req.path("auth_data");
        String email = auth.path("email").asText("").trim();
        String password = auth.path("password").asText("");
        if (email.isEmpty() || password.isEmpty()) {
            throw new Refusal(400, "An email and a password are needed");
        }
        User u = users.get(email.toLowerCase());
        if (u != null) {
            return u.mustConfirmEmail ? notice(201, "Please confirm your email address first")
                    : notice(202, "This email is already registered");
        }
        u = newUser(email, password, req.path("signup_data"), auth);
        return signedIn(u, newSession(u, req), true);
    }

    Reply login(JsonNode req) {
        JsonNode auth = req.path("auth_data");
        User u = users.get(auth.path("email").asText("").toLowerCase());
        if (u == null || !u.password.equals(auth.path("password").asText())) {
            throw new Refusal(401, "Wrong email or password");
        }
        if (u.mustConfirmEmail) {
            return notice(201, "Please confirm your email address first");
        }
        if (auth.hasNonNull("pushId")) {
            ((ObjectNode) u.account.get("auth_data")).put("pushId", auth.get("pushId").asText());
        }
        return signedIn(u, newSession(u, req), false);
    }

    /** user_signup with a session: the session's account takes the profile, and the email and password if given. */
    Reply updateProfile(String token, JsonNode req) {
        User u = session(token).user;
        JsonNode auth = req.path("auth_data");
        String email = auth.path("email").asText("").trim();
        String old = u.account.path("username").asText();
        if (!email.isEmpty() && !email.equalsIgnoreCase(old)) {
            if (users.containsKey(email.toLowerCase())) {
                return notice(202, "This email is already registered");
            }
            users.remove(old.toLowerCase());
            users.put(email.toLowerCase(), u);
            u.account.put("username", email);
        }
        if (!auth.path("password").asText("").isEmpty()) {
            u.password = auth.path("password").asText();
        }
        ObjectNode authData = (ObjectNode) u.account.get("auth_data");
        for (Iterator<Map.Entry<String, JsonNode>> it = auth.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            if (!e.getValue().isNull() && !"password".equals(e.getKey())) {
                authData.set(e.getKey(), e.getValue());
            }
        }
        authData.put("email", u.account.path("username").asText());
        keepMobileNumber(u, auth);
        for (JsonNode field : req.path("signup_data")) {
            setProfileField(u, field);
        }
        u.account.put("updatedAt", System.currentTimeMillis());
        return signedIn(u, token, false);
    }

    /**
     * The app sends the mobile number in auth_data alone and reads it back from profile_data: the
     * account keeps it as its mobileNumber profile field.
     */
    void keepMobileNumber(User u, JsonNode auth) {
        if (auth != null && auth.hasNonNull("mobileNumber")) {
            setProfileField(u, mobileNumberField.deepCopy().put("value", auth.get("mobileNumber").asText()));
        }
    }

    /** A profile field replaces those with the same id; a new one is added. */
    void setProfileField(User u, JsonNode field) {
        ArrayNode profile = (ArrayNode) u.account.get("profile_data");
        for (int i = 0; i < profile.size(); i++) {
            if (profile.get(i).path("id").equals(field.path("id"))) {
                profile.remove(i--);
            }
        }
        profile.add(field);
    }

    Reply resetPassword(JsonNode req) {
        String email = req.path("auth_data").path("email").asText("");
        User u = users.get(email.toLowerCase());
        if (u == null) {
            throw new Refusal(404, "No account with this email");
        }
        u.resetRequestedAt = System.currentTimeMillis();
        return one("String", TextNode.valueOf("Password reset requested for " + email));
    }

    Reply deleteUser(String id) {
        for (Iterator<User> it = users.values().iterator(); it.hasNext(); ) {
            User u = it.next();
            if (u.account.path("id").asText().equals(id)) {
                it.remove();
                sessions.values().removeIf(s -> s.user == u);
                // A JSON null, which the app's Callback<Void> reads as its Void.
                return new Reply(200, NullNode.getInstance());
            }
        }
        throw new Refusal(404, "No such user");
    }

    String newSession(User u, JsonNode req) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, new Session(u, req.path("iid").asText(null)));
        return token;
    }

    Reply signedIn(User u, String token, boolean isNew) {
        ObjectNode r = M.createObjectNode();
        r.set("data", u.account);
        r.put("is_new", isNew);
        r.put("session_token", token);
        r.set("auth_data", u.account.get("auth_data"));
        return new Reply(200, M.createObjectNode().set("result", r));
    }

    static Reply notice(int status, String message) {
        return new Reply(status, M.createObjectNode().put("code", status).put("message", message));
    }

    // ---- objects by classname

    Reply find(String token, JsonNode req) {
        String cls = req.path("classname").asText();
        JsonNode d = req.path("data");
        List<JsonNode> items = new ArrayList<JsonNode>();
        if ("AppCampaign".equals(cls) || "BusinessInformation".equals(cls) || "OrganisationInformation".equals(cls)) {
            items.add(data.get(cls.equals("AppCampaign") ? "campaign" : cls.equals("BusinessInformation") ? "business" : "organisation"));
        } else if ("OrganisationLocation".equals(cls)) {
            // Filtered by the organisation's id when one is given as the first query parameter.
            String org = req.path("queryParams").path(0).asText(null);
            if (org == null || org.equals(data.path("organisation").path("id").asText())) {
                addAll(items, data.path("locations"));
            }
        } else if ("LoyaltyReward".equals(cls)) {
            addAll(items, data.path("rewards"));
        } else {
            User u = session(token).user;
            switch (cls) {
                case "Coupon":
                    for (JsonNode c : data.path("coupons")) {
                        items.add(coupon(u, c));
                    }
                    break;
                case "Loyalty":
                    items.add(loyaltyInfo(u));
                    break;
                case "LoyaltyActivity":
                    for (int i = u.history.size() - 1; i >= 0; i--) {
                        items.add(u.history.get(i));
                    }
                    break;
                case "MessageThread":
                    items.addAll(u.threads);
                    break;
                case "AppMessage":
                    // Only one thread's messages when data.threadId or the first query parameter names it.
                    long threadId = d.path("threadId").asLong(req.path("queryParams").path(0).asLong(0));
                    for (ObjectNode m : u.messages) {
                        if (threadId <= 0 || m.path("threadId").asLong() == threadId) {
                            items.add(m);
                        }
                    }
                    break;
                case "MessagingTag":
                    for (JsonNode t : data.path("tags")) {
                        items.add(tag(u, t));
                    }
                    break;
                case "_Installation":
                    items.addAll(u.installations.values());
                    break;
                default:
                    throw new Refusal(400, "Cannot find " + cls);
            }
        }
        int skip = req.path("skip").asInt(0), limit = req.path("limit").asInt(100);
        ArrayNode results = M.createArrayNode();
        for (int i = skip; i < Math.min(limit, items.size()); i++) {
            results.addObject().set("data", typed(cls, items.get(i)));
        }
        ObjectNode out = M.createObjectNode();
        out.putObject("result").set("results", results);
        return new Reply(200, out);
    }

    Reply change(String op, Session s, JsonNode req) {
        String cls = req.path("classname").asText();
        JsonNode d = req.path("data");
        JsonNode params = req.path("queryParams");
        String origin = req.path("iid").asText(s.iid);
        User u = s.user;
        switch (op + " " + cls) {
            case "update Coupon":
                return one(cls, redeemCoupon(u, d, origin));
            case "create LoyaltyActivity":
                return one(cls, earnByQrCode(u, params.path(0).asText(d.path("objectId").asText(null)), origin));
            case "update Loyalty":
                return one(cls, redeemReward(u, params.path(0).asText(d.path("rewards").path(0).path("objectId").asText(null)),
                        params.path(1).asText(null), origin));
            case "create AppMessage":
                return one(cls, newMessage(u, d, params, origin));
            case "update MessageThread": {
                ObjectNode t = lookup(u.threads, d, "message thread");
                for (String f : new String[] {"countNew", "markDelete", "expired", "dateExpired"}) {
                    if (d.has(f)) {
                        t.set(f, d.get(f));
                    }
                }
                if (t.path("countNew").asInt() == 0) {
                    for (ObjectNode m : u.messages) {
                        if (m.path("threadId").asLong() == t.path("id").asLong() && !"READ".equals(m.path("status").asText())) {
                            m.put("status", "READ").put("dateRead", System.currentTimeMillis());
                        }
                    }
                }
                changed(u, origin, "update", cls, t);
                return one(cls, t);
            }
            case "delete MessageThread": {
                ObjectNode t = lookup(u.threads, d, "message thread");
                u.threads.remove(t);
                u.messages.removeIf(m -> m.path("threadId").asLong() == t.path("id").asLong());
                changed(u, origin, "delete", cls, t);
                return one(cls, t);
            }
            case "update MessagingTag":
            case "update MessagingTag[]": {
                ArrayNode out = M.createArrayNode();
                for (JsonNode t : d.isArray() ? d : M.createArrayNode().add(d)) {
                    ObjectNode known = lookup(data.path("tags"), t, "tag");
                    if (t.hasNonNull("tagged")) {
                        u.tagged.put(known.path("objectId").asText(), t.get("tagged").asBoolean());
                    }
                    out.add(tag(u, known));
                }
                changed(u, origin, "update", "MessagingTag[]", out);
                return one(cls, d.isArray() ? out : out.get(0));
            }
            case "create _Installation":
            case "update _Installation": {
                ObjectNode inst = ((ObjectNode) d).deepCopy();
                String iid = d.path("iid").asText(d.path("installationId").asText(s.iid));
                ObjectNode old = u.installations.get(iid);
                inst.put("id", old != null ? old.path("id").asLong() : ++seq).put("iid", iid);
                u.installations.put(iid, inst);
                return one(cls, inst);
            }
            default:
                throw new Refusal(400, "Cannot " + op + " " + cls);
        }
    }

    ObjectNode coupon(User u, JsonNode c) {
        ObjectNode out = ((ObjectNode) c).deepCopy();
        out.put("redeemed", u.redeemedCoupons.contains(c.path("objectId").asText()));
        out.put("expired", c.path("expiryDate").asLong(Long.MAX_VALUE) <= System.currentTimeMillis());
        return out;
    }

    /** A coupon redeems once per customer (then 410), and only from its validFromDate until its expiryDate (else 510). */
    ObjectNode redeemCoupon(User u, JsonNode d, String origin) {
        ObjectNode c = lookup(data.path("coupons"), d, "coupon");
        long now = System.currentTimeMillis();
        if (c.path("validFromDate").asLong(0) > now || c.path("expiryDate").asLong(Long.MAX_VALUE) <= now) {
            throw new Refusal(510, "This coupon is not valid now");
        }
        if (!u.redeemedCoupons.add(c.path("objectId").asText())) {
            throw new Refusal(410, "This coupon was already redeemed");
        }
        ObjectNode out = coupon(u, c);
        changed(u, origin, "update", "Coupon", out);
        return out;
    }

    ObjectNode loyaltyInfo(User u) {
        ObjectNode info = ((ObjectNode) data.get("loyalty")).deepCopy();
        info.put("pointBalance", u.balance).put("pointTotal", u.total).put("pendingPoint", 0);
        info.set("rewards", data.get("rewards"));
        return info;
    }

    /**
     * A QR code earns its points; an unknown code is refused (404), a deactivated one too (510). A
     * limited code counts against the programme's limit: limitPoint points within limitPeriod days
     * (past it 410).
     */
    ObjectNode earnByQrCode(User u, String uid, String origin) {
        JsonNode code = null;
        for (JsonNode c : data.path("qrcodes")) {
            if (c.path("uid").asText().equals(uid)) {
                code = c;
            }
        }
        if (code == null) {
            throw new Refusal(404, "Unknown QR code");
        }
        if (!code.path("active").asBoolean()) {
            throw new Refusal(510, "This QR code is deactivated");
        }
        long point = code.path("point").asLong(), now = System.currentTimeMillis();
        if (code.path("limited").asBoolean()) {
            JsonNode loyalty = data.get("loyalty");
            long limit = loyalty.path("limitPoint").asLong(), earned = 0;
            for (long[] e : u.limitedEarnings) {
                earned += e[0] > now - loyalty.path("limitPeriod").asLong() * DAY ? e[1] : 0;
            }
            if (earned + point > limit) {
                throw new Refusal(410, "You have already earned " + limit + " points in " + loyalty.path("limitPeriod").asLong() + " days");
            }
            u.limitedEarnings.add(new long[] {now, point});
        }
        return earn(u, point, code.path("name").asText(), origin);
    }

    /** The receipt code a shop's QR code may carry as a URL: its points are collected once (then 410). */
    ObjectNode collect(User u, String transId, String origin) {
        JsonNode trans = null;
        for (JsonNode t : data.path("transactions")) {
            if (t.path("transId").asText().equals(transId)) {
                trans = t;
            }
        }
        if (trans == null) {
            throw new Refusal(404, "Unknown receipt code");
        }
        if (!collectedTransactions.add(transId)) {
            throw new Refusal(410, "The points of this receipt were already collected");
        }
        return earn(u, trans.path("point").asLong(), "Receipt " + transId, origin);
    }

    ObjectNode earn(User u, long point, String name, String origin) {
        u.balance += point;
        u.total += point;
        ObjectNode a = activity(u, "EARN", name, point, origin);
        changed(u, origin, "update", "Loyalty", loyaltyInfo(u));
        return a;
    }

    /** A reward redeems only with enough points; its price comes off the balance. */
    ObjectNode redeemReward(User u, String rewardId, String description, String origin) {
        ObjectNode reward = lookup(data.path("rewards"), M.createObjectNode().put("objectId", rewardId), "reward");
        long price = reward.path("pricePoint").asLong();
        if (u.balance < price) {
            throw new Refusal(400, "Not enough points: " + price + " needed, " + u.balance + " held");
        }
        u.balance -= price;
        activity(u, "REDEEM", description != null ? description : reward.path("name").asText(), price, origin);
        ObjectNode info = loyaltyInfo(u);
        changed(u, origin, "update", "Loyalty", info);
        return info;
    }

    ObjectNode activity(User u, String type, String name, long point, String origin) {
        ObjectNode a = M.createObjectNode().put("id", ++seq).put("objectId", String.valueOf(seq)).put("type", type)
                .put("name", name).put("point", point).put("pointBalance", u.balance)
                .put("createdAt", System.currentTimeMillis());
        u.history.add(a);
        changed(u, origin, "create", "LoyaltyActivity", a);
        return a;
    }

    ObjectNode newThread(User u, String subject, String origin) {
        ObjectNode t = M.createObjectNode().put("id", ++seq).put("objectId", String.valueOf(seq)).put("subject", subject)
                .put("countNew", 0).put("updatedAt", System.currentTimeMillis()).put("dateExpired", 0)
                .put("expired", false).put("markDelete", false);
        u.threads.add(t);
        changed(u, origin, "create", "MessageThread", t);
        return t;
    }

    /** A message goes to the thread that data.threadId (or the first query parameter) names, or opens one. */
    ObjectNode newMessage(User u, JsonNode d, JsonNode params, String origin) {
        ObjectNode thread = null;
        for (ObjectNode t : u.threads) {
            if (t.path("id").asLong() == d.path("threadId").asLong() || t.path("objectId").asText().equals(params.path(0).asText(null))) {
                thread = t;
            }
        }
        if (thread == null) {
            String subject = d.path("subject").asText(d.path("content").asText(""));
            thread = newThread(u, subject.length() > 40 ? subject.substring(0, 40) : subject, origin);
        }
        ObjectNode m = addMessage(u, thread, (ObjectNode) d, u.account.path("username").asText(), System.currentTimeMillis(), origin);
        changed(u, origin, "update", "MessageThread", thread);
        return m;
    }

    ObjectNode addMessage(User u, ObjectNode thread, ObjectNode from, String owner, long sent, String origin) {
        ObjectNode m = from.deepCopy().put("id", ++seq).put("objectId", String.valueOf(seq))
                .put("threadId", thread.path("id").asLong()).put("owner", owner).put("dateSent", sent).put("status", "SENT");
        if (!m.hasNonNull("contentType")) {
            m.put("contentType", "TEXT");
        }
        if (!m.hasNonNull("expirationOption")) {
            m.put("expirationOption", "NONE");
        }
        u.messages.add(m);
        thread.put("lastMessage", m.path("content").asText()).put("updatedAt", sent);
        changed(u, origin, "create", "AppMessage", m);
        return m;
    }

    ObjectNode tag(User u, JsonNode t) {
        return ((ObjectNode) t).deepCopy().put("tagged", Boolean.TRUE.equals(u.tagged.get(t.path("objectId").asText())));
    }

    // ---- sync

    void changed(User u, String origin, String action, String cls, JsonNode content) {
        ObjectNode msg = M.createObjectNode();
        msg.putObject("header").put("type", "push").put("timestamp", System.currentTimeMillis()).put("id", ++seq).put("flag", 0);
        msg.putArray("body").addObject().put("action", action).put("classname", cls).set("content", content.deepCopy());
        u.changes.add(msg);
        u.changeOrigins.add(origin);
    }

    /** The changes since that installation's last sync, leaving out those it made itself. */
    Reply sync(String token, JsonNode req) {
        JsonNode inst = req.path("installation");
        Session s = session(token != null ? token : inst.path("session_token").asText(inst.path("sessionToken").asText(null)));
        String iid = inst.path("iid").asText(inst.path("installationId").asText(s.iid));
        long from = s.user.syncedUpTo.containsKey(iid) ? s.user.syncedUpTo.get(iid) : 0, last = from;
        ArrayNode out = M.createArrayNode();
        for (int i = 0; i < s.user.changes.size(); i++) {
            ObjectNode msg = s.user.changes.get(i);
            last = msg.path("header").path("id").asLong();
            if (last > from && !Objects.equals(iid, s.user.changeOrigins.get(i))) {
                out.add(msg);
            }
        }
        s.user.syncedUpTo.put(iid, Math.max(from, last));
        return new Reply(200, out);
    }

    // ---- short links

    /** A new short link of this server for longUrl: {"id": short link, "longUrl": ...}. */
    Reply shorten(String longUrl) {
        if (longUrl == null || longUrl.isEmpty()) {
            throw new Refusal(400, "longUrl is needed");
        }
        String code = Long.toString(++seq, 36);
        links.put(code, longUrl);
        return new Reply(200, M.createObjectNode().put("id", base + "/s/" + code).put("longUrl", longUrl));
    }

    /** The long link behind a short link's path, /s/CODE; 404 if unknown. */
    synchronized String longLink(String path) {
        String longUrl = links.get(path.substring("/s/".length()));
        if (longUrl == null) {
            throw new Refusal(404, "No such short link");
        }
        return longUrl;
    }

    // ---- time zone

    /** The time zone of the store nearest to "lat,lng" (store positions are [lon, lat]). */
    Reply timeZone(String location) {
        String[] ll = location == null ? new String[0] : location.split(",");
        if (ll.length != 2) {
            throw new Refusal(400, "location must be lat,lng");
        }
        double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim()), best = Double.MAX_VALUE;
        String zone = null;
        for (JsonNode l : data.path("locations")) {
            double dx = l.path("position").path(0).asDouble() - lng, dy = l.path("position").path(1).asDouble() - lat;
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                zone = l.path("timeZoneId").asText();
            }
        }
        if (zone == null) {
            throw new Refusal(404, "No store to take a time zone from");
        }
        return new Reply(200, M.createObjectNode().put("timeZoneId", zone));
    }

    // ---- helpers

    /** The item of the list whose objectId (or, without one, id) the key names; 404 if none. */
    static ObjectNode lookup(Iterable<? extends JsonNode> list, JsonNode key, String what) {
        String oid = key.path("objectId").asText(null);
        for (JsonNode item : list) {
            if (oid != null ? oid.equals(item.path("objectId").asText()) : key.path("id").asLong() == item.path("id").asLong() && key.has("id")) {
                return (ObjectNode) item;
            }
        }
        throw new Refusal(404, "No such " + what);
    }

    static void addAll(List<JsonNode> to, JsonNode array) {
        for (JsonNode n : array) {
            to.add(n);
        }
    }

    /** The value with its type name, as the app's Data reads it: inside an object, or before an array or a scalar. */
    static JsonNode typed(String cls, JsonNode item) {
        if (!item.isObject()) {
            return M.createArrayNode().add(cls).add(item);
        }
        ObjectNode o = M.createObjectNode().put("classname", cls);
        o.setAll((ObjectNode) item);
        return o;
    }

    static Reply one(String cls, JsonNode item) {
        ObjectNode out = M.createObjectNode();
        out.putObject("result").set("data", typed(cls, item));
        return new Reply(200, out);
    }
}
