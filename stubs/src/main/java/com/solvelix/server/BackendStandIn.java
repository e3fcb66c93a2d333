/*
 * Stand-in for the game's servers, which this machine can't have: the game's own backend
 * (GameManager.request through RequestFactory: load and save the profile "ldst"/"svst", upload
 * "upcl", GDPR consent "gdpr", gifts "dlgf", friends "adfr"; NativeStore2's purchase validation
 * "vepu") and the word-definitions service that DefinitionDialog asks ("defn?ws=...").
 *
 * It listens on 127.0.0.1 only. The game sends its requests to the address in the system property
 * "wordcircle.server" (read by RequestFactory.host), so start this, then set the property to url().
 *
 * What it answers (fields as GameManager, NativeStore2 and DefinitionDialog read them):
 *  - every request is keyed to a user by its "us" query value; without one, by a provider id the
 *    user sent before ("fbi=..."); else "upcl" makes a new user and hands its name back, and the
 *    others use the anonymous user "". The "h" signature is not checked (the key is the app's).
 *  - svst: keeps the posted save text; ldst: hands it back ("" when the user has none).
 *  - upcl: applies the posted player changes ({"pl":{"co":[{"sp":seed,"de":[item,value,...]}],
 *    "ac":[seed,...]}}) to the user's item values once per change group, keeps ref/dei/ani/gs, and
 *    answers {"tm", "afc", "pl":[own entry with the known items as "ii"/"iv", friends], "gf":[gifts]}.
 *  - gdpr: keeps the choice ("track", "gdpr" = consent version) and answers "ok". Whether GDPR
 *    applies (the upcl answer's "gdpr", which makes the game ask for consent) is said only after a
 *    test's setGdprApplies; otherwise the game keeps its own value (false for a new player).
 *  - adfr: keeps the posted friend ids and answers {"afc", "fr":[friends]}; the friends (here and in
 *    upcl) are those a test put in with addFriend whose Facebook ids the game posted, and the gifts
 *    those a test put in with addGift (none otherwise).
 *  - dlgf: deletes the posted gift ids and answers {}.
 *  - vepu: refuses, as no purchase is paid here: {"OK":1,"e":1,"m":...} (only e 104, or 2 for a
 *    subscription, counts as valid in NativeStore2).
 *  - defn: one {"luw","dws":[{"dw","ds":[text, source, ...],"ndm"}]} per asked word, from the
 *    definitions file beside this class (definitions.txt); a word it doesn't have comes back with
 *    no definitions ("ds":[], "ndm":true).
 * Everything is kept in memory for the life of the server.
 *
 * Run by itself: mvn -q compile, then java -cp target/classes com.solvelix.server.BackendStandIn [port]
 */
package com.solvelix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class BackendStandIn {
  /** The system property the game reads for its servers' address. */
  public static final String PROPERTY = "wordcircle.server";

  /** Item kinds by item index, as GameManager.init declares them: 0 adds, 2 only rises, others set. */
  static final int[] ITEM_KINDS = {1, 1, 1, 2, 2, 2, 3, 2, 3, 2, 3, 1, 3};

  /** The source line shown under the definitions. */
  static final String SOURCE = "stand-in definitions (this machine)";

  static final class Friend {
    String name;
    String facebookId;
  }

  static final class Gift {
    String id;
    String from;
    int amount;
    long time;
  }

  static final class User {
    String name;
    String save = null;
    String gdprTrack = null;
    String gdprVersion = "";
    Map<String, String> providerIds = new LinkedHashMap<>();
    Map<String, String> uploaded = new LinkedHashMap<>();
    TreeMap<Integer, Integer> items = new TreeMap<>();
    Set<String> appliedGroups = new HashSet<>();
    String lastPlayers = "";
    String friendIds = "";
    List<Friend> friends = new ArrayList<>();
    List<Gift> gifts = new ArrayList<>();
    int afc = 0;
  }

  final HttpServer server;
  final Map<String, User> users = new LinkedHashMap<>();
  final Map<String, List<String>> definitions = new LinkedHashMap<>();
  int nextUser = 1;
  int nextGift = 1;
  Boolean gdprApplies = null;

  BackendStandIn(HttpServer server) {
    this.server = server;
  }

  /** Starts the stand-in on 127.0.0.1 at the given port (0 = any free port). */
  public static BackendStandIn start(int port) throws IOException {
    HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    BackendStandIn standIn = new BackendStandIn(http);
    standIn.loadDefinitions();
    http.createContext("/", standIn::handle);
    http.start();
    return standIn;
  }

  /** The address to put in the "wordcircle.server" property, e.g. "http://127.0.0.1:41234/". */
  public String url() {
    return "http://127.0.0.1:" + this.server.getAddress().getPort() + "/";
  }

  public void stop() {
    this.server.stop(0);
  }

  /**
   * Test hook: user gets friend as a friend (a player entry with that name and Facebook id), once
   * the game posts that Facebook id (adfr).
   */
  public synchronized void addFriend(String user, String friend, String facebookId) {
    Friend f = new Friend();
    f.name = friend;
    f.facebookId = facebookId;
    this.named(user).friends.add(f);
  }

  /**
   * Test hook: user gets a gift of amount from the player named from (who must be one of the
   * user's friends for the game to count it). Returns the gift's id.
   */
  public synchronized String addGift(String user, String from, int amount) {
    Gift g = new Gift();
    g.id = "g" + this.nextGift++;
    g.from = from;
    g.amount = amount;
    g.time = System.currentTimeMillis() / 1000;
    this.named(user).gifts.add(g);
    return g.id;
  }

  /** Test hook: the save text the user uploaded last (svst), or null. */
  public synchronized String getSave(String user) {
    User u = this.users.get(user);
    return u != null ? u.save : null;
  }

  /** Test hook: the GDPR choice the user sent last ("1" tracking allowed, "0" not), or null. */
  public synchronized String getGdpr(String user) {
    User u = this.users.get(user);
    return u != null ? u.gdprTrack : null;
  }

  /** Test hook: upload answers say whether GDPR applies to the player ("gdpr"; true: the game asks). */
  public synchronized void setGdprApplies(boolean applies) {
    this.gdprApplies = applies;
  }

  /** Test hook: how many gifts the user still has on the server (collected ones are deleted). */
  public synchronized int getGiftCount(String user) {
    User u = this.users.get(user);
    return u != null ? u.gifts.size() : 0;
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
    BackendStandIn standIn = start(port);
    System.out.println("Backend and definitions stand-in at " + standIn.url()
        + " (start the game with -D" + PROPERTY + "=" + standIn.url() + ")");
  }

  void loadDefinitions() throws IOException {
    InputStream in = BackendStandIn.class.getResourceAsStream("definitions.txt");
    if (in == null) {
      return;
    }
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
      String line;
      while ((line = reader.readLine()) != null) {
        int colon = line.indexOf(':');
        if (line.startsWith("#") || colon <= 0) {
          continue;
        }
        String word = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
        this.definitions.computeIfAbsent(word, k -> new ArrayList<>()).add(line.substring(colon + 1).trim());
      }
    }
  }

  void handle(HttpExchange exchange) throws IOException {
    int status = 200;
    String reply;
    try {
      String path = exchange.getRequestURI().getRawPath();
      String fn = path.substring(path.lastIndexOf('/') + 1);
      Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
      String body = readAll(exchange.getRequestBody());
      synchronized (this) {
        switch (fn) {
          case "ldst": reply = this.load(query); break;
          case "svst": reply = this.save(query, body); break;
          case "upcl": reply = this.upload(query, body); break;
          case "gdpr": reply = this.gdpr(query); break;
          case "adfr": reply = this.addFriends(query, body); break;
          case "dlgf": reply = this.deleteGifts(query, body); break;
          case "vepu": reply = "{\"OK\":1,\"e\":1,\"m\":\"not validated: no purchase is paid on this machine\",\"uc\":0,\"pc\":0,\"it\":0,\"iq\":0,\"ib\":0}"; break;
          case "defn": reply = this.define(query); break;
          default: status = 404; reply = "error"; break;
        }
      }
    } catch (RuntimeException e) {
      status = 500;
      reply = "error";
      e.printStackTrace();
    }
    byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    if (bytes.length != 0) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    }
    exchange.close();
  }

  User named(String name) {
    User u = this.users.get(name);
    if (u == null) {
      u = new User();
      u.name = name;
      this.users.put(name, u);
    }
    return u;
  }

  /** The request's user: "us", else a provider id seen before, else a new one (upcl) or "". */
  User user(Map<String, String> query, boolean create) {
    Map<String, String> ids = new LinkedHashMap<>();
    for (Map.Entry<String, String> e : query.entrySet()) {
      String key = e.getKey();
      // "<provider>i" carries a provider's user id (GameManager.request); ani and dei are other ids
      if (key.length() > 1 && key.endsWith("i") && !key.equals("ani") && !key.equals("dei") && e.getValue().length() != 0) {
        ids.put(key.substring(0, key.length() - 1), e.getValue());
      }
    }
    User found = null;
    if (query.containsKey("us") && query.get("us").length() != 0) {
      found = this.named(query.get("us"));
    } else {
      for (User u : this.users.values()) {
        for (Map.Entry<String, String> id : ids.entrySet()) {
          if (found == null && u.name.length() != 0 && id.getValue().equals(u.providerIds.get(id.getKey()))) {
            found = u;
          }
        }
      }
      if (found == null) {
        String name = "";
        if (create) {
          do {
            name = String.valueOf(1000 + this.nextUser++);
          } while (this.users.containsKey(name));
        }
        found = this.named(name);
      }
    }
    found.providerIds.putAll(ids);
    return found;
  }

  String load(Map<String, String> query) {
    User u = this.user(query, false);
    return u.save != null ? u.save : "";
  }

  String save(Map<String, String> query, String body) {
    this.user(query, false).save = body;
    return "ok";
  }

  String gdpr(Map<String, String> query) {
    User u = this.user(query, false);
    u.gdprTrack = query.getOrDefault("track", "0");
    u.gdprVersion = query.getOrDefault("gdpr", "");
    return "ok";
  }

  String upload(Map<String, String> query, String body) {
    User u = this.user(query, true);
    for (String key : new String[] {"gs", "ref", "dei", "ani"}) {
      if (query.containsKey(key)) {
        u.uploaded.put(key, query.get(key));
      }
    }
    Map<String, Object> players = object(object(Json.parse(body)).get("pl"));
    if (!players.isEmpty()) {
      u.lastPlayers = body;
      // "ac": change groups the game saw answered; their seeds may come again for new changes
      for (Object seed : array(players.get("ac"))) {
        String prefix = number(seed) + ":";
        u.appliedGroups.removeIf(key -> key.startsWith(prefix));
      }
      // "co": change groups, each applied once even when a lost answer makes the game send it again
      for (Object entry : array(players.get("co"))) {
        Map<String, Object> group = object(entry);
        List<Object> changes = array(group.get("de"));
        if (u.appliedGroups.add(number(group.get("sp")) + ":" + changes)) {
          for (int i = 0; i + 1 < changes.size(); i += 2) {
            this.applyItem(u, (int) number(changes.get(i)), (int) number(changes.get(i + 1)));
          }
        }
      }
    }
    StringBuilder out = new StringBuilder();
    out.append("{\"tm\":").append(System.currentTimeMillis() / 1000).append(",\"afc\":").append(u.afc);
    if (this.gdprApplies != null) {
      out.append(",\"gdpr\":").append(this.gdprApplies);
    }
    out.append(",\"pl\":[").append(this.playerEntry(u.name, "", true));
    for (Friend f : u.friends) {
      if (this.posted(u, f)) {
        out.append(',').append(this.playerEntry(f.name, f.facebookId, false));
      }
    }
    out.append("],\"gf\":[");
    for (int i = 0; i < u.gifts.size(); i++) {
      Gift g = u.gifts.get(i);
      out.append(i == 0 ? "" : ",").append("{\"id\":").append(quote(g.id)).append(",\"fr\":").append(quote(g.from))
          .append(",\"cn\":").append(g.amount).append(",\"sp\":").append(g.time).append(",\"ac\":false}");
    }
    return out.append("]}").toString();
  }

  void applyItem(User u, int item, int value) {
    int kind = item >= 0 && item < ITEM_KINDS.length ? ITEM_KINDS[item] : 1;
    Integer old = u.items.get(item);
    if (kind == 0) {
      u.items.put(item, (old != null ? old : 0) + value);
    } else if (kind == 2) {
      u.items.put(item, old != null ? Math.max(old, value) : value);
    } else {
      u.items.put(item, value);
    }
  }

  /** A player entry as FriendProfile.applyJson reads it; items only those the server has. */
  String playerEntry(String name, String facebookId, boolean me) {
    StringBuilder out = new StringBuilder("{");
    if (me) {
      out.append("\"me\":true,");
    } else {
      out.append("\"fb\":").append(quote(facebookId)).append(',');
    }
    out.append("\"us\":").append(quote(name)).append(",\"ex\":\"\"");
    User u = this.users.get(name);
    if (u != null && !u.items.isEmpty()) {
      StringBuilder values = new StringBuilder();
      out.append(",\"ii\":[");
      String comma = "";
      for (Map.Entry<Integer, Integer> e : u.items.entrySet()) {
        out.append(comma).append(e.getKey());
        values.append(comma).append(e.getValue());
        comma = ",";
      }
      out.append("],\"iv\":[").append(values).append(']');
    }
    return out.append('}').toString();
  }

  String addFriends(Map<String, String> query, String body) {
    User u = this.user(query, false);
    u.friendIds = body;
    StringBuilder out = new StringBuilder();
    out.append("{\"afc\":").append(u.afc).append(",\"fr\":[");
    String separator = "";
    for (Friend f : u.friends) {
      if (this.posted(u, f)) {
        out.append(separator).append(this.playerEntry(f.name, f.facebookId, false));
        separator = ",";
      }
    }
    // the friends are added: the next upload's "afc" is higher, which ends the game's wait
    u.afc++;
    return out.append("]}").toString();
  }

  /** Whether the game posted the friend's Facebook id (adfr: {provider: [ids]}): only then a friend. */
  boolean posted(User u, Friend f) {
    for (Object ids : object(u.friendIds.isEmpty() ? null : Json.parse(u.friendIds)).values()) {
      if (array(ids).contains(f.facebookId)) {
        return true;
      }
    }
    return false;
  }

  String deleteGifts(Map<String, String> query, String body) {
    User u = this.user(query, false);
    List<Object> ids = array(Json.parse(body));
    for (Iterator<Gift> it = u.gifts.iterator(); it.hasNext();) {
      if (ids.contains(it.next().id)) {
        it.remove();
      }
    }
    return "{}";
  }

  String define(Map<String, String> query) {
    StringBuilder out = new StringBuilder("[");
    String comma = "";
    for (String word : query.getOrDefault("ws", "").split(",")) {
      if (word.length() == 0) {
        continue;
      }
      List<String> texts = this.definitions.get(word.toLowerCase(Locale.ROOT));
      out.append(comma).append("{\"luw\":").append(quote(word)).append(",\"dws\":[{\"dw\":").append(quote(word)).append(",\"ds\":[");
      if (texts != null) {
        for (int i = 0; i < texts.size(); i++) {
          out.append(i == 0 ? "" : ",").append(quote(texts.get(i))).append(',').append(quote(SOURCE));
        }
      }
      out.append("],\"ndm\":").append(texts == null).append("}]}");
      comma = ",";
    }
    return out.append(']').toString();
  }

  static Map<String, String> parseQuery(String raw) {
    Map<String, String> query = new LinkedHashMap<>();
    if (raw != null) {
      for (String part : raw.split("&")) {
        int eq = part.indexOf('=');
        if (part.length() != 0) {
          query.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
      }
    }
    return query;
  }

  /** %XX decoding only: the game puts its values in the query as they are ("+" stays "+"). */
  static String decode(String text) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '%' && i + 2 < text.length() && Character.digit(text.charAt(i + 1), 16) >= 0 && Character.digit(text.charAt(i + 2), 16) >= 0) {
        bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
        i += 2;
      } else {
        byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
        bytes.write(b, 0, b.length);
      }
    }
    return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
  }

  static String readAll(InputStream in) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    int n;
    while ((n = in.read(buffer)) >= 0) {
      bytes.write(buffer, 0, n);
    }
    return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
  }

  static String quote(String text) {
    StringBuilder out = new StringBuilder("\"");
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '"' || c == '\\') {
        out.append('\\').append(c);
      } else if (c == '\n') {
        out.append("\\n");
      } else if (c < 0x20 || c > 0x7e) {
        out.append(String.format("\\u%04x", (int) c));
      } else {
        out.append(c);
      }
    }
    return out.append('"').toString();
  }

  @SuppressWarnings("unchecked")
  static Map<String, Object> object(Object value) {
    return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
  }

  @SuppressWarnings("unchecked")
  static List<Object> array(Object value) {
    return value instanceof List ? (List<Object>) value : new ArrayList<>();
  }

  static long number(Object value) {
    return value instanceof Double ? (long) (double) (Double) value : 0;
  }

  /** A small JSON reader: objects, arrays, strings, numbers (as Double), true/false/null. */
  static final class Json {
    final String text;
    int pos;

    Json(String text) {
      this.text = text;
    }

    /** The value in text, or null when text is empty or not JSON. */
    static Object parse(String text) {
      try {
        Json json = new Json(text);
        Object value = json.value();
        json.space();
        return json.pos == text.length() ? value : null;
      } catch (RuntimeException e) {
        return null;
      }
    }

    void space() {
      while (this.pos < this.text.length() && Character.isWhitespace(this.text.charAt(this.pos))) {
        this.pos++;
      }
    }

    Object value() {
      this.space();
      char c = this.text.charAt(this.pos);
      if (c == '{') {
        Map<String, Object> map = new LinkedHashMap<>();
        this.pos++;
        this.space();
        if (this.text.charAt(this.pos) == '}') {
          this.pos++;
          return map;
        }
        while (true) {
          this.space();
          String key = this.string();
          this.space();
          this.expect(':');
          map.put(key, this.value());
          this.space();
          if (this.text.charAt(this.pos++) == '}') {
            return map;
          }
        }
      } else if (c == '[') {
        List<Object> list = new ArrayList<>();
        this.pos++;
        this.space();
        if (this.text.charAt(this.pos) == ']') {
          this.pos++;
          return list;
        }
        while (true) {
          list.add(this.value());
          this.space();
          if (this.text.charAt(this.pos++) == ']') {
            return list;
          }
        }
      } else if (c == '"' || c == '\'') {
        return this.string();
      } else if (this.text.startsWith("true", this.pos)) {
        this.pos += 4;
        return Boolean.TRUE;
      } else if (this.text.startsWith("false", this.pos)) {
        this.pos += 5;
        return Boolean.FALSE;
      } else if (this.text.startsWith("null", this.pos)) {
        this.pos += 4;
        return null;
      }
      int start = this.pos;
      while (this.pos < this.text.length() && "+-.eE0123456789".indexOf(this.text.charAt(this.pos)) >= 0) {
        this.pos++;
      }
      return Double.valueOf(this.text.substring(start, this.pos));
    }

    void expect(char c) {
      if (this.text.charAt(this.pos++) != c) {
        throw new IllegalArgumentException("expected " + c + " at " + (this.pos - 1));
      }
    }

    String string() {
      char quoteChar = this.text.charAt(this.pos++);
      if (quoteChar != '"' && quoteChar != '\'') {
        throw new IllegalArgumentException("expected a string at " + (this.pos - 1));
      }
      StringBuilder out = new StringBuilder();
      while (true) {
        char c = this.text.charAt(this.pos++);
        if (c == quoteChar) {
          return out.toString();
        } else if (c == '\\') {
          char e = this.text.charAt(this.pos++);
          switch (e) {
            case 'n': out.append('\n'); break;
            case 't': out.append('\t'); break;
            case 'r': out.append('\r'); break;
            case 'b': out.append('\b'); break;
            case 'f': out.append('\f'); break;
            case 'u': out.append((char) Integer.parseInt(this.text.substring(this.pos, this.pos + 4), 16)); this.pos += 4; break;
            default: out.append(e); break;
          }
        } else {
          out.append(c);
        }
      }
    }
  }
}
