/*
 * Startup order matters in onEnable: the config file is written first, then the data and skill
 * managers are built and both listeners are registered, and only then is a Vault economy looked
 * up, so the plugin runs fully before it knows whether money is available. Every part gets the
 * plugin instance and reads shared state through the getters below. onDisable writes all player
 * data. The /skills command can open any online player's screen for the player who runs it.
 */
package com.dalrenor;

import com.dalrenor.gui.SkillsGUI;
import com.dalrenor.listener.CombatListener;
import com.dalrenor.listener.JoinQuitListener;
import com.dalrenor.manager.DataManager;
import com.dalrenor.manager.SkillManager;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * Главный класс плагина: создаёт менеджеры, слушатели и экран навыков.
 * Vault — мягкая зависимость: без него плагин работает, но денег не выдаёт.
 */
public class DalreNorPlugin extends JavaPlugin {

    private DataManager dataManager;
    private SkillManager skillManager;
    private SkillsGUI skillsGUI;
    private Economy economy;

    // ══════════════════════════════════════════════════════════════════
    //  ВКЛЮЧЕНИЕ / ВЫКЛЮЧЕНИЕ
    // ══════════════════════════════════════════════════════════════════

    @Override
    public void onEnable() {
        // Writes config.yml into the data folder only when no file is there yet, so a config
        // placed beforehand is kept.
        saveDefaultConfig();
        dataManager = new DataManager(this);
        skillManager = new SkillManager(this);
        getServer().getPluginManager().registerEvents(new CombatListener(this), this);
        getServer().getPluginManager().registerEvents(new JoinQuitListener(this), this);
        skillsGUI = new SkillsGUI(this);

        // Naming Economy.class throws NoClassDefFoundError when the Vault classes are not on the
        // classpath, so the lookup must sit inside this try.
        try {
            economy = getServer().getServicesManager().load(Economy.class);
        } catch (NoClassDefFoundError e) {
            economy = null; // Vault не установлен
        }
        // This one check covers both cases: Vault absent, and Vault present with no provider
        // registered, since load then returns null.
        if (economy == null) getLogger().warning("Экономика Vault не найдена — деньги за убийства не выдаются.");
    }

    @Override
    public void onDisable() {
        // The manager is null only if onEnable stopped before it was created, and then there is
        // nothing to save.
        if (dataManager != null) dataManager.saveAll();
    }

    // ══════════════════════════════════════════════════════════════════
    //  КОМАНДА /skills [игрок]
    // ══════════════════════════════════════════════════════════════════

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                             @NotNull String label, @NotNull String[] args) {
        // Only a player can be shown an inventory screen. Returning true keeps Bukkit from
        // printing the command's usage text.
        if (!(sender instanceof Player viewer)) {
            sender.sendMessage(Component.text("Эту команду может использовать только игрок.", NamedTextColor.RED));
            return true;
        }
        // Only the first argument is used, and it must be the full name of a player who is online.
        // Any other name gives null.
        Player target = args.length > 0 ? getServer().getPlayerExact(args[0]) : viewer;
        if (target == null) {
            sender.sendMessage(Component.text("Игрок " + args[0] + " не в сети.", NamedTextColor.RED));
            return true;
        }
        // The viewer and the target can be different players, so the screen shows the target's
        // skills to the viewer.
        skillsGUI.open(viewer, target);
        return true;
    }

    // ══════════════════════════════════════════════════════════════════
    //  ДОСТУП
    // ══════════════════════════════════════════════════════════════════

    public DataManager getDataManager() { return dataManager; }
    public SkillManager getSkillManager() { return skillManager; }
    /**
     * Callers check this before using getEconomy, which returns null when no economy was found.
     */
    public boolean hasEconomy() { return economy != null; }
    public Economy getEconomy() { return economy; }
}
