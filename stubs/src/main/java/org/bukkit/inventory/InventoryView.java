// Стенд-ин Paper API (stubs/).
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

public interface InventoryView {
    Inventory getTopInventory();
    Component title();
}
