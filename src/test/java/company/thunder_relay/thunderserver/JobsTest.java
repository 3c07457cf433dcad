package company.thunder_relay.thunderserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInWorld;

/** One test for each command and listener, typed as console lines into the stand-in server. */
class JobsTest extends PluginHarness {

  /**
   * Every command name the plug-in must bind. The first test runs each one bare from the console.
   */
  private static final List<String> COMMANDS = List.of("mute", "unmute", "aura", "day", "night", "storm", "rain",
      "sun", "vanish", "suicide", "rtp", "invsee", "ice", "unice", "repair", "fly", "enderchest", "burn", "craft",
      "anvil", "grindstone", "tshelp", "fireball", "coords", "rules", "otp", "drop", "punish");

  /**
   * Reads the wear from the item meta; 0 means fully repaired.
   */
  private static int damage(ItemStack item) { return ((Damageable) item.getItemMeta()).getDamage(); }

  @Test
  void loadBindsEveryCommandAndUnloadSaves() throws Exception {
    // Loading writes the default config into the data folder.
    assertTrue(new File(folder, "plugins/ThunderServer/config.yml").isFile());
    for (String name : COMMANDS) {
      int before = server.consoleMessages.size();
      run(name);
      // Each bare command must answer the console with something other than the server's
      // no-executor reply, which shows an executor is bound.
      assertTrue(server.consoleMessages.size() > before, name);
      assertFalse(last(server.consoleMessages).contains("no executor"), name);
    }
    run("mute Bob", "as Bob rtp");
    // Stopping disables the plug-in, which must write both stores after one mute and one RTP use.
    server.stop();
    assertTrue(new File(folder, "plugins/ThunderServer/mutes.yml").isFile());
    assertTrue(new File(folder, "plugins/ThunderServer/rtp-uses.yml").isFile());
  }

  @Test
  void muteCancelsChatAndRejectsBadTime() {
    // xyz parses to 0 ms, which the command refuses.
    run("mute Bob xyz");
    assertTrue(last(server.consoleMessages).contains("Invalid time"));
    run("as Alex mute Bob 10m", "chat Bob hello");
    assertTrue(last(alex).contains("Muted Bob (10m)"));
    assertTrue(last(bob).contains("You are muted"));
    // Alex never receiving Bob's line shows the chat event was cancelled.
    assertFalse(alex.messages.contains("<Bob> hello"));
  }

  @Test
  void unmuteLetsChatFlow() {
    run("mute Bob", "unmute Bob", "chat Bob hello");
    assertEquals("<Bob> hello", last(alex));
  }

  @Test
  void auraDamagesAndBurnsByPower() {
    // Power 5 leaves Bob at 15 health with 50 fire ticks, and power 0 leaves his health unchanged.
    run("as Alex aura Bob 5");
    assertEquals(15, bob.health);
    assertEquals(50, bob.fireTicks);
    run("as Alex aura Bob 0");
    assertEquals(15, bob.health);
    assertEquals(2, server.world.entities.size());
    // Power 100 gives 200 fire ticks and reports 40 HP. 256 is outside 0 to 255 and is refused.
    run("as Alex aura Bob 100");
    assertEquals(200, bob.fireTicks);
    assertTrue(last(alex).contains("40 HP"));
    run("as Alex aura Bob 256");
    assertTrue(last(alex).contains("between 0 and 255"));
  }

  @Test
  void dayAndNightSetTheTime() {
    // Night sets 13000 and day sets 1000. Bob lacks the permission, so his night leaves the time
    // at 1000.
    run("as Alex night");
    assertEquals(13000, server.world.time);
    run("day");
    assertEquals(1000, server.world.time);
    run("as Bob night");
    assertEquals(1000, server.world.time);
  }

  @Test
  void weatherCommandsSetStormAndThunder() {
    // storm sets storm and thunder, rain sets storm only, and sun clears both.
    run("storm");
    assertTrue(server.world.storm && server.world.thundering);
    run("rain");
    assertTrue(server.world.storm && !server.world.thundering);
    run("as Alex sun");
    assertFalse(server.world.storm || server.world.thundering);
  }

  @Test
  void vanishHidesFromNonOpsAndLateJoiners() {
    // Dana (op) is online before the vanish. Carl (non-op) and Eve (op) join after it, which tests
    // the join path.
    StandInPlayer dana = server.join("Dana", true);
    run("as Alex vanish");
    assertFalse(bob.canSee(alex));
    assertTrue(dana.canSee(alex));
    assertFalse(server.join("Carl", false).canSee(alex));
    assertTrue(server.join("Eve", true).canSee(alex));
    run("as Alex vanish");
    assertTrue(bob.canSee(alex));
    run("as Bob vanish");
    // A non-op cannot vanish.
    assertTrue(last(bob).contains("permission"));
  }

  @Test
  void suicideKills() {
    run("as Bob suicide");
    assertEquals(0, bob.health);
  }

  @Test
  void rtpTeleportsToSafeSpotAndCountsUses() {
    // Bob lands at Y 65, one above the top block, and the uses go from 3 to 2. Three more runs
    // take the count to 1, then 0, then refusal.
    run("as Bob rtp");
    assertEquals(65, bob.location.getY());
    assertTrue(last(bob).contains("Uses remaining: 2"));
    run("as Bob rtp", "as Bob rtp", "as Bob rtp");
    assertTrue(last(bob).contains("no RTP uses left"));
  }

  @Test
  void invseeOpensTheLiveInventory() {
    run("as Alex invsee Bob");
    // assertSame shows that the target's own inventory object is opened.
    assertSame(bob.getInventory(), alex.openView);
    run("as Alex invsee Zed");
    assertTrue(last(alex).contains("not online"));
  }

  @Test
  void iceFreezesUntilUnice() {
    // The frozen move is cancelled, so X stays at the spawn's 0.5. After unice the move goes
    // through. The junk time is refused, so no freeze is set and Bob moves to 6.
    run("as Alex ice Bob", "move Bob 5 65 5");
    assertEquals(0.5, bob.location.getX());
    run("as Alex unice Bob", "move Bob 5 65 5");
    assertEquals(5, bob.location.getX());
    run("as Alex ice Bob junk", "move Bob 6 65 6");
    assertTrue(last(alex).contains("Invalid time"));
    assertEquals(6, bob.location.getX());
  }

  @Test
  void repairResetsTheHeldItem() {
    // The sword goes into slot 0 with 100 damage. A second repair of the now undamaged sword is
    // refused.
    run("give Alex diamond_sword 100", "as Alex repair");
    assertEquals(0, damage(alex.inventory.slots[0]));
    run("as Alex repair");
    assertTrue(last(alex).contains("cannot be repaired"));
  }

  @Test
  void flyTogglesAndStopsFlying() {
    // Turning flight off from the console also ends flight already in progress.
    run("as Alex fly Bob");
    assertTrue(bob.allowFlight);
    bob.flying = true;
    run("fly Bob");
    assertFalse(bob.allowFlight || bob.flying);
  }

  @Test
  void enderchestOpensOwnOrAnothers() {
    run("as Alex enderchest");
    assertSame(alex.getEnderChest(), alex.openView);
    run("as Alex enderchest Bob");
    assertSame(bob.getEnderChest(), alex.openView);
  }

  @Test
  void burnSetsFireForSeconds() {
    // Seconds become ticks at 20 a second, so 3 gives 60. Even 0 gives 20 ticks.
    run("as Alex burn Bob 3");
    assertEquals(60, bob.fireTicks);
    run("as Alex burn Bob 0");
    assertEquals(20, bob.fireTicks);
    run("as Alex burn Bob x");
    assertTrue(last(alex).contains("Invalid seconds"));
  }

  @Test
  void menusOpenWithoutABlock() {
    for (String menu : List.of("craft", "anvil", "grindstone")) {
      run("as Alex " + menu);
      // The crafting table's view is named "crafting", unlike the other two menus.
      assertTrue(alex.openView.toString().contains(menu.equals("craft") ? "crafting" : menu));
    }
  }

  @Test
  void helpShowsStaffLinesOnlyToStaff() {
    // Only the op sees the staff section; both see the player commands.
    run("as Alex tshelp", "as Bob tshelp");
    assertTrue(alex.messages.stream().anyMatch(m -> m.contains("Staff:")));
    assertTrue(bob.messages.stream().anyMatch(m -> m.contains("/rtp")));
    assertFalse(bob.messages.stream().anyMatch(m -> m.contains("Staff:")));
  }

  @Test
  void fireballIsSpawnedAheadWithShooterAndYield() {
    // Yaw 90 faces negative X. The ball flies at -1.5 in X and spawns at X -1.0, 1.5 blocks ahead
    // of 0.5, with yield 2.
    run("move Alex 0.5 65 0.5 90 0", "as Alex fireball");
    StandInWorld.Ball ball = (StandInWorld.Ball) server.world.entities.get(0);
    assertSame(alex, ball.shooter);
    assertEquals(2.0f, ball.yield);
    assertEquals(-1.5, ball.direction.getX(), 1e-9);
    assertEquals(-1.0, ball.getLocation().getX(), 1e-9);
  }

  @Test
  void coordsShowOwnOrAnothers() {
    // Coordinates are shown as whole blocks, with the world name.
    run("move Bob 3 70 -4", "as Bob coords");
    assertTrue(last(bob).contains("Bob @ 3, 70, -4 (world)"));
    run("as Alex coords Bob");
    assertTrue(last(alex).contains("Bob @ 3, 70, -4"));
  }

  @Test
  void rulesListsConfigLinesBetweenBars() {
    run("as Bob rules");
    // Two bars surround three rule lines: five messages, with the first and last equal.
    assertEquals(5, bob.messages.size());
    assertTrue(bob.messages.get(1).contains("Be respectful"));
    assertEquals(bob.messages.get(0), bob.messages.get(4));
  }

  @Test
  void otpGoesToOnlineOrLastLogout() {
    // An online target is reached where it stands. After Bob quits, lower-case "bob" still
    // resolves through the recorded name.
    run("move Bob 10 70 10", "as Alex otp Bob");
    assertEquals(10, alex.location.getX());
    run("move Bob 100 80 -20", "quit Bob", "as Alex otp bob");
    assertEquals(100, alex.location.getX());
    assertEquals(80, alex.location.getY());
  }

  @Test
  void dropThrowsTheHeldItem() {
    // The held diamond becomes one dropped entity. A second drop finds an empty hand and is
    // refused.
    run("give Bob diamond", "as Alex drop Bob");
    assertTrue(bob.getInventory().getItemInMainHand().getType().isAir());
    assertEquals(1, server.world.entities.size());
    run("as Alex drop Bob");
    assertTrue(last(alex).contains("not holding"));
  }

  @Test
  void punishDropsAllFreezesAndNauseates() {
    // Two stacks drop as two entities and the slots empty. The move is cancelled, and the nausea
    // lasts 240 ticks, which is 12 seconds at 20 ticks each.
    run("give Bob diamond", "give Bob iron_pickaxe 3", "as Alex punish Bob", "move Bob 9 65 9");
    assertEquals(2, server.world.entities.size());
    assertNull(bob.inventory.slots[1]);
    assertEquals(0.5, bob.location.getX());
    assertSame(PotionEffectType.NAUSEA, bob.effects.get(0).getType());
    assertEquals(240, bob.effects.get(0).getDuration());
  }

  @Test
  void motdShowsConfiguredLines() {
    // With two players online and a maximum of 20, the MOTD must end with "2/20 players online".
    String motd = PlainTextComponentSerializer.plainText().serialize(server.ping().motd());
    assertTrue(motd.contains("ThunderServer\n"));
    assertTrue(motd.endsWith("2/20 players online"));
  }

  @Test
  void tabCompletionFiltersWhatWasTyped() {
    // Each case keeps only the options that start with the typed text, ignoring case. "5" keeps
    // both 5 and 50.
    assertEquals(List.of("Bob"), server.tabComplete(alex, "mute b"));
    assertEquals(List.of("10m", "1h", "1d"), server.tabComplete(alex, "mute Bob 1"));
    assertEquals(List.of("all"), server.tabComplete(alex, "repair A"));
    assertEquals(List.of("5", "50"), server.tabComplete(alex, "aura Bob 5"));
  }
}
