// Stand-in for the Bukkit API's YamlConfiguration (the Minecraft server is the host; see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

/**
 * A configuration kept as YAML (snakeyaml). Sections are YAML maps; a Color is written as a map
 * tagged "==: Color" with its RED, GREEN and BLUE parts and read back as a Color.
 */
public class YamlConfiguration extends FileConfiguration {

    /**
     * Only Color is written as a tagged map here; Bukkit's YamlConfiguration writes every
     * ConfigurationSerializable value this way through ConfigurationSerialization.
     */
    private static final String TYPE_KEY = "==";
    private static final String COLOR_TYPE = "Color";

    /** The configuration in the file; a missing or unreadable file gives an empty one (the error is printed). */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.load(file);
            } catch (IOException | InvalidConfigurationException e) {
                // The failure goes to standard error; Bukkit logs it through the server's logger
                // at SEVERE.
                System.err.println("Cannot load " + file + ": " + e.getMessage());
            }
        }
        return config;
    }

    @Override
    public String saveToString() {
        Map<String, Object> tree = effectiveTree();
        return tree.isEmpty() ? "" : yaml().dump(toYaml(tree));
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object data;
        try {
            data = yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e);
        }
        if (data != null && !(data instanceof Map)) {
            throw new InvalidConfigurationException("The top level is not a map of keys");
        }
        clearValues();
        if (data == null) {
            return;
        }
        for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
            String key = String.valueOf(e.getKey());
            if (key.isEmpty()) {
                throw new InvalidConfigurationException("Empty key at the top level");
            }
            try {
                set(key, fromYaml(e.getValue()));
            } catch (IllegalArgumentException bad) {
                throw new InvalidConfigurationException("Invalid value under " + key + ": " + bad.getMessage(), bad);
            }
        }
    }

    private static Yaml yaml() {
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dump.setIndent(2);
        dump.setAllowUnicode(true);
        dump.setWidth(4096);
        LoaderOptions load = new LoaderOptions();
        return new Yaml(new SafeConstructor(load), new Representer(dump), dump, load);
    }

    /** Colours to tagged maps, through maps and lists. */
    private static Object toYaml(Object value) {
        if (value instanceof Color) {
            Color color = (Color) value;
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            map.put(TYPE_KEY, COLOR_TYPE);
            map.put("RED", color.getRed());
            map.put("GREEN", color.getGreen());
            map.put("BLUE", color.getBlue());
            return map;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), toYaml(e.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object o : (List<?>) value) {
                list.add(toYaml(o));
            }
            return list;
        }
        return value;
    }

    /** Tagged maps back to colours; map keys become Strings. */
    private static Object fromYaml(Object value) {
        if (value instanceof Map) {
            Map<?, ?> yamlMap = (Map<?, ?>) value;
            // Only a map tagged Color becomes an object again, and any other tagged map stays a
            // plain map; Bukkit rebuilds any registered ConfigurationSerializable class named
            // under the == key.
            if (COLOR_TYPE.equals(yamlMap.get(TYPE_KEY)) && yamlMap.get("RED") instanceof Number
                    && yamlMap.get("GREEN") instanceof Number && yamlMap.get("BLUE") instanceof Number) {
                return Color.fromRGB(((Number) yamlMap.get("RED")).intValue(),
                        ((Number) yamlMap.get("GREEN")).intValue(), ((Number) yamlMap.get("BLUE")).intValue());
            }
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> e : yamlMap.entrySet()) {
                map.put(String.valueOf(e.getKey()), fromYaml(e.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object o : (List<?>) value) {
                list.add(fromYaml(o));
            }
            return list;
        }
        return value;
    }
}
