// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.potion;

public abstract class PotionEffectType {
  public static final PotionEffectType NAUSEA = new PotionEffectType("nausea") {};

  private final String key;

  private PotionEffectType(String key) { this.key = key; }

  @Override
  public String toString() { return key; }
}
