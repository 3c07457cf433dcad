// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

  /** A missing file gives an empty configuration. */
  public static YamlConfiguration loadConfiguration(File file) {
    try (Reader in = Files.newBufferedReader(file.toPath())) {
      return loadConfiguration(in);
    } catch (NoSuchFileException e) {
      return new YamlConfiguration();
    } catch (IOException e) {
      // Bukkit logs a read error and returns an empty configuration instead of throwing.
      throw new IllegalStateException("Cannot read " + file, e);
    }
  }

  public static YamlConfiguration loadConfiguration(Reader in) {
    YamlConfiguration cfg = new YamlConfiguration();
    if (new Yaml().load(in) instanceof Map<?, ?> map) map.forEach((k, v) -> cfg.root.put(String.valueOf(k), v));
    return cfg;
  }

  public void save(File file) throws IOException {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    file.getAbsoluteFile().getParentFile().mkdirs();
    Files.writeString(file.toPath(), new Yaml(options).dump(root));
  }
}
