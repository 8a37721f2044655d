// Stand-in for Minecraft's client entry point: the game's and FML's start, then commands read as the local player.
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class Main {
    /**
     * Unlike Minecraft's launcher entry point, no window opens: commands are read from standard
     * input, and the player's new messages are printed after each line.
     */
    public static void main(String[] args) throws Exception {
        String gameDir = "run";
        String username = "Dev";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) gameDir = args[i + 1];
            if (args[i].equals("--username")) username = args[i + 1];
        }
        MinecraftServer server = start(Path.of(gameDir), username);
        ServerPlayer player = server.getPlayerList().getPlayerByName(username);
        System.out.println("Started in " + Path.of(gameDir).toAbsolutePath() + " as " + username
                + ". Type commands (the leading / is optional); end with Ctrl-D.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int told = 0;
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) Minecraft.getInstance().player.connection.sendCommand(line.strip());
            while (told < player.received.size()) System.out.println(player.received.get(told++));
        }
    }

    /** Stand-in: the whole start of DESIGN.md's host, which tests use too; returns the integrated server. */
    public static MinecraftServer start(Path gameDir, String username) throws Exception {
        // The game's bootstrap: the vanilla items and creative tabs are registered when their classes load.
        Items.AIR.asItem();
        CreativeModeTabs.COMBAT.location();
        List<IEventBus> modBuses = new ArrayList<>();
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            // Only mods found as folders on the class path are loaded; FML also loads mod jars.
            if (url.getProtocol().equals("file")) modBuses.add(loadMod(Path.of(url.toURI())));
        }
        List<Registry<?>> registries = List.of(BuiltInRegistries.ITEM, BuiltInRegistries.RECIPE_TYPE,
                BuiltInRegistries.RECIPE_SERIALIZER, BuiltInRegistries.CREATIVE_MODE_TAB);
        // RegisterEvent fires only for these four registries, in this order, whereas NeoForge
        // fires it for every registry.
        for (Registry<?> registry : registries) modBuses.forEach(bus -> bus.post(new RegisterEvent(registry)));
        for (ModConfig.Type type : ModConfig.Type.values()) ConfigTracker.INSTANCE.loadConfigs(type, gameDir.resolve("config"));
        modBuses.forEach(bus -> bus.post(new RegisterPayloadHandlersEvent()));
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, id);
            modBuses.forEach(bus -> bus.post(new BuildCreativeModeTabContentsEvent(BuiltInRegistries.CREATIVE_MODE_TAB.get(key), key)));
        }

        MinecraftServer server = new MinecraftServer(gameDir.resolve("saves").resolve("world"));
        // Single player with cheats: the local player is an op of level 4; its client connects before it joins.
        ServerPlayer player = new ServerPlayer(server, username, 4);
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel(server.getRecipeManager());
        mc.player = new LocalPlayer(mc.level, player);
        server.getPlayerList().placeNewPlayer(player);
        return server;
    }

    /** FML's part for one mod folder: subscribers on their buses, then the @Mod class built with its bus and container. */
    private static IEventBus loadMod(Path modsToml) throws Exception {
        Path root = modsToml.getParent().getParent();
        List<Config> mods = TomlFormat.instance().createParser().parse(Files.readString(modsToml)).get("mods");
        // Only the first [[mods]] entry of the file is loaded, while FML loads each entry.
        String modId = mods.get(0).get("modId");
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, Main.class.getClassLoader()));
            }
        }
        for (Class<?> c : classes) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            if (subscriber == null || !(subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) continue;
            for (Method method : c.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
                subscribe(IModBusEvent.class.isAssignableFrom(method.getParameterTypes()[0]) ? modBus : NeoForge.EVENT_BUS, method);
            }
        }
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null || !mod.value().equals(modId)) continue;
            Constructor<?> constructor = c.getConstructors()[0];
            // Any constructor parameter other than IEventBus or ModContainer receives Dist.CLIENT,
            // whatever its type.
            constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                    .map(t -> t == IEventBus.class ? modBus : t == ModContainer.class ? container : Dist.CLIENT).toArray());
        }
        return modBus;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Event> void subscribe(IEventBus bus, Method method) {
        bus.addListener((Class<T>) method.getParameterTypes()[0], event -> {
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
