// Stand-in for NeoForge 21.1 (FML): loads the mod as FML and the game do (mods.toml, mixins, @Mod, subscribers, registry events).
package net.neoforged.fml;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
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
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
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

import org.slf4j.Logger;

public final class ModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static IEventBus modBus;
    private static Dist dist;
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

    /** Loads the mod once per JVM; later calls return at once. */
    public static synchronized void load(Dist side) {
        if (modBus != null) {
            return;
        }
        dist = side;
        // Vanilla content is registered first, as the game's bootstrap does.
        LOGGER.debug("Vanilla content: {} / {}", Items.AIR, DataComponents.ENCHANTMENTS);
        try {
            // 1. neoforge.mods.toml and the mod's classes
            String toml = read(MODS_TOML);
            String modId = find(toml, "modId");
            List<Class<?>> classes = modClasses(ClasspathResources.rootOf(MODS_TOML));
            // 2. mixins
            Matcher configs = Pattern.compile("(?m)^\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(toml);
            while (configs.find()) {
                JsonObject config = JsonParser.parseString(read(configs.group(1))).getAsJsonObject();
                List<String> names = new ArrayList<>();
                for (String list : side == Dist.CLIENT ? List.of("mixins", "client") : List.of("mixins", "server")) {
                    JsonArray array = config.getAsJsonArray(list);
                    if (array != null) {
                        array.forEach(e -> names.add(config.get("package").getAsString() + "." + e.getAsString()));
                    }
                }
                for (String name : names) {
                    Mixins.apply(Class.forName(name, false, ClasspathResources.loader()));
                }
            }
            // 3. the @Mod class, then the @EventBusSubscriber classes of this side
            modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    construct(type);
                }
            }
            for (Class<?> type : classes) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && List.of(subscriber.value()).contains(side)) {
                    subscribe(type);
                }
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Cannot load the mod", e);
        }
        // 4. registry and setup events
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

    public static Dist getDist() {
        return dist;
    }

    private static void construct(Class<?> type) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        Class<?>[] params = constructor.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            args[i] = params[i] == IEventBus.class ? modBus : params[i] == Dist.class ? dist : null;
        }
        constructor.newInstance(args);
    }

    /** Each static @SubscribeEvent method goes on the mod bus for mod-bus events, else on the game bus. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> type) {
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<Event> eventType = (Class<Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(eventType, event -> {
                try {
                    method.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Listener " + method + " failed", e.getCause() != null ? e.getCause() : e);
                }
            });
        }
    }

    private static List<Class<?>> modClasses(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> out = new ArrayList<>();
        List<String> names;
        try (Stream<Path> walk = Files.walk(root)) {
            names = walk.map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .filter(p -> p.endsWith(".class") && !p.contains("$") && !p.startsWith("META-INF"))
                    .sorted().toList();
        }
        for (String name : names) {
            out.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, ClasspathResources.loader()));
        }
        return out;
    }

    private static String read(String resource) throws IOException {
        try (InputStream in = ClasspathResources.loader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("Missing resource " + resource);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String find(String toml, String key) {
        Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]+)\"").matcher(toml);
        if (!m.find()) {
            throw new IllegalStateException(MODS_TOML + " has no " + key);
        }
        return m.group(1);
    }
}
