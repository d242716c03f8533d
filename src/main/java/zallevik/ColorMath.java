package zallevik;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ColorMath {
    /** Blends two ARGB colours channel by channel: t = 0 gives a, t = 1 gives b. */
    public static int mixColors(int a, int b, float t) {
        int mixed = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xFF;
            int cb = (b >>> shift) & 0xFF;
            mixed |= Math.round(ca + (cb - ca) * t) << shift;
        }
        return mixed;
    }

    /** Moves each RGB channel toward 255 by the given fraction, keeping alpha. */
    public static int brighten(int color, float amount) {
        int bright = color & 0xFF000000;
        for (int shift = 0; shift < 24; shift += 8) {
            int c = (color >>> shift) & 0xFF;
            bright |= Math.round(c + (255 - c) * amount) << shift;
        }
        return bright;
    }
}
