// Стенд-ин Paper API (stubs/).
package org.bukkit;

public enum Particle { CRIT }
