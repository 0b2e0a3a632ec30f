/*
 * Adjusts PvP damage between players and hands out skill XP and money on player kills. onDamage
 * scales damage by the attacker's fighter multiplier and a random crit, then by the victim's
 * defender reduction, and gives the victim defender XP for the final amount. onPlayerDeath resets
 * the victim's kill streak, then, if another player made the kill, gives fighter and hunter XP,
 * advances the killer's streak, announces milestones and, with an economy present, pays the killer
 * and charges the victim. Both handlers share the skill manager and per-player data from the
 * plugin.
 */
package com.dalrenor.listener;

import com.dalrenor.DalreNorPlugin;
import com.dalrenor.manager.SkillManager;
import com.dalrenor.skill.PlayerSkillData;
import com.dalrenor.skill.SkillType;

import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Particle;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class CombatListener implements Listener {

    private final DalreNorPlugin plugin;
    private final SkillManager sm;
    private final Random random = new Random();

    public CombatListener(DalreNorPlugin plugin) {
        this.plugin = plugin;
        this.sm = plugin.getSkillManager();
    }

    // ── Урон ────────────────────────────────────────────────────────────────

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        // Only damage to players is changed; mobs taking damage are left as the event set them.
        if (!(event.getEntity() instanceof Player victim)) return;

        // Arrows and other projectiles count as hits by the player who shot them; any other
        // damager gives null.
        Player attacker = resolveAttacker(event.getDamager());
        double damage = event.getDamage();

        // Self-inflicted hits, such as one's own arrow, get no fighter bonus or crit.
        if (attacker != null && !attacker.equals(victim)) {
            // Бонус бойца (увеличивает исходящий урон)
            double multiplier = sm.getFighterDamageMultiplier(attacker);
            damage *= multiplier;

            // Крит
            if (random.nextDouble() < sm.getFighterCritChance(attacker)) {
                // The crit stacks on the fighter bonus: 4 base at x1.2 gives 4.8, and a crit makes
                // it 7.2.
                damage *= 1.5;
                attacker.sendMessage(Component.text("Крит! ", NamedTextColor.GOLD)
                        .append(Component.text("x1.5 урон", NamedTextColor.YELLOW)));
                victim.getWorld().spawnParticle(Particle.CRIT,
                        victim.getLocation().add(0, 1, 0), 10);
            }
        }

        // Защитник: снижает получаемый урон
        double reduction = sm.getDefenderDamageReduction(victim);
        // Applied even when the attacker is null or the victim, so defender reduction also covers
        // damage from mobs and other non-player damagers.
        damage *= reduction;

        // Set before XP is granted, so XP is based on reduced damage: 8 final damage at 2.5 per
        // point gives 20 defender XP.
        event.setDamage(damage);

        // XP защитнику при реальном PvP-ударе (не самоурон)
        if (attacker != null && !attacker.equals(victim)) {
            double xpPerDamage = plugin.getConfig().getDouble("xp.defender-damage-xp", 2.5);
            sm.addXP(victim, SkillType.DEFENDER, damage * xpPerDamage);
        }
    }

    // ── Смерть ──────────────────────────────────────────────────────────────

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        Player killer = victim.getKiller();

        PlayerSkillData victimData = plugin.getDataManager().getData(victim.getUniqueId());

        // Сбрасываем серию жертвы
        int lostStreak = victimData.getKillStreak();
        // Reset happens before the killer check, so the streak also ends on deaths with no player
        // killer.
        victimData.resetKillStreak();

        if (lostStreak >= 3) {
            victim.sendMessage(Component.text("[Серия] Ваша серия x" + lostStreak + " прервана.", NamedTextColor.RED));
        }

        // Without another player as killer there is no XP, reward or death penalty.
        if (killer == null || killer.equals(victim)) return;

        PlayerSkillData killerData = plugin.getDataManager().getData(killer.getUniqueId());

        // XP бойцу за убийство
        double fighterXP = plugin.getConfig().getDouble("xp.fighter-kill-xp", 30.0);
        sm.addXP(killer, SkillType.FIGHTER, fighterXP);

        // Обновляем серию убийств
        killerData.incrementKillStreak();
        // The increment comes first, so the kill that reaches 3 already earns hunter XP and the x3
        // money multiplier.
        int streak = killerData.getKillStreak();

        // XP охотнику при серии x3+
        if (streak >= 3) {
            // Granted on every kill while the streak is 3 or more, not only once at 3.
            double hunterXP = plugin.getConfig().getDouble("xp.hunter-killstreak-xp", 60.0);
            sm.addXP(killer, SkillType.HUNTER, hunterXP);
        }

        // Уведомление о серии
        broadcastStreak(killer, streak);

        // Выдаём деньги
        if (plugin.hasEconomy()) {
            double base = plugin.getConfig().getDouble("economy.kill-reward", 150.0);
            double huntMult = sm.getHunterMoneyMultiplier(killer);
            double streakMult = getStreakMultiplier(streak);
            // With the defaults, a hunter multiplier of 1.2 at streak 3 pays 150 × 1.2 × 2.0 =
            // 360.
            double total = base * huntMult * streakMult;

            plugin.getEconomy().depositPlayer(killer, total);
            // The cast drops the fraction in the message only; the full total is deposited.
            killer.sendMessage(Component.text()
                    .append(Component.text("+" + (int) total, NamedTextColor.GOLD))
                    .append(Component.text(" монет", NamedTextColor.YELLOW))
                    .build());
        }

        // Штраф за смерть
        if (plugin.hasEconomy()) {
            double penalty = plugin.getConfig().getDouble("economy.death-penalty", 75.0);
            double balance = plugin.getEconomy().getBalance(victim);
            // If the balance can't cover the penalty, nothing is withdrawn and no message is sent.
            if (balance >= penalty) {
                plugin.getEconomy().withdrawPlayer(victim, penalty);
                victim.sendMessage(Component.text("-" + (int) penalty + " монет", NamedTextColor.RED));
            }
        }
    }

    // ── Вспомогательные методы ───────────────────────────────────────────────

    private Player resolveAttacker(Entity damager) {
        if (damager instanceof Player player) {
            return player;
        } else if (damager instanceof Projectile proj
                && proj.getShooter() instanceof Player shooter) {
            return shooter;
        }
        return null;
    }

    private double getStreakMultiplier(int streak) {
        // Checked from the highest threshold down, so streak 7 uses the x5 key and gets 3.0 by
        // default.
        if (streak >= 10) return plugin.getConfig().getDouble("economy.streak-x10-multiplier", 5.0);
        if (streak >= 5)  return plugin.getConfig().getDouble("economy.streak-x5-multiplier", 3.0);
        if (streak >= 3)  return plugin.getConfig().getDouble("economy.streak-x3-multiplier", 2.0);
        return 1.0;
    }

    private void broadcastStreak(Player player, int streak) {
        // Only these exact counts are announced; the multipliers named in the text are fixed and
        // don't follow the config values.
        String msg = switch (streak) {
            case 3  -> player.getName() + " на серии x3! Множитель денег x2";
            case 5  -> player.getName() + " на серии x5! Множитель x3";
            case 10 -> player.getName() + " на СЕРИИ x10! Множитель x5 — убей его!";
            case 20 -> player.getName() + " на СЕРИИ x20! МОНСТР!";
            case 30 -> player.getName() + " на СЕРИИ x30! НЕВОЗМОЖНО...";
            default -> null;
        };
        if (msg == null) return;

        plugin.getServer().broadcast(Component.text()
                .append(Component.text("[Серия] ", NamedTextColor.RED))
                .append(Component.text(msg, NamedTextColor.YELLOW))
                .build());
    }
}
