// Стенд-ин Paper API (stubs/).
package org.bukkit.attribute;

public enum Attribute { MAX_HEALTH }
