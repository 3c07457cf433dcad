// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
  PluginManager getPluginManager();
  Collection<? extends Player> getOnlinePlayers();
  List<World> getWorlds();
  World getWorld(String name);
  Player getPlayerExact(String name);
  OfflinePlayer getOfflinePlayer(String name);
}
