// Stand-in for the Bukkit API's InvalidConfigurationException (the Minecraft server is the host; see README).
package org.bukkit.configuration;

/** Thrown when a file's text is not a valid configuration. */
public class InvalidConfigurationException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidConfigurationException(String message) {
        super(message);
    }
}
