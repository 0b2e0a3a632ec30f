// Стенд-ин Paper API (stubs/).
package org.bukkit.inventory;

public interface Inventory {
    void setItem(int index, ItemStack item);
    ItemStack getItem(int index);
    InventoryHolder getHolder();
    int getSize();
}
