// Stand-in for the Bukkit API's MaterialData (the Minecraft server is the host; see README).
package org.bukkit.material;

import org.bukkit.Material;

/** A type with its legacy one-byte data value (colour of wool, kind of skull, ...). */
public class MaterialData implements Cloneable {

    private final Material type;
    private byte data;

    public MaterialData(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    @Deprecated
    public void setData(byte data) {
        this.data = data;
    }

    @Override
    public MaterialData clone() {
        try {
            return (MaterialData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MaterialData)) {
            return false;
        }
        MaterialData other = (MaterialData) o;
        return other.type == type && other.data == data;
    }

    @Override
    public int hashCode() {
        return (type == null ? 0 : type.hashCode()) * 31 + data;
    }

    @Override
    public String toString() {
        return type + "(" + data + ")";
    }
}
