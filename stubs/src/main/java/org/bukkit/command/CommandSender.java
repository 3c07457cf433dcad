// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
  String getName();
  boolean hasPermission(String node);
  boolean isOp();
}
