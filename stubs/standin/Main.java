// The stand-in game's start: the mod is loaded through the stand-in loader first (no Minecraft class is loaded before the
// mixin transformer is in place), then the console reads commands from standard input.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class Main {
    public static void main(String[] args) throws Exception {
        Loader.start();
        Console.run(new BufferedReader(new InputStreamReader(System.in)));
    }
}
