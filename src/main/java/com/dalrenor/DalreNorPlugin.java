package com.dalrenor;

import com.dalrenor.gui.SkillsGUI;
import com.dalrenor.listener.CombatListener;
import com.dalrenor.manager.DataManager;
import com.dalrenor.manager.SkillManager;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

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
        saveDefaultConfig();
        dataManager = new DataManager(this);
        skillManager = new SkillManager(this);
        getServer().getPluginManager().registerEvents(new CombatListener(this), this);
        skillsGUI = new SkillsGUI(this);

        try {
            economy = getServer().getServicesManager().load(Economy.class);
        } catch (NoClassDefFoundError e) {
            economy = null; // Vault не установлен
        }
        if (economy == null) getLogger().warning("Экономика Vault не найдена — деньги за убийства не выдаются.");
    }

    @Override
    public void onDisable() {
        if (dataManager != null) dataManager.saveAll();
    }

    // ══════════════════════════════════════════════════════════════════
    //  ДОСТУП
    // ══════════════════════════════════════════════════════════════════

    public DataManager getDataManager() { return dataManager; }
    public SkillManager getSkillManager() { return skillManager; }
    public boolean hasEconomy() { return economy != null; }
    public Economy getEconomy() { return economy; }
}
