// Стенд-ин Paper API (stubs/).
package org.bukkit;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import standin.StandInInventory;

public final class Bukkit {

    private Bukkit() { }

    public static Inventory createInventory(InventoryHolder holder, int size, Component title) {
        // Builds the inventory directly here, while Paper's static Bukkit passes the call to the
        // running server and fails when none is set.
        return new StandInInventory(holder, size, title);
    }
}
