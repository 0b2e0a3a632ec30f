// Стенд-ин Paper API (stubs/).
package org.bukkit;

public enum Sound { ENTITY_PLAYER_LEVELUP }
