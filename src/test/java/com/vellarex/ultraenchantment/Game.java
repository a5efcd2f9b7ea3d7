package com.vellarex.ultraenchantment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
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
        copy(Path.of("example"), dir);
        return new Game(dir);
    }

    /** Writes a file of a data pack in this game folder, e.g. file("test", "data/t/ultraenchantment/starlight_tree/a.json", json). */
    Game file(String pack, String path, String text) {
        try {
            Path file = dir.resolve("datapacks").resolve(pack).resolve(path);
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
        PrintStream capture = new PrintStream(buffer, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        System.setErr(capture);
        try {
            action.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        String text = buffer.toString(StandardCharsets.UTF_8);
        out.print(text);
        return text;
    }

    private static void copy(Path from, Path to) {
        try (var walk = Files.walk(from)) {
            for (Path p : walk.toList()) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
