// Стенд-ин игрока Paper (stubs/): хранит то, что ему дал плагин (сообщения текстом, окно,
// эффекты, атрибуты), чтобы запуск и тесты могли это показать. Звуки и частицы ничего не делают.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandInPlayer implements Player {

    private final String name;
    private final UUID uuid;
    private final List<String> messages = new ArrayList<>();
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private InventoryView openInventory;
    private Player killer;

    /** UUID по имени, как в офлайн-режиме: тот же игрок после перезахода. */
    public StandInPlayer(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public void sendMessage(Component message) { messages.add(plain(message)); }
    @Override public World getWorld() { return (particle, location, count) -> { }; }
    /**
     * Always the same fixed point, while Paper returns the player's actual position.
     */
    @Override public Location getLocation() { return new Location(0, 64, 0); }
    @Override public Player getKiller() { return killer; }
    @Override public void playSound(Location location, Sound sound, float volume, float pitch) { }
    @Override public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // Any inventory that is not a StandInInventory throws ClassCastException here, while Paper
        // opens any inventory.
        return openInventory = (StandInInventory) inventory;
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        // Every attribute starts at base value 20.0 and is created on first request, while Paper
        // uses per-attribute defaults and returns null for attributes the entity lacks.
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance() {
            private double value = 20.0;

            public double getBaseValue() { return value; }
            public void setBaseValue(double value) { this.value = value; }
        });
    }

    // ── Для хоста: что игрок получил и видит ──

    public void setKiller(Player killer) { this.killer = killer; }
    public List<String> getMessages() { return messages; }
    public InventoryView getOpenInventory() { return openInventory; }
    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }
}
