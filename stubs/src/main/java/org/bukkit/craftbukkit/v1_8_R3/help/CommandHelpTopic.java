// Stand-in for the server's help topic of a command (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.help;

import org.bukkit.help.HelpTopic;

/** The help topic of one command or alias, named "/" + its label. */
public class CommandHelpTopic extends HelpTopic {

    /**
     * @param label       the command or alias, with or without the leading '/'
     * @param description its one-line description (null gives "")
     */
    public CommandHelpTopic(String label, String description) {
        if (label == null || label.isEmpty()) {
            throw new IllegalArgumentException("Command label cannot be empty");
        }
        this.name = label.startsWith("/") ? label : "/" + label;
        this.shortText = description == null ? "" : description;
    }
}
