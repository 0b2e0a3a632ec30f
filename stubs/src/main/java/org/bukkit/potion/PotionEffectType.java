// Стенд-ин Paper API (stubs/).
package org.bukkit.potion;

public enum PotionEffectType { SPEED }
