/*
 * Keeps a YAML store, keyed by player UUID, of each player's name and last logout position. The
 * store is loaded once when constructed and written back to disk on every record. resolveOffline
 * turns a name into the UUID stored under it, and getLastLocation rebuilds a Location from the
 * stored world name and coordinates. A caller therefore looks up the UUID first and then the
 * location.
 */
package company.thunder_relay.thunderserver.managers;

import company.thunder_relay.thunderserver.ThunderServer;

import java.io.File;
import java.io.IOException;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/** The name and logout location of each player who quit, in offline-locations.yml. */
public final class OfflineLocationManager {

  private final ThunderServer plugin;
  private final File file;
  /**
   * The loaded document stays in memory and is the only copy that is read. Each record updates it,
   * then rewrites the whole file.
   */
  private final YamlConfiguration data;

  public OfflineLocationManager(ThunderServer plugin) {
    this.plugin = plugin;
    this.file = new File(plugin.getDataFolder(), "offline-locations.yml");
    this.data = YamlConfiguration.loadConfiguration(file);
  }

  /** Written at once, since onDisable does not save this store. */
  public void record(Player player) {
    // Fields are children of the UUID text, so the x coordinate is stored under "<uuid>.x".
    String key = player.getUniqueId().toString();
    Location loc = player.getLocation();
    data.set(key + ".name", player.getName());
    // The world is stored by name, so it can only be rebuilt while a world of that name is loaded.
    data.set(key + ".world", loc.getWorld().getName());
    data.set(key + ".x", loc.getX());
    data.set(key + ".y", loc.getY());
    data.set(key + ".z", loc.getZ());
    data.set(key + ".yaw", loc.getYaw());
    data.set(key + ".pitch", loc.getPitch());
    try {
      data.save(file);
    } catch (IOException e) {
      plugin.getLogger().warning("Could not save " + file.getName() + ": " + e.getMessage());
    }
  }

  public Optional<UUID> resolveOffline(String name) {
    // Linear, case-insensitive scan. The first key whose stored name matches wins, so two UUIDs
    // recorded under one name give whichever comes first.
    for (String key : data.getKeys(false)) {
      if (name.equalsIgnoreCase(data.getString(key + ".name"))) return Optional.of(UUID.fromString(key));
    }
    return Optional.empty();
  }

  /** Empty when nothing was recorded or the recorded world is not loaded. */
  public Optional<Location> getLastLocation(UUID id) {
    String key = id.toString();
    World world = Bukkit.getWorld(data.getString(key + ".world", ""));
    // Only the world decides emptiness. The numbers are read with getDouble, which gives 0 for a
    // missing field.
    if (world == null) return Optional.empty();
    return Optional.of(new Location(world, data.getDouble(key + ".x"), data.getDouble(key + ".y"),
        data.getDouble(key + ".z"), (float) data.getDouble(key + ".yaw"), (float) data.getDouble(key + ".pitch")));
  }
}
