// Stand-in for the TitleAPI plug-in's static API (another plug-in on the server; see README).
package com.connorlinfoot.titleapi;

import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Shows titles and the tab list header and footer to a player. The player's client shows each
 * line with a prefix ("[Titel] ", "[Untertitel] ", "[Tab-Kopf] ", "[Tab-Fuss] "); '&' colour
 * codes become '§' codes; a null text shows nothing.
 */
public class TitleAPI {

    private static final String CODES = "0123456789abcdefklmnor";

    /** Shows a title and subtitle; the times (in ticks) are how long it fades in, stays and fades out. */
    public static void sendFullTitle(Player player, Integer fadeIn, Integer stay, Integer fadeOut, String title, String subtitle) {
        show(player, "[Titel] ", title);
        show(player, "[Untertitel] ", subtitle);
    }

    /** The header and footer each player's tab list shows now. */
    private static final Map<Player, String> TAB = new WeakHashMap<>();

    /**
     * Sets the header and footer of the player's tab list; each may hold several lines ("\n"). The client shows
     * them again only when they change, as a tab list does.
     */
    public static void sendTabTitle(Player player, String header, String footer) {
        String shown = header + "\u0000" + footer;
        if (shown.equals(TAB.put(player, shown))) {
            return;
        }
        show(player, "[Tab-Kopf] ", header);
        show(player, "[Tab-Fuss] ", footer);
    }

    private static void show(Player player, String prefix, String text) {
        if (text == null) {
            return;
        }
        for (String line : colour(text).split("\n", -1)) {
            ((CraftPlayer) player).receive(prefix + line);
        }
    }

    /** Turns "&x" into "§x" for every colour or format code x. */
    static String colour(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == '&' && CODES.indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
                chars[i] = '\u00a7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
