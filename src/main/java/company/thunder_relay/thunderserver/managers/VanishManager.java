package company.thunder_relay.thunderserver.managers;

import company.thunder_relay.thunderserver.ThunderServer;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** Vanished players are hidden from every non-op; ops still see them. */
public final class VanishManager {

  private final ThunderServer plugin;
  private final Set<UUID> vanished = new HashSet<>();

  public VanishManager(ThunderServer plugin) { this.plugin = plugin; }

  /** Returns the new state, true for vanished. */
  public boolean toggle(Player player) {
    boolean now = vanished.add(player.getUniqueId());
    if (!now) vanished.remove(player.getUniqueId());
    for (Player other : Bukkit.getOnlinePlayers()) {
      if (other.equals(player) || other.isOp()) continue;
      if (now) other.hidePlayer(plugin, player);
      else other.showPlayer(plugin, player);
    }
    return now;
  }

  /** A non-op who joins is shown no vanished player, and a vanished player who joins is hidden again. */
  public void handleJoin(Player joined) {
    for (Player other : Bukkit.getOnlinePlayers()) {
      if (other.equals(joined)) continue;
      if (!joined.isOp() && vanished.contains(other.getUniqueId())) joined.hidePlayer(plugin, other);
      if (!other.isOp() && vanished.contains(joined.getUniqueId())) other.hidePlayer(plugin, joined);
    }
  }
}
