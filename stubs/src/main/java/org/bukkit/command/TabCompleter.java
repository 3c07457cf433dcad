// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
  List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
