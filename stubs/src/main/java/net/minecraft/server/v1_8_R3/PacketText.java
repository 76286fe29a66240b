// Stand-in helper for the server's (NMS) packets: how they print (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

/** Text for packets' toString(): positions and the skin URL inside a profile's textures property. */
final class PacketText {

    private PacketText() {
    }

    static String pos(double x, double y, double z) {
        return String.format(Locale.ROOT, "%.2f/%.2f/%.2f", x, y, z);
    }

    /** The SKIN url of the profile's first textures property, or null if there is none or it cannot be read. */
    static String skinUrl(GameProfile profile) {
        for (Property property : profile.getProperties().get("textures")) {
            try {
                String json = new String(Base64.getDecoder().decode(property.getValue()), StandardCharsets.UTF_8);
                JsonObject textures = new Gson().fromJson(json, JsonObject.class).getAsJsonObject("textures");
                JsonObject skin = textures == null ? null : textures.getAsJsonObject("SKIN");
                JsonElement url = skin == null ? null : skin.get("url");
                return url == null ? null : url.getAsString();
            } catch (RuntimeException unreadable) {
                return null;
            }
        }
        return null;
    }
}
