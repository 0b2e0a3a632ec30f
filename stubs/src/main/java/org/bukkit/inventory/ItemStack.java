// Стенд-ин Paper API (stubs/).
package org.bukkit.inventory;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() { return type; }

    public ItemMeta getItemMeta() {
        // Hands back one shared meta, so edits apply without setItemMeta, while Paper returns a
        // copy each call.
        if (meta == null) meta = new ItemMeta() {
            private Component name;
            private List<Component> lore;

            public void displayName(Component name) { this.name = name; }
            public Component displayName() { return name; }
            public void lore(List<Component> lore) { this.lore = lore; }
            public List<Component> lore() { return lore; }
        };
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }
}
