// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Declares only a few of the methods of Paper's Player interface.
 */
public interface Player extends Entity, CommandSender, OfflinePlayer, ProjectileSource {
  Location getEyeLocation();
  void damage(double amount);
  void setHealth(double health);
  void setFireTicks(int ticks);
  boolean teleport(Location location);
  PlayerInventory getInventory();
  Inventory getEnderChest();
  InventoryView openInventory(Inventory inventory);
  InventoryView openWorkbench(Location location, boolean force);
  InventoryView openAnvil(Location location, boolean force);
  InventoryView openGrindstone(Location location, boolean force);
  boolean getAllowFlight();
  void setAllowFlight(boolean flight);
  void setFlying(boolean value);
  void hidePlayer(Plugin plugin, Player player);
  void showPlayer(Plugin plugin, Player player);
  boolean canSee(Player player);
  boolean addPotionEffect(PotionEffect effect);
}
