package company.thunder_relay.thunderserver.managers;

import company.thunder_relay.thunderserver.ThunderServer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/** RTP uses by UUID, kept in rtp-uses.yml, and the search for a safe spot. */
public final class RtpManager {

  private static final int TRIES = 10;

  private final ThunderServer plugin;
  private final File file;
  private final Map<UUID, Integer> uses = new HashMap<>();
  private final Random random = new Random();

  public RtpManager(ThunderServer plugin) {
    this.plugin = plugin;
    this.file = new File(plugin.getDataFolder(), "rtp-uses.yml");
    YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
    for (String key : data.getKeys(false)) uses.put(UUID.fromString(key), data.getInt(key, 0));
  }

  public int getMaxUses() { return plugin.getConfig().getInt("rtp.max-uses", 3); }
  public int getUses(UUID id) { return uses.getOrDefault(id, 0); }
  public boolean canUse(UUID id) { return getUses(id) < getMaxUses(); }
  public void increment(UUID id) { uses.merge(id, 1, Integer::sum); }

  public void save() {
    YamlConfiguration data = new YamlConfiguration();
    uses.forEach((id, n) -> data.set(id.toString(), n));
    try {
      data.save(file);
    } catch (IOException e) {
      plugin.getLogger().warning("Could not save " + file.getName() + ": " + e.getMessage());
    }
  }

  /**
   * Tries random spots within rtp.radius of the world spawn. A spot is safe when its highest block
   * is solid (not water, lava or air); the result stands on it. Null when no try was safe.
   */
  public Location findSafeLocation(Player player) {
    World world = player.getWorld();
    Location spawn = world.getSpawnLocation();
    int radius = plugin.getConfig().getInt("rtp.radius", 1000);
    for (int i = 0; i < TRIES; i++) {
      int x = spawn.getBlockX() + random.nextInt(2 * radius + 1) - radius;
      int z = spawn.getBlockZ() + random.nextInt(2 * radius + 1) - radius;
      Block top = world.getHighestBlockAt(x, z);
      if (top.getType().isSolid()) {
        Location at = player.getLocation();
        return new Location(world, top.getX() + 0.5, top.getY() + 1, top.getZ() + 0.5, at.getYaw(), at.getPitch());
      }
    }
    return null;
  }
}
