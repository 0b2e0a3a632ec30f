// Стенд-ин Paper API (stubs/).
package org.bukkit.event;

public interface Listener { }
