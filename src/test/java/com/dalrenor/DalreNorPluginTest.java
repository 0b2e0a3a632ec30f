/*
 * These tests run the whole plugin on a StandInServer built over a fresh temporary folder. The
 * plugin is loaded from plugin.yml, Alex and Steve join, and the tests drive it with events and
 * commands. They then check damage, XP, levels, chat messages, balances, the saved YAML files and
 * the skills screen. The config is written before loading and sets fighter crit chance to 0, so
 * every damage number is exact. start can be called again over the same folder, which reloads the
 * plugin with or without an economy.
 */
package com.dalrenor;

import com.dalrenor.manager.SkillManager;
import com.dalrenor.skill.PlayerSkillData;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.ServicePriority;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.InMemoryEconomy;
import standin.StandInPlayer;
import standin.StandInServer;

import static com.dalrenor.skill.SkillType.DEFENDER;
import static com.dalrenor.skill.SkillType.FIGHTER;
import static com.dalrenor.skill.SkillType.HUNTER;
import static net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer.plainText;
import static org.bukkit.attribute.Attribute.MAX_HEALTH;
import static org.bukkit.potion.PotionEffectType.SPEED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Плагин, загруженный стенд-ин сервером из plugin.yml; события идут через callEvent. */
class DalreNorPluginTest {

    /**
     * JUnit makes a new folder for each test, so player files saved in one test never reach
     * another.
     */
    @TempDir
    File root;

    /**
     * One economy per test. It is not rebuilt by start, so balances would survive a restart that
     * registers it again.
     */
    private final InMemoryEconomy economy = new InMemoryEconomy();
    private StandInServer server;
    private DalreNorPlugin plugin;
    private StandInPlayer alex;
    private StandInPlayer steve;

    /** Крит случаен: выключаем его в config.yml папки данных, чтобы урон был точным. */
    @BeforeEach
    void enable() throws Exception {
        // The config file is written before the plugin loads, so saveDefaultConfig leaves this
        // version in place.
        File dataFolder = new File(root, "plugins/DalreNor");
        dataFolder.mkdirs();
        Files.writeString(new File(dataFolder, "config.yml").toPath(),
                "bonuses:\n  fighter:\n    crit-chance-per-level: 0\n");
        start(true);
    }

    private void start(boolean withEconomy) throws Exception {
        server = new StandInServer(root);
        // With no provider registered, the services lookup finds nothing and the plugin runs
        // without money.
        if (withEconomy) server.register(Economy.class, economy, null, ServicePriority.Normal);
        plugin = (DalreNorPlugin) server.loadPlugin();
        alex = server.join("Alex");
        steve = server.join("Steve");
    }

    private PlayerSkillData data(Player player) {
        return plugin.getDataManager().getData(player.getUniqueId());
    }

    /**
     * Every hit lands on Steve. The returned value is the damage left after all listeners have
     * run. A hit that is already cancelled shows whether the listeners skip it.
     */
    private double hit(Entity damager, double damage, boolean cancelled) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, steve, damage);
        event.setCancelled(cancelled);
        server.callEvent(event);
        return event.getDamage();
    }

    private void kill(StandInPlayer victim, Player killer) {
        // The death listener reads the killer from the victim, so the killer must be set before
        // the event is fired.
        victim.setKiller(killer);
        server.callEvent(new PlayerDeathEvent(victim));
    }

    @Test
    void pvpHitAddsFighterBonusCutsDefenderDamageAndGivesDefenderXP() {
        // Starting from 10, both level-1 factors apply: 10 × 1.005 = 10.05, then × 0.996 =
        // 10.0098.
        double pvp = 10 * 1.005 * 0.996;
        assertEquals(pvp, hit(alex, 10, false), 1e-9);
        // Steve gains 2.5 XP per point of damage taken: 10.0098 × 2.5 = 25.0245.
        assertEquals(pvp * 2.5, data(steve).getCurrentXP(DEFENDER), 1e-9);
        // getShooter returns Alex, so an arrow counts as Alex's own hit: the damage and XP match
        // the sword hit, and the XP total doubles.
        Projectile arrow = () -> alex;
        assertEquals(pvp, hit(arrow, 10, false), 1e-9);
        assertEquals(pvp * 5, data(steve).getCurrentXP(DEFENDER), 1e-9);

        // An attacker that is neither a player nor a projectile gets no fighter bonus. Only
        // Steve's cut applies: 10 × 0.996 = 9.96.
        assertEquals(10 * 0.996, hit(new Entity() { }, 10, false), 1e-9);
        // A cancelled hit keeps its damage and gives no XP, so the total on the next line is
        // unchanged.
        assertEquals(10, hit(alex, 10, true));
        assertEquals(pvp * 5, data(steve).getCurrentXP(DEFENDER), 1e-9);
    }

    @Test
    void killStreakGivesXPBroadcastAndMoneyAndResetsOnDeath() {
        // Steve has 100, which pays the first 75 penalty. The 25 left covers no later penalty, so
        // Steve's balance stays at 25.
        economy.depositPlayer(steve, 100);
        for (int kill = 1; kill <= 5; kill++) kill(steve, alex);

        // After five kills Alex has 150 fighter XP (level 2 with 50 left once 100 is spent) and
        // 180 hunter XP in total.
        assertEquals(2, data(alex).getLevel(FIGHTER));
        assertEquals(50, data(alex).getCurrentXP(FIGHTER));
        assertEquals(180, data(alex).getTotalXP(HUNTER));
        // штраф 75 — только пока баланс его покрывает
        assertEquals(List.of("-75 монет", "[Серия] Alex на серии x3! Множитель денег x2",
                "[Серия] Alex на серии x5! Множитель x3"), steve.getMessages());
        // Охотник 1 на убийствах 1–3 (серия x1, x1, x2), Охотник 2 на убийствах 4–5 (x2, x3)
        assertEquals(150 * 1.01 * 4 + 150 * 1.02 * 5, economy.getBalance(alex), 1e-9);
        assertEquals(25, economy.getBalance(steve));

        // When Steve kills Alex, Alex's streak of 5 drops to 0 and Alex is told it has ended.
        kill(alex, steve);
        assertEquals(0, data(alex).getKillStreak());
        assertTrue(alex.getMessages().contains("[Серия] Ваша серия x5 прервана."));
    }

    @Test
    void killWithoutEconomyPaysNothing() throws Exception {
        // A new server over the same folder, with no provider: the kill still counts toward the
        // streak, but nobody gets a money message.
        start(false);
        kill(steve, alex);
        assertEquals(1, data(alex).getKillStreak());
        assertEquals(List.of(), alex.getMessages());
        assertEquals(List.of(), steve.getMessages());
    }

    @Test
    void levelsRiseSeveralAtOnceStopAtMaxAndGiveBonuses() {
        SkillManager skills = plugin.getSkillManager();
        // Each level n costs 100·n XP to leave, so 650 pays for levels 1, 2 and 3 and leaves 50 at
        // level 4. That is three level-up messages.
        skills.addXP(alex, DEFENDER, 100 + 200 + 300 + 50);
        assertEquals(4, data(alex).getLevel(DEFENDER));
        assertEquals(50, data(alex).getCurrentXP(DEFENDER));
        assertEquals(3, alex.getMessages().size());
        // Max health is 20 plus 0.2 per defender level: 20 + 0.8 = 20.8.
        assertEquals(20 + 0.2 * 4, alex.getAttribute(MAX_HEALTH).getBaseValue(), 1e-9);

        // Levels 1 through 8 cost 3600 XP, which reaches level 9, and level 9 gives no speed yet.
        // The next 900 reaches level 10, which gives speed amplifier 0.
        skills.addXP(alex, HUNTER, 100 * (1 + 2 + 3 + 4 + 5 + 6 + 7 + 8));
        assertNull(alex.getPotionEffect(SPEED));
        skills.addXP(alex, HUNTER, 900);
        assertEquals(0, alex.getPotionEffect(SPEED).getAmplifier());
        // Levels 10 through 24 cost 100 × 255 = 25500 XP, which reaches level 25, where the
        // amplifier becomes 1.
        skills.addXP(alex, HUNTER, 100 * (10 + 24) * 15 / 2);
        assertEquals(25, data(alex).getLevel(HUNTER));
        assertEquals(1, alex.getPotionEffect(SPEED).getAmplifier());

        // Levels 25 through 29 cost 13500 XP, which reaches the hunter cap of 30 with 500 left
        // over. XP added after that is dropped.
        skills.addXP(alex, HUNTER, 100 * (25 + 29) * 5 / 2 + 500);
        assertEquals(30, data(alex).getLevel(HUNTER));
        assertEquals(500, data(alex).getCurrentXP(HUNTER));
        skills.addXP(alex, HUNTER, 1000);
        assertEquals(500, data(alex).getCurrentXP(HUNTER));
    }

    @Test
    void levelsAndXPAreSavedOnDisableAndReadAfterEnable() throws Exception {
        plugin.getSkillManager().addXP(alex, FIGHTER, 150);
        // Disabling the plugin saves every player to players/<uuid>.yml in the data folder, with
        // the level under fighter.level.
        server.disablePlugin(plugin);
        File file = new File(plugin.getDataFolder(), "players/" + alex.getUniqueId() + ".yml");
        assertEquals(2, YamlConfiguration.loadConfiguration(file).getInt("fighter.level", 0));

        // The plugin is reloaded over the same folder. The joined Alex reads back the same file,
        // as the level, current XP and total XP show.
        start(true);
        assertEquals(2, data(alex).getLevel(FIGHTER));
        assertEquals(50, data(alex).getCurrentXP(FIGHTER));
        assertEquals(150, data(alex).getTotalXP(FIGHTER));
    }

    @Test
    void skillsCommandOpensTheTargetsScreen() {
        // A name that is not online opens no screen and gets only the error message.
        server.dispatchCommand(steve, "skills Herobrine");
        assertNull(steve.getOpenInventory());
        assertEquals(List.of("Игрок Herobrine не в сети."), steve.getMessages());

        // 100 XP takes fighter to level 2, which shows up as "2/50" in the item name.
        plugin.getSkillManager().addXP(alex, FIGHTER, 100);
        server.dispatchCommand(steve, "skills Alex");
        Inventory screen = steve.getOpenInventory().getTopInventory();
        assertEquals("Навыки — Alex", plainText().serialize(steve.getOpenInventory().title()));
        assertEquals(27, screen.getSize());
        // The three skill items sit in slots 10, 13 and 16. Every other slot of the 27 is a gray
        // pane.
        assertEquals("Боец [2/50]", plainText().serialize(screen.getItem(10).getItemMeta().displayName()));
        assertEquals("Защитник [1/50]", plainText().serialize(screen.getItem(13).getItemMeta().displayName()));
        assertEquals("Охотник [1/30]", plainText().serialize(screen.getItem(16).getItemMeta().displayName()));
        for (int slot = 0; slot < 27; slot++) {
            if (slot != 10 && slot != 13 && slot != 16) {
                assertEquals(Material.GRAY_STAINED_GLASS_PANE, screen.getItem(slot).getType());
            }
        }
        // Clicks on this screen are cancelled, so nothing can be taken out of it.
        InventoryClickEvent click = new InventoryClickEvent(screen);
        server.callEvent(click);
        assertTrue(click.isCancelled());

        // With no argument, the sender's own screen opens.
        server.dispatchCommand(alex, "skills");
        assertEquals("Навыки — Alex", plainText().serialize(alex.getOpenInventory().title()));
        List<Component> answers = new ArrayList<>();
        // A sender that is not a player gets exactly one reply and no screen.
        server.dispatchCommand(new CommandSender() {
            public String getName() { return "CONSOLE"; }
            public void sendMessage(Component message) { answers.add(message); }
        }, "skills Alex");
        assertEquals(1, answers.size());
    }

    @Test
    void joinAppliesSavedBonusesAndQuitSavesAndUnloads() throws Exception {
        // This throwaway player gives Herobrine's UUID, so the save file can be written before
        // Herobrine joins.
        UUID uuid = new StandInPlayer("Herobrine").getUniqueId();
        File file = new File(plugin.getDataFolder(), "players/" + uuid + ".yml");
        Files.writeString(file.toPath(), "defender:\n  level: 10\nhunter:\n  level: 10\n");

        StandInPlayer herobrine = server.join("Herobrine");
        // 20 + 0.2 × 10 = 22. Hunter level 10 gives speed amplifier 0 on join.
        assertEquals(22, herobrine.getAttribute(MAX_HEALTH).getBaseValue(), 1e-9);
        assertEquals(0, herobrine.getPotionEffect(SPEED).getAmplifier());

        plugin.getSkillManager().addXP(herobrine, FIGHTER, 40);
        // Leaving the server saves the file. 40 XP is below the 100 needed for fighter level 2, so
        // it stays as current XP.
        server.quit(herobrine);
        assertEquals(40, YamlConfiguration.loadConfiguration(file).getDouble("fighter.currentXP", 0));
    }
}
