// Стенд-ин Paper API (stubs/).
package org.bukkit.entity;

public interface Entity { }
