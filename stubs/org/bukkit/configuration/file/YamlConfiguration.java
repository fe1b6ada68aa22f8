// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public void load(File file) throws IOException {
        try (Reader in = Files.newBufferedReader(file.toPath())) {
            Object data = new Yaml().load(in);
            // A non-empty document whose top level is not a map loads as empty here, where Bukkit
            // throws InvalidConfigurationException.
            values = data instanceof Map ? stringKeys((Map<?, ?>) data) : new LinkedHashMap<String, Object>();
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = Files.newBufferedWriter(file.toPath())) {
            new Yaml(options).dump(values, out);
        }
    }

    // YAML reads a key such as 14 as a number, while paths are strings.
    private static Map<String, Object> stringKeys(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            result.put(String.valueOf(entry.getKey()), value instanceof Map ? stringKeys((Map<?, ?>) value) : value);
        }
        return result;
    }
}
