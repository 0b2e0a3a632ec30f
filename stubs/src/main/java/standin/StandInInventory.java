// Стенд-ин инвентаря Paper (stubs/); он же окно (InventoryView), которое видит игрок.
package standin;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory, InventoryView {

    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final Component title;

    public StandInInventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override public void setItem(int index, ItemStack item) { items[index] = item; }
    @Override public ItemStack getItem(int index) { return items[index]; }
    @Override public InventoryHolder getHolder() { return holder; }
    @Override public int getSize() { return items.length; }
    /**
     * Since this object is also the view, it returns itself as the top inventory, while a Paper
     * view is a separate object from the inventory.
     */
    @Override public Inventory getTopInventory() { return this; }
    @Override public Component title() { return title; }
}
