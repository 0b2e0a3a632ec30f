package com.dalrenor.manager;

import com.dalrenor.DalreNorPlugin;
import com.dalrenor.skill.PlayerSkillData;
import com.dalrenor.skill.SkillType;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Управляет XP, уровнями и скиллами игроков.
 *
 * Формула XP до следующего уровня:
 *   requiredXP(level) = BASE_XP_PER_LEVEL * level
 *
 * Пример (BASE=100):
 *   1→2: 100 XP
 *   2→3: 200 XP
 *   5→6: 500 XP
 *   10→11: 1000 XP
 */
public class SkillManager {

    private final DalreNorPlugin plugin;

    public SkillManager(DalreNorPlugin plugin) {
        this.plugin = plugin;
    }

    // ══════════════════════════════════════════════════════════════════
    //  XP И УРОВНИ
    // ══════════════════════════════════════════════════════════════════

    /**
     * Выдать XP игроку. Автоматически повышает уровень при необходимости.
     *
     * @param player Игрок
     * @param type   Тип навыка
     * @param amount Количество XP
     */
    public void addXP(Player player, SkillType type, double amount) {
        PlayerSkillData data = plugin.getDataManager().getData(player.getUniqueId());
        int currentLevel = data.getLevel(type);
        int maxLevel = type.getMaxLevel();

        // At max level the XP is dropped, not stored.
        if (currentLevel >= maxLevel) return;
        data.addRawXP(type, amount);

        // Проверяем повышение уровня (может быть несколько раз за один вызов)
        double required = xpToLevelUp(currentLevel);
        // Each pass spends the XP needed for the current level, and the remainder carries over.
        // Example with base 100: level 1 plus 350 XP reaches level 2 with 250 left, then level 3
        // with 50 left.
        while (data.getCurrentXP(type) >= required && currentLevel < maxLevel) {
            data.setCurrentXP(type, data.getCurrentXP(type) - required);
            currentLevel++;
            data.setLevel(type, currentLevel);
            // This runs once per level gained, so a multi-level gain sends several messages and
            // sounds.
            onLevelUp(player, type, currentLevel);
            // The cost rises with the new level, so it must be recomputed before the next pass.
            required = xpToLevelUp(currentLevel);
        }
    }

    /**
     * Сколько XP нужно для повышения с текущего уровня.
     * Формула: BASE_XP_PER_LEVEL * currentLevel
     * (Уровень 1 = 1 * BASE, уровень 2 = 2 * BASE, и т.д.)
     */
    public double xpToLevelUp(int currentLevel) {
        // The config is read on each call, so a changed base applies to the next check.
        double base = plugin.getConfig().getDouble("xp.base-xp-per-level", 100);
        return base * currentLevel;
    }

    /** Прогресс до следующего уровня в диапазоне [0.0 .. 1.0]. */
    public double getXPProgress(Player player, SkillType type) {
        PlayerSkillData data = plugin.getDataManager().getData(player.getUniqueId());
        int level = data.getLevel(type);
        if (level >= type.getMaxLevel()) return 1.0;
        // The leftover XP at max level is ignored, and the result is pinned to 1.0.
        return data.getCurrentXP(type) / xpToLevelUp(level);
    }

    // ══════════════════════════════════════════════════════════════════
    //  ОБРАБОТКА ПОВЫШЕНИЯ УРОВНЯ
    // ══════════════════════════════════════════════════════════════════

    private void onLevelUp(Player player, SkillType type, int newLevel) {
        player.sendMessage(Component.text()
                .append(Component.text("[Навыки] ", NamedTextColor.GRAY))
                .append(Component.text("Навык ", NamedTextColor.WHITE))
                .append(Component.text(type.getDisplayName(), NamedTextColor.GOLD))
                .append(Component.text(" — уровень ", NamedTextColor.WHITE))
                .append(Component.text(String.valueOf(newLevel), NamedTextColor.GREEN))
                .append(Component.text("!", NamedTextColor.WHITE))
                .build());

        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.8f, 1.2f);

        // Применить пассивные бонусы
        applyPassiveBonuses(player);
    }

    // ══════════════════════════════════════════════════════════════════
    //  ПАССИВНЫЕ БОНУСЫ
    // ══════════════════════════════════════════════════════════════════

    /**
     * Применяет пассивные бонусы от навыков:
     * - Защитник: добавляет дополнительное HP
     * - Охотник (по умолчанию уровень 10+): постоянный эффект Скорость I
     * - Охотник (по умолчанию уровень 25+): постоянный эффект Скорость II
     */
    public void applyPassiveBonuses(Player player) {
        // This is called on every level-up of any skill, so both bonuses are recomputed from the
        // stored levels.
        applyDefenderHP(player);
        applyHunterSpeed(player);
    }

    private void applyDefenderHP(Player player) {
        PlayerSkillData data = plugin.getDataManager().getData(player.getUniqueId());
        int level = data.getLevel(SkillType.DEFENDER);
        double hpPerLevel = plugin.getConfig().getDouble("bonuses.defender.hp-per-level", 0.2);
        double extraHP = hpPerLevel * level;
        AttributeInstance maxHP = player.getAttribute(Attribute.MAX_HEALTH);
        if (maxHP != null) {
            // Базовый HP = 20, добавляем бонус
            maxHP.setBaseValue(20.0 + extraHP);
        }
    }

    private void applyHunterSpeed(Player player) {
        PlayerSkillData data = plugin.getDataManager().getData(player.getUniqueId());
        int level = data.getLevel(SkillType.HUNTER);
        int speed1Level = plugin.getConfig().getInt("bonuses.hunter.speed-1-level", 10);
        int speed2Level = plugin.getConfig().getInt("bonuses.hunter.speed-2-level", 25);

        // Удаляем старые эффекты скорости перед пересчётом
        player.removePotionEffect(PotionEffectType.SPEED);

        // The higher tier is checked first, so it wins when both thresholds are met.
        if (level >= speed2Level) {
            // Скорость II (amplifier = 1)
            player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED,
                    Integer.MAX_VALUE, 1, true, false, false));
        } else if (level >= speed1Level) {
            // Скорость I (amplifier = 0)
            player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED,
                    Integer.MAX_VALUE, 0, true, false, false));
        }
    }

    // ══════════════════════════════════════════════════════════════════
    //  ВСПОМОГАТЕЛЬНЫЕ МЕТОДЫ ДЛЯ СРАЖЕНИЙ
    // ══════════════════════════════════════════════════════════════════

    /**
     * Множитель урона для бойца.
     * 1.0 = без бонуса, 1.005 = +0.5% при уровне 1
     */
    public double getFighterDamageMultiplier(Player player) {
        int level = getLevel(player, SkillType.FIGHTER);
        double pct = plugin.getConfig().getDouble("bonuses.fighter.damage-per-level", 0.5);
        // This is uncapped, unlike crit chance. Example: level 10 at 0.5% gives 1.05.
        return 1.0 + (level * pct / 100.0);
    }

    /**
     * Шанс крита (0.0–1.0).
     * Не более 30%.
     */
    public double getFighterCritChance(Player player) {
        int level = getLevel(player, SkillType.FIGHTER);
        double pct = plugin.getConfig().getDouble("bonuses.fighter.crit-chance-per-level", 0.3);
        // With the default 0.3% per level, the 30% cap is reached at level 100.
        return Math.min((level * pct / 100.0), 0.30); // cap 30%
    }

    /**
     * Множитель снижения урона для защитника.
     * 1.0 = нет снижения, 0.996 = -0.4% при уровне 1
     * Возвращает множитель урона (меньше 1 = меньше урона)
     */
    public double getDefenderDamageReduction(Player player) {
        int level = getLevel(player, SkillType.DEFENDER);
        double pct = plugin.getConfig().getDouble("bonuses.defender.damage-reduction-per-level", 0.4);
        // With the default 0.4% per level, level 100 hits the cap and returns 0.60.
        double reduction = Math.min(level * pct / 100.0, 0.40); // cap 40%
        return 1.0 - reduction;
    }

    /**
     * Множитель денег для охотника.
     * 1.01 = +1% при уровне 1
     */
    public double getHunterMoneyMultiplier(Player player) {
        int level = getLevel(player, SkillType.HUNTER);
        double pct = plugin.getConfig().getDouble("bonuses.hunter.money-per-level", 1.0);
        // This is uncapped. Example: level 50 at 1% gives 1.5.
        return 1.0 + (level * pct / 100.0);
    }

    public int getLevel(Player player, SkillType type) {
        return plugin.getDataManager().getData(player.getUniqueId()).getLevel(type);
    }
}
