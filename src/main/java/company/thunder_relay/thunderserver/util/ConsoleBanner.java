/*
 * Writes a three-line banner to the plugin's logger, naming the plugin, its version and the word
 * enabled or disabled.
 */
package company.thunder_relay.thunderserver.util;

import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public final class ConsoleBanner {

  private ConsoleBanner() {}

  public static void printEnabled(JavaPlugin plugin) { print(plugin, "enabled"); }
  public static void printDisabled(JavaPlugin plugin) { print(plugin, "disabled"); }

  /**
   * The name and version come from the plugin description, with the state word after them, between
   * two rule lines.
   */
  private static void print(JavaPlugin plugin, String state) {
    Logger log = plugin.getLogger();
    log.info("+----------------------------------+");
    log.info("  " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion() + " " + state);
    log.info("+----------------------------------+");
  }
}
