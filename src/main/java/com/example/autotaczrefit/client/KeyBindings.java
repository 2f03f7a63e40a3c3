/*
 * Declares two client key mappings, Insert to toggle auto-refit and Home to open the config
 * screen, and registers both when RegisterKeyMappingsEvent fires. ClientEventHandler polls them
 * every tick.
 */
package com.example.autotaczrefit.client;

import com.example.autotaczrefit.AutoTaczRefit;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = AutoTaczRefit.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class KeyBindings {

    public static final KeyMapping TOGGLE_AUTO_REFIT = new KeyMapping(
            "key.auto_tacz_refit.toggle",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_INSERT,
            "key.categories.auto_tacz_refit"
    );

    public static final KeyMapping OPEN_CONFIG = new KeyMapping(
            "key.auto_tacz_refit.open_config",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_HOME,
            "key.categories.auto_tacz_refit"
    );

    /**
     * This listener runs on the mod bus, as the class annotation selects, and only on the client
     * dist.
     */
    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_AUTO_REFIT);
        event.register(OPEN_CONFIG);
    }
}
