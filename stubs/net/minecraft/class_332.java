// Stand-in for Minecraft's DrawContext (client/gui/DrawContext): paints fills, text and item placeholders into an image, and
// keeps the text it drew.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final BufferedImage image;
    public final List<String> texts = new ArrayList<>();
    private final Graphics2D graphics;

    public class_332(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(class_327.FONT);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        String plain = class_327.strip(text);
        texts.add(plain);
        graphics.setColor(new Color(color, true));
        graphics.drawString(plain, x, y + 8);
        return x + renderer.method_1727(plain);
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(renderer, text.getString(), x, y, color, shadow);
    }

    /** An item is drawn as a 16 x 16 square in a colour of its own. */
    public void method_51445(class_1799 stack, int x, int y) {
        method_25294(x, y, x + 16, y + 16, 0xFF000000 | class_7923.field_41178.method_10221(stack.method_7909()).hashCode());
    }
}
