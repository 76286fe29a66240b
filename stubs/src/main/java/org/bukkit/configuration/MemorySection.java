// Stand-in for the Bukkit API's MemorySection (the Minecraft server is the host; see README).
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Color;

/**
 * A section held in memory. The root section owns two trees of nested maps, the values and the
 * defaults; every other section is a view of the root at a path.
 */
public class MemorySection implements ConfigurationSection {

    private final MemorySection root;
    private final String path;
    private final Map<String, Object> values;
    private final Map<String, Object> defaults;

    /** A root section with no values and no defaults. */
    protected MemorySection() {
        // Any subclass can be a root here; Bukkit's root constructor throws IllegalStateException
        // unless the object is a Configuration.
        this.root = this;
        this.path = "";
        this.values = new LinkedHashMap<String, Object>();
        this.defaults = new LinkedHashMap<String, Object>();
    }

    private MemorySection(MemorySection root, String path) {
        this.root = root;
        this.path = path;
        this.values = null;
        this.defaults = null;
    }

    /** Whether keys (and so saving) include the defaults; the root decides. */
    protected boolean copiesDefaults() {
        return false;
    }

    /** The values merged over the defaults when copyDefaults is on, else the values (a fresh copy). */
    protected Map<String, Object> effectiveTree() {
        return root.copiesDefaults()
                ? merge(root.values, root.defaults)
                : merge(root.values, new LinkedHashMap<String, Object>());
    }

    /** Removes every value (the defaults stay). */
    protected void clearValues() {
        root.values.clear();
    }

    private String full(String relative) {
        if (path.isEmpty()) {
            return relative;
        }
        return relative.isEmpty() ? path : path + "." + relative;
    }

    private static Object find(Map<String, Object> tree, String fullPath) {
        if (fullPath.isEmpty()) {
            return tree;
        }
        Object node = tree;
        for (String key : fullPath.split("\\.", -1)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** The value at the path if it has the type, else the default's if that has it, else null. */
    private Object pick(String relative, Class<?> type) {
        String p = full(relative);
        Object value = find(root.values, p);
        if (type.isInstance(value)) {
            return value;
        }
        Object def = find(root.defaults, p);
        return type.isInstance(def) ? def : null;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<String>();
        Object node = find(effectiveTree(), path);
        if (node instanceof Map) {
            collect(asMap(node), "", deep, keys);
        }
        return keys;
    }

    private static void collect(Map<String, Object> map, String prefix, boolean deep, Set<String> keys) {
        for (Map.Entry<String, Object> e : map.entrySet()) {
            String key = prefix + e.getKey();
            keys.add(key);
            if (deep && e.getValue() instanceof Map) {
                collect(asMap(e.getValue()), key + ".", true, keys);
            }
        }
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public Object get(String path) {
        String p = full(path);
        Object value = find(root.values, p);
        if (value == null) {
            value = find(root.defaults, p);
        }
        // A section comes back as a new view over the root's maps on each call, where Bukkit
        // returns the same stored section object.
        return value instanceof Map ? new MemorySection(root, p) : value;
    }

    @Override
    public String getString(String path) {
        String p = full(path);
        Object value = find(root.values, p);
        // A section at the path falls through to the default's text here; Bukkit's getString
        // returns the section's toString instead.
        if (value == null || value instanceof Map) {
            value = find(root.defaults, p);
        }
        return value == null || value instanceof Map ? null : value.toString();
    }

    @Override
    public int getInt(String path) {
        Number n = (Number) pick(path, Number.class);
        return n == null ? 0 : n.intValue();
    }

    @Override
    public double getDouble(String path) {
        Number n = (Number) pick(path, Number.class);
        return n == null ? 0 : n.doubleValue();
    }

    @Override
    public boolean getBoolean(String path) {
        Boolean b = (Boolean) pick(path, Boolean.class);
        return b != null && b;
    }

    @Override
    public Color getColor(String path) {
        return (Color) pick(path, Color.class);
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        // If only the defaults hold a section, this returns a view and stores nothing, whereas
        // Bukkit creates an empty section at the path.
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    @Override
    public void set(String path, Object value) {
        put(root.values, full(path), value);
    }

    @Override
    public void addDefault(String path, Object value) {
        put(root.defaults, full(path), value);
    }

    private static void put(Map<String, Object> tree, String fullPath, Object value) {
        if (fullPath.isEmpty()) {
            throw new IllegalArgumentException("Cannot set the section itself");
        }
        String[] keys = fullPath.split("\\.", -1);
        Map<String, Object> node = tree;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new LinkedHashMap<String, Object>();
                node.put(keys[i], child);
            }
            node = asMap(child);
        }
        String last = keys[keys.length - 1];
        if (value == null) {
            node.remove(last);
        } else {
            // A Map or section is stored as a deep copy, and a Map reads back as a section; Bukkit
            // keeps the given object, so a Map reads back as that Map.
            node.put(last, copy(value));
        }
    }

    /** A deep copy of maps (keys made Strings) and sections; other values as they are. */
    private static Object copy(Object value) {
        if (value instanceof MemorySection) {
            MemorySection section = (MemorySection) value;
            return copy(find(section.effectiveTree(), section.path));
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), copy(e.getValue()));
            }
            return map;
        }
        return value;
    }

    /** Values first in their order, then the defaults they lack; where both hold a section, merged. */
    private static Map<String, Object> merge(Map<String, Object> values, Map<String, Object> defaults) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object def = defaults.get(e.getKey());
            if (e.getValue() instanceof Map && def instanceof Map) {
                result.put(e.getKey(), merge(asMap(e.getValue()), asMap(def)));
            } else {
                result.put(e.getKey(), copy(e.getValue()));
            }
        }
        for (Map.Entry<String, Object> e : defaults.entrySet()) {
            if (!result.containsKey(e.getKey())) {
                result.put(e.getKey(), copy(e.getValue()));
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object map) {
        return (Map<String, Object>) map;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + path + "']";
    }
}
