// Стенд-ин Paper API (stubs/).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

public interface Player extends Entity, OfflinePlayer, CommandSender, ProjectileSource {
    World getWorld();
    Location getLocation();
    Player getKiller();
    InventoryView openInventory(Inventory inventory);
    void playSound(Location location, Sound sound, float volume, float pitch);
    AttributeInstance getAttribute(Attribute attribute);
    void removePotionEffect(PotionEffectType type);
    boolean addPotionEffect(PotionEffect effect);
}
