// Stand-in for the fanciful chat library's FancyMessage (a library the plug-in uses; see README).
package mkremins.fanciful;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * A chat message made of parts; a part may run a command when clicked and show a tooltip on
 * hover. The client shows one line: each part's text, followed by " [COMMAND]" and
 * " (TOOLTIP)" where it has them (tooltip lines joined by " / ").
 */
public class FancyMessage {

    private static class Part {
        final String text;
        String command;
        String[] tooltip;

        Part(String text) {
            this.text = text;
        }
    }

    private final List<Part> parts = new ArrayList<Part>();

    public FancyMessage(String firstPartText) {
        parts.add(new Part(firstPartText));
    }

    /** Starts the next part. */
    public FancyMessage then(String text) {
        parts.add(new Part(text));
        return this;
    }

    /** Clicking the latest part makes the player run this command. */
    public FancyMessage command(String command) {
        latest().command = command;
        return this;
    }

    /** Hovering over the latest part shows these lines. */
    public FancyMessage tooltip(String... lines) {
        latest().tooltip = lines;
        return this;
    }

    private Part latest() {
        return parts.get(parts.size() - 1);
    }

    /** The line as the client shows it. */
    private String shownLine() {
        StringBuilder line = new StringBuilder();
        for (Part part : parts) {
            line.append(part.text);
            if (part.command != null) {
                line.append(" [").append(part.command).append(']');
            }
            if (part.tooltip != null && part.tooltip.length > 0) {
                line.append(" (").append(String.join(" / ", part.tooltip)).append(')');
            }
        }
        return line.toString();
    }

    public void send(Player player) {
        player.sendMessage(shownLine());
    }
}
