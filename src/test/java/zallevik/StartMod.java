package zallevik;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

import standin.Loader;

/** Starts the mod through the stand-in loader before any test class (and so any Minecraft class) is loaded. */
public class StartMod implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        // JUnit Platform calls this once per launcher session, before it discovers tests.
        Loader.start();
    }
}
