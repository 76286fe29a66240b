// Stand-in for the Bukkit API's AsyncPlayerChatEvent (the Minecraft server is the host; see README).
package org.bukkit.event.player;

import java.util.IllegalFormatException;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * A player sends a chat message. Unless the event is cancelled, the server shows every recipient
 * the line {@code String.format(getFormat(), name, getMessage())}: the format's first argument
 * ({@code %1$s}) is the sender's name, the second ({@code %2$s}) the message.
 */
public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {

    private final String message;
    private String format = "<%1$s> %2$s";
    private final Set<Player> recipients;
    private boolean cancelled;

    public AsyncPlayerChatEvent(Player who, String message, Set<Player> recipients) {
        super(who);
        this.message = message;
        this.recipients = recipients;
    }

    public String getMessage() {
        return message;
    }

    public String getFormat() {
        return format;
    }

    /**
     * Sets the format of the shown line.
     *
     * @throws IllegalFormatException if the format cannot take the name and the message
     * @throws NullPointerException if format is null
     */
    public void setFormat(String format) {
        if (format == null) {
            throw new NullPointerException("format");
        }
        String.format(format, player.getName(), message);
        this.format = format;
    }

    /** The players who see the line; handlers may remove some. */
    public Set<Player> getRecipients() {
        return recipients;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
