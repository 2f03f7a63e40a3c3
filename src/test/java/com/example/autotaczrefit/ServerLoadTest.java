/*
 * Builds the mod directly on a dedicated-server dist, after Game.clean empties the config folder.
 * It expects the toml and the config screen factory to be registered but no profiles file to be
 * written. Pressing the toggle key and posting a client tick must leave refit enabled, so no
 * handler acts on that tick.
 */
package com.example.autotaczrefit;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.autotaczrefit.client.KeyBindings;
import com.example.autotaczrefit.common.AutoRefitConfig;

import java.nio.file.Files;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.Test;

class ServerLoadTest {
    @Test
    void dedicatedServerGetsConfigAndFactoryButNoTickHandler() throws Exception {
        Game.clean();
        // Set before the mod is constructed, so loading sees the server dist.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        new AutoTaczRefit(context);

        assertTrue(Files.exists(Game.CONFIG.resolve("auto_tacz_refit.toml")));
        assertTrue(context.getExtension(ConfigScreenHandler.ConfigScreenFactory.class).isPresent());
        assertFalse(Files.exists(Game.CONFIG.resolve("auto_tacz_refit_profiles.json")));
        KeyBindings.TOGGLE_AUTO_REFIT.click();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // Still enabled, so the toggle press was never handled.
        assertTrue(AutoRefitConfig.isEnabled());
    }
}
