// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit;

public enum Material {
  AIR(false, 0), GRASS_BLOCK(true, 0), STONE(true, 0), DIRT(true, 0), WATER(false, 0), LAVA(false, 0),
  COBBLESTONE(true, 0), BREAD(false, 0), DIAMOND(false, 0),
  DIAMOND_SWORD(false, 1561), IRON_PICKAXE(false, 250), BOW(false, 384),
  IRON_HELMET(false, 165), DIAMOND_CHESTPLATE(false, 528), SHIELD(false, 336);

  private final boolean solid;
  private final short maxDurability;

  Material(boolean solid, int maxDurability) {
    this.solid = solid;
    this.maxDurability = (short) maxDurability;
  }

  public boolean isAir() { return this == AIR; }
  public boolean isSolid() { return solid; }
  public short getMaxDurability() { return maxDurability; }
}
