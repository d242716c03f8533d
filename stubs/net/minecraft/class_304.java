// Stand-in for Minecraft's KeyBinding (client/option/KeyBinding): a key that counts its presses and knows whether it is down.
package net.minecraft;

public class class_304 {
    public final int code;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1434() {
        return pressed;
    }

    /** The key goes down (one press) or up. */
    public void setPressed(boolean down) {
        if (down && !pressed) timesPressed++;
        pressed = down;
    }
}
