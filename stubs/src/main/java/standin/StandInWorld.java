// Stand-in for the Paper server: the one world, "world", a flat surface of GRASS_BLOCK at y 64 with
// blocks set above it, its time and weather, and what was spawned or dropped in it.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public final class StandInWorld implements World {
  public long time;
  public boolean storm, thundering;
  public final List<Entity> entities = new ArrayList<>();
  private final Map<List<Integer>, Material> blocks = new HashMap<>();

  @Override public String getName() { return "world"; }
  @Override public Location getSpawnLocation() { return new Location(this, 0.5, 65, 0.5, 0, 0); }

  public void setBlock(int x, int y, int z, Material type) { blocks.put(List.of(x, y, z), type); }

  @Override
  public Block getHighestBlockAt(int x, int z) {
    int top = 64;
    Material type = Material.GRASS_BLOCK;
    for (Map.Entry<List<Integer>, Material> e : blocks.entrySet()) {
      List<Integer> at = e.getKey();
      // Only blocks set above y 64 count here, so a column with none gives the flat GRASS_BLOCK
      // surface at 64, unlike Paper, which reads the world's real terrain.
      if (at.get(0) == x && at.get(2) == z && at.get(1) > top && !e.getValue().isAir()) {
        top = at.get(1);
        type = e.getValue();
      }
    }
    return new StandInBlock(type, x, top, z);
  }

  private void change(String what) { StandInServer.print("* world " + what); }

  @Override
  public void setTime(long value) {
    change("time " + value);
    time = value;
  }

  @Override
  public void setStorm(boolean value) {
    change("storm " + value);
    storm = value;
  }

  @Override
  public void setThundering(boolean value) {
    change("thundering " + value);
    thundering = value;
  }

  @Override
  public LightningStrike strikeLightningEffect(Location loc) {
    change("lightning effect at " + loc);
    return add(new Strike(loc));
  }

  @Override
  public <T extends Entity> T spawn(Location loc, Class<T> type) {
    // Any type but Fireball throws in this stub, unlike Paper, which spawns any spawnable entity
    // class.
    if (type != Fireball.class) throw new IllegalArgumentException("the stand-in spawns no " + type.getSimpleName());
    change("spawned fireball at " + loc);
    return type.cast(add(new Ball(loc)));
  }

  @Override
  public Item dropItemNaturally(Location loc, ItemStack item) {
    change("dropped " + item + " at " + loc);
    // The item lands exactly at loc in this stub, while Paper adds a random offset.
    return add(new Dropped(loc, item));
  }

  private <T extends Entity> T add(T entity) {
    entities.add(entity);
    return entity;
  }

  private record StandInBlock(Material getType, int getX, int getY, int getZ) implements Block {}

  public abstract class StandInEntity implements Entity {
    private final Location location;

    StandInEntity(Location location) { this.location = location.clone(); }

    @Override public Location getLocation() { return location.clone(); }
    @Override public World getWorld() { return StandInWorld.this; }
  }

  public final class Strike extends StandInEntity implements LightningStrike {
    Strike(Location loc) { super(loc); }
  }

  public final class Dropped extends StandInEntity implements Item {
    private final ItemStack item;

    Dropped(Location loc, ItemStack item) {
      super(loc);
      this.item = item;
    }

    @Override public ItemStack getItemStack() { return item; }
  }

  public final class Ball extends StandInEntity implements Fireball {
    public ProjectileSource shooter;
    public Vector direction;
    public float yield;

    Ball(Location loc) { super(loc); }

    @Override public void setShooter(ProjectileSource source) { shooter = source; }
    @Override public void setDirection(Vector value) { direction = value; }
    @Override public void setYield(float value) { yield = value; }
  }
}
