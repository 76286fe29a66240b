// Stand-in for the Bukkit API's ConfigurationSection (the Minecraft server is the host; see README).
package org.bukkit.configuration;

import java.util.Set;

import org.bukkit.Color;

/**
 * A part of a configuration. Paths are relative to this section, with '.' between the keys
 * ("a.b.c"). Reads fall back to the defaults added with addDefault.
 */
public interface ConfigurationSection {

    /** Direct child keys (or, deep, every path below) in insertion order; with copyDefaults also those of the defaults. */
    Set<String> getKeys(boolean deep);

    /** True if the path holds a value or a section, here or in the defaults. */
    boolean contains(String path);

    /** The value, else the default, else null; a section comes back as a ConfigurationSection. */
    Object get(String path);

    /** The value's text (numbers and booleans too), else the default's, else null. */
    String getString(String path);

    int getInt(String path);

    double getDouble(String path);

    boolean getBoolean(String path);

    Color getColor(String path);

    /** The section at the path, else null. */
    ConfigurationSection getConfigurationSection(String path);

    /** Sets a value, creating the sections on the way; null removes the key and everything below it. */
    void set(String path, Object value);

    void addDefault(String path, Object value);
}
