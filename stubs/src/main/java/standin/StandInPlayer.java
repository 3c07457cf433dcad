// Stand-in for the Paper server: a player with real state, each change printed as a transcript line.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

public final class StandInPlayer implements Player {
  private final StandInServer server;
  private final String name;
  private final UUID id;
  private final boolean op;
  public final Set<String> permissions = new HashSet<>();
  public final List<String> messages = new ArrayList<>();
  public final Set<UUID> hidden = new HashSet<>();
  public final List<PotionEffect> effects = new ArrayList<>();
  public final StandInInventory inventory = new StandInInventory("inventory", 41);
  public final StandInInventory enderChest = new StandInInventory("ender chest", 27);
  public Location location;
  public double health = 20;
  public int fireTicks;
  public boolean allowFlight, flying;
  public Inventory openView;

  StandInPlayer(StandInServer server, String name, boolean op, Location location) {
    this.server = server;
    this.name = name;
    this.op = op;
    this.id = server.getOfflinePlayer(name).getUniqueId();
    this.location = location;
  }

  private void change(String what) { StandInServer.print("* " + name + " " + what); }

  @Override public String getName() { return name; }
  @Override public UUID getUniqueId() { return id; }
  @Override public boolean isOp() { return op; }

  /** Ops have every node; others the plugin.yml nodes that default to true and those granted. */
  @Override
  public boolean hasPermission(String node) {
    // Bukkit differs: ops lack a declared node that defaults to false unless it is granted.
    return op || server.defaultPermissions.contains(node) || permissions.contains(node);
  }

  @Override public void sendMessage(Component message) { messages.add(StandInServer.received(name, message)); }
  @Override public Location getLocation() { return location.clone(); }
  @Override public Location getEyeLocation() { return location.clone().add(new Vector(0, 1.62, 0)); }
  @Override public World getWorld() { return location.getWorld(); }

  @Override
  public void damage(double amount) {
    // Floored subtraction; Paper runs it through vanilla damage handling and fires a damage event.
    setHealth(Math.max(0, health - amount));
  }

  @Override
  public void setHealth(double value) {
    // Accepts any value; Paper throws for health below zero or above the maximum.
    change("health " + health + " -> " + value);
    health = value;
  }

  @Override
  public void setFireTicks(int ticks) {
    change("fire ticks " + ticks);
    fireTicks = ticks;
  }

  @Override
  public boolean teleport(Location to) {
    // Always succeeds and fires no event; Paper's teleport can be cancelled and then returns
    // false.
    change("teleported to " + to);
    location = to.clone();
    return true;
  }

  @Override public PlayerInventory getInventory() { return inventory; }
  @Override public Inventory getEnderChest() { return enderChest; }

  @Override
  public InventoryView openInventory(Inventory top) {
    change("opened " + top);
    openView = top;
    return () -> top;
  }

  @Override public InventoryView openWorkbench(Location at, boolean force) { return openInventory(new StandInInventory("crafting table", 10)); }
  @Override public InventoryView openAnvil(Location at, boolean force) { return openInventory(new StandInInventory("anvil", 3)); }
  @Override public InventoryView openGrindstone(Location at, boolean force) { return openInventory(new StandInInventory("grindstone", 3)); }
  @Override public boolean getAllowFlight() { return allowFlight; }

  @Override
  public void setAllowFlight(boolean flight) {
    change("flight allowed " + flight);
    allowFlight = flight;
  }

  @Override
  public void setFlying(boolean value) {
    change("flying " + value);
    flying = value;
  }

  @Override
  public void hidePlayer(Plugin plugin, Player player) {
    change("no longer sees " + player.getName());
    hidden.add(player.getUniqueId());
  }

  @Override
  public void showPlayer(Plugin plugin, Player player) {
    change("sees " + player.getName() + " again");
    hidden.remove(player.getUniqueId());
  }

  @Override public boolean canSee(Player player) { return !hidden.contains(player.getUniqueId()); }

  @Override
  public boolean addPotionEffect(PotionEffect effect) {
    change("got effect " + effect);
    // Appends even when an effect of that type is active; Paper keeps one per type.
    return effects.add(effect);
  }
}
