/*
 * Shared helpers for the plug-in's command classes. Each subclass gets the plugin through the
 * constructor and uses these checks to refuse a sender before doing any work. The permission,
 * player and lookup checks send their own prefixed error, so a caller only has to stop when noPerm
 * returns true or when requirePlayer or findPlayer returns null. The two completion helpers narrow
 * a list of options to those that start with what has been typed, ignoring case.
 */
package company.thunder_relay.thunderserver.commands;

import company.thunder_relay.thunderserver.ThunderServer;
import company.thunder_relay.thunderserver.util.Msg;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Base of every command in {@link AllCommands}. The helpers that return a refusal or null have
 * already told the sender why.
 */
public abstract class CommandBase implements CommandExecutor, TabCompleter {

    protected final ThunderServer plugin;

    protected CommandBase(final ThunderServer plugin) {
        this.plugin = plugin;
    }

    /**
     * The sense is inverted: true means the sender lacks the node and has already been told so.
     */
    protected boolean noPerm(final CommandSender sender, final String node) {
        if (sender.hasPermission(node))
            return false;
        sender.sendMessage(Msg.error(plugin, "You do not have permission to do that."));
        return true;
    }

    /**
     * A console or a command block gets the error message and null.
     */
    protected Player requirePlayer(final CommandSender sender) {
        if (sender instanceof Player player)
            return player;
        sender.sendMessage(Msg.error(plugin, "Only players can use this command."));
        return null;
    }

    protected Player findPlayer(final CommandSender sender, final String name) {
        // The whole name must match, so a partial name such as Bo does not find Bob.
        final Player target = Bukkit.getPlayerExact(name);
        if (target == null)
            sender.sendMessage(Msg.error(plugin, "Player <yellow>" + name + "</yellow> is not online."));
        return target;
    }

    protected List<String> onlineNames(final String prefix) {
        // For example, prefix "b" with Alex and Bob online gives [Bob].
        return filter(Bukkit.getOnlinePlayers().stream().map(Player::getName).toList(), prefix);
    }

    protected List<String> filter(final List<String> options, final String prefix) {
        // Both sides are lower-cased, so "B" and "b" match the same options, and an empty prefix
        // keeps every option.
        final String typed = prefix.toLowerCase();
        return options.stream().filter(o -> o.toLowerCase().startsWith(typed)).toList();
    }
}
