// Stand-in for Fabric Loader: reads each fabric.mod.json on the class path, hands its mixin configs to the real Mixin library,
// then creates and calls each "main" entrypoint, then each "client" one; once per JVM. It names no Minecraft class, so none is
// loaded before the mixin transformer is in place.
package standin;

import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Loader {
    private static boolean started;

    public static synchronized void start() {
        if (started) return;
        started = true;
        try {
            ClassLoader loader = Loader.class.getClassLoader();
            List<JsonObject> mods = new ArrayList<>();
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(new JsonParser().parse(in).getAsJsonObject());
                }
            }

            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            for (JsonObject mod : mods) for (String config : strings(mod, "mixins")) Mixins.addConfiguration(config);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            IMixinTransformer transformer = MixinService.transformerFactory.createTransformer();
            ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
                @Override
                public byte[] transform(ClassLoader classLoader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                    if (classLoader == null || name == null || name.startsWith("org/spongepowered/")) return null;
                    String className = name.replace('/', '.');
                    MixinService.loadedClasses.add(className);
                    try {
                        return transformer.transformClassBytes(className, className, bytes);
                    } catch (Throwable t) {
                        // The JVM would load the class untransformed: give it a class file it rejects instead.
                        System.err.println("Mixin failed to transform " + className + ": " + t);
                        t.printStackTrace();
                        return new byte[] {0};
                    }
                }
            });

            for (JsonObject mod : mods) {
                for (String entrypoint : entrypoints(mod, "main")) ((ModInitializer) create(loader, entrypoint)).onInitialize();
            }
            for (JsonObject mod : mods) {
                for (String entrypoint : entrypoints(mod, "client")) ((ClientModInitializer) create(loader, entrypoint)).onInitializeClient();
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException("The stand-in loader could not start the mods", e);
        }
    }

    private static List<String> entrypoints(JsonObject mod, String name) {
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        return entrypoints == null ? List.of() : strings(entrypoints, name);
    }

    private static List<String> strings(JsonObject object, String name) {
        List<String> values = new ArrayList<>();
        // Every element is read as a plain string, so an object entry such as {"config": ...,
        // "environment": ...} in "mixins", or {"adapter": ..., "value": ...} in an entrypoint
        // list, both of which Fabric Loader accepts, makes getAsString throw here.
        if (object.has(name)) for (JsonElement e : object.getAsJsonArray(name)) values.add(e.getAsString());
        return values;
    }

    private static Object create(ClassLoader loader, String className) throws ReflectiveOperationException {
        // Only a class name with a no-argument constructor works here, whereas Fabric Loader also
        // accepts "Class::member" references, which Class.forName fails to resolve.
        return Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
    }
}
