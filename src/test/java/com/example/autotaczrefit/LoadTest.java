/*
 * Checks what loading the mod on a client writes into an empty config folder. Each test builds its
 * own Game, so each starts from a cleaned folder. The first expects a toml with refit and six
 * attachment types enabled, a profiles file holding six gun-type profiles in a fixed order, and a
 * config screen factory registered with the loading context. The second starts from a truncated
 * profiles file and expects it untouched, with defaults in memory, until a change made through the
 * screens writes a new file.
 */
package com.example.autotaczrefit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.autotaczrefit.common.RefitProfile;

import java.util.List;

import net.minecraftforge.client.ConfigScreenHandler;

import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void clientLoadWritesTheConfigAndTheDefaultProfiles() throws Exception {
        Game game = new Game();
        String toml = Game.file("auto_tacz_refit.toml");
        assertTrue(toml.contains("enabled = true"), toml);
        for (String type : List.of("scope", "muzzle", "stock", "grip", "laser", "extended_mag")) {
            // The tab prefix matches only indented keys, so a key of the same name at the start of
            // a line would not count.
            assertTrue(toml.contains("\t" + type + " = true"), toml);
        }
        RefitProfile saved = Game.saved();
        // List.copyOf keeps the key order as read from the file, so the order is checked too.
        assertEquals(List.of("sniper", "rifle", "smg", "pistol", "shotgun", "default"),
                List.copyOf(saved.getGunTypeProfiles().keySet()));
        assertEquals("highest_zoom", saved.getGunTypeProfiles().get("sniper").getScopeStrategy().getMode());
        assertEquals(2f, saved.getGunTypeProfiles().get("pistol").getScopeStrategy().getMaxZoom());
        assertTrue(game.client.context.getExtension(ConfigScreenHandler.ConfigScreenFactory.class).isPresent());
    }

    @Test
    void brokenProfilesFileGivesDefaultsAndIsLeftAsItIsThenKeptThroughTheNextSave() throws Exception {
        Game game = new Game("{ \"gun_blacklist\": [");
        assertEquals("{ \"gun_blacklist\": [", Game.file("auto_tacz_refit_profiles.json"));
        // Any gun id of type sniper gets the default sniper profile, because the broken file gave
        // no profiles.
        assertEquals("highest_zoom", RefitProfile.get().getProfileForGun("tacz:any", "sniper").getScopeStrategy().getMode());

        game.run("key home", "tick");
        game.click("按枪械类型配置");
        game.click("狙击枪");
        game.click("最低倍镜");
        assertEquals("lowest_zoom", Game.saved().getGunTypeProfiles().get("sniper").getScopeStrategy().getMode());
        // Saving moves the old broken text to a .bak file instead of discarding it.
        assertEquals("{ \"gun_blacklist\": [", Game.file("auto_tacz_refit_profiles.json.bak"));
    }
}
