// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
  void registerEvents(Listener listener, Plugin plugin);
}
