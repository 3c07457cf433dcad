// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.inventory.ItemStack;

public interface World {
  String getName();
  void setTime(long time);
  void setStorm(boolean storm);
  void setThundering(boolean thundering);
  LightningStrike strikeLightningEffect(Location loc);
  <T extends Entity> T spawn(Location loc, Class<T> type);
  Item dropItemNaturally(Location loc, ItemStack item);
  Block getHighestBlockAt(int x, int z);
  Location getSpawnLocation();
}
