// Stand-in for the Bukkit API: values by dotted path (worth.default.dirt).
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
    protected Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
        }
        // Nested sections come back as plain maps, where Bukkit returns ConfigurationSection
        // objects.
        return value;
    }

    // A null value removes the path.
    public void set(String path, Object value) {
        int dot = path.lastIndexOf('.');
        String parent = path.substring(0, Math.max(dot, 0));
        if (dot > 0 && !(get(parent) instanceof Map)) {
            set(parent, new LinkedHashMap<String, Object>());
        }
        Map<String, Object> map = dot > 0 ? (Map<String, Object>) get(parent) : values;
        if (value == null) {
            map.remove(path.substring(dot + 1));
        } else {
            map.put(path.substring(dot + 1), value);
        }
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean contains(String path, boolean ignoreDefault) {
        // ignoreDefault has no effect because this stub has no defaults, while Bukkit, given
        // false, also finds values in the defaults.
        return contains(path);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    public ConfigurationSection createSection(String path, Map<String, Object> entries) {
        set(path, new LinkedHashMap<String, Object>());
        ConfigurationSection section = getConfigurationSection(path);
        entries.forEach(section::set);
        return section;
    }

    // Sections come back as nested maps, deep or not; createSection and set take them as they are.
    public Map<String, Object> getValues(boolean deep) {
        return new LinkedHashMap<>(values);
    }

    public double getDouble(String path, double def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }
}
