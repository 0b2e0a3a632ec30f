// Стенд-ин Paper API (stubs/).
package org.bukkit.event;

public abstract class Event { }
