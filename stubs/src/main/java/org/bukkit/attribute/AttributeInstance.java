// Стенд-ин Paper API (stubs/).
package org.bukkit.attribute;

public interface AttributeInstance {
    double getBaseValue();
    void setBaseValue(double value);
}
