// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Values under dotted paths, kept as nested maps. */
public abstract class FileConfiguration {
  protected final Map<String, Object> root = new LinkedHashMap<>();

  public Object get(String path) {
    Object node = root;
    for (String key : path.split("\\.")) {
      if (!(node instanceof Map<?, ?> map)) return null;
      node = map.get(key);
    }
    // A section comes back as a plain Map, and no default values are consulted; Bukkit returns a
    // ConfigurationSection and falls back to defaults.
    return node;
  }

  @SuppressWarnings("unchecked")
  public void set(String path, Object value) {
    String[] keys = path.split("\\.");
    Map<String, Object> map = root;
    for (int i = 0; i < keys.length - 1; i++) {
      map = (Map<String, Object>) map.compute(keys[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<>());
    }
    if (value == null) map.remove(keys[keys.length - 1]);
    else map.put(keys[keys.length - 1], value);
  }

  public Set<String> getKeys(boolean deep) {
    Set<String> keys = new LinkedHashSet<>();
    collect(root, "", deep, keys);
    return keys;
  }

  private static void collect(Map<?, ?> map, String prefix, boolean deep, Set<String> keys) {
    map.forEach((k, v) -> {
      keys.add(prefix + k);
      if (deep && v instanceof Map<?, ?> child) collect(child, prefix + k + ".", true, keys);
    });
  }

  public String getString(String path) { return getString(path, null); }

  public String getString(String path, String def) {
    Object v = get(path);
    return v == null || v instanceof Map ? def : String.valueOf(v);
  }

  public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }
  public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
  public long getLong(String path) { return get(path) instanceof Number n ? n.longValue() : 0L; }
  public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0.0; }

  public List<String> getStringList(String path) {
    List<String> out = new ArrayList<>();
    if (get(path) instanceof List<?> list) list.forEach(v -> out.add(String.valueOf(v)));
    return out;
  }
}
