package taldatra.files.utils.manager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Loads a player's profile with its signed properties (the skin is "textures") from Mojang's
 * session service. The address is the system property "taldatra.mojang.session" (default
 * Mojang's own).
 */
public class GameProfileBuilder {

	private static final String SESSION_PROPERTY = "taldatra.mojang.session";
	private static final String DEFAULT_SESSION = "https://sessionserver.mojang.com";

	/**
	 * The profile of that UUID with its signed properties. Throws an IOException when there is no
	 * UUID, no such profile, or the service cannot be reached.
	 */
	public static GameProfile fetch(UUID uuid) throws IOException {
		if(uuid == null) throw new IOException("Keine UUID: der Spieler wurde nicht gefunden.");
		HttpURLConnection connection = (HttpURLConnection) new URL(getSession() + "/session/minecraft/profile/" + uuid.toString().replace("-", "") + "?unsigned=false").openConnection();
		try {
			connection.setRequestMethod("GET");
			int code = connection.getResponseCode();
			if(code != HttpURLConnection.HTTP_OK) throw new IOException("Profil " + uuid + " nicht gefunden (HTTP " + code + ").");
			try(Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
				JsonObject json = new Gson().fromJson(reader, JsonObject.class);
				GameProfile profile = new GameProfile(uuid, json.get("name").getAsString());
				if(json.has("properties")) {
					for(JsonElement element : json.getAsJsonArray("properties")) {
						JsonObject property = element.getAsJsonObject();
						String name = property.get("name").getAsString();
						String value = property.get("value").getAsString();
						String signature = property.has("signature") ? property.get("signature").getAsString() : null;
						profile.getProperties().put(name, new Property(name, value, signature));
					}
				}
				return profile;
			}
		} finally {
			connection.disconnect();
		}
	}

	private static String getSession() {
		return System.getProperty(SESSION_PROPERTY, DEFAULT_SESSION);
	}
}
