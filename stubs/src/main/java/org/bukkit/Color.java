// Stand-in for the Bukkit API's Color (the Minecraft server is the host; see README).
package org.bukkit;

/** An immutable RGB colour, each part 0 to 255. */
public final class Color {

    public static final Color BLUE = fromRGB(0x00, 0x00, 0xFF);
    public static final Color GRAY = fromRGB(0x80, 0x80, 0x80);
    public static final Color GREEN = fromRGB(0x00, 0x80, 0x00);
    public static final Color ORANGE = fromRGB(0xFF, 0xA5, 0x00);
    public static final Color RED = fromRGB(0xFF, 0x00, 0x00);
    public static final Color YELLOW = fromRGB(0xFF, 0xFF, 0x00);

    private final int red;
    private final int green;
    private final int blue;

    private Color(int red, int green, int blue) {
        check("red", red);
        check("green", green);
        check("blue", blue);
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    private static void check(String part, int value) {
        if (value < 0 || value > 255) {
            throw new IllegalArgumentException(part + " must be 0 to 255, not " + value);
        }
    }

    public static Color fromRGB(int red, int green, int blue) {
        return new Color(red, green, blue);
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    /** A new colour with this one's red and green. */
    public Color setBlue(int blue) {
        return new Color(red, green, blue);
    }

    /** The colour as one int, 0xRRGGBB. */
    public int asRGB() {
        return red << 16 | green << 8 | blue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color && ((Color) o).asRGB() == asRGB();
    }

    @Override
    public int hashCode() {
        return asRGB();
    }

    @Override
    public String toString() {
        return "Color(" + red + "," + green + "," + blue + ")";
    }
}
