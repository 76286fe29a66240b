// Stand-in for Mojang's two web look-ups, name -> UUID and UUID -> profile (the Minecraft server is the host; see README).
package com.mojang.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * A small HTTP server on the loopback address (free port) that answers as Mojang's look-ups do:
 * <ul>
 * <li>GET /users/profiles/minecraft/NAME gives {"id": UUID without dashes, "name": NAME} for any
 * valid name (3 to 16 of A-Z, a-z, 0-9, _), else 204;</li>
 * <li>GET /session/minecraft/profile/UUID gives {"id", "name", "properties":
 * [{"name": "textures", "value": base64 JSON with the skin URL}]} for a UUID that
 * the name look-up handed out, else 204.</li>
 * </ul>
 * Everything is derived from the name, ignoring case: the UUID from "MojangStandIn:" + the name in
 * lower case, the skin URL from its SHA-256. {@link #start()} sets the system properties
 * {@value #API_PROPERTY} and {@value #SESSION_PROPERTY}, which the plug-in's fetchers read.
 */
public final class MojangLookupServer {

    public static final String API_PROPERTY = "taldatra.mojang.api";
    public static final String SESSION_PROPERTY = "taldatra.mojang.session";

    private static final Pattern VALID_NAME = Pattern.compile("[A-Za-z0-9_]{3,16}");
    private static final Pattern UNDASHED_UUID = Pattern.compile("[0-9a-fA-F]{32}");
    private static final String NAME_PATH = "/users/profiles/minecraft/";
    private static final String PROFILE_PATH = "/session/minecraft/profile/";
    private static final String TEXTURE_BASE = "http://textures.minecraft.net/texture/";

    /** Names handed out by the name look-up, by UUID (the first spelling asked for). */
    private static final Map<UUID, String> NAMES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    private static HttpServer server;
    private static String address;

    private MojangLookupServer() {
    }

    /**
     * Starts the look-ups once (later calls return the running address), sets the two system
     * properties to it and returns it, e.g. "http://127.0.0.1:40123".
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            final HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            created.createContext(NAME_PATH, MojangLookupServer::answerName);
            created.createContext(PROFILE_PATH, MojangLookupServer::answerProfile);
            // Started from a daemon thread, so the dispatcher thread is a daemon too and never keeps the JVM alive.
            Thread starter = new Thread(created::start, "MojangLookupServer-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                created.stop(0);
                throw new IOException("interrupted while starting", e);
            }
            InetSocketAddress bound = created.getAddress();
            server = created;
            address = "http://" + bound.getAddress().getHostAddress() + ":" + bound.getPort();
        }
        System.setProperty(API_PROPERTY, address);
        System.setProperty(SESSION_PROPERTY, address);
        return address;
    }

    public static boolean isValidName(String name) {
        return name != null && VALID_NAME.matcher(name).matches();
    }

    /** The UUID the name look-up gives for that name (any case). */
    public static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("MojangStandIn:" + name.toLowerCase(Locale.ROOT)).getBytes(StandardCharsets.UTF_8));
    }

    /** The skin URL in that name's textures property. */
    public static String skinUrlOf(String name) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(("skin:" + name.toLowerCase(Locale.ROOT)).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(TEXTURE_BASE);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answerName(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(NAME_PATH.length());
            if (!isValidName(name)) {
                send(exchange, 204, null);
                return;
            }
            UUID uuid = uuidOf(name);
            NAMES.putIfAbsent(uuid, name);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", undashed(uuid));
            answer.addProperty("name", NAMES.get(uuid));
            send(exchange, 200, answer);
        } finally {
            exchange.close();
        }
    }

    private static void answerProfile(HttpExchange exchange) throws IOException {
        try {
            String id = exchange.getRequestURI().getPath().substring(PROFILE_PATH.length());
            String name = UNDASHED_UUID.matcher(id).matches() ? NAMES.get(dashed(id)) : null;
            if (name == null) {
                send(exchange, 204, null);
                return;
            }
            UUID uuid = dashed(id);

            JsonObject skin = new JsonObject();
            skin.addProperty("url", skinUrlOf(name));
            JsonObject textures = new JsonObject();
            textures.add("SKIN", skin);
            JsonObject texturesValue = new JsonObject();
            texturesValue.addProperty("profileId", undashed(uuid));
            texturesValue.addProperty("profileName", name);
            texturesValue.add("textures", textures);
            String value = Base64.getEncoder().encodeToString(GSON.toJson(texturesValue).getBytes(StandardCharsets.UTF_8));

            JsonObject property = new JsonObject();
            property.addProperty("name", "textures");
            property.addProperty("value", value);
            JsonArray properties = new JsonArray();
            properties.add(property);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", undashed(uuid));
            answer.addProperty("name", name);
            answer.add("properties", properties);
            send(exchange, 200, answer);
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String undashed(UUID uuid) {
        return uuid.toString().replace("-", "");
    }

    private static UUID dashed(String undashed) {
        return UUID.fromString(undashed.substring(0, 8) + "-" + undashed.substring(8, 12) + "-"
                + undashed.substring(12, 16) + "-" + undashed.substring(16, 20) + "-" + undashed.substring(20));
    }
}
