// Stand-in for the Bukkit API's FireworkEffect (the Minecraft server is the host; see README).
package org.bukkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One burst of a firework: its shape and colours. Immutable. */
public final class FireworkEffect {

    /** The shape of the burst. */
    public enum Type {
        BALL,
        BALL_LARGE,
        STAR,
        BURST,
        CREEPER
    }

    /** Collects the parts of an effect; build() needs at least one colour. */
    public static final class Builder {
        private Type type = Type.BALL;
        private final List<Color> colors = new ArrayList<Color>();

        Builder() {
        }

        public Builder with(Type type) {
            if (type == null) {
                throw new IllegalArgumentException("Cannot have null type");
            }
            this.type = type;
            return this;
        }

        public Builder withColor(Color... colors) {
            if (colors == null) {
                throw new IllegalArgumentException("Cannot have null colors");
            }
            for (Color color : colors) {
                if (color == null) {
                    throw new IllegalArgumentException("Color cannot be null");
                }
                this.colors.add(color);
            }
            return this;
        }

        /** @throws IllegalStateException if no colour was given */
        public FireworkEffect build() {
            if (colors.isEmpty()) {
                throw new IllegalStateException("Cannot make FireworkEffect without any color");
            }
            return new FireworkEffect(colors, type);
        }
    }

    private final List<Color> colors;
    private final Type type;

    private FireworkEffect(List<Color> colors, Type type) {
        this.colors = Collections.unmodifiableList(new ArrayList<Color>(colors));
        this.type = type;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FireworkEffect)) {
            return false;
        }
        FireworkEffect other = (FireworkEffect) o;
        return type == other.type && colors.equals(other.colors);
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + colors.hashCode();
    }

    @Override
    public String toString() {
        return "FireworkEffect{" + type + ", colors=" + colors + "}";
    }
}
