// Stand-in for Minecraft 1.21.1: the data run's entry point (loads the mod, gathers its providers, runs them).
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public final class Main {
    private static final String USAGE = "Usage: net.minecraft.data.Main --output <dir> [--existing <dir>]...";

    private Main() {
    }

    /** {@code --output <dir>} (required), {@code --existing <dir>} (repeatable; none = the classpath). */
    public static void main(String[] args) throws IOException {
        Path output = null;
        List<Path> existing = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            boolean known = args[i].equals("--output") || args[i].equals("--existing");
            if (!known || i + 1 >= args.length) {
                usage();
                return;
            }
            Path dir = Path.of(args[++i]);
            if (args[i - 1].equals("--output")) {
                output = dir;
            } else {
                existing.add(dir);
            }
        }
        if (output == null) {
            usage();
            return;
        }
        run(output, existing);
    }

    /** Loads the mod as the client does, posts GatherDataEvent (client and server) and runs the providers. */
    public static void run(Path output, List<Path> existing) throws IOException {
        ModLoader.load(Dist.CLIENT);
        DataGenerator generator = new DataGenerator(output);
        ModLoader.modBus().post(new GatherDataEvent(generator, new ExistingFileHelper(existing), true, true));
        generator.run();
    }

    private static void usage() {
        System.err.println(USAGE);
        System.exit(2);
    }
}
