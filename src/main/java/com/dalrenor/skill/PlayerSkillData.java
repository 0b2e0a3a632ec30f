package com.dalrenor.skill;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/**
 * Хранит данные о навыках одного игрока.
 * Этот класс живёт в памяти и сохраняется в YAML.
 */
public class PlayerSkillData {

    private final UUID uuid;

    /** Текущий уровень каждого скилла */
    private final Map<SkillType, Integer> levels = new EnumMap<>(SkillType.class);

    /** Накопленный XP (до следующего уровня) */
    private final Map<SkillType, Double> currentXP = new EnumMap<>(SkillType.class);

    /** Суммарный XP за всё время (не сбрасывается) */
    private final Map<SkillType, Double> totalXP = new EnumMap<>(SkillType.class);

    /** Количество убийств подряд */
    private int killStreak = 0;

    public PlayerSkillData(UUID uuid) {
        this.uuid = uuid;
        // Инициализируем все скиллы на 1 уровне
        for (SkillType skill : SkillType.values()) {
            levels.put(skill, 1);
            currentXP.put(skill, 0.0);
            totalXP.put(skill, 0.0);
        }
    }

    // ── Геттеры ───────────────────────────────────────────────────────

    public UUID getUuid() { return uuid; }

    public int getLevel(SkillType skill) {
        return levels.getOrDefault(skill, 1);
    }

    public double getCurrentXP(SkillType skill) {
        return currentXP.getOrDefault(skill, 0.0);
    }

    public double getTotalXP(SkillType skill) {
        return totalXP.getOrDefault(skill, 0.0);
    }

    public int getKillStreak() { return killStreak; }

    // ── Сеттеры ───────────────────────────────────────────────────────

    public void setLevel(SkillType skill, int level) {
        levels.put(skill, Math.max(1, Math.min(level, skill.getMaxLevel())));
    }

    public void setCurrentXP(SkillType skill, double xp) {
        currentXP.put(skill, Math.max(0, xp));
    }

    public void addRawXP(SkillType skill, double amount) {
        currentXP.merge(skill, amount, Double::sum);
        totalXP.merge(skill, amount, Double::sum);
    }

    public void incrementKillStreak() { killStreak++; }
    public void resetKillStreak()     { killStreak = 0; }
}
