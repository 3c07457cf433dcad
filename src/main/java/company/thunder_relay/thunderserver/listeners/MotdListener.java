/*
 * Rewrites the server-list entry on every ping using the `motd` config section, read fresh on each
 * call. An optional max-player override is applied first. Both lines get `{online}` and `{max}`
 * substituted, then padded for alignment and parsed through `Msg` into one component, with a
 * newline only when line two has text.
 */
package company.thunder_relay.thunderserver.listeners;

import company.thunder_relay.thunderserver.ThunderServer;
import company.thunder_relay.thunderserver.util.Msg;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public final class MotdListener implements Listener {

  private final ThunderServer plugin;

  public MotdListener(ThunderServer plugin) { this.plugin = plugin; }

  /**
   * HIGH priority runs after lower-priority handlers, so this MOTD and max value replace theirs.
   */
  @EventHandler(priority = EventPriority.HIGH)
  public void onPing(ServerListPingEvent event) {
    FileConfiguration cfg = plugin.getConfig();
    if (!cfg.getBoolean("motd.enabled", true)) return;

    // The default -1, like any value of zero or below, leaves the server's own maximum unchanged.
    int max = cfg.getInt("motd.max-players", -1);
    if (max > 0) event.setMaxPlayers(max);

    String line1 = cfg.getString("motd.line1", "<white><bold>Minecraft Server</bold></white>");
    String line2 = cfg.getString("motd.line2", "");
    String align = cfg.getString("motd.align", "left");

    int online = Bukkit.getOnlinePlayers().size();
    // Read after the override, so `{max}` shows the configured value.
    int maxPlayers = event.getMaxPlayers();

    line1 = applyPlaceholders(line1, online, maxPlayers);
    line2 = applyPlaceholders(line2, online, maxPlayers);

    // Approximate alignment by padding spaces
    line1 = alignLine(line1, align);
    line2 = alignLine(line2, align);

    Component motd;
    if (line2 == null || line2.isBlank()) {
      motd = Msg.parse(line1);
    } else {
      motd = Msg.parse(line1).append(Component.newline()).append(Msg.parse(line2));
    }
    event.motd(motd);
  }

  /**
   * Null becomes empty. For example, "{online}/{max}" with 3 online and a max of 20 gives "3/20".
   */
  private static String applyPlaceholders(String raw, int online, int max) {
    if (raw == null) return "";
    return raw.replace("{online}", String.valueOf(online)).replace("{max}", String.valueOf(max));
  }

  /**
   * Blank input gives "". A null mode, "left" or any unknown mode returns the markup unchanged.
   */
  private static String alignLine(String mini, String align) {
    if (mini == null || mini.isBlank()) return "";
    if (align == null) return mini;
    String mode = align.toLowerCase();
    if (mode.equals("left")) return mini;

    // crude: pad based on plain-text length of the parsed line
    Component c = Msg.parse(mini);
    String plain = PlainTextComponentSerializer.plainText().serialize(c);
    int width = 40; // assumed visible line width
    int pad = Math.max(0, width - plain.length());
    if (mode.equals("center")) {
      int left = pad / 2;
      return " ".repeat(left) + mini;
    }
    if (mode.equals("right")) {
      return " ".repeat(pad) + mini;
    }
    return mini;
  }
}
