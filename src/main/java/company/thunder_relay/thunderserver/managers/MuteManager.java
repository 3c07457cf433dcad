package company.thunder_relay.thunderserver.managers;

import company.thunder_relay.thunderserver.ThunderServer;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.file.YamlConfiguration;

/** Mutes by UUID, kept in mutes.yml across restarts. */
public final class MuteManager {

  private final ThunderServer plugin;
  private final File file;
  // Chat events are handled off the main thread. The value is the end in epoch millis, -1 for good.
  private final Map<UUID, Long> mutes = new ConcurrentHashMap<>();

  public MuteManager(ThunderServer plugin) {
    this.plugin = plugin;
    this.file = new File(plugin.getDataFolder(), "mutes.yml");
    YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
    for (String key : data.getKeys(false)) mutes.put(UUID.fromString(key), data.getLong(key));
  }

  /** A negative time mutes for good. */
  public void mute(UUID id, long millis) {
    mutes.put(id, millis < 0 ? -1L : System.currentTimeMillis() + millis);
  }

  public void unmute(UUID id) { mutes.remove(id); }

  public boolean isMuted(UUID id) {
    Long until = mutes.get(id);
    if (until == null) return false;
    if (until < 0 || until > System.currentTimeMillis()) return true;
    mutes.remove(id, until);
    return false;
  }

  public void save() {
    YamlConfiguration data = new YamlConfiguration();
    mutes.forEach((id, until) -> data.set(id.toString(), until));
    try {
      data.save(file);
    } catch (IOException e) {
      plugin.getLogger().warning("Could not save " + file.getName() + ": " + e.getMessage());
    }
  }
}
