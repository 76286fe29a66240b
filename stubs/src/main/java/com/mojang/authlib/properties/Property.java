// Stand-in for authlib's profile Property (the Minecraft server is the host; see README).
package com.mojang.authlib.properties;

import java.util.Objects;

/** A named profile value, optionally signed (the "textures" property carries the skin). */
public class Property {

    private final String name;
    private final String value;
    private final String signature;

    public Property(String name, String value, String signature) {
        this.name = name;
        this.value = value;
        this.signature = signature;
    }

    public String getValue() {
        return value;
    }

    public boolean hasSignature() {
        return signature != null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Property)) {
            return false;
        }
        Property that = (Property) other;
        return Objects.equals(name, that.name) && Objects.equals(value, that.value)
                && Objects.equals(signature, that.signature);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value, signature);
    }

    @Override
    public String toString() {
        return "Property{" + name + (hasSignature() ? ", signed" : "") + "}";
    }
}
