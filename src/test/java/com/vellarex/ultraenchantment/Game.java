/*
 * Runs the headless game in a folder. The example or file methods lay the folder out first, boot
 * starts the game with a seed, and run feeds console commands one at a time. boot and run capture
 * everything printed while they work, echo it to the real console and return it as a string for
 * tests to check. run needs boot first, because main is null until then.
 */
package com.vellarex.ultraenchantment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/** Drives the console game as a player would and returns what it printed (standard output and the log). */
final class Game {
    final Path dir;
    private Main main;

    Game(Path dir) {
        this.dir = dir;
    }

    /** A game folder holding the README's example pack and script. */
    static Game example(Path dir) {
        // Copies every regular file under the relative example folder, keeping its path.
        // Files.copy throws if a target already exists, so the folder must be fresh.
        try (var walk = Files.walk(Path.of("example"))) {
            for (Path p : walk.filter(Files::isRegularFile).toList()) {
                Path target = dir.resolve(Path.of("example").relativize(p).toString());
                Files.createDirectories(target.getParent());
                Files.copy(p, target);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Game(dir);
    }

    /** Writes a file of a data pack in this game folder. */
    Game file(String pack, String path, String text) {
        try {
            // An existing file is overwritten, so a test can change a pack after boot and then run
            // reload.
            Path file = dir.resolve("datapacks/" + pack + "/" + path);
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    String boot(long seed) {
        return capture(() -> main = Main.boot(dir, seed));
    }

    String run(String... commands) {
        return capture(() -> {
            for (String command : commands) {
                main.exec(command);
            }
        });
    }

    private static String capture(Runnable action) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        // Standard error goes to the same buffer, so log lines and standard output keep their
        // order.
        System.setErr(System.out);
        try {
            action.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // The captured text is echoed only when the action returns normally. If the action throws,
        // the text is lost along with the exception.
        out.print(buffer);
        return buffer.toString();
    }
}
