/*
 * Implements the plugin's chat commands as nested executors, each pairing an onCommand that always
 * returns true (so Bukkit never falls back to the usage text from the plugin descriptor) with an
 * onTabComplete that offers online names or fixed hint lists. A typical handler checks a
 * permission through noPerm, validates the argument count, resolves a target with findPlayer or
 * the sender with requirePlayer, and stops without further output whenever that yields null.
 * Lasting state lives in plugin-owned managers for mutes, freezes, vanish, RTP uses, offline
 * locations and punishments, reached through the plugin reference that each executor gets from
 * CommandBase. Three executors take a constructor argument so that one class can serve several
 * command labels.
 */
package company.thunder_relay.thunderserver.commands;

import company.thunder_relay.thunderserver.ThunderServer;
import company.thunder_relay.thunderserver.util.Msg;
import company.thunder_relay.thunderserver.util.TimeUtil;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Aggregates command executors. Each nested static class holds a single command.
 *
 * <p>
 * Every command extends {@link CommandBase}, which provides the shared helpers
 * such as {@code findPlayer}, {@code requirePlayer} and {@code noPerm}.
 */
public final class AllCommands {

    /**
     * The constructor is private and empty, so the outer class is never instantiated and only
     * groups the nested executors.
     */
    private AllCommands() {
    }

    // /mute <player> [time]
    public static final class MuteCmd extends CommandBase {
        /**
         * Every constructor in this file only hands the plugin to CommandBase, which exposes it as
         * the plugin field the handlers use for managers, config and message styling.
         */
        public MuteCmd(ThunderServer plugin) {
            super(plugin);
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            // The permission check comes before argument parsing, so a sender without the node is
            // stopped even when the arguments are malformed.
            if (noPerm(sender, "thunderserver.mute"))
                return true;
            if (args.length < 1) {
                sender.sendMessage(Msg.info(plugin, "Usage: /mute <player> [time]  (e.g. 10m, 1h)"));
                return true;
            }
            // findPlayer receives the sender along with the name, so the helper can report a
            // lookup failure itself; a null result ends the command with no second message.
            final Player target = findPlayer(sender, args[0]);
            if (target == null)
                return true;
            // With no second argument the duration is -1, which is passed unchanged to both the
            // manager and TimeUtil.format. A time argument that parses to 0 is treated as invalid
            // on the next line, so "0s" or an unparseable value such as "abc" is rejected rather
            // than stored.
            final long millis = args.length >= 2 ? TimeUtil.parseMillis(args[1]) : -1L;
            if (args.length >= 2 && millis == 0L) {
                sender.sendMessage(Msg.error(plugin, "Invalid time. Use 30s, 10m, 1h, 2d or a number of seconds."));
                return true;
            }
            // The mute is stored under the UUID rather than the Player object, so the manager's
            // record does not depend on the Player instance or on the name.
            plugin.getMuteManager().mute(target.getUniqueId(), millis);
            // The formatted duration is computed once and shared by both messages, so the staff
            // member and the muted player see the same text.
            final String dur = TimeUtil.format(millis);
            sender.sendMessage(Msg.success(plugin, "Muted <yellow>" + target.getName() + "</yellow> (" + dur + ")."));
            target.sendMessage(Msg.error(plugin, "You have been muted (" + dur + ")."));
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            // The first argument completes to online player names, and the second to duration
            // hints filtered by the shared filter helper against what has been typed so far. Any
            // later position gets an empty list rather than null, so Bukkit does not fall back to
            // its own name suggestions.
            if (args.length == 1)
                return onlineNames(args[0]);
            if (args.length == 2)
                return filter(List.of("30s", "5m", "10m", "1h", "1d"), args[1]);
            return List.of();
        }
    }

    // /unmute <player>
    public static final class UnmuteCmd extends CommandBase {
        public UnmuteCmd(ThunderServer plugin) {
            super(plugin);
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            // Unmuting uses the same permission node as muting, so any sender who can mute can
            // also undo it.
            if (noPerm(sender, "thunderserver.mute"))
                return true;
            if (args.length < 1) {
                sender.sendMessage(Msg.info(plugin, "Usage: /unmute <player>"));
                return true;
            }
            final Player target = findPlayer(sender, args[0]);
            if (target == null)
                return true;
            // The unmute is keyed by UUID, matching how MuteCmd stored the entry.
            plugin.getMuteManager().unmute(target.getUniqueId());
            sender.sendMessage(Msg.success(plugin, "Unmuted <yellow>" + target.getName() + "</yellow>."));
            target.sendMessage(Msg.success(plugin, "You have been unmuted."));
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            // Only the single player argument gets suggestions; every other position returns an
            // empty list.
            return args.length == 1 ? onlineNames(args[0]) : List.of();
        }
    }

    // /aura <player> [power]
    public static final class AuraCmd extends CommandBase {
        public AuraCmd(ThunderServer plugin) {
            super(plugin);
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            // The power defaults to 1 when omitted, so "/aura Steve" strikes with 1 HP damage and
            // 10 fire ticks.
            if (noPerm(sender, "thunderserver.aura"))
                return true;
            if (args.length < 1) {
                sender.sendMessage(Msg.info(plugin, "Usage: /aura <player> [power]  (0 = visual only, no damage/fire)"));
                return true;
            }
            final Player target = findPlayer(sender, args[0]);
            if (target == null)
                return true;
            int power = 1;
            if (args.length >= 2) {
                try {
                    // A non-numeric power such as "abc" ends the command with an error before any
                    // lightning is struck.
                    power = Integer.parseInt(args[1]);
                } catch (NumberFormatException e) {
                    sender.sendMessage(Msg.error(plugin, "Power must be a number 0-255."));
                    return true;
                }
                // Values outside 0 to 255 are rejected before any effect runs, so the later caps
                // only ever see powers from 1 to 255.
                if (power < 0 || power > 255) {
                    sender.sendMessage(Msg.error(plugin, "Power must be between 0 and 255."));
                    return true;
                }
            }
            // strikeLightningEffect plays the visual and sound only. Any damage below comes from
            // the explicit damage and fire calls, which is why power 0 can stop right after this
            // line.
            target.getWorld().strikeLightningEffect(target.getLocation());
            if (power == 0) {
                sender.sendMessage(Msg.success(plugin, "Visual lightning on <yellow>" + target.getName() + "</yellow> (no damage)."));
                return true;
            }
            // Damage scales with power (capped) and target gets a fire effect.
            final double damage = Math.min(power, 40.0d);
            // Because of the cap of 40, power 10 deals 10 HP but power 100 and power 255 both deal
            // 40 HP.
            target.damage(damage);
            // Fire ticks are ten per power point, capped at 200. Power 5 gives 50 ticks, which the
            // message shows as 2s through integer division by 20; power 20 or more gives 200
            // ticks, shown as 10s.
            final int fireTicks = Math.min(power * 10, 200);
            target.setFireTicks(fireTicks);
            // The damage is formatted with no decimals, which is exact here since it is a whole
            // number no higher than 40.
            sender.sendMessage(Msg.success(plugin,
                    "Struck <yellow>" + target.getName() + "</yellow> — power <aqua>" + power + "</aqua> (<red>" + String.format("%.0f", damage)
                            + " HP</red>, fire " + (fireTicks / 20) + "s)."));
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            if (args.length == 1)
                return onlineNames(args[0]);
            if (args.length == 2)
                return filter(List.of("0", "1", "3", "5", "10", "50", "100"), args[1]);
            return List.of();
        }
    }

    // /day /night /storm /rain /sun
    public static final class WeatherTimeCmd extends CommandBase {
        /**
         * Selects which branch of the switch runs. Only "day", "night", "storm", "rain" and "sun"
         * do anything; any other value makes the command do nothing and still return true.
         */
        private final String mode;

        public WeatherTimeCmd(ThunderServer plugin, String mode) {
            super(plugin);
            this.mode = mode;
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            // A console sender has no world of its own, so it acts on the first world in Bukkit's
            // list, which is normally the main world. A player always changes the world they are
            // standing in.
            final Player player = sender instanceof Player p ? p : null;
            final World world = player != null ? player.getWorld() : Bukkit.getWorlds().get(0);
            // The permission is checked inside each case, so time changes need the time node and
            // weather changes need the weather node while sharing one executor.
            switch (mode) {
                case "day" -> {
                    if (noPerm(sender, "thunderserver.time"))
                        return true;
                    // setTime takes ticks within the 24000-tick day; 1000 lands in early morning,
                    // and 13000 used for night lands just after dusk.
                    world.setTime(1000);
                    sender.sendMessage(Msg.success(plugin, "Set time to <yellow>day</yellow>."));
                }
                case "night" -> {
                    if (noPerm(sender, "thunderserver.time"))
                        return true;
                    world.setTime(13000);
                    sender.sendMessage(Msg.success(plugin, "Set time to <yellow>night</yellow>."));
                }
                case "storm" -> {
                    if (noPerm(sender, "thunderserver.weather"))
                        return true;
                    // A thunderstorm needs both flags: storm gives rain and thundering adds
                    // lightning. Rain alone sets storm and explicitly clears thundering so a
                    // previous storm does not continue.
                    world.setStorm(true);
                    world.setThundering(true);
                    sender.sendMessage(Msg.success(plugin, "Started a <yellow>thunderstorm</yellow>."));
                }
                case "rain" -> {
                    if (noPerm(sender, "thunderserver.weather"))
                        return true;
                    world.setStorm(true);
                    world.setThundering(false);
                    sender.sendMessage(Msg.success(plugin, "Started <yellow>rain</yellow>."));
                }
                case "sun" -> {
                    if (noPerm(sender, "thunderserver.weather"))
                        return true;
                    // Clear weather clears both flags, so it ends either rain or a thunderstorm.
                    world.setStorm(false);
                    world.setThundering(false);
                    sender.sendMessage(Msg.success(plugin, "Weather set to <yellow>clear</yellow>."));
                }
            }
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            // These modes take no arguments, so no completions are offered.
            return List.of();
        }
    }

    // /vanish
    public static final class VanishCmd extends CommandBase {
        public VanishCmd(ThunderServer plugin) {
            super(plugin);
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            // Vanish needs a player because the toggle acts on that player's own visibility; a
            // console sender passes the permission check and is then stopped by requirePlayer.
            if (noPerm(sender, "thunderserver.vanish"))
                return true;
            final Player player = requirePlayer(sender);
            if (player == null)
                return true;
            // toggle returns the state after the change, so true means the player has just become
            // hidden and false means they are visible again.
            final boolean now = plugin.getVanishManager().toggle(player);
            if (now) {
                player.sendMessage(Msg.success(plugin, "You are now <aqua>vanished</aqua>. Non-ops cannot see you."));
            } else {
                player.sendMessage(Msg.info(plugin, "You are visible again."));
            }
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            return List.of();
        }
    }

    // /suicide
    public static final class SuicideCmd extends CommandBase {
        public SuicideCmd(ThunderServer plugin) {
            super(plugin);
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            // Only the sender can be targeted; there is no player argument.
            if (noPerm(sender, "thunderserver.suicide"))
                return true;
            final Player player = requirePlayer(sender);
            if (player == null)
                return true;
            // Setting health to zero kills the player through the normal death path instead of
            // dealing damage.
            player.setHealth(0.0d);
            player.sendMessage(Msg.info(plugin, "You took your own life."));
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            return List.of();
        }
    }

    // /rtp
    public static final class RtpCmd extends CommandBase {
        public RtpCmd(ThunderServer plugin) {
            super(plugin);
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            if (noPerm(sender, "thunderserver.rtp"))
                return true;
            final Player player = requirePlayer(sender);
            if (player == null)
                return true;
            // The use limit is skipped for holders of the admin node. For others, canUse decides
            // whether another teleport is allowed before any search starts.
            if (!plugin.getRtpManager().canUse(player.getUniqueId()) && !player.hasPermission("thunderserver.admin")) {
                player.sendMessage(Msg.error(plugin, "You have no RTP uses left. (max " + plugin.getRtpManager().getMaxUses() + ")"));
                return true;
            }
            // The searching notice is sent before findSafeLocation runs within this same call, so
            // it reaches the player before the result message.
            player.sendMessage(Msg.info(plugin, "Searching for a safe location..."));
            final Location loc = plugin.getRtpManager().findSafeLocation(player);
            // A null location means the search found nothing. In that case the player is not moved
            // and no use is counted.
            if (loc == null) {
                player.sendMessage(Msg.error(plugin, "Could not find a safe location. Try again later."));
                return true;
            }
            player.teleport(loc);
            // Uses are counted only after a successful teleport and never for admins, so failed
            // searches cost nothing.
            if (!player.hasPermission("thunderserver.admin")) {
                plugin.getRtpManager().increment(player.getUniqueId());
            }
            // Remaining uses are clamped at zero. With a maximum of 3 and 3 uses recorded the
            // message says 0, and an admin whose count stays at 0 sees the full 3.
            final int left = Math.max(0, plugin.getRtpManager().getMaxUses() - plugin.getRtpManager().getUses(player.getUniqueId()));
            player.sendMessage(Msg.success(plugin, "Teleported! Uses remaining: <yellow>" + left + "</yellow>"));
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            return List.of();
        }
    }

    // /invsee <player>
    public static final class InvseeCmd extends CommandBase {
        public InvseeCmd(ThunderServer plugin) {
            super(plugin);
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            if (noPerm(sender, "thunderserver.invsee"))
                return true;
            // The viewer must be a player because an inventory window can only be opened for one,
            // and this check comes before the argument check so console gets the player-only
            // response first.
            final Player player = requirePlayer(sender);
            if (player == null)
                return true;
            if (args.length < 1) {
                player.sendMessage(Msg.info(plugin, "Usage: /invsee <player>"));
                return true;
            }
            final Player target = findPlayer(sender, args[0]);
            if (target == null)
                return true;
            // The target's live PlayerInventory object is opened directly rather than a copy, so
            // what the viewer sees is the target's own inventory.
            player.openInventory(target.getInventory());
            player.sendMessage(Msg.success(plugin, "Viewing inventory of <yellow>" + target.getName() + "</yellow>."));
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            return args.length == 1 ? onlineNames(args[0]) : List.of();
        }
    }

    // /ice <player>  /unice <player>
    public static final class IceCmd extends CommandBase {
        /**
         * True when the executor is registered for unfreezing. It changes the usage line, skips
         * time parsing, and turns off the duration completions.
         */
        private final boolean unfreeze;

        public IceCmd(ThunderServer plugin, boolean unfreeze) {
            super(plugin);
            this.unfreeze = unfreeze;
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            if (noPerm(sender, "thunderserver.ice"))
                return true;
            if (args.length < 1) {
                // The usage line echoes the label actually typed, and only the freeze form
                // mentions the optional time argument.
                sender.sendMessage(Msg.info(plugin, "Usage: /" + label + " <player>" + (unfreeze ? "" : " [time]")));
                return true;
            }
            final Player target = findPlayer(sender, args[0]);
            if (target == null)
                return true;
            // Unfreezing ignores any second argument and returns before duration parsing, so
            // "/unice Steve 10s" simply unfreezes.
            if (unfreeze) {
                plugin.getFreezeManager().unfreeze(target.getUniqueId());
                sender.sendMessage(Msg.success(plugin, "Unfroze <yellow>" + target.getName() + "</yellow>."));
                target.sendMessage(Msg.info(plugin, "You are no longer frozen."));
                return true;
            }
            // Duration handling mirrors MuteCmd: no time argument gives -1, and a value that
            // parses to 0 is rejected before the freeze manager is called.
            final long millis = args.length >= 2 ? TimeUtil.parseMillis(args[1]) : -1L;
            if (args.length >= 2 && millis == 0L) {
                sender.sendMessage(Msg.error(plugin, "Invalid time. Use 30s, 10m, 1h, 2d or a number of seconds."));
                return true;
            }
            plugin.getFreezeManager().freeze(target.getUniqueId(), millis);
            final String dur = TimeUtil.format(millis);
            sender.sendMessage(Msg.success(plugin, "Froze <yellow>" + target.getName() + "</yellow> (" + dur + ")."));
            target.sendMessage(Msg.error(plugin, "You have been frozen (" + dur + ")."));
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            if (args.length == 1)
                return onlineNames(args[0]);
            // Duration hints are offered only in freeze mode; in unfreeze mode the second position
            // gets an empty list.
            if (!unfreeze && args.length == 2)
                return filter(List.of("10s", "30s", "1m", "5m"), args[1]);
            return List.of();
        }
    }

    // /repair [all]
    public static final class RepairCmd extends CommandBase {
        public RepairCmd(ThunderServer plugin) {
            super(plugin);
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            if (noPerm(sender, "thunderserver.repair"))
                return true;
            final Player player = requirePlayer(sender);
            if (player == null)
                return true;
            // Only the literal word "all", in any letter case, switches to the whole-inventory
            // mode; any other first argument repairs just the main-hand item.
            final boolean all = args.length >= 1 && args[0].equalsIgnoreCase("all");
            int fixed = 0;
            if (all) {
                // The count covers only items that repair reported as changed, so empty slots and
                // undamaged items add nothing. The storage contents, the armor slots and the
                // off-hand are each passed through repair in turn.
                for (final ItemStack item : player.getInventory().getContents()) {
                    if (repair(item))
                        fixed++;
                }
                for (final ItemStack item : player.getInventory().getArmorContents()) {
                    if (repair(item))
                        fixed++;
                }
                if (repair(player.getInventory().getItemInOffHand()))
                    fixed++;
                player.sendMessage(Msg.success(plugin, "Repaired <yellow>" + fixed + "</yellow> item(s)."));
            } else {
                // In single mode one check covers empty hands, items without durability and
                // already-intact items, because repair returns false for all three alike.
                final ItemStack hand = player.getInventory().getItemInMainHand();
                if (!repair(hand)) {
                    player.sendMessage(Msg.error(plugin, "That item cannot be repaired."));
                    return true;
                }
                player.sendMessage(Msg.success(plugin, "Item repaired."));
            }
            return true;
        }

        /**
         * Returns true only when the item had durability damage above zero and it was reset. Null,
         * air, meta that is not Damageable, and zero damage each return false without touching the
         * item.
         */
        private boolean repair(final ItemStack item) {
            if (item == null || item.getType().isAir())
                return false;
            final ItemMeta meta = item.getItemMeta();
            if (!(meta instanceof Damageable dmg))
                return false;
            if (dmg.getDamage() <= 0)
                return false;
            // The damage is changed on the meta, and setItemMeta writes it back, because
            // getItemMeta hands back a meta object that the stack does not reflect until it is set
            // again.
            dmg.setDamage(0);
            item.setItemMeta(meta);
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            if (args.length == 1)
                return filter(List.of("all"), args[0]);
            return List.of();
        }
    }

    // /fly [player]
    public static final class FlyCmd extends CommandBase {
        public FlyCmd(ThunderServer plugin) {
            super(plugin);
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            // One permission node covers both toggling your own flight and toggling someone
            // else's.
            if (noPerm(sender, "thunderserver.fly"))
                return true;
            Player target;
            // With a name, any online player is the target and console may use it. Without one,
            // the sender must be a player and is the target.
            if (args.length >= 1) {
                target = findPlayer(sender, args[0]);
                if (target == null)
                    return true;
            } else {
                target = requirePlayer(sender);
                if (target == null)
                    return true;
            }
            // The command is a toggle: the new state is the opposite of the current allow-flight
            // flag, so running it twice restores the original state.
            final boolean enable = !target.getAllowFlight();
            target.setAllowFlight(enable);
            // When turning flight off, the current flying state is cleared as well, so turning it
            // off also ends any flight already in progress.
            if (!enable)
                target.setFlying(false);
            target.sendMessage(Msg.info(plugin, "Flight " + (enable ? "<green>enabled</green>" : "<red>disabled</red>") + "."));
            // A player who targets themselves gets only the one message above. A console sender or
            // another player gets a separate confirmation.
            if (!target.equals(sender)) {
                sender.sendMessage(
                        Msg.success(plugin, "Flight for <yellow>" + target.getName() + "</yellow>: " + (enable ? "on" : "off") + "."));
            }
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            return args.length == 1 ? onlineNames(args[0]) : List.of();
        }
    }

    // /enderchest [player]
    public static final class EnderchestCmd extends CommandBase {
        public EnderchestCmd(ThunderServer plugin) {
            super(plugin);
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            if (noPerm(sender, "thunderserver.enderchest"))
                return true;
            // Even viewing another player's ender chest needs a player sender, since only a player
            // can have the window opened.
            final Player player = requirePlayer(sender);
            if (player == null)
                return true;
            if (args.length >= 1) {
                final Player target = findPlayer(sender, args[0]);
                if (target == null)
                    return true;
                // Opening a target's ender chest shows a confirmation; opening your own does not,
                // as the window itself is the feedback.
                player.openInventory(target.getEnderChest());
                player.sendMessage(Msg.success(plugin, "Opened ender chest of <yellow>" + target.getName() + "</yellow>."));
            } else {
                player.openInventory(player.getEnderChest());
            }
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            return args.length == 1 ? onlineNames(args[0]) : List.of();
        }
    }

    // /burn <player> <seconds>
    public static final class BurnCmd extends CommandBase {
        public BurnCmd(ThunderServer plugin) {
            super(plugin);
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            if (noPerm(sender, "thunderserver.burn"))
                return true;
            // Both the player and the seconds are required here, unlike mute or freeze, so a
            // single argument only prints the usage line.
            if (args.length < 2) {
                sender.sendMessage(Msg.info(plugin, "Usage: /burn <player> <seconds>"));
                return true;
            }
            final Player target = findPlayer(sender, args[0]);
            if (target == null)
                return true;
            final int sec;
            try {
                // Values below 1 are raised to 1, so "0" or "-5" still burns for one second, while
                // a non-integer such as "2.5" is rejected.
                sec = Math.max(1, Integer.parseInt(args[1]));
            } catch (NumberFormatException e) {
                sender.sendMessage(Msg.error(plugin, "Invalid seconds."));
                return true;
            }
            // At 20 ticks per second, 5 seconds becomes 100 fire ticks, and setFireTicks replaces
            // any burn time the target already had.
            target.setFireTicks(sec * 20); // 20 ticks per second
            sender.sendMessage(Msg.success(plugin, "Set <yellow>" + target.getName() + "</yellow> on fire for " + sec + "s."));
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            if (args.length == 1)
                return onlineNames(args[0]);
            if (args.length == 2)
                return filter(List.of("3", "5", "10", "30"), args[1]);
            return List.of();
        }
    }

    // /craft /anvil /grindstone
    public static final class MenuCmd extends CommandBase {
        /**
         * Chooses which station to open. Only "craft", "anvil" and "grindstone" have cases, so any
         * other value opens nothing and the command still returns true.
         */
        private final String type;

        public MenuCmd(ThunderServer plugin, String type) {
            super(plugin);
            this.type = type;
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            // Unlike most commands, this one checks for a player before checking permission,
            // because each station has its own node and that is only known inside the switch.
            final Player player = requirePlayer(sender);
            if (player == null)
                return true;
            switch (type) {
                case "craft" -> {
                    if (noPerm(sender, "thunderserver.craft"))
                        return true;
                    // A null location with force set to true opens the crafting grid without
                    // needing a real crafting table nearby; the anvil and grindstone calls below
                    // use the same pair of arguments.
                    player.openWorkbench(null, true);
                }
                case "anvil" -> {
                    if (noPerm(sender, "thunderserver.anvil"))
                        return true;
                    player.openAnvil(null, true);
                }
                case "grindstone" -> {
                    if (noPerm(sender, "thunderserver.grindstone"))
                        return true;
                    player.openGrindstone(null, true);
                }
            }
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            return List.of();
        }
    }

    // /tshelp
    public static final class HelpCmd extends CommandBase {
        public HelpCmd(ThunderServer plugin) {
            super(plugin);
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            // Help has no permission check of its own. It draws a gradient divider line, then the
            // entries shown to everyone, then the staff block, then the same divider again.
            sender.sendMessage(Msg.parse("<gradient:#FFE066:#FF8C00>\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac</gradient>"));
            sender.sendMessage(Msg.parse("  <gold><bold>* ThunderServer Help *</bold></gold>"));
            sender.sendMessage(Msg.parse("  <yellow>/suicide</yellow> <gray>- Kill yourself</gray>"));
            sender.sendMessage(Msg.parse("  <yellow>/rtp</yellow> <gray>- Random teleport (limited uses)</gray>"));
            sender.sendMessage(Msg.parse("  <yellow>/coords</yellow> <gray>- Your coordinates</gray>"));
            sender.sendMessage(Msg.parse("  <yellow>/rules</yellow> <gray>- Server rules</gray>"));
            // The staff block appears for holders of the admin node or for operators, so an op
            // without the node still sees it.
            if (sender.hasPermission("thunderserver.admin") || sender.isOp()) {
                sender.sendMessage(Msg.parse("  <gold>Staff:</gold> <gray>/mute /vanish /fly /invsee /ice</gray>"));
                sender.sendMessage(Msg.parse("  <gray>/day /night /storm /rain /sun /aura /burn</gray>"));
                sender.sendMessage(Msg.parse("  <gray>/repair [all] /enderchest /craft /anvil /grindstone</gray>"));
                sender.sendMessage(Msg.parse("  <gray>/fireball /otp /drop /punish /coords <player></gray>"));
            }
            sender.sendMessage(Msg.parse("<gradient:#FFE066:#FF8C00>\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac</gradient>"));
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            return List.of();
        }
    }

    // /fireball - launches a fireball in the player's look direction.
    public static final class FireballCmd extends CommandBase {
        public FireballCmd(ThunderServer plugin) {
            super(plugin);
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            if (noPerm(sender, "thunderserver.fireball"))
                return true;
            final Player player = requirePlayer(sender);
            if (player == null)
                return true;
            // The look direction is a unit vector, and scaling it by 1.5 places the spawn point
            // 1.5 blocks in front of the eyes, so the fireball does not appear inside the player's
            // own hitbox.
            final Vector dir = player.getLocation().getDirection().multiply(1.5d);
            final Fireball ball = player.getWorld().spawn(player.getEyeLocation().add(dir), Fireball.class);
            // Setting the shooter ties the fireball and its explosion to the player, and the same
            // scaled vector is used as its flight direction.
            ball.setShooter(player);
            ball.setDirection(dir);
            ball.setYield(2.0f); // explosion strength
            player.sendMessage(Msg.success(plugin, "Fireball launched!"));
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            return List.of();
        }
    }

    // /coords [player]
    public static final class CoordsCmd extends CommandBase {
        public CoordsCmd(ThunderServer plugin) {
            super(plugin);
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            final Player target;
            if (args.length >= 1) {
                // Viewing someone else's position is allowed by any one of three nodes: admin,
                // coords.others or invsee. Lacking all three gives an error before the name is
                // looked up.
                if (!sender.hasPermission("thunderserver.admin") && !sender.hasPermission("thunderserver.coords.others")
                        && !sender.hasPermission("thunderserver.invsee")) {
                    sender.sendMessage(Msg.error(plugin, "You cannot view other players' coordinates."));
                    return true;
                }
                target = findPlayer(sender, args[0]);
                if (target == null)
                    return true;
            } else {
                // The coords node is checked only for viewing your own position, so a sender with
                // just coords.others can look up others but not themselves.
                if (noPerm(sender, "thunderserver.coords"))
                    return true;
                target = requirePlayer(sender);
                if (target == null)
                    return true;
            }
            final Location loc = target.getLocation();
            // Block coordinates are whole numbers, so a position such as 10.7, 64.0, -3.2 is shown
            // as 10, 64, -4 because they round down, followed by the world name.
            sender.sendMessage(Msg.of(plugin, "<green>" + target.getName() + "</green> <gray>@</gray> <yellow>" + loc.getBlockX() + ", "
                    + loc.getBlockY() + ", " + loc.getBlockZ() + "</yellow> <dark_gray>(" + loc.getWorld().getName() + ")</dark_gray>"));
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            return args.length == 1 ? onlineNames(args[0]) : List.of();
        }
    }

    // /rules
    public static final class RulesCmd extends CommandBase {
        public RulesCmd(ThunderServer plugin) {
            super(plugin);
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            if (noPerm(sender, "thunderserver.rules"))
                return true;
            // Each entry of the "rules" config list is parsed as markup and indented by two
            // spaces. When the key is missing, Bukkit's getStringList gives an empty list, so only
            // the two dividers are sent.
            final List<String> rules = plugin.getConfig().getStringList("rules");
            sender.sendMessage(Msg.parse("<gradient:#FFE066:#FF8C00>\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac</gradient>"));
            for (final String line : rules) {
                sender.sendMessage(Msg.parse("  " + line));
            }
            sender.sendMessage(Msg.parse("<gradient:#FFE066:#FF8C00>\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac</gradient>"));
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            return List.of();
        }
    }

    // /otp <player>
    public static final class OtpCmd extends CommandBase {
        public OtpCmd(ThunderServer plugin) {
            super(plugin);
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            if (noPerm(sender, "thunderserver.otp"))
                return true;
            // Teleporting needs a player sender; the player-only check comes before the argument
            // check.
            final Player player = requirePlayer(sender);
            if (player == null)
                return true;
            if (args.length < 1) {
                player.sendMessage(Msg.info(plugin, "Usage: /otp <player>"));
                return true;
            }
            // Online first.
            final Player online = Bukkit.getPlayerExact(args[0]);
            // An exact name match for an online player wins, and the sender goes to that player's
            // current position without consulting the offline store.
            if (online != null) {
                player.teleport(online.getLocation());
                player.sendMessage(Msg.success(plugin, "Teleported to <yellow>" + online.getName() + "</yellow> (online)."));
                return true;
            }
            // Offline: resolve the UUID via the offline location store, falling back to Bukkit.
            final Optional<UUID> uuid = plugin.getOfflineLocations().resolveOffline(args[0]);
            // The offline store's name lookup comes first. When it has no entry, Bukkit resolves
            // the name to a UUID, and that UUID is only useful if the store holds a last location
            // under it.
            final UUID id = uuid.orElse(Bukkit.getOfflinePlayer(args[0]).getUniqueId());
            final Optional<Location> loc = plugin.getOfflineLocations().getLastLocation(id);
            // An empty result ends the command without moving the sender, whether the name was
            // unknown or the player simply has no saved location.
            if (loc.isEmpty()) {
                player.sendMessage(Msg.error(plugin, "No last location found for that player."));
                return true;
            }
            player.teleport(loc.get());
            // The message repeats the typed name, since there is no Player object here to take a
            // name from.
            player.sendMessage(Msg.success(plugin, "Teleported to last logout location of <yellow>" + args[0] + "</yellow>."));
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            return args.length == 1 ? onlineNames(args[0]) : List.of();
        }
    }

    // /drop <player>
    public static final class DropCmd extends CommandBase {
        public DropCmd(ThunderServer plugin) {
            super(plugin);
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            if (noPerm(sender, "thunderserver.drop"))
                return true;
            if (args.length < 1) {
                sender.sendMessage(Msg.info(plugin, "Usage: /drop <player>"));
                return true;
            }
            final Player target = findPlayer(sender, args[0]);
            if (target == null)
                return true;
            final ItemStack hand = target.getInventory().getItemInMainHand();
            // Air means an empty hand, so there is nothing to drop and the target's inventory is
            // not changed.
            if (hand.getType().isAir()) {
                sender.sendMessage(Msg.error(plugin, "That player is not holding an item."));
                return true;
            }
            // The stack is cloned before the slot is cleared, so the dropped item does not depend
            // on the object the cleared slot held. It keeps the held item's type, amount and meta.
            final ItemStack drop = hand.clone();
            target.getInventory().setItemInMainHand(null);
            // dropItemNaturally scatters the item slightly around the target's position, as an
            // ordinary player drop would.
            target.getWorld().dropItemNaturally(target.getLocation(), drop);
            sender.sendMessage(Msg.success(plugin, "Forced <yellow>" + target.getName() + "</yellow> to drop their held item."));
            target.sendMessage(Msg.error(plugin, "Your held item was dropped."));
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            return args.length == 1 ? onlineNames(args[0]) : List.of();
        }
    }

    // /punish <player>
    public static final class PunishCmd extends CommandBase {
        public PunishCmd(ThunderServer plugin) {
            super(plugin);
        }

        @Override
        public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command,
                                 @NotNull final String label, @NotNull final String[] args) {
            if (noPerm(sender, "thunderserver.punish"))
                return true;
            if (args.length < 1) {
                sender.sendMessage(Msg.info(plugin, "Usage: /punish <player>"));
                return true;
            }
            final Player target = findPlayer(sender, args[0]);
            if (target == null)
                return true;
            // The punishment itself is carried out by the punish manager; this command only
            // resolves the target and reports.
            plugin.getPunishManager().punish(target);
            // The seconds in both messages come from the config key "punish-duration-seconds",
            // read here separately from the punish call. When the key is missing the messages say
            // 12 seconds.
            final int sec = plugin.getConfig().getInt("punish-duration-seconds", 12);
            sender.sendMessage(Msg.success(plugin, "Punished <yellow>" + target.getName() + "</yellow> for " + sec + "s."));
            target.sendMessage(Msg.error(plugin, "You have been punished! Inventory dropped, frozen, nausea for " + sec + "s."));
            return true;
        }

        @Nullable
        @Override
        public List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command,
                                          @NotNull final String alias, @NotNull final String[] args) {
            return args.length == 1 ? onlineNames(args[0]) : List.of();
        }
    }
}
