// The stand-in game's console: one world, one player with an empty inventory at 0 0 0, driven by typed commands (see README).
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_5134;

final class Console {
    private static final String HELP = "commands: give <item> [count], offhand <item> [count], select <slot>, creative on|off, "
            + "sneak on|off, spawn <hostile|animal|player> <x> <y> <z>, use, attack <entity>, fall <blocks>, key <Q|G|Y>, "
            + "hold <key> <ms>, click <x> <y> [right], close, tick [n], tooltip, status, look <file.png>, quit";

    static void run(BufferedReader in) throws IOException, InterruptedException {
        Game game = new Game();
        System.out.println("Stand-in game started: one world, a player at 0 0 0. " + HELP);
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) continue;
            if (words[0].equals("quit")) break;
            System.out.println("> " + line.trim());
            try {
                System.out.println(command(game, words));
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                System.out.println("bad arguments for " + words[0] + "; " + HELP);
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    private static String command(Game game, String[] w) throws IOException, InterruptedException {
        class_1661 inventory = game.player.method_31548();
        switch (w[0]) {
            case "give", "offhand" -> {
                class_1792 item = Game.item(w[1]);
                if (item == null) return "unknown item " + w[1];
                int count = w.length > 2 ? Integer.parseInt(w[2]) : 1;
                if (w[0].equals("offhand")) inventory.setStack(class_1661.OFF_HAND, new class_1799(item, count));
                else if (!game.give(item, count)) return "inventory full";
                return "main hand: " + game.player.method_6047() + "; off hand: " + game.player.method_6079();
            }
            case "select" -> {
                int slot = Integer.parseInt(w[1]);
                if (slot < 0 || slot > 8) return "hotbar slots are 0 to 8";
                inventory.selectedSlot = slot;
                return "main hand: " + game.player.method_6047();
            }
            case "creative" -> {
                game.player.method_31549().field_7477 = on(w[1]);
                return "creative " + w[1];
            }
            case "sneak" -> {
                game.player.sneaking = on(w[1]);
                return "sneaking " + w[1];
            }
            case "spawn" -> {
                class_243 pos = new class_243(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                class_1309 entity = switch (w[1]) {
                    case "hostile" -> new class_1588(game.world, pos);
                    case "animal" -> new class_1309(game.world, pos);
                    case "player" -> new class_3222(game.world, pos);
                    default -> throw new IllegalArgumentException("spawn hostile, animal or player");
                };
                return "spawned #" + game.spawn(entity) + " " + describe(entity);
            }
            case "use" -> {
                return "use: " + game.use() + "; player at " + game.player.method_19538();
            }
            case "attack" -> {
                if (!(game.entity(Integer.parseInt(w[1])) instanceof class_1309 target) || target == game.player) return "no such target";
                float before = target.getHealth();
                return game.attack(target) ? "hit: health " + before + " -> " + target.getHealth() : "the hit did nothing";
            }
            case "fall" -> {
                float before = game.player.getHealth();
                return game.fall(Double.parseDouble(w[1])) ? "fall: health " + before + " -> " + game.player.getHealth() : "fall: no damage taken";
            }
            case "key" -> {
                game.press(w[1].charAt(0));
                return "pressed " + w[1] + "; screen: " + screen(game);
            }
            case "hold" -> {
                game.hold(w[1].charAt(0), Long.parseLong(w[2]));
                return "held " + w[1] + " for " + w[2] + " ms; time " + game.world.time;
            }
            case "click" -> {
                boolean handled = game.click(Double.parseDouble(w[1]), Double.parseDouble(w[2]), w.length > 3 && w[3].equals("right"));
                return (handled ? "clicked" : "nothing there") + "; screen: " + screen(game);
            }
            case "close" -> {
                if (game.client.currentScreen == null) return "no screen open";
                game.client.currentScreen.method_25419();
                return "screen closed";
            }
            case "tick" -> {
                game.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                return "time " + game.world.time;
            }
            case "tooltip" -> {
                class_1799 stack = game.player.method_6047();
                if (stack.method_7960()) return "nothing in the main hand";
                List<String> lines = new ArrayList<>();
                stack.method_7909().method_67187(stack, null, null, text -> lines.add(plain(text)), null);
                return String.join("\n", lines);
            }
            case "status" -> {
                return status(game);
            }
            case "look" -> {
                class_332 frame = game.draw();
                BufferedImage picture = new BufferedImage(frame.image.getWidth(), frame.image.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = picture.createGraphics();
                g.setColor(new Color(0x3A4A5A)); // the world behind, which the stand-in does not render
                g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
                g.drawImage(frame.image, 0, 0, null);
                ImageIO.write(picture, "png", new File(w[1]));
                return "wrote " + w[1] + " (" + (game.client.currentScreen != null ? "screen" : "HUD") + ")";
            }
            default -> {
                return "unknown command " + w[0] + "; " + HELP;
            }
        }
    }

    private static boolean on(String word) {
        if (!word.equals("on") && !word.equals("off")) throw new IllegalArgumentException("say on or off");
        return word.equals("on");
    }

    private static String plain(class_2561 text) {
        return text.getString().replaceAll("§.", "");
    }

    private static String screen(Game game) {
        if (game.client.currentScreen == null) return "none";
        return game.client.currentScreen.getClass().getSimpleName() + " showing " + String.join(" | ", game.draw().texts);
    }

    private static String status(Game game) {
        StringBuilder out = new StringBuilder();
        class_3222 p = game.player;
        out.append(String.format("time %d; player at %s, health %.1f/%.1f, speed %.3f, effects %s%n", game.world.time, p.method_19538(),
                p.getHealth(), p.getMaxHealth(), p.method_5996(class_5134.field_23719).value(), p.effects.values()));
        out.append("main hand: ").append(p.method_6047()).append("\noff hand: ").append(p.method_6079()).append('\n');
        for (int n = 1; n < game.world.entities.size(); n++) {
            class_1297 e = game.entity(n);
            String kind = e instanceof class_3222 ? "player" : e instanceof class_1588 ? "hostile" : "animal";
            out.append('#').append(n).append(' ').append(kind).append(' ').append(describe((class_1309) e)).append('\n');
        }
        return out.append("screen: ").append(screen(game)).toString();
    }

    private static String describe(class_1309 e) {
        return String.format("at %s, health %.1f%s", e.method_19538(), e.getHealth(), e.effects.isEmpty() ? "" : ", effects " + e.effects.values());
    }
}
