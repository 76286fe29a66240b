// Stand-in for the Bukkit API's FireworkEffect (the Minecraft server is the host; see README).
package org.bukkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One burst of a firework: its shape, colours, fade colours, flicker and trail. Immutable. */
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
        private boolean flicker;
        private boolean trail;
        private final List<Color> colors = new ArrayList<Color>();
        private final List<Color> fadeColors = new ArrayList<Color>();

        Builder() {
        }

        public Builder with(Type type) {
            if (type == null) {
                throw new IllegalArgumentException("Cannot have null type");
            }
            this.type = type;
            return this;
        }

        public Builder withFlicker() {
            flicker = true;
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder withTrail() {
            trail = true;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public Builder withColor(Color... colors) {
            add(this.colors, colors);
            return this;
        }

        public Builder withFade(Color... colors) {
            add(fadeColors, colors);
            return this;
        }

        private static void add(List<Color> target, Color[] colors) {
            if (colors == null) {
                throw new IllegalArgumentException("Cannot have null colors");
            }
            for (Color color : colors) {
                if (color == null) {
                    throw new IllegalArgumentException("Color cannot be null");
                }
                target.add(color);
            }
        }

        /** @throws IllegalStateException if no colour was given */
        public FireworkEffect build() {
            if (colors.isEmpty()) {
                throw new IllegalStateException("Cannot make FireworkEffect without any color");
            }
            return new FireworkEffect(flicker, trail, colors, fadeColors, type);
        }
    }

    private final boolean flicker;
    private final boolean trail;
    private final List<Color> colors;
    private final List<Color> fadeColors;
    private final Type type;

    private FireworkEffect(boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors, Type type) {
        this.flicker = flicker;
        this.trail = trail;
        this.colors = Collections.unmodifiableList(new ArrayList<Color>(colors));
        this.fadeColors = Collections.unmodifiableList(new ArrayList<Color>(fadeColors));
        this.type = type;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean hasFlicker() {
        return flicker;
    }

    public boolean hasTrail() {
        return trail;
    }

    public List<Color> getColors() {
        return colors;
    }

    public List<Color> getFadeColors() {
        return fadeColors;
    }

    public Type getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FireworkEffect)) {
            return false;
        }
        FireworkEffect other = (FireworkEffect) o;
        return flicker == other.flicker && trail == other.trail && type == other.type
                && colors.equals(other.colors) && fadeColors.equals(other.fadeColors);
    }

    @Override
    public int hashCode() {
        int hash = type.hashCode();
        hash = hash * 31 + colors.hashCode();
        hash = hash * 31 + fadeColors.hashCode();
        hash = hash * 31 + (flicker ? 1 : 0);
        return hash * 31 + (trail ? 1 : 0);
    }

    @Override
    public String toString() {
        return "FireworkEffect{" + type + ", colors=" + colors + ", fade=" + fadeColors
                + (flicker ? ", flicker" : "") + (trail ? ", trail" : "") + "}";
    }
}
