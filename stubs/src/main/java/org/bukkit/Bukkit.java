// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import org.bukkit.entity.Player;

public final class Bukkit {
  private static Server server;

  private Bukkit() {}

  public static void setServer(Server server) { Bukkit.server = server; }
  public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
  public static List<World> getWorlds() { return server.getWorlds(); }
  public static World getWorld(String name) { return server.getWorld(name); }
  public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }
  public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }
}
