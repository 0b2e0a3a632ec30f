/*
 * Events are fired in a set order, hits first and then kills, so the printed damage uses levels
 * from before any kill XP is added. The report then reads state back from the DataManager, the
 * economy and each player's attributes and potion effects. Disabling at the end writes the player
 * files, and the next run starts from them.
 */
package com.dalrenor;

import com.dalrenor.skill.PlayerSkillData;
import com.dalrenor.skill.SkillType;

import java.io.File;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import standin.InMemoryEconomy;
import standin.StandInPlayer;
import standin.StandInServer;

import static net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer.plainText;

/**
 * Пример запуска (часть хоста, не входит в jar): стенд-ин сервер, плагин из plugin.yml,
 * экономика в памяти, удары, серия из пяти убийств и /skills. Данные — в target/example-server
 * (без mvn clean игроки продолжают с сохранённых уровней).
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // A relative path, so it is resolved from the working directory of the run.
        StandInServer server = new StandInServer(new File("target/example-server"));
        InMemoryEconomy economy = new InMemoryEconomy();
        server.register(Economy.class, economy, null, ServicePriority.Normal);
        DalreNorPlugin plugin = (DalreNorPlugin) server.loadPlugin();

        StandInPlayer alex = server.join("Alex");
        StandInPlayer steve = server.join("Steve");
        // Notch never hits and never dies, so his report shows what a player who only watches
        // receives.
        StandInPlayer notch = server.join("Notch");
        // Steve's 100 is enough for the first death penalty to be taken.
        economy.depositPlayer(steve, 100);

        EntityDamageByEntityEvent sword = new EntityDamageByEntityEvent(alex, steve, 6.0);
        server.callEvent(sword);
        // Crit chance is not set to 0 here and levels may carry over from earlier runs, so this
        // number can change from run to run.
        System.out.println("Alex бьёт Steve мечом: урон 6.0 -> %.3f".formatted(sword.getDamage()));
        Projectile arrow = () -> alex;
        EntityDamageByEntityEvent shot = new EntityDamageByEntityEvent(arrow, steve, 6.0);
        server.callEvent(shot);
        System.out.println("Стрела Alex в Steve: урон 6.0 -> %.3f".formatted(shot.getDamage()));

        for (int kill = 1; kill <= 5; kill++) {
            // The killer must be set again before each death event, because the listener reads it
            // from the victim.
            steve.setKiller(alex);
            server.callEvent(new PlayerDeathEvent(steve));
        }

        server.dispatchCommand(steve, "skills Alex");
        Inventory screen = steve.getOpenInventory().getTopInventory();
        System.out.println("\nSteve открыл /skills Alex: " + plainText().serialize(steve.getOpenInventory().title()));
        // The three skill items sit in slots 10, 13 and 16 of the screen.
        for (int slot : new int[] {10, 13, 16}) {
            System.out.println("  " + plainText().serialize(screen.getItem(slot).getItemMeta().displayName()));
            screen.getItem(slot).getItemMeta().lore().forEach(line -> System.out.println("    " + plainText().serialize(line)));
        }

        for (StandInPlayer player : List.of(alex, steve, notch)) {
            System.out.println("\n" + player.getName() + " получил:");
            player.getMessages().forEach(message -> System.out.println("  " + message));
            PlayerSkillData data = plugin.getDataManager().getData(player.getUniqueId());
            System.out.println("  Баланс: " + economy.getBalance(player));
            for (SkillType skill : SkillType.values()) {
                System.out.println("  " + skill.getDisplayName() + ": уровень %d, XP %.1f (всего %.1f)".formatted(
                        data.getLevel(skill), data.getCurrentXP(skill), data.getTotalXP(skill)));
            }
            PotionEffect speed = player.getPotionEffect(PotionEffectType.SPEED);
            System.out.println("  Макс. HP: " + player.getAttribute(Attribute.MAX_HEALTH).getBaseValue()
                    + ", Скорость: " + (speed == null ? "нет" : "уровень " + (speed.getAmplifier() + 1)));
        }

        // Disabling saves all players' data to disk.
        server.disablePlugin(plugin);
        System.out.println("\nПлагин выключен, данные записаны в " + new File(plugin.getDataFolder(), "players"));
    }
}
