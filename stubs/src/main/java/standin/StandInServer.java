// Stand-in for the Paper server, for running the plug-in without one: it loads the plug-in from its
// plugin.yml, keeps players and one world, and reads console lines from standard input.
package standin;

import io.papermc.paper.event.player.AsyncChatEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer implements Server, PluginManager {
  public static final int MAX_PLAYERS = 20;

  public final StandInWorld world = new StandInWorld();
  public final Map<String, StandInPlayer> online = new LinkedHashMap<>();
  public final List<String> consoleMessages = new ArrayList<>();
  public final CommandSender console = new CommandSender() {
    @Override public String getName() { return "console"; }
    @Override public boolean hasPermission(String node) { return true; }
    @Override public boolean isOp() { return true; }
    @Override public void sendMessage(Component message) { consoleMessages.add(received("console", message)); }
  };
  final Set<String> defaultPermissions = new HashSet<>();
  private final File folder;
  private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
  private final List<Handler> handlers = new ArrayList<>();
  private JavaPlugin plugin;

  private record Handler(int priority, Listener listener, Method method) {}

  public StandInServer(File folder) {
    this.folder = folder;
    // Each new instance replaces the global server, while the real Bukkit.setServer refuses a
    // second call.
    Bukkit.setServer(this);
  }

  public static void main(String[] args) throws Exception {
    StandInServer server = new StandInServer(new File("."));
    server.start();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      if (!server.handle(line)) return;
    }
    server.stop();
  }

  /** Reads plugin.yml from the classpath, creates its main class and enables it. */
  @SuppressWarnings("unchecked")
  public JavaPlugin start() throws IOException, ReflectiveOperationException {
    Map<String, Object> yml;
    try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
      if (in == null) throw new IOException("No plugin.yml on the classpath");
      yml = new Yaml().load(in);
    }
    String name = (String) yml.get("name"), main = (String) yml.get("main");
    ((Map<String, Object>) yml.getOrDefault("commands", Map.of()))
        .keySet().forEach(c -> commands.put(c.toLowerCase(), new PluginCommand(c)));
    ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of())).forEach((node, p) -> {
      if (Boolean.TRUE.equals(p.get("default"))) defaultPermissions.add(node);
    });
    plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
    plugin.init(this, new PluginDescriptionFile(name, String.valueOf(yml.get("version")), main),
        new File(folder, "plugins/" + name), commands);
    print("* enabling " + name);
    plugin.onEnable();
    return plugin;
  }

  public void stop() {
    plugin.onDisable();
    print("* server stopped");
  }

  /** Runs one console line; false once the server has stopped. */
  public boolean handle(String line) {
    String[] w = line.trim().split("\\s+");
    try {
      switch (w[0]) {
        case "" -> { }
        case "stop" -> {
          stop();
          return false;
        }
        case "join" -> join(w[1], w.length > 2 && w[2].equals("op"));
        case "quit" -> quit(player(w[1]));
        case "as" -> dispatch(player(w[1]), rest(line, 2));
        case "tab" -> print("suggestions: " + String.join(" ", tabComplete(player(w[1]), rest(line, 2))));
        case "chat" -> chat(player(w[1]), rest(line, 2));
        case "move" -> move(player(w[1]), new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]),
            Double.parseDouble(w[4]), w.length > 6 ? Float.parseFloat(w[5]) : 0, w.length > 6 ? Float.parseFloat(w[6]) : 0));
        case "give" -> give(player(w[1]), Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 0);
        case "perm" -> player(w[1]).permissions.add(w[2]);
        case "ping" -> ping();
        default -> dispatch(console, line.trim());
      }
    } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
      print("? " + (e.getMessage() == null ? "missing words in: " + line : e.getMessage()));
    }
    return true;
  }

  private static String rest(String line, int words) {
    String[] parts = line.stripLeading().split("\\s+", words + 1);
    return parts.length > words ? parts[words] : "";
  }

  public StandInPlayer player(String name) {
    StandInPlayer p = online.get(name.toLowerCase());
    if (p == null) throw new IllegalArgumentException("no player online named " + name);
    return p;
  }

  public StandInPlayer join(String name, boolean op) {
    StandInPlayer p = new StandInPlayer(this, name, op, world.getSpawnLocation());
    online.put(name.toLowerCase(), p);
    print("* " + name + " joined" + (op ? " as op" : ""));
    callEvent(new PlayerJoinEvent(p));
    return p;
  }

  public void quit(StandInPlayer p) {
    callEvent(new PlayerQuitEvent(p));
    online.remove(p.getName().toLowerCase());
    print("* " + p.getName() + " left");
  }

  public void dispatch(CommandSender sender, String commandLine) {
    String[] words = commandLine.replaceFirst("^/", "").trim().split("\\s+");
    PluginCommand cmd = commands.get(words[0].toLowerCase());
    if (cmd == null) sender.sendMessage(Component.text("Unknown command: " + words[0]));
    else cmd.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
  }

  /** The suggestions for the last word; a line ending in a space asks for a new, empty word. */
  public List<String> tabComplete(CommandSender sender, String commandLine) {
    String[] words = commandLine.replaceFirst("^/", "").split(" ", -1);
    PluginCommand cmd = commands.get(words[0].toLowerCase());
    return cmd == null ? List.of() : cmd.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
  }

  public void chat(StandInPlayer p, String text) {
    // Fires the event on the calling thread, unlike Paper, which fires AsyncChatEvent off the main
    // thread.
    AsyncChatEvent event = callEvent(new AsyncChatEvent(p, Component.text(text)));
    if (event.isCancelled()) {
      print("* chat of " + p.getName() + " cancelled");
      return;
    }
    Component line = Component.text("<" + p.getName() + "> ").append(event.message());
    online.values().forEach(o -> o.sendMessage(line));
    console.sendMessage(line);
  }

  public void move(StandInPlayer p, Location to) {
    if (callEvent(new PlayerMoveEvent(p, p.getLocation(), to)).isCancelled()) {
      print("* move of " + p.getName() + " cancelled");
      return;
    }
    p.location = to;
    print("* " + p.getName() + " moved to " + to + " facing " + to.getYaw() + " " + to.getPitch());
  }

  public void give(StandInPlayer p, Material type, int damage) {
    ItemStack item = new ItemStack(type);
    ItemMeta meta = item.getItemMeta();
    if (damage > 0 && meta instanceof Damageable d) {
      d.setDamage(damage);
      item.setItemMeta(meta);
    }
    p.inventory.give(item);
    print("* " + p.getName() + " got " + item);
  }

  /** A server list ping: prints the MOTD's plain lines and the player count. */
  public ServerListPingEvent ping() {
    ServerListPingEvent event = callEvent(new ServerListPingEvent(Component.text("A stand-in server"), MAX_PLAYERS));
    for (String line : plain(event.motd()).split("\n")) print("motd: " + line);
    print("players: " + online.size() + "/" + event.getMaxPlayers());
    return event;
  }

  @Override
  public void registerEvents(Listener listener, Plugin owner) {
    // Only public methods are scanned, so a private or protected @EventHandler is never
    // registered; Bukkit also takes the listener class's declared methods.
    for (Method m : listener.getClass().getMethods()) {
      EventHandler h = m.getAnnotation(EventHandler.class);
      if (h != null && m.getParameterCount() == 1) handlers.add(new Handler(h.priority().ordinal(), listener, m));
    }
    handlers.sort(Comparator.comparingInt(Handler::priority));
  }

  /** Calls the event on every handler that takes it, in priority order. */
  public <T> T callEvent(T event) {
    for (Handler h : handlers) {
      // A handler's exception stops the remaining handlers and reaches the caller here; Bukkit's
      // PluginManager logs it and goes on to the next handler.
      if (!h.method().getParameterTypes()[0].isInstance(event)) continue;
      try {
        h.method().invoke(h.listener(), event);
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      } catch (InvocationTargetException e) {
        throw new IllegalStateException("Handler " + h.method() + " failed", e.getCause());
      }
    }
    return event;
  }

  @Override public PluginManager getPluginManager() { return this; }
  /**
   * Returns a snapshot copy; Bukkit's getOnlinePlayers gives a live unmodifiable view.
   */
  @Override public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(online.values()); }
  @Override public List<World> getWorlds() { return List.of(world); }
  @Override public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
  @Override public Player getPlayerExact(String name) { return online.get(name.toLowerCase()); }

  /** The UUID an offline-mode server gives the name. */
  @Override
  public OfflinePlayer getOfflinePlayer(String name) {
    UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    return () -> id;
  }

  static String plain(Component message) { return PlainTextComponentSerializer.plainText().serialize(message); }

  static String received(String receiver, Component message) {
    String text = plain(message);
    print("[" + receiver + "] " + text);
    return text;
  }

  static void print(String line) { System.out.println(line); }
}
