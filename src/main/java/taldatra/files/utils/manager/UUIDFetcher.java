package taldatra.files.utils.manager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Looks up a player's UUID by name at Mojang's name service. The address is the system property
 * "taldatra.mojang.api" (default Mojang's own).
 */
public class UUIDFetcher {

	private static final String API_PROPERTY = "taldatra.mojang.api";
	private static final String DEFAULT_API = "https://api.mojang.com";

	/**
	 * The UUID of that name, or null if there is no such player or the service cannot be reached
	 * (the error is printed).
	 */
	public static UUID getUUID(String name) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(getApi() + "/users/profiles/minecraft/" + URLEncoder.encode(name, "UTF-8")).openConnection();
			connection.setRequestMethod("GET");
			// 204 or 404: no player has this name.
			if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			try(Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
				JsonObject json = new Gson().fromJson(reader, JsonObject.class);
				return fromUndashed(json.get("id").getAsString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(connection != null) connection.disconnect();
		}
	}

	private static UUID fromUndashed(String id) {
		return UUID.fromString(id.substring(0, 8) + "-" + id.substring(8, 12) + "-" + id.substring(12, 16) + "-" + id.substring(16, 20) + "-" + id.substring(20, 32));
	}

	private static String getApi() {
		return System.getProperty(API_PROPERTY, DEFAULT_API);
	}
}
