/*
 * Fixed set of skills, each holding a display name, a Material kept as guiMaterial, and a maximum
 * level. DataManager builds YAML section keys from the lowercased constant names, so FIGHTER is
 * stored under fighter.
 */
package com.dalrenor.skill;

import org.bukkit.Material;

/**
 * Типы навыков.
 * Каждый тип имеет отображаемое имя, материал-иконку и максимальный уровень.
 */
public enum SkillType {

    FIGHTER(
            "Боец",
            Material.IRON_SWORD,
            50           // Макс. уровень
    ),
    DEFENDER(
            "Защитник",
            Material.IRON_CHESTPLATE,
            50
    ),
    HUNTER(
            "Охотник",
            Material.BOW,
            30
    );

    private final String displayName;
    private final Material guiMaterial;
    /**
     * Value returned by getMaxLevel: 50 for FIGHTER and DEFENDER, 30 for HUNTER.
     */
    private final int maxLevel;

    SkillType(String displayName, Material guiMaterial, int maxLevel) {
        this.displayName = displayName;
        this.guiMaterial = guiMaterial;
        this.maxLevel    = maxLevel;
    }

    public String getDisplayName() { return displayName; }
    public Material getGuiMaterial() { return guiMaterial; }
    public int getMaxLevel() { return maxLevel; }
}
