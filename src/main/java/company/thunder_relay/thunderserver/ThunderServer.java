/*
 * Bukkit plugin entry point that wires the plugin together once on enable. It stores a static
 * self-reference, writes the default config, builds the managers, registers the two event
 * listeners and binds each command name to a handler object. On disable it saves mute and rtp data
 * and prints a banner. Other code reaches the managers through `getInstance()` or the plugin
 * reference and the getters, which return null until `onEnable` has run.
 */
package company.thunder_relay.thunderserver;

import company.thunder_relay.thunderserver.commands.AllCommands;
import company.thunder_relay.thunderserver.listeners.MotdListener;
import company.thunder_relay.thunderserver.listeners.ServerListeners;
import company.thunder_relay.thunderserver.managers.FreezeManager;
import company.thunder_relay.thunderserver.managers.MuteManager;
import company.thunder_relay.thunderserver.managers.OfflineLocationManager;
import company.thunder_relay.thunderserver.managers.PunishManager;
import company.thunder_relay.thunderserver.managers.RtpManager;
import company.thunder_relay.thunderserver.managers.VanishManager;
import company.thunder_relay.thunderserver.util.ConsoleBanner;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.java.JavaPlugin;

public final class ThunderServer extends JavaPlugin {

  /**
   * Static handle set at the start of `onEnable`; it stays null before then.
   */
  private static ThunderServer instance;

  private MuteManager muteManager;
  private VanishManager vanishManager;
  private FreezeManager freezeManager;
  private RtpManager rtpManager;
  private OfflineLocationManager offlineLocations;
  private PunishManager punishManager;

  public static ThunderServer getInstance() { return instance; }

  @Override
  public void onEnable() {
    // Assigned first, so the instance is already published when the managers, listeners and
    // commands below are created.
    instance = this;
    // Writes the bundled config.yml only when no config file exists yet, so edits made on disk are
    // kept.
    saveDefaultConfig();

    // managers
    this.muteManager = new MuteManager(this);
    this.vanishManager = new VanishManager(this);
    this.freezeManager = new FreezeManager(this);
    this.rtpManager = new RtpManager(this);
    this.offlineLocations = new OfflineLocationManager(this);
    this.punishManager = new PunishManager(this, freezeManager);

    // listeners
    getServer().getPluginManager().registerEvents(new ServerListeners(this), this);
    getServer().getPluginManager().registerEvents(new MotdListener(this), this);

    // commands
    reg("mute", new AllCommands.MuteCmd(this));
    reg("unmute", new AllCommands.UnmuteCmd(this));
    reg("aura", new AllCommands.AuraCmd(this));

    // One handler class serves five commands, and the mode string picks which time or weather
    // change it applies.
    reg("day", new AllCommands.WeatherTimeCmd(this, "day"));
    reg("night", new AllCommands.WeatherTimeCmd(this, "night"));
    reg("storm", new AllCommands.WeatherTimeCmd(this, "storm"));
    reg("rain", new AllCommands.WeatherTimeCmd(this, "rain"));
    reg("sun", new AllCommands.WeatherTimeCmd(this, "sun"));

    reg("vanish", new AllCommands.VanishCmd(this));
    reg("suicide", new AllCommands.SuicideCmd(this));
    reg("rtp", new AllCommands.RtpCmd(this));
    reg("invsee", new AllCommands.InvseeCmd(this));
    // The boolean separates `ice` (false) from `unice` (true) within the same handler class.
    reg("ice", new AllCommands.IceCmd(this, false));
    reg("unice", new AllCommands.IceCmd(this, true));
    reg("repair", new AllCommands.RepairCmd(this));
    reg("fly", new AllCommands.FlyCmd(this));
    reg("enderchest", new AllCommands.EnderchestCmd(this));
    reg("burn", new AllCommands.BurnCmd(this));
    reg("craft", new AllCommands.MenuCmd(this, "craft"));
    reg("anvil", new AllCommands.MenuCmd(this, "anvil"));
    reg("grindstone", new AllCommands.MenuCmd(this, "grindstone"));
    reg("tshelp", new AllCommands.HelpCmd(this));
    reg("fireball", new AllCommands.FireballCmd(this));
    reg("coords", new AllCommands.CoordsCmd(this));
    reg("rules", new AllCommands.RulesCmd(this));
    reg("otp", new AllCommands.OtpCmd(this));
    reg("drop", new AllCommands.DropCmd(this));

    reg("punish", new AllCommands.PunishCmd(this));

    ConsoleBanner.printEnabled(this);
  }

  @Override
  public void onDisable() {
    // The null checks cover a disable that follows an `onEnable` which failed before these fields
    // were assigned.
    if (muteManager != null) muteManager.save();
    if (rtpManager != null) rtpManager.save();
    ConsoleBanner.printDisabled(this);
  }

  /**
   * Takes `Object` so one handler can act as executor, tab completer or both; each interface is
   * checked on its own. A name missing from plugin.yml makes `getCommand` return null, so it logs
   * a warning and skips rather than failing enable.
   */
  private void reg(String name, Object handler) {
    PluginCommand cmd = getCommand(name);
    if (cmd == null) {
      getLogger().warning("Missing command in plugin.yml: " + name);
      return;
    }

    if (handler instanceof CommandExecutor exec) {
      cmd.setExecutor(exec);
    }
    if (handler instanceof TabCompleter tab) {
      cmd.setTabCompleter(tab);
    }
  }

  public MuteManager getMuteManager() { return muteManager; }
  public VanishManager getVanishManager() { return vanishManager; }
  public FreezeManager getFreezeManager() { return freezeManager; }
  public RtpManager getRtpManager() { return rtpManager; }
  public OfflineLocationManager getOfflineLocations() { return offlineLocations; }
  public PunishManager getPunishManager() { return punishManager; }
}
