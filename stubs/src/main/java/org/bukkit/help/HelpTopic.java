// Stand-in for the Bukkit API's HelpTopic (the Minecraft server is the host; see README).
package org.bukkit.help;

/** One entry of the server's help index, e.g. a command ("/spawn"). */
public abstract class HelpTopic {

    protected String name;
    protected String shortText;

    /** The topic's name; a command's topic is named as players type it, with the leading '/'. */
    public String getName() {
        return name;
    }

    /** A one-line description. */
    public String getShortText() {
        return shortText;
    }
}
