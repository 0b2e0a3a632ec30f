// Стенд-ин Paper API (stubs/).
package org.bukkit.event;

/** Порядок вызова обработчиков: от первого к последнему. */
public enum EventPriority { NORMAL, HIGH, MONITOR }
