/*
 * Sets up the mod when it loads: it registers the client config under its own TOML file and
 * supplies a config screen factory. On the client only, it also registers the tick handler on the
 * Forge event bus and loads the refit profile.
 */
package com.example.autotaczrefit;

import com.example.autotaczrefit.client.ClientEventHandler;
import com.example.autotaczrefit.client.gui.AutoRefitConfigScreen;
import com.example.autotaczrefit.common.AutoRefitConfig;
import com.example.autotaczrefit.common.RefitProfile;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(AutoTaczRefit.MOD_ID)
public class AutoTaczRefit {
    public static final String MOD_ID = "auto_tacz_refit";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public AutoTaczRefit(FMLJavaModLoadingContext context) {
        // CLIENT type, so the file is kept per client and is not synced from a server.
        context.registerConfig(ModConfig.Type.CLIENT, AutoRefitConfig.SPEC, "auto_tacz_refit.toml");

        // The factory ignores the Minecraft instance and opens AutoRefitConfigScreen with the
        // calling screen as its parent.
        context.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (mc, parent) -> new AutoRefitConfigScreen(parent)));

        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.register(new ClientEventHandler());
            RefitProfile.load();
        }
    }
}
