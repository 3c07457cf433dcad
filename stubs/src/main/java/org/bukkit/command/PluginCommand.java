// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.command;

import java.util.List;
import net.kyori.adventure.text.Component;

public final class PluginCommand extends Command {
  private CommandExecutor executor;
  private TabCompleter completer;

  public PluginCommand(String name) { super(name); }

  public void setExecutor(CommandExecutor executor) { this.executor = executor; }
  public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

  @Override
  public boolean execute(CommandSender sender, String commandLabel, String[] args) {
    // Bukkit never lacks an executor here: it falls back to the owning plugin.
    if (executor == null) {
      sender.sendMessage(Component.text("/" + commandLabel + " has no executor."));
      return false;
    }
    return executor.onCommand(sender, this, commandLabel, args);
  }

  public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
    return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args);
  }
}
