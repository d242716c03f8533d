// Stand-in for Minecraft's TextRenderer (client/font/TextRenderer): text widths in the font the stand-in DrawContext draws with;
// formatting codes (§x) take no room.
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class class_327 {
    static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);
    private static final FontMetrics METRICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(FONT);

    public int method_1727(String text) {
        return METRICS.stringWidth(strip(text));
    }

    static String strip(String text) {
        return text.replaceAll("§.", "");
    }
}
