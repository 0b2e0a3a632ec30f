// Стенд-ин Paper API (stubs/).
package org.bukkit.projectiles;

public interface ProjectileSource { }
