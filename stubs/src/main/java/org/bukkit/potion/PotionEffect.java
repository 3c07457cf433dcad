// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.potion;

public class PotionEffect {
  private final PotionEffectType type;
  private final int duration, amplifier;

  public PotionEffect(PotionEffectType type, int duration, int amplifier) {
    this.type = type;
    this.duration = duration;
    this.amplifier = amplifier;
  }

  public PotionEffectType getType() { return type; }
  public int getDuration() { return duration; }

  @Override
  public String toString() { return type + " for " + duration + " ticks, level " + (amplifier + 1); }
}
