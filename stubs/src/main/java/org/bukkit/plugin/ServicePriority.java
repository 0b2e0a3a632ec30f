// Стенд-ин Paper API (stubs/).
package org.bukkit.plugin;

public enum ServicePriority { Normal }
