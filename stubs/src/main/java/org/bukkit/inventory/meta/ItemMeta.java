// Стенд-ин Paper API (stubs/).
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

public interface ItemMeta {
    void displayName(Component name);
    Component displayName();
    void lore(List<Component> lore);
    List<Component> lore();
}
