// Stand-in game client, the start: loads the mod as Forge does, then reads the player's input as typed commands,
// one a line (see README.md), and prints what reaches the player and the server.
package net.minecraft.client.main;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.builder.AttachmentItemBuilder;
import com.tacz.guns.api.item.builder.GunItemBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.lwjgl.glfw.GLFW;

public class Main {
    public final FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
    public final List<KeyMapping> keyMappings;
    private final Minecraft minecraft = Minecraft.m_91087_();
    private List<String> frame = List.of();
    private int mouseX;
    private int mouseY;

    /**
     * Unlike Minecraft's Main, which parses launch options and starts the game loop, this runs
     * each line of standard input as a command until input ends.
     */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Main client = new Main();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) client.run(line);
    }

    /** Finds the mod's classes beside its mods.toml, constructs the @Mod class, registers the subscribers. */
    public Main() throws Exception {
        FMLEnvironment.dist = Dist.CLIENT;
        ClassLoader loader = Main.class.getClassLoader();
        Path root = Path.of(loader.getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) type.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS)
                        .register(type);
            }
        }
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        context.getModEventBus().post(keys);
        keyMappings = keys.mappings;
        minecraft.f_91074_ = new LocalPlayer();
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        Screen screen = minecraft.f_91080_;
        try {
            switch (words[0]) {
                case "gun" -> TimelessAPI.registerGun(id(words[1]), new TimelessAPI.GunIndex(words[2], words[3],
                        Arrays.stream(words, 4, words.length).map(Main::id).toList()));
                case "attachment" -> TimelessAPI.registerAttachment(id(words[1]), new TimelessAPI.AttachmentIndex(
                        AttachmentType.valueOf(words[2].toUpperCase(Locale.ROOT)), words[3],
                        words.length > 4 ? new float[]{Float.parseFloat(words[4])} : new float[0]));
                case "give" -> inventory().setItem(Integer.parseInt(words[1]), stack(id(words[2])));
                case "hold" -> inventory().f_35977_ = Integer.parseInt(words[1]);
                case "key" -> press(switch (words[1]) {
                    case "insert" -> GLFW.GLFW_KEY_INSERT;
                    case "home" -> GLFW.GLFW_KEY_HOME;
                    case "escape" -> GLFW.GLFW_KEY_ESCAPE;
                    default -> Integer.parseInt(words[1]);
                });
                // Each tick posts only the client tick's START and END phases, while a Minecraft
                // tick also runs the world, sounds and rendering between them.
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                    }
                }
                case "click" -> {
                    mouseX = Integer.parseInt(words[1]);
                    mouseY = Integer.parseInt(words[2]);
                    // Only the press of a left click is sent, while Minecraft's mouse handler also
                    // sends the release and any drag.
                    if (screen != null) screen.m_6375_(mouseX, mouseY, 0);
                }
                case "type" -> {
                    if (screen != null && screen.getFocused() instanceof EditBox box) box.m_94144_(line.trim().substring(4).trim());
                }
                // Minecraft redraws every frame, but here draw runs once after each command, so
                // this prints the frame left by the previous line.
                case "screen" -> frame.forEach(System.out::println);
                case "mods" -> {
                    // A bare screen titled Mods stands in for Forge's mod list, and the factory's
                    // screen opens at once instead of through its Config button.
                    Screen modList = new Screen(Component.m_237113_("Mods")) {};
                    minecraft.m_91152_(modList);
                    context.getExtension(ConfigScreenHandler.ConfigScreenFactory.class)
                            .ifPresent(factory -> minecraft.m_91152_(factory.screenFunction().apply(minecraft, modList)));
                }
                default -> System.out.println("unknown command: " + words[0]);
            }
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
        }
        draw();
    }

    private static ResourceLocation id(String text) {
        return Objects.requireNonNull(ResourceLocation.m_135820_(text), "not an id: " + text);
    }

    private static ItemStack stack(ResourceLocation id) {
        return TimelessAPI.getCommonGunIndex(id).isPresent()
                ? GunItemBuilder.create().setId(id).build()
                : AttachmentItemBuilder.create().setId(id).build();
    }

    private Inventory inventory() {
        return minecraft.f_91074_.m_150109_();
    }

    /** To the open screen, else a click on each key mapping on that key. */
    private void press(int keyCode) {
        if (minecraft.f_91080_ != null) minecraft.f_91080_.keyPressed(keyCode);
        else keyMappings.stream().filter(mapping -> mapping.keyCode == keyCode).forEach(KeyMapping::click);
    }

    private void draw() {
        Screen screen = minecraft.f_91080_;
        if (screen == null) {
            frame = List.of("no screen");
            return;
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, mouseX, mouseY, 0);
        frame = new ArrayList<>();
        frame.add("screen \"" + screen.getTitle().getString() + "\"");
        frame.addAll(graphics.drawn);
    }
}
