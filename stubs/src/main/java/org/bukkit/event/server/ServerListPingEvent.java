// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.event.server;

import net.kyori.adventure.text.Component;

public class ServerListPingEvent {
  private int maxPlayers;
  private Component motd;

  public ServerListPingEvent(Component motd, int maxPlayers) {
    this.motd = motd;
    this.maxPlayers = maxPlayers;
  }

  public int getMaxPlayers() { return maxPlayers; }
  public void setMaxPlayers(int maxPlayers) { this.maxPlayers = maxPlayers; }
  public Component motd() { return motd; }
  public void motd(Component motd) { this.motd = motd; }
}
