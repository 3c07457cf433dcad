// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
  private Server server;
  private PluginDescriptionFile description;
  private File dataFolder;
  private Map<String, PluginCommand> commands;
  private Logger logger;
  private FileConfiguration config;

  /** Called by the server before onEnable. */
  public final void init(Server server, PluginDescriptionFile description, File dataFolder,
      Map<String, PluginCommand> commands) {
    this.server = server;
    this.description = description;
    this.dataFolder = dataFolder;
    this.commands = commands;
    this.logger = Logger.getLogger(description.getName());
    logger.setUseParentHandlers(false);
    for (Handler h : logger.getHandlers()) logger.removeHandler(h);
    // Prints the raw message text only: parameters stay unfilled and attached exceptions are not
    // printed.
    logger.addHandler(new Handler() {
      @Override public void publish(LogRecord r) {
        System.out.println("[" + description.getName() + "] " + r.getLevel() + ": " + r.getMessage());
      }
      @Override public void flush() {}
      @Override public void close() {}
    });
  }

  public void onEnable() {}
  public void onDisable() {}

  public final Server getServer() { return server; }
  public final PluginDescriptionFile getDescription() { return description; }
  public final File getDataFolder() { return dataFolder; }
  public final Logger getLogger() { return logger; }
  public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }

  /** config.yml of the data folder, else the jar's. */
  public FileConfiguration getConfig() {
    if (config == null) {
      File file = new File(dataFolder, "config.yml");
      // An existing file is used alone; Bukkit also sets the jar's config.yml as defaults, so
      // missing keys fall back to it.
      if (file.exists()) {
        config = YamlConfiguration.loadConfiguration(file);
      } else {
        config = new YamlConfiguration();
        try (InputStream in = resource()) {
          if (in != null) config = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
          throw new UncheckedIOException(e);
        }
      }
    }
    return config;
  }

  public void saveDefaultConfig() {
    File file = new File(dataFolder, "config.yml");
    if (file.exists()) return;
    try (InputStream in = resource()) {
      // A missing bundled config.yml is skipped quietly; Bukkit's saveResource throws
      // IllegalArgumentException.
      if (in == null) return;
      dataFolder.mkdirs();
      Files.copy(in, file.toPath());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private InputStream resource() { return getClass().getClassLoader().getResourceAsStream("config.yml"); }
}
