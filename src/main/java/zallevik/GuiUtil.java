/*
 * Gives client-side error feedback: plays a short sound to the local player at volume 0.6 and
 * pitch 0.5, or does nothing when no player exists.
 */
package zallevik;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;

@Environment(EnvType.CLIENT)
public class GuiUtil {
    /** Short error sound. */
    public static void error(class_332 ctx) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null) {
            mc.field_1724.method_5783(class_3417.field_14624.comp_349(), 0.6f, 0.5f);
        }
    }
}
