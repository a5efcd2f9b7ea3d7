// Stand-in for Minecraft 1.21.1: the data run (loads the mod, gathers its providers, runs them).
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
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        List<Path> existing = new ArrayList<>();
        for (int i = 2; i + 1 < args.length && args[i].equals("--existing"); i += 2) {
            existing.add(Path.of(args[i + 1]));
        }
        // Accepts only --output and then --existing pairs, in that order; Minecraft's data main
        // parses many more options.
        if (args.length < 2 || !args[0].equals("--output") || args.length != 2 + 2 * existing.size()) {
            throw new IllegalArgumentException("usage: --output <dir> [--existing <dir>]...");
        }
        run(Path.of(args[1]), existing);
    }

    public static void run(Path output, List<Path> existing) throws IOException {
        ModLoader.load(Dist.CLIENT);
        DataGenerator generator = new DataGenerator(output);
        ModLoader.modBus().post(new GatherDataEvent(generator, new ExistingFileHelper(existing), true));
        generator.run();
    }
}
