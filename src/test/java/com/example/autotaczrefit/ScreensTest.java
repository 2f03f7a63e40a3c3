/*
 * Walks the config screens by clicking labelled widgets in the frame output, then checks the
 * effect on the toml, the profiles file or the screen that follows. One client is shared. Before
 * each test, Escape is pressed until no screen is open and the profiles are reloaded from the
 * file, so open screens and unsaved in-memory edits don't carry over; saved changes do stay in the
 * files. Two rifles and two muzzles are registered, b_gun first, with b_gun accepting both muzzles
 * and a_gun only m1.
 */
package com.example.autotaczrefit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.autotaczrefit.common.RefitProfile;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScreensTest {
    private static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = new Game();
        game.run("gun tacz:b_gun rifle BGun tacz:m1 tacz:m2",
                "gun tacz:a_gun rifle AGun tacz:m1",
                "attachment tacz:m1 muzzle M1",
                "attachment tacz:m2 muzzle M2");
    }

    @BeforeEach
    void backToTheGame() {
        while (!title().equals("no screen")) game.run("key escape");
        RefitProfile.reload();
    }

    private static String title() {
        return game.frame().get(0);
    }

    /** Opens the main config screen with the config key, then clicks through the labels. */
    private static void open(String... labels) {
        game.run("key home", "tick");
        for (String label : labels) game.click(label);
    }

    private static boolean shows(String widget) {
        // The widget text must be followed directly by " at", so a label with anything appended
        // does not count.
        return game.frame().stream().anyMatch(line -> line.startsWith(widget + " at"));
    }

    @Test
    void mainScreenSavesSwitchesOnDoneOrEscapeAndReloadRereadsProfiles() {
        open("启用自动改装");
        assertTrue(Game.file("auto_tacz_refit.toml").contains("enabled = true"));
        game.click("完成");
        // Toggling does not save at once: the file still says enabled after the click and changes
        // only when Done is pressed.
        assertTrue(Game.file("auto_tacz_refit.toml").contains("enabled = false"));
        assertEquals("no screen", title());

        open("启用自动改装", "自动安装枪托");
        // Escape saves the switches just as Done does, here both refit back on and the stock
        // switch off.
        game.run("key escape");
        String toml = Game.file("auto_tacz_refit.toml");
        assertTrue(toml.contains("enabled = true") && toml.contains("stock = false"), toml);

        open();
        RefitProfile.get().getGunBlacklist().add("tacz:unsaved");
        game.click("重载配置");
        // The reload button rereads the file, so the blacklist entry added only in memory is gone.
        assertFalse(RefitProfile.get().isGunBlacklisted("tacz:unsaved"));
    }

    @Test
    void modListConfigButtonOpensTheMainScreenWithTheListAsParent() {
        game.run("mods");
        assertEquals("screen \"Auto TACZ Refit 配置\"", title());
        game.click("完成");
        // Done returns to the mod list, the screen the config screen was opened from.
        assertEquals("screen \"Mods\"", title());
    }

    @Test
    void gunTypeSelectOpensEachTypesConfigAndBackReturns() {
        open("按枪械类型配置");
        assertEquals(9, game.frame().stream().filter(line -> line.startsWith("button")).count());
        game.click("机枪");
        // The title carries the type key "mg" rather than the button's label.
        assertEquals("screen \"枪械配置 - mg\"", title());
        game.click("返回");
        assertEquals("screen \"选择枪械类型\"", title());
        game.click("返回");
        assertEquals("screen \"Auto TACZ Refit 配置\"", title());
    }

    @Test
    void gunTypeConfigSavesTheModeAndParsableZoomsAndOpensPriorityLists() {
        open("按枪械类型配置", "狙击枪", "最低倍镜");
        assertEquals("lowest_zoom", Game.saved().getGunTypeProfiles().get("sniper").getScopeStrategy().getMode());
        // Choosing a mode saves it at once and marks that button with "[当前]".
        assertTrue(shows("button \"最低倍镜 [当前]\""));

        // The first widget labelled "0.0" is clicked. Text that does not parse leaves the saved
        // value at 0, while "2.5" is saved as soon as it is typed.
        game.click("0.0");
        game.run("type abc");
        assertEquals(0f, Game.saved().getGunTypeProfiles().get("sniper").getScopeStrategy().getMinZoom());
        game.run("type 2.5");
        assertEquals(2.5f, Game.saved().getGunTypeProfiles().get("sniper").getScopeStrategy().getMinZoom());

        game.click("枪口优先列表");
        assertEquals("screen \"配件优先列表 - 枪口\"", title());
    }

    @Test
    void gunIdSelectListsIndexedGunsSortedAndMarksConfiguredOnes() {
        RefitProfile.get().getGunIdProfiles().put("tacz:b_gun", new RefitProfile.GunTypeProfile());
        open("按枪械ID独立配置");
        // Guns are listed by name, AGun before BGun, although b_gun was registered first. The star
        // follows b_gun's lines, since only b_gun has a profile under its id, and the last text
        // line is the heading.
        assertEquals(List.of("AGun", "tacz:a_gun", "BGun", "tacz:b_gun", "★", "按枪械独立配置"),
                game.frame().stream().filter(line -> line.startsWith("text"))
                        .map(line -> line.replaceAll("text \"(.*)\" .*", "$1")).toList());
        // The marker picks the configure button that follows a_gun's line, and the gun's screen is
        // titled with its name.
        game.click("tacz:a_gun", "配置");
        assertEquals("screen \"AGun\"", title());
    }

    @Test
    void gunIdConfigSavesUnderTheGunIdAndDeleteDropsIt() {
        open("按枪械ID独立配置");
        game.click("tacz:b_gun", "配置");
        game.click("最高倍镜");
        // On a per-gun screen the chosen mode is marked with "✓" instead of "[当前]".
        assertTrue(shows("button \"最高倍镜 ✓\""));
        game.click("0.0");
        game.run("type 1");
        // Once the first field reads 1, the next "0.0" widget is the maximum zoom, so the two
        // values land in min and max.
        game.click("0.0");
        game.run("type 6");
        RefitProfile.ScopeStrategy saved = Game.saved().getGunIdProfiles().get("tacz:b_gun").getScopeStrategy();
        assertEquals(List.of("highest_zoom", 1f, 6f), List.of(saved.getMode(), saved.getMinZoom(), saved.getMaxZoom()));

        game.click("删除此配置");
        assertFalse(Game.saved().getGunIdProfiles().containsKey("tacz:b_gun"));
        // Deleting the gun's profile also returns to the per-gun list.
        assertEquals("screen \"按枪械独立配置\"", title());
    }

    @Test
    void priorityScreenAddsMovesAndRemovesIds() {
        open("按枪械类型配置", "步枪", "枪口优先列表");
        game.click("tacz:m1", "加入");
        game.click("tacz:m2", "加入");
        assertEquals(List.of("tacz:m1", "tacz:m2"), rifleMuzzles());
        // Each click uses the first matching button after the id's line, so the arrow moves that
        // id one place up or down.
        game.click("tacz:m2", "↑");
        assertEquals(List.of("tacz:m2", "tacz:m1"), rifleMuzzles());
        game.click("tacz:m2", "↓");
        assertEquals(List.of("tacz:m1", "tacz:m2"), rifleMuzzles());
        game.click("tacz:m1", "✕");
        assertEquals(List.of("tacz:m2"), rifleMuzzles());
        game.click("tacz:m1", "加入");
        // An id added again goes to the end of the list.
        assertEquals(List.of("tacz:m2", "tacz:m1"), rifleMuzzles());
    }

    private static List<String> rifleMuzzles() {
        return Game.saved().getGunTypeProfiles().get("rifle").getMuzzlePriority();
    }

    @Test
    void blacklistScreenBlocksAGunFromRefitAndRemovesEntries() {
        open("枪械黑名单");
        game.click("tacz:a_gun", "屏蔽");
        assertEquals(List.of("tacz:a_gun"), Game.saved().getGunBlacklist());
        // After blocking, only one text line names a_gun, placed at 350,41.
        assertEquals(List.of("text \"tacz:a_gun\" at 350,41"),
                game.frame().stream().filter(line -> line.startsWith("text \"tacz:a_gun\"")).toList());
        game.run("key escape", "key escape");
        // Two presses of Escape close the blacklist and main screens. The blocked gun then gets no
        // refit, although m1 in slot 1 would fit it.
        assertFalse(game.run("give 1 tacz:m1", "give 0 tacz:a_gun", "hold 0", "tick").contains("[server]"));

        // An entry that is not a valid id is still listed and can be removed.
        RefitProfile.get().getGunBlacklist().add("Not An Id!");
        open("枪械黑名单");
        game.click("tacz:a_gun", "移除");
        game.click("Not An Id!", "移除");
        assertEquals(List.of(), Game.saved().getGunBlacklist());
        game.run("key escape", "key escape");
        // Slot 0 is still the held slot and m1 is still in slot 1, so giving the gun again and
        // ticking fits the muzzle.
        assertTrue(game.run("give 0 tacz:a_gun", "tick").contains("[server] refit MUZZLE: slot 1 to gun slot 0"));
    }
}
