// Stand-in for the Bukkit API's HelpMap (the Minecraft server is the host; see README).
package org.bukkit.help;

/** The server's help index. */
public interface HelpMap {

    /** The topic of that name (a command with its leading '/'), or null when there is none. */
    HelpTopic getHelpTopic(String topicName);

    /** Adds a topic; a topic already there under the same name is kept. */
    void addTopic(HelpTopic topic);

    /** Removes every topic. */
    void clear();
}
