// Stand-in for Fabric Loader's @Environment: marks client-only code (the stand-in loader runs both sides in one JVM).
package net.fabricmc.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Environment {
    EnvType value();
}
