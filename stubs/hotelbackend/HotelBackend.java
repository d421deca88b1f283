/*
 * Stand-in for the hotel backend (a server that cannot be had here): one small HTTP program on
 * 127.0.0.1 serving what the SDK's clients call under the environment's baseApi: /v1 (Kcsbase),
 * /dks/api/v1 (DigitalKeyService), /ticket (Kcsticket), /logs (Kcsmix, with the upload target and
 * result URL it hands out), /mycheck/api (MyCheck gateway) and /folios/{reservation_id}.
 *
 * State is loaded from a JSON data file (see sample-data.json) and every answer is computed from
 * it and from the calls before it:
 *   users:        id, tokens (every API token accepted for the user), first_name, last_name, email
 *   hotels:       id, name, city, cc_required, cc_manual_entry_enabled, id_verification_required
 *   rooms:        id (the lock / location id), name, lock_type (wire value), hotel
 *   reservations: id, confirmation_id, external_id, hotel, room (or null), state, checkin_date,
 *                 checkout_date, first_name, middle_name, last_name, email, loyalty_number,
 *                 cc_on_file, is_id_verified, owner (user id or null),
 *                 folio (null or {currency, charges: [{amount, date, description, transaction_code,
 *                 original_room}]})
 *   log_service:  name, version
 * The calls add app_installs, keys, tasks, tickets, refresh_tokens and uploads, all with new ids.
 *
 * Run: java hotelbackend.HotelBackend <data file> <port, 0 = a free one>
 */
package hotelbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HotelBackend {

  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  private static final List<String> CREATED = Arrays.asList(
      "app_installs", "keys", "tasks", "tickets", "refresh_tokens", "uploads");
  private static final List<String> RESERVATION_ATTRIBUTES = Arrays.asList(
      "confirmation_id", "external_id", "checkin_date", "checkout_date", "state", "first_name",
      "last_name", "middle_name", "email", "is_id_verified");
  private static final List<String> APP_INSTALL_ATTRIBUTES = Arrays.asList(
      "device_type", "application_id", "certificate_signing_request", "message_platform",
      "is_hidden", "message_platform_id");

  private final JsonObject state;
  private final HttpServer server;
  private final ExecutorService executor;
  private final String base;
  private int lastId = 1000;

  private HotelBackend(JsonObject state, int port) throws IOException {
    this.state = state;
    for (String name : CREATED) {
      if (!state.has(name)) state.add(name, new JsonArray());
    }
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    executor = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "hotel-backend");
      t.setDaemon(true);
      return t;
    });
    server.setExecutor(executor);
    server.createContext("/", this::handle);
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  /** Loads the data file and serves it on 127.0.0.1:port (0 = a free port). */
  public static HotelBackend start(Path dataFile, int port) throws IOException {
    JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
    HotelBackend backend = new HotelBackend(data, port);
    backend.server.start();
    return backend;
  }

  public static void main(String[] args) throws IOException {
    HotelBackend backend = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
    System.out.println("Hotel backend on " + backend.baseUrl());
  }

  /** The base URL to use as the environment's baseApi, e.g. http://127.0.0.1:PORT. */
  public String baseUrl() {
    return base;
  }

  public void stop() {
    server.stop(0);
    executor.shutdownNow();
  }

  /**
   * A copy of everything the backend holds: the data file's rows as the calls changed them, plus
   * app_installs ({id, user, attributes: {..., message_platform_id}}), keys ({id, user, reservation,
   * app_install_id, locations, status}), tasks, tickets, refresh_tokens ({id, user}) and uploads
   * ({id, user, name_prefix, upload_type, device_type, text}).
   */
  public JsonObject state() {
    synchronized (state) {
      return state.deepCopy();
    }
  }

  // ---- HTTP plumbing ----

  private static final class Reply {
    final int status;
    final String body;
    final String contentType;

    Reply(int status, String body, String contentType) {
      this.status = status;
      this.body = body;
      this.contentType = contentType;
    }
  }

  private static Reply json(int status, JsonElement body) {
    return new Reply(status, GSON.toJson(body), "application/json");
  }

  private static Reply error(int status, String detail) {
    JsonObject e = new JsonObject();
    e.addProperty("status", String.valueOf(status));
    e.addProperty("detail", detail);
    JsonArray errors = new JsonArray();
    errors.add(e);
    JsonObject body = new JsonObject();
    body.add("errors", errors);
    return json(status, body);
  }

  private void handle(HttpExchange exchange) throws IOException {
    Reply reply;
    try {
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      synchronized (state) {
        reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
            query(exchange.getRequestURI().getRawQuery()), body,
            exchange.getRequestHeaders().getFirst("Authorization"));
      }
    } catch (RuntimeException e) {
      reply = error(500, String.valueOf(e));
    }
    System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
    if (reply.body == null) {
      exchange.sendResponseHeaders(reply.status, -1);
    } else {
      byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", reply.contentType + "; charset=utf-8");
      exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    }
    exchange.close();
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> map = new HashMap<>();
    if (raw == null) return map;
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
    }
    return map;
  }

  private Reply route(String method, String path, Map<String, String> q, String body, String auth) {
    String call = method + " " + path.replaceAll("/+$", "");
    String[] p = path.split("/");
    // Paths that need no token.
    if (call.equals("GET /logs/hb")) {
      JsonObject service = obj(state, "log_service");
      return json(200, object("service", str(service, "name"), "version", str(service, "version")));
    }
    if (call.matches("PUT /logs/uploads/[^/]+")) {
      JsonObject upload = find("uploads", "id", p[3]);
      if (upload == null) return error(404, "unknown upload");
      upload.addProperty("text", body);
      return new Reply(200, "", "text/plain");
    }
    if (call.matches("GET /logs/results/[^/]+")) {
      JsonObject upload = find("uploads", "id", p[3]);
      if (upload == null || !upload.has("text")) return error(404, "nothing uploaded");
      return new Reply(200, str(upload, "text"), "text/plain");
    }
    if (call.matches("GET /folios/[^/]+")) {
      JsonObject r = find("reservations", "id", p[2]);
      if (r == null || !has(r, "folio")) return error(404, "no folio");
      return json(200, folio(obj(r, "folio")));
    }
    boolean known = false;
    for (String prefix : new String[] {"/v1/", "/dks/api/v1/", "/ticket/", "/logs/", "/mycheck/api/"}) {
      known |= path.startsWith(prefix);
    }
    if (!known) return error(404, "no such path");
    JsonObject user = userFor(auth);
    if (user == null) return new Reply(401, "{}", "application/json");
    String uid = str(user, "id");

    if (path.startsWith("/v1/")) return kcsbase(method + " " + call.substring(method.length() + 5), uid, user, q, body);
    if (call.matches("GET /dks/api/v1/keys/[^/]+/credential")) {
      JsonObject key = find("keys", "id", p[5]);
      if (key == null || !uid.equals(str(key, "user"))) return error(404, "unknown key");
      if (!"active".equals(str(key, "status"))) return error(403, "key is " + str(key, "status"));
      List<String> locks = new ArrayList<>();
      for (JsonElement l : key.getAsJsonArray("locations")) locks.add(l.getAsString());
      return json(200, document(resource(str(key, "id"), "credential",
          object("credential", str(key, "id") + "|" + String.join(",", locks))), null));
    }
    if (call.equals("POST /ticket/tickets")) {
      JsonObject in = parse(body);
      JsonObject r = ownReservation(str(in, "reservation_id"), uid);
      if (r == null) return error(404, "unknown reservation");
      if (!str(r, "hotel").equals(str(in, "affiliate_id"))) return error(400, "not the hotel of the reservation");
      JsonObject ticket = object("id", newId(), "affiliate_id", str(in, "affiliate_id"),
          "reservation_id", str(r, "id"), "ticket_type", str(in, "ticket_type"), "notes", str(in, "notes"));
      ticket.add("time_of_check_in", in.get("time_of_check_in"));
      ticket.addProperty("status", "open");
      ticket.addProperty("created_at", LocalDate.now(ZoneOffset.UTC).toString());
      state.getAsJsonArray("tickets").add(ticket);
      return json(200, ticket);
    }
    if (call.equals("POST /logs/generate_upload_url")) {
      JsonObject in = parse(body);
      String id = newId();
      state.getAsJsonArray("uploads").add(object("id", id, "user", uid, "name_prefix", str(in, "name_prefix"),
          "upload_type", str(in, "upload_type"), "device_type", str(in, "device_type")));
      return json(200, object("upload_url", base + "/logs/uploads/" + id, "result_url", base + "/logs/results/" + id));
    }
    if (call.equals("POST /mycheck/api/wallet/refresh-token")) {
      String token = "rt-" + newId();
      state.getAsJsonArray("refresh_tokens").add(object("id", token, "user", uid));
      return json(200, object("refreshToken", token));
    }
    return error(404, "no such path");
  }

  // ---- Kcsbase (/v1) ----

  private Reply kcsbase(String call, String uid, JsonObject user, Map<String, String> q, String body) {
    String[] p = call.substring(call.indexOf(' ') + 1).split("/");
    String include = q.getOrDefault("include", "");
    if (call.equals("GET users/me")) {
      return json(200, document(resource(uid, "user", object("email", str(user, "email"),
          "first_name", str(user, "first_name"), "last_name", str(user, "last_name"))), null));
    }
    if (call.equals("GET users/me/reservations")) {
      List<JsonObject> list = new ArrayList<>();
      for (JsonElement e : state.getAsJsonArray("reservations")) {
        JsonObject r = e.getAsJsonObject();
        String s = str(r, "state");
        if (uid.equals(str(r, "owner")) && !"archived".equals(s) && !"canceled".equals(s)) list.add(r);
      }
      return json(200, reservations(list, include));
    }
    if (call.equals("POST users/me/reservations/import")) {
      JsonObject a = attributes(body);
      JsonObject r = find("reservations", "confirmation_id", str(a, "import_code"));
      if (r == null) return error(404, "no reservation with this confirmation number");
      if (!str(r, "last_name").equalsIgnoreCase(str(a, "last_name"))) return error(400, "last name does not match");
      r.addProperty("owner", uid);
      JsonObject doc = reservations(List.of(r), "locations,affiliate");
      doc.add("data", doc.getAsJsonArray("data").get(0));
      return json(200, doc);
    }
    if (call.equals("POST users/me/reservations/import_by_loyalty")) {
      JsonObject a = attributes(body);
      String number = str(a, "loyalty_number");
      String lastName = str(a, "last_name");
      if (number == null || number.isEmpty() || lastName == null || lastName.isEmpty()) {
        return error(400, "loyalty number and last name are required");
      }
      List<JsonObject> list = new ArrayList<>();
      for (JsonElement e : state.getAsJsonArray("reservations")) {
        JsonObject r = e.getAsJsonObject();
        if (number.equals(str(r, "loyalty_number")) && lastName.equalsIgnoreCase(str(r, "last_name"))) list.add(r);
      }
      if (list.isEmpty()) return error(404, "no reservation with this loyalty number");
      for (JsonObject r : list) r.addProperty("owner", uid);
      return json(200, reservations(list, "locations,affiliate"));
    }
    if (call.matches("GET tasks/[^/]+")) {
      JsonObject task = find("tasks", "id", p[1]);
      if (task == null || !uid.equals(str(task, "user"))) return error(404, "unknown task");
      return json(200, task(str(task, "id"), poll(task)));
    }
    if (call.matches("(GET|POST|PATCH|DELETE) users/[^/]+/app_installs(/[^/]+)?")) {
      return appInstalls(call, p, uid, body);
    }
    if (!call.matches("[A-Z]+ users/me/reservations/[^/]+(/.*)?")) return error(404, "no such path");
    JsonObject r = ownReservation(p[3], uid);
    if (r == null) return error(404, "unknown reservation");
    String rid = str(r, "id");
    String rest = call.substring(0, call.indexOf(' ')) + " " + String.join("/", Arrays.copyOfRange(p, 4, p.length));
    switch (rest) {
      case "GET ": {
        JsonObject doc = reservations(List.of(r), include);
        doc.add("data", doc.getAsJsonArray("data").get(0));
        return json(200, doc);
      }
      case "POST keys": {
        JsonObject a = attributes(body);
        String install = str(a, "app_install_id");
        JsonObject ai = find("app_installs", "id", install);
        if (ai == null || !uid.equals(str(ai, "user"))) return error(400, "unknown app install");
        JsonArray locations = new JsonArray();
        for (JsonElement l : a.has("locations") ? a.getAsJsonArray("locations") : new JsonArray()) {
          String id = str(l.getAsJsonObject(), "id");
          if (!id.equals(str(r, "room"))) return error(400, "location " + id + " is not the room of the reservation");
          locations.add(id);
        }
        if (locations.isEmpty()) return error(400, "no location");
        JsonObject key = object("id", newId(), "user", uid, "reservation", rid, "app_install_id", install);
        key.add("locations", locations);
        key.addProperty("status", "pending");
        state.getAsJsonArray("keys").add(key);
        return json(200, key(key));
      }
      case "GET keys": {
        JsonArray data = new JsonArray();
        String install = q.getOrDefault("app_install_id", "");
        String status = q.getOrDefault("status", "");
        for (JsonElement e : state.getAsJsonArray("keys")) {
          JsonObject key = e.getAsJsonObject();
          if (rid.equals(str(key, "reservation")) && (install.isEmpty() || install.equals(str(key, "app_install_id")))
              && (status.isEmpty() || status.equals(str(key, "status")))) {
            data.add(key(key).get("data"));
          }
        }
        return json(200, document(data, null));
      }
      case "POST async_checkin":
      case "POST async_checkin_with_cc":
      case "POST async_checkout": {
        JsonObject task = object("id", newId(), "user", uid, "reservation", rid,
            "kind", rest.endsWith("checkout") ? "checkout" : "checkin");
        if (rest.endsWith("_cc")) {
          String token = str(parse(body), "cc_token");
          if (token == null || token.isEmpty()) return error(400, "cc_token is required");
          task.addProperty("cc_token", token);
        }
        task.addProperty("polls", 0);
        task.addProperty("status", "PENDING");
        state.getAsJsonArray("tasks").add(task);
        return json(200, task(task));
      }
      default:
        if (rest.matches("POST keys/[^/]+/activate")) {
          JsonObject key = find("keys", "id", p[5]);
          if (key == null || !rid.equals(str(key, "reservation"))) return error(404, "unknown key");
          if ("revoked".equals(str(key, "status"))) return error(409, "key is revoked");
          key.addProperty("status", "active");
          return json(200, key(key));
        }
        return error(404, "no such path");
    }
  }

  private Reply appInstalls(String call, String[] p, String uid, String body) {
    if (!p[1].equals(uid) && !p[1].equals("me")) return error(404, "unknown user");
    if (p.length == 3) {
      if (!call.startsWith("POST")) return error(405, "method not allowed");
      JsonObject a = attributes(body);
      JsonObject kept = new JsonObject();
      for (String name : APP_INSTALL_ATTRIBUTES) {
        if (has(a, name)) kept.add(name, a.get(name));
      }
      JsonObject install = object("id", newId(), "user", uid);
      install.add("attributes", kept);
      state.getAsJsonArray("app_installs").add(install);
      return json(200, appInstall(install));
    }
    JsonObject install = find("app_installs", "id", p[3]);
    if (install == null || !uid.equals(str(install, "user"))) return error(404, "unknown app install");
    switch (call.substring(0, call.indexOf(' '))) {
      case "GET":
        return json(200, appInstall(install));
      case "PATCH": {
        JsonObject a = attributes(body);
        for (String name : new String[] {"is_hidden", "message_platform_id"}) {
          if (has(a, name)) install.getAsJsonObject("attributes").add(name, a.get(name));
        }
        return json(200, appInstall(install));
      }
      case "DELETE":
        state.getAsJsonArray("app_installs").remove(install);
        return new Reply(204, null, null);
      default:
        return error(405, "method not allowed");
    }
  }

  /** One poll of a task: PENDING, then STARTED, then the outcome, applied once. */
  private String poll(JsonObject task) {
    int polls = task.get("polls").getAsInt() + 1;
    task.addProperty("polls", polls);
    String status = str(task, "status");
    if (polls == 1) return "PENDING";
    if (polls == 2) {
      task.addProperty("status", "STARTED");
      return "STARTED";
    }
    if (status.equals("SUCCESS") || status.equals("FAILURE")) return status;
    JsonObject r = find("reservations", "id", str(task, "reservation"));
    String s = str(r, "state");
    boolean ok;
    if (str(task, "kind").equals("checkin")) {
      JsonObject hotel = find("hotels", "id", str(r, "hotel"));
      ok = (s.equals("reserved") || s.equals("pre_checked_in"))
          && (!bool(hotel, "cc_required") || bool(r, "cc_on_file") || has(task, "cc_token"))
          && (!bool(hotel, "id_verification_required") || bool(r, "is_id_verified"));
      if (ok) r.addProperty("state", "checked_in");
    } else {
      ok = s.equals("checked_in");
      if (ok) {
        r.addProperty("state", "checked_out");
        for (JsonElement e : state.getAsJsonArray("keys")) {
          JsonObject key = e.getAsJsonObject();
          if (str(r, "id").equals(str(key, "reservation"))) key.addProperty("status", "revoked");
        }
      }
    }
    task.addProperty("status", ok ? "SUCCESS" : "FAILURE");
    return str(task, "status");
  }

  // ---- JSON:API documents ----

  /** {data: [reservation...], included: [location..., affiliate...]} as include asks. */
  private JsonObject reservations(List<JsonObject> list, String include) {
    List<String> wanted = Arrays.asList(include.split(","));
    JsonArray data = new JsonArray();
    Map<String, JsonObject> included = new LinkedHashMap<>();
    for (JsonObject r : list) {
      data.add(reservation(r));
      if (wanted.contains("locations") && has(r, "room")) {
        JsonObject room = find("rooms", "id", str(r, "room"));
        included.put("location/" + str(room, "id"), resource(str(room, "id"), "location",
            object("name", str(room, "name"), "lock_type", str(room, "lock_type"))));
      }
      if (wanted.contains("affiliate")) {
        JsonObject hotel = find("hotels", "id", str(r, "hotel"));
        JsonObject config = new JsonObject();
        config.addProperty("cc_on_file", bool(hotel, "cc_required"));
        config.addProperty("cc_manual_entry_enabled", bool(hotel, "cc_manual_entry_enabled"));
        config.addProperty("id_verification_required", bool(hotel, "id_verification_required"));
        JsonObject attributes = object("name", str(hotel, "name"), "city", str(hotel, "city"));
        attributes.add("config", config);
        included.put("affiliate/" + str(hotel, "id"), resource(str(hotel, "id"), "affiliate", attributes));
      }
    }
    JsonArray inc = new JsonArray();
    included.values().forEach(inc::add);
    return document(data, inc);
  }

  private JsonObject reservation(JsonObject r) {
    JsonObject attributes = new JsonObject();
    for (String name : RESERVATION_ATTRIBUTES) {
      if (has(r, name)) attributes.add(name, r.get(name));
    }
    if (has(r, "folio")) attributes.addProperty("folio_url", base + "/folios/" + str(r, "id"));
    String s = str(r, "state");
    JsonObject meta = new JsonObject();
    meta.addProperty("can_check_in", s.equals("reserved") || s.equals("pre_checked_in"));
    meta.addProperty("can_check_out", s.equals("checked_in"));
    meta.addProperty("cc_on_file", bool(r, "cc_on_file"));
    JsonArray locations = new JsonArray();
    if (has(r, "room")) locations.add(object("id", str(r, "room"), "type", "location"));
    JsonObject relationships = new JsonObject();
    relationships.add("locations", wrap(locations));
    relationships.add("affiliate", wrap(object("id", str(r, "hotel"), "type", "affiliate")));
    JsonObject resource = resource(str(r, "id"), "reservation", attributes);
    resource.add("relationships", relationships);
    resource.add("meta", meta);
    return resource;
  }

  private static JsonObject appInstall(JsonObject install) {
    return document(resource(str(install, "id"), "app_install", install.getAsJsonObject("attributes").deepCopy()), null);
  }

  private JsonObject key(JsonObject key) {
    return document(resource(str(key, "id"), "key", object("status", str(key, "status"),
        "retrieval_url", base + "/dks/api/v1/keys/" + str(key, "id") + "/credential",
        "app_install_id", str(key, "app_install_id"))), null);
  }

  private static JsonObject task(JsonObject task) {
    return task(str(task, "id"), str(task, "status"));
  }

  private static JsonObject task(String id, String status) {
    return document(resource(id, "task", object("status", status)), null);
  }

  /** The folio as plain camelCase JSON: the charges and their sum. */
  private static JsonObject folio(JsonObject folio) {
    String currency = str(folio, "currency");
    double balance = 0;
    JsonArray items = new JsonArray();
    for (JsonElement e : folio.getAsJsonArray("charges")) {
      JsonObject c = e.getAsJsonObject();
      double amount = c.get("amount").getAsDouble();
      balance += amount;
      JsonObject item = new JsonObject();
      item.add("amount", amount(amount, currency));
      item.addProperty("date", str(c, "date"));
      item.addProperty("itemDescription", str(c, "description"));
      item.addProperty("transactionCode", str(c, "transaction_code"));
      item.addProperty("originalRoom", str(c, "original_room"));
      items.add(item);
    }
    JsonObject out = new JsonObject();
    out.add("currentBalance", amount(balance, currency));
    out.add("billItems", items);
    return out;
  }

  private static JsonObject amount(double amount, String currency) {
    JsonObject a = new JsonObject();
    a.addProperty("amount", amount);
    a.addProperty("currencyCode", currency);
    return a;
  }

  private static JsonObject resource(String id, String type, JsonObject attributes) {
    JsonObject resource = object("id", id, "type", type);
    resource.add("attributes", attributes);
    return resource;
  }

  private static JsonObject document(JsonElement data, JsonArray included) {
    JsonObject doc = wrap(data);
    if (included != null) doc.add("included", included);
    return doc;
  }

  private static JsonObject wrap(JsonElement data) {
    JsonObject o = new JsonObject();
    o.add("data", data);
    return o;
  }

  // ---- state helpers ----

  private JsonObject userFor(String auth) {
    if (auth == null || !auth.startsWith("Bearer ")) return null;
    String token = auth.substring("Bearer ".length()).trim();
    for (JsonElement e : state.getAsJsonArray("users")) {
      for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tokens")) {
        if (t.getAsString().equals(token)) return e.getAsJsonObject();
      }
    }
    return null;
  }

  private JsonObject ownReservation(String id, String uid) {
    JsonObject r = find("reservations", "id", id);
    return r != null && uid.equals(str(r, "owner")) ? r : null;
  }

  private JsonObject find(String collection, String field, String value) {
    for (JsonElement e : state.getAsJsonArray(collection)) {
      if (value != null && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
    }
    return null;
  }

  private String newId() {
    return String.valueOf(++lastId);
  }

  private static JsonObject parse(String body) {
    try {
      JsonElement e = JsonParser.parseString(body);
      return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    } catch (RuntimeException e) {
      return new JsonObject();
    }
  }

  /** The data.attributes object of a JSON:API request body (empty when absent). */
  private static JsonObject attributes(String body) {
    JsonObject data = obj(parse(body), "data");
    JsonObject a = data == null ? null : obj(data, "attributes");
    return a == null ? new JsonObject() : a;
  }

  private static JsonObject object(String... pairs) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < pairs.length; i += 2) o.addProperty(pairs[i], pairs[i + 1]);
    return o;
  }

  private static boolean has(JsonObject o, String name) {
    return o.has(name) && !o.get(name).isJsonNull();
  }

  private static JsonObject obj(JsonObject o, String name) {
    return has(o, name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : null;
  }

  private static String str(JsonObject o, String name) {
    return has(o, name) ? o.get(name).getAsString() : null;
  }

  private static boolean bool(JsonObject o, String name) {
    return has(o, name) && o.get(name).getAsBoolean();
  }
}
