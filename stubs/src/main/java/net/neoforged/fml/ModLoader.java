// Stand-in for NeoForge 21.1 (FML): loads the mod as FML and the game do (mods.toml, mixins, @Mod, subscribers, registry events).
package net.neoforged.fml;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.ClasspathResources;
import net.neoforged.fml.loading.Mixins;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static IEventBus modBus;
    private static final List<DataPackRegistryEvent.NewRegistry.Entry<?>> DATA_PACK_REGISTRIES = new ArrayList<>();
    private static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    private static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TABS = new LinkedHashMap<>();

    private ModLoader() {
    }

    public static IEventBus modBus() {
        return modBus;
    }

    public static List<DataPackRegistryEvent.NewRegistry.Entry<?>> dataPackRegistries() {
        return DATA_PACK_REGISTRIES;
    }

    public static List<KeyMapping> keyMappings() {
        return KEY_MAPPINGS;
    }

    public static Map<ResourceKey<CreativeModeTab>, List<ItemStack>> creativeTabs() {
        return TABS;
    }

    public static synchronized void load(Dist side) {
        if (modBus != null) {
            return;
        }
        // Host side: the game's bootstrap registers vanilla content before any mod.
        List.of(Items.AIR, DataComponents.ENCHANTMENTS);
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        try {
            String toml = Files.readString(ClasspathResources.roots(MODS_TOML).get(0));
            List<Class<?>> classes = new ArrayList<>();
            Path root = ClasspathResources.roots(MODS_TOML).get(0).getParent().getParent();
            try (Stream<Path> walk = Files.walk(root)) {
                // Class files with '$' in their name are skipped, so a nested @Mod or
                // @EventBusSubscriber class is never found here, unlike FML, which scans nested
                // classes too.
                for (Path file : walk.filter(p -> p.toString().endsWith(".class") && !p.toString().contains("$")).toList()) {
                    String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, ClasspathResources.loader()));
                }
            }
            Matcher config = Pattern.compile("(?m)^\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(toml);
            while (config.find()) {
                JsonObject json = JsonParser.parseString(Files.readString(ClasspathResources.roots(config.group(1)).get(0))).getAsJsonObject();
                // The config's server list is never applied in this stub, even on the dedicated
                // server, where Mixin would apply it.
                for (String list : side == Dist.CLIENT ? List.of("mixins", "client") : List.of("mixins")) {
                    JsonArray names = json.has(list) ? json.getAsJsonArray(list) : new JsonArray();
                    for (var name : names) {
                        Mixins.apply(Class.forName(json.get("package").getAsString() + "." + name.getAsString(),
                                false, ClasspathResources.loader()));
                    }
                }
            }
            Matcher modId = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
            // Only the first modId in the file is used in this stub, so a second mod declared
            // there is never constructed, unlike FML, which loads each declared mod.
            modId.find();
            for (Class<?> type : classes) {
                if (type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId.group(1))) {
                    Constructor<?> constructor = type.getConstructors()[0];
                    // Only a no-argument constructor or one taking just the mod bus works in this
                    // stub; FML can also pass the ModContainer and the Dist.
                    constructor.newInstance(constructor.getParameterCount() == 0 ? new Object[0] : new Object[] {modBus});
                }
            }
            for (Class<?> type : classes) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                // The annotation's modid is not checked in this stub, unlike FML, which registers
                // the class only for the mod it names.
                if (subscriber != null && List.of(subscriber.value()).contains(side)) {
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
                }
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Cannot load the mod", e);
        }
        for (MappedRegistry<?> registry : BuiltInRegistries.REGISTRATION_ORDER) {
            modBus.post(new RegisterEvent(registry));
        }
        DATA_PACK_REGISTRIES.addAll(modBus.post(new DataPackRegistryEvent.NewRegistry()).registries());
        modBus.post(new RegisterPayloadHandlersEvent());
        if (side == Dist.CLIENT) {
            KEY_MAPPINGS.addAll(modBus.post(new RegisterKeyMappingsEvent()).mappings());
            modBus.post(new RegisterMenuScreensEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            Minecraft.getInstance().getModelManager().bake(modBus.post(new ModelEvent.RegisterAdditional()).models());
            for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.allTabs()) {
                TABS.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).entries());
            }
        }
    }
}
