// Stand-in for the server's help index (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.help;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.help.HelpMap;
import org.bukkit.help.HelpTopic;

/** Topics by name; names are matched regardless of case, as commands are. */
public class SimpleHelpMap implements HelpMap {

    private final Map<String, HelpTopic> topics = new TreeMap<String, HelpTopic>(String.CASE_INSENSITIVE_ORDER);

    @Override
    public HelpTopic getHelpTopic(String topicName) {
        if (topicName == null) {
            throw new IllegalArgumentException("Topic name cannot be null");
        }
        return topics.get(topicName);
    }

    @Override
    public void addTopic(HelpTopic topic) {
        if (topic == null || topic.getName() == null) {
            throw new IllegalArgumentException("Topic and its name cannot be null");
        }
        if (!topics.containsKey(topic.getName())) {
            topics.put(topic.getName(), topic);
        }
    }

    @Override
    public void clear() {
        topics.clear();
    }
}
