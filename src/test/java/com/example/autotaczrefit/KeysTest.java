/*
 * Checks the mod's two key mappings on one shared client. Insert and then Home must be registered
 * in that order, with names and categories found in the English language file. Insert toggles auto
 * refit, saving the toml and announcing the new state with an action-bar line and a click sound.
 * Home opens the main config screen, which Done or Escape closes. The game is shared, so the
 * toggle test presses Insert twice and leaves refit enabled as it found it.
 */
package com.example.autotaczrefit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class KeysTest {
    private static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = new Game();
    }

    @Test
    void insertAndHomeAreMappedWithNamesFromTheLanguageFile() {
        Map<?, ?> lang = new Gson().fromJson(new InputStreamReader(
                getClass().getResourceAsStream("/assets/auto_tacz_refit/lang/en_us.json"), StandardCharsets.UTF_8), Map.class);
        // Compared as a list, so the order of the mappings counts as well as the keys.
        assertEquals(List.of(GLFW.GLFW_KEY_INSERT, GLFW.GLFW_KEY_HOME),
                game.client.keyMappings.stream().map(mapping -> mapping.keyCode).toList());
        for (KeyMapping mapping : game.client.keyMappings) {
            // The mapping name is the failure message, so a failing assertion shows which mapping
            // has no entry.
            assertTrue(lang.containsKey(mapping.name) && lang.containsKey(mapping.category), mapping.name);
        }
    }

    @Test
    void toggleKeyFlipsSavesAndTellsThePlayer() {
        // Each key press is followed by a tick, the point by which the test expects its effects.
        String off = game.run("key insert", "tick");
        // The action-bar line must be followed directly by the sound, at pitch 0.8 for off and 1.2
        // for on.
        assertTrue(off.contains("[action bar] 自动改装: 关闭\n[sound] minecraft:ui.button.click volume 0.5 pitch 0.8"), off);
        assertTrue(Game.file("auto_tacz_refit.toml").contains("enabled = false"));

        String on = game.run("key insert", "tick");
        assertTrue(on.contains("[action bar] 自动改装: 开启\n[sound] minecraft:ui.button.click volume 0.5 pitch 1.2"), on);
        assertTrue(Game.file("auto_tacz_refit.toml").contains("enabled = true"));
    }

    @Test
    void configKeyOpensTheMainScreenAndDoneReturnsToTheGame() {
        game.run("key home", "tick");
        assertEquals("screen \"Auto TACZ Refit 配置\"", game.frame().get(0));
        game.click("完成");
        assertEquals(List.of("no screen"), game.frame());

        // Escape closes the screen just as Done does.
        game.run("key home", "tick", "key escape");
        assertEquals(List.of("no screen"), game.frame());
    }
}
