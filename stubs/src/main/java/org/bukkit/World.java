// Стенд-ин Paper API (stubs/).
package org.bukkit;

public interface World {
    void spawnParticle(Particle particle, Location location, int count);
}
