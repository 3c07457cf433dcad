package company.thunder_relay.thunderserver;

import java.io.File;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/** Loads the plug-in into the stand-in server in a fresh folder, with Alex (op) and Bob online. */
abstract class PluginHarness {

  @TempDir
  File folder;
  StandInServer server;
  JavaPlugin plugin;
  StandInPlayer alex;
  StandInPlayer bob;

  @BeforeEach
  void start() throws Exception {
    server = new StandInServer(folder);
    plugin = server.start();
    alex = server.join("Alex", true);
    bob = server.join("Bob", false);
  }

  /** Stops the server and loads the plug-in again from the same folder; Bob joins again. */
  void restart() throws Exception {
    server.stop();
    server = new StandInServer(folder);
    plugin = server.start();
    bob = server.join("Bob", false);
  }

  void run(String... lines) {
    for (String line : lines) server.handle(line);
  }

  static String last(List<String> messages) { return messages.get(messages.size() - 1); }
  static String last(StandInPlayer player) { return last(player.messages); }
}
