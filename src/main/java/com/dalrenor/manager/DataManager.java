/*
 * Keeps each player's per-skill level and XP in an in-memory map and mirrors it to one YAML file
 * per player in the players folder. getData reads from the cache and falls back to loadFromDisk.
 * saveData writes a cached record back, saveAll does this for every cached player, and unload
 * saves and then drops the entry. Section keys are SkillType names in lowercase, so renaming a
 * constant makes its saved values load as defaults.
 */
package com.dalrenor.manager;

import com.dalrenor.DalreNorPlugin;
import com.dalrenor.skill.PlayerSkillData;
import com.dalrenor.skill.SkillType;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Управляет сохранением и загрузкой данных игроков в YAML-файлы.
 *
 * Структура папки players/:
 *   players/<uuid>.yml
 *     fighter:
 *       level: 5
 *       currentXP: 120.5
 *       totalXP: 480.0
 *     defender:
 *       level: 3
 *       currentXP: 45.0
 *       totalXP: 180.0
 *     hunter:
 *       level: 1
 *       currentXP: 0.0
 *       totalXP: 0.0
 */
public class DataManager {

    private final DalreNorPlugin plugin;
    private final File playersDir;

    /** Кэш данных в памяти. Ключ = UUID игрока. */
    private final Map<UUID, PlayerSkillData> cache = new HashMap<>();

    public DataManager(DalreNorPlugin plugin) {
        this.plugin = plugin;
        this.playersDir = new File(plugin.getDataFolder(), "players");
        // Creates the players folder, and any missing parent folders, so that saveData has a
        // directory to write into.
        if (!playersDir.exists()) playersDir.mkdirs();
    }

    // ══════════════════════════════════════════════════════════════════
    //  ПОЛУЧЕНИЕ ДАННЫХ (кэш → диск → новый)
    // ══════════════════════════════════════════════════════════════════

    public PlayerSkillData getData(UUID uuid) {
        // computeIfAbsent calls loadFromDisk only for an uncached UUID, so later calls return the
        // same object until unload removes it.
        return cache.computeIfAbsent(uuid, this::loadFromDisk);
    }

    private PlayerSkillData loadFromDisk(UUID uuid) {
        PlayerSkillData data = new PlayerSkillData(uuid);
        File file = getFile(uuid);
        // A player without a file gets the record as built by the PlayerSkillData constructor.
        if (!file.exists()) return data;

        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        for (SkillType skill : SkillType.values()) {
            String key = skill.name().toLowerCase();
            // Missing keys fall back to level 1 and 0 XP, so a file without a hunter section loads
            // that skill at level 1.
            int level      = cfg.getInt(key + ".level",      1);
            double cxp     = cfg.getDouble(key + ".currentXP", 0);
            double txp     = cfg.getDouble(key + ".totalXP",   0);
            data.setLevel(skill, level);
            // addRawXP восстанавливает totalXP; currentXP затем перезаписывается
            data.addRawXP(skill, txp);
            data.setCurrentXP(skill, cxp);
        }
        return data;
    }

    // ══════════════════════════════════════════════════════════════════
    //  СОХРАНЕНИЕ
    // ══════════════════════════════════════════════════════════════════

    public void saveData(UUID uuid) {
        PlayerSkillData data = cache.get(uuid);
        // A UUID that was never loaded through getData, or was already unloaded, is skipped
        // silently.
        if (data == null) return;

        File file = getFile(uuid);
        // A fresh empty config replaces the whole file, so keys not written below are lost.
        YamlConfiguration cfg = new YamlConfiguration();

        for (SkillType skill : SkillType.values()) {
            String key = skill.name().toLowerCase();
            cfg.set(key + ".level",      data.getLevel(skill));
            cfg.set(key + ".currentXP",  data.getCurrentXP(skill));
            cfg.set(key + ".totalXP",    data.getTotalXP(skill));
        }

        try {
            cfg.save(file);
        } catch (IOException e) {
            // A failed write is only logged, and the cached data stays in memory.
            plugin.getLogger().severe("Не удалось сохранить данные " + uuid + ": " + e.getMessage());
        }
    }

    /** Сохранить всех игроков из кэша. */
    public void saveAll() {
        for (UUID uuid : cache.keySet()) {
            saveData(uuid);
        }
    }

    /** Сохранить игрока и выгрузить его из кэша. */
    public void unload(UUID uuid) {
        // The save must come first, because after remove saveData finds no entry and writes
        // nothing.
        saveData(uuid);
        cache.remove(uuid);
    }

    // ══════════════════════════════════════════════════════════════════
    //  ВСПОМОГАТЕЛЬНОЕ
    // ══════════════════════════════════════════════════════════════════

    private File getFile(UUID uuid) {
        return new File(playersDir, uuid.toString() + ".yml");
    }
}
