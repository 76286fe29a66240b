// Stand-in for the Bukkit API's FileConfigurationOptions (the Minecraft server is the host; see README).
package org.bukkit.configuration.file;

/** Settings of a file configuration. */
public class FileConfigurationOptions {

    private boolean copyDefaults;

    /** Whether the keys and the saved file include the defaults that the values lack. */
    public boolean copyDefaults() {
        return copyDefaults;
    }

    public FileConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }
}
