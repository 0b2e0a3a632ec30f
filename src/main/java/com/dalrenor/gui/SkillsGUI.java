/*
 * Builds and shows a read-only 27-slot chest view of one player's three skills to a viewer, who
 * may be a different player. open fetches the target's skill data and the skill manager from the
 * plugin and asks buildSkillItem for one icon per skill. It then fills the rest of the grid with a
 * blank pane. Each icon shows an XP bar or a max-level line, followed by bonuses computed from
 * config values. The inventory is tagged with a SkillsHolder so that the click listener registered
 * in the constructor can recognise it and cancel clicks.
 */
package com.dalrenor.gui;

import com.dalrenor.DalreNorPlugin;
import com.dalrenor.manager.SkillManager;
import com.dalrenor.skill.PlayerSkillData;
import com.dalrenor.skill.SkillType;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class SkillsGUI implements Listener {

    private final DalreNorPlugin plugin;

    public SkillsGUI(DalreNorPlugin plugin) {
        this.plugin = plugin;
        // Each construction registers this instance as a listener, so creating more than one would
        // register the click handler more than once.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public void open(Player viewer, Player target) {
        Inventory inv = Bukkit.createInventory(new SkillsHolder(), 27,
                Component.text("Навыки — " + target.getName()));

        PlayerSkillData data = plugin.getDataManager().getData(target.getUniqueId());
        SkillManager sm = plugin.getSkillManager();

        // Slots 10, 13 and 16 are the left, centre and right cells of the middle row of a 9-wide,
        // 3-row grid.
        inv.setItem(10, buildSkillItem(SkillType.FIGHTER, data, sm));
        inv.setItem(13, buildSkillItem(SkillType.DEFENDER, data, sm));
        inv.setItem(16, buildSkillItem(SkillType.HUNTER, data, sm));

        ItemStack glass = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta glassMeta = glass.getItemMeta();
        glassMeta.displayName(Component.text(" "));
        glass.setItemMeta(glassMeta);
        // Only empty slots get glass, so the skill icons must already be placed before this loop
        // or they would be hidden.
        for (int i = 0; i < 27; i++) {
            if (inv.getItem(i) == null) inv.setItem(i, glass);
        }

        viewer.openInventory(inv);
    }

    private ItemStack buildSkillItem(SkillType type, PlayerSkillData data, SkillManager sm) {
        int level = data.getLevel(type);
        int maxLevel = type.getMaxLevel();
        // At or above the cap, needed and currentXP are not shown; the lore switches to the
        // max-level line instead.
        boolean maxed = level >= maxLevel;
        double currentXP = data.getCurrentXP(type);
        // XP required to go from the current level to the next one, as computed by the skill
        // manager.
        double needed = sm.xpToLevelUp(level);

        ItemStack item = new ItemStack(type.getGuiMaterial());
        ItemMeta meta = item.getItemMeta();

        // Custom item names render italic by default, so italic is switched off here and on every
        // lore line.
        meta.displayName(Component.text(type.getDisplayName() + " [" + level + "/" + maxLevel + "]",
                NamedTextColor.GOLD).decoration(TextDecoration.ITALIC, false));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.empty());

        if (maxed) {
            lore.add(Component.text("  МАКСИМАЛЬНЫЙ УРОВЕНЬ", NamedTextColor.AQUA)
                    .decoration(TextDecoration.ITALIC, false));
        } else {
            String bar = xpBar(currentXP, needed, 18);
            lore.add(Component.text("  XP: " + bar, NamedTextColor.YELLOW)
                    .decoration(TextDecoration.ITALIC, false));
            // The casts truncate, so 12.7 / 40.0 is shown as 12 / 40.
            lore.add(Component.text("  " + (int) currentXP + " / " + (int) needed, NamedTextColor.GRAY)
                    .decoration(TextDecoration.ITALIC, false));
        }

        lore.add(Component.empty());
        lore.add(Component.text("  Бонусы:", NamedTextColor.WHITE)
                .decoration(TextDecoration.ITALIC, false));

        switch (type) {
            case FIGHTER -> {
                double dmgBonus = level * plugin.getConfig().getDouble("bonuses.fighter.damage-per-level", 0.5);
                // The crit bonus is capped at 30; for example, level 120 at the default 0.3 gives
                // 36, which is shown as 30.
                double critBonus = Math.min(level * plugin.getConfig().getDouble("bonuses.fighter.crit-chance-per-level", 0.3), 30.0);
                lore.add(bonus("  +%.1f%% к урону".formatted(dmgBonus)));
                lore.add(bonus("  +%.1f%% шанс крита".formatted(critBonus)));
                lore.add(Component.empty());
                lore.add(source("Источник XP: убийства игроков"));
            }
            case DEFENDER -> {
                // The reduction is capped at 40; for example, level 150 at the default 0.4 gives
                // 60, which is shown as 40.
                double redBonus = Math.min(level * plugin.getConfig().getDouble("bonuses.defender.damage-reduction-per-level", 0.4), 40.0);
                double hpBonus = level * plugin.getConfig().getDouble("bonuses.defender.hp-per-level", 0.2);
                lore.add(bonus("  -%.1f%% входящего урона".formatted(redBonus)));
                lore.add(bonus("  +%.1f HP".formatted(hpBonus)));
                lore.add(Component.empty());
                lore.add(source("Источник XP: получение урона в PvP"));
            }
            case HUNTER -> {
                double moneyBonus = level * plugin.getConfig().getDouble("bonuses.hunter.money-per-level", 1.0);
                int speed1Level = plugin.getConfig().getInt("bonuses.hunter.speed-1-level", 10);
                int speed2Level = plugin.getConfig().getInt("bonuses.hunter.speed-2-level", 25);
                // The higher threshold is tested first, so with the defaults level 30 shows II,
                // level 15 shows I, and level 5 shows the no-speed label.
                String speedLabel = level >= speed2Level ? "II" : level >= speed1Level ? "I" : "нет";
                lore.add(bonus("  +%.1f%% к золоту за убийства".formatted(moneyBonus)));
                lore.add(bonus("  Скорость: " + speedLabel));
                lore.add(Component.empty());
                lore.add(source("Источник XP: серии убийств x3+"));
            }
        }

        meta.lore(lore);
        item.setItemMeta(meta);
        return item;
    }

    private Component bonus(String text) {
        return Component.text(text, NamedTextColor.GREEN).decoration(TextDecoration.ITALIC, false);
    }

    private Component source(String text) {
        return Component.text(text, NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false);
    }

    private String xpBar(double current, double max, int bars) {
        // For example, current 50, max 200 and 18 bars give 50/200*18 = 4.5, which rounds to 5
        // filled marks and 13 dashes.
        int filled = (int) Math.round(current / max * bars);
        // The clamp keeps filled within 0..bars when current is negative or exceeds max.
        filled = Math.max(0, Math.min(filled, bars));
        return "|".repeat(filled) + "-".repeat(bars - filled);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // The holder type identifies this view regardless of its title. getInventory is the top
        // inventory, so clicks in the viewer's own inventory below are cancelled too while it is
        // open.
        if (event.getInventory().getHolder() instanceof SkillsHolder) {
            event.setCancelled(true);
        }
    }

    /**
     * Marker type only, checked with instanceof; calling getInventory on it always throws.
     */
    public static class SkillsHolder implements InventoryHolder {
        @Override
        public @NotNull Inventory getInventory() {
            throw new UnsupportedOperationException("SkillsHolder is a marker only");
        }
    }
}
