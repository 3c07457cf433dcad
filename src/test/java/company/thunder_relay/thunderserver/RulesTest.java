package company.thunder_relay.thunderserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.event.server.ServerListPingEvent;
import org.junit.jupiter.api.Test;

/** The rules and error paths that the jobs rest on. */
class RulesTest extends PluginHarness {

  @Test
  void timesParseAndFormatInWholeUnits() {
    // 90m prints as 1h 30m, a bare 45 counts as seconds, and 2D shows the unit is
    // case-insensitive. No time at all gives permanent, and trim drops the trailing space.
    for (String[] c : new String[][] {{"90m", "1h 30m"}, {"45", "45s"}, {"2D", "2d"}, {"", "permanent"}}) {
      run(("mute Bob " + c[0]).trim());
      assertTrue(last(server.consoleMessages).contains("(" + c[1] + ")"), c[0]);
    }
    // 0 and -5 are not positive, 5x has an unknown unit, and m has no number.
    for (String bad : new String[] {"0", "-5", "5x", "m"}) {
      run("mute Bob " + bad);
      assertTrue(last(server.consoleMessages).contains("Invalid time"), bad);
    }
  }

  @Test
  void timedMuteAndFreezeRunOut() throws Exception {
    // A bare 1 is one second, and the 1100 ms sleep outlasts both, so the chat and the move go
    // through.
    run("mute Bob 1", "ice Bob 1s");
    Thread.sleep(1100);
    run("chat Bob free", "move Bob 2 65 2");
    assertEquals("<Bob> free", last(alex));
    assertEquals(2, bob.location.getX());
  }

  @Test
  void mutesAndRtpUsesSurviveARestart() throws Exception {
    // The mute and two uses are saved on stop and loaded on start, so a third use leaves 0.
    run("mute Bob", "as Bob rtp", "as Bob rtp");
    restart();
    run("chat Bob hello", "as Bob rtp");
    assertTrue(bob.messages.get(0).contains("You are muted"));
    assertTrue(last(bob).contains("Uses remaining: 0"));
  }

  @Test
  void rtpSpendsNothingForAdminsOrAFailedSearch() {
    // An op's RTP spends nothing. Radius 0 pins the search to 0, 0. Water on top fails without
    // spending a use, and stone above it lands Bob at Y 67 for one use.
    run("as Alex rtp");
    assertTrue(last(alex).contains("Uses remaining: 3"));
    plugin.getConfig().set("rtp.radius", 0);
    server.world.setBlock(0, 65, 0, Material.WATER);
    run("as Bob rtp");
    assertTrue(last(bob).contains("Could not find a safe location"));
    server.world.setBlock(0, 66, 0, Material.STONE);
    run("as Bob rtp");
    assertEquals(67, bob.location.getY());
    assertTrue(last(bob).contains("Uses remaining: 2"));
  }

  @Test
  void coordsOfOthersNeedOneOfThreeNodes() {
    // Without the node only the refusal is sent; with it, the coordinates follow as a second
    // message.
    run("as Bob coords Alex");
    assertEquals(1, bob.messages.size());
    assertTrue(last(bob).contains("cannot view other players"));
    run("perm Bob thunderserver.coords.others", "as Bob coords Alex");
    assertEquals(2, bob.messages.size());
    assertTrue(last(bob).contains("Alex @ 0, 65, 0"));
  }

  @Test
  void repairAllCountsADamagedItemOnce() {
    run("give Alex diamond_sword 10", "give Alex bread", "give Alex iron_helmet 5");
    // Moves the helmet from slot 2 to slot 36. The repair must count the sword and helmet once
    // each and skip the bread.
    alex.inventory.slots[36] = alex.inventory.slots[2];
    alex.inventory.slots[2] = null;
    run("as Alex repair all");
    assertTrue(last(alex).contains("Repaired 2 item(s)"));
  }

  @Test
  void auraRefusesABadPowerWithoutStriking() {
    // A non-number and a negative power are each refused, and no entity is spawned.
    run("as Alex aura Bob x", "as Alex aura Bob -1");
    assertTrue(alex.messages.get(0).contains("must be a number"));
    assertTrue(last(alex).contains("between 0 and 255"));
    assertTrue(server.world.entities.isEmpty());
  }

  @Test
  void frozenPlayerMayTurnTheHead() {
    run("ice Bob", "move Bob 0.5 65 0.5 180 30");
    assertEquals(180, bob.location.getYaw());
  }

  @Test
  void vanishedPlayerWhoRejoinsIsHiddenAgain() {
    // Carl joins after vanished Alex quits. When Alex rejoins, the join path hides Alex from Carl.
    run("as Alex vanish", "quit Alex", "join Carl", "join Alex op");
    assertFalse(server.player("Carl").canSee(server.player("Alex")));
  }

  @Test
  void otpToAnOfflinePlayerWithNoRecordFails() {
    // With no record there is only a message, and Alex stays at spawn.
    run("as Alex otp Zed");
    assertTrue(last(alex).contains("No last location"));
    assertEquals(0.5, alex.location.getX());
  }

  @Test
  void motdFillsPlaceholdersAlignsAndCanBeOff() {
    // Right alignment pads line one with 33 spaces, an empty line two adds nothing, and the max
    // shown becomes 50. Once disabled, the server's own MOTD and max return.
    plugin.getConfig().set("motd.max-players", 50);
    plugin.getConfig().set("motd.align", "right");
    plugin.getConfig().set("motd.line1", "<red>{online} of {max}</red>");
    plugin.getConfig().set("motd.line2", "");
    ServerListPingEvent ping = server.ping();
    assertEquals(" ".repeat(33) + "2 of 50", PlainTextComponentSerializer.plainText().serialize(ping.motd()));
    assertEquals(50, ping.getMaxPlayers());
    plugin.getConfig().set("motd.enabled", false);
    ping = server.ping();
    assertEquals(20, ping.getMaxPlayers());
    assertEquals("A stand-in server", PlainTextComponentSerializer.plainText().serialize(ping.motd()));
  }

  @Test
  void commandsRefuseWithAMessage() {
    // Three refusals: Bob lacks the permission, the console is not a player, and Zed is not
    // online.
    run("as Bob mute Alex", "vanish", "as Alex fly Zed");
    assertTrue(last(bob).contains("You do not have permission"));
    assertTrue(last(server.consoleMessages).contains("Only players"));
    assertTrue(last(alex).contains("Player Zed is not online"));
    assertFalse(server.world.storm);
  }
}
