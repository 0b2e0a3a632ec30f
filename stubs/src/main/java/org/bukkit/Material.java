// Стенд-ин Paper API (stubs/).
package org.bukkit;

public enum Material { IRON_SWORD, IRON_CHESTPLATE, BOW, GRAY_STAINED_GLASS_PANE }
