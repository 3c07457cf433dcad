/*
 * Applies a punishment in three steps on one player. Every non-empty inventory slot is dropped at
 * the player's location and the inventory is cleared. The player is then frozen through the shared
 * FreezeManager and given nausea for the same span. The span comes from punish-duration-seconds in
 * the config, 12 when unset.
 */
package company.thunder_relay.thunderserver.managers;

import company.thunder_relay.thunderserver.ThunderServer;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** What /punish does: the whole inventory dropped, then a freeze and nausea for the configured time. */
public final class PunishManager {

  private final ThunderServer plugin;
  private final FreezeManager freezeManager;

  public PunishManager(ThunderServer plugin, FreezeManager freezeManager) {
    this.plugin = plugin;
    this.freezeManager = freezeManager;
  }

  public void punish(Player player) {
    // With 12 seconds, the freeze lasts 12 000 ms and the nausea 240 ticks, at 20 ticks a second.
    int seconds = plugin.getConfig().getInt("punish-duration-seconds", 12);
    PlayerInventory inventory = player.getInventory();
    // Empty slots come back as null or air and are skipped, so only real stacks drop.
    for (ItemStack item : inventory.getContents()) {
      if (item != null && !item.getType().isAir()) player.getWorld().dropItemNaturally(player.getLocation(), item);
    }
    // The inventory is cleared only after every drop, so each stack is read before its slot is
    // emptied.
    inventory.clear();
    freezeManager.freeze(player.getUniqueId(), seconds * 1000L);
    // Amplifier 0 is the lowest level of the effect.
    player.addPotionEffect(new PotionEffect(PotionEffectType.NAUSEA, seconds * 20, 0));
  }
}
