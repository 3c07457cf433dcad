/*
 * Bukkit event handlers that apply the managers' state to players. Chat from a muted player is
 * cancelled with a notice, and a change of position by a frozen player is cancelled. A joining
 * player is passed to the vanish manager, and a quitting player's location is recorded. The
 * handlers only ask the plugin for the manager they need, so all state lives in the managers.
 */
package company.thunder_relay.thunderserver.listeners;

import company.thunder_relay.thunderserver.ThunderServer;
import company.thunder_relay.thunderserver.util.Msg;

import io.papermc.paper.event.player.AsyncChatEvent;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/** Enforces mutes, freezes and vanish, and records where players log out. */
public final class ServerListeners implements Listener {

  private final ThunderServer plugin;

  public ServerListeners(ThunderServer plugin) { this.plugin = plugin; }

  @EventHandler
  public void onChat(AsyncChatEvent event) {
    Player player = event.getPlayer();
    // isMuted also drops a mute that has run out, so the first message after expiry goes through.
    if (!plugin.getMuteManager().isMuted(player.getUniqueId())) return;
    event.setCancelled(true);
    player.sendMessage(Msg.error(plugin, "You are muted."));
  }

  /** A frozen player may still turn the head: only a change of x, y or z is cancelled. */
  @EventHandler
  public void onMove(PlayerMoveEvent event) {
    Location from = event.getFrom();
    Location to = event.getTo();
    // Exact double comparison: any change of position, however small, goes on to the freeze check.
    if (from.getX() == to.getX() && from.getY() == to.getY() && from.getZ() == to.getZ()) return;
    if (plugin.getFreezeManager().isFrozen(event.getPlayer().getUniqueId())) event.setCancelled(true);
  }

  @EventHandler
  public void onJoin(PlayerJoinEvent event) { plugin.getVanishManager().handleJoin(event.getPlayer()); }

  @EventHandler
  public void onQuit(PlayerQuitEvent event) { plugin.getOfflineLocations().record(event.getPlayer()); }
}
