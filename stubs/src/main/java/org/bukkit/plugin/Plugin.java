// Стенд-ин Paper API (stubs/).
package org.bukkit.plugin;

public interface Plugin { }
