// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerMoveEvent implements Cancellable {
  private final Player player;
  private final Location from, to;
  private boolean cancelled;

  public PlayerMoveEvent(Player player, Location from, Location to) {
    this.player = player;
    this.from = from;
    this.to = to;
  }

  public Player getPlayer() { return player; }
  public Location getFrom() { return from; }
  public Location getTo() { return to; }
  @Override public boolean isCancelled() { return cancelled; }
  @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
