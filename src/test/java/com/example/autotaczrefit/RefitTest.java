/*
 * Checks which attachment the mod asks the server to fit when a gun comes into hand, on one client
 * with three guns and six attachments registered by command. refit fills hotbar slots 1 to 8, puts
 * the gun in slot 0, holds it, ticks and keeps only the server's lines. Each of those lines names
 * the type, the attachment slot and the gun slot, the same form fit builds for the expected
 * values. Tests change profiles in memory through RefitProfile.get(), and reload drops those
 * changes before the next test.
 */
package com.example.autotaczrefit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.autotaczrefit.common.AutoRefitConfig;
import com.example.autotaczrefit.common.RefitProfile;
import com.tacz.guns.api.item.attachment.AttachmentType;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RefitTest {
    private static final String[] SCOPES = {"tacz:scope_wide", "tacz:scope_low", "tacz:scope_high"};
    private static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = new Game();
        // The rifle accepts scope_low, scope_high, muzzle_a and muzzle_b but not scope_wide or
        // muzzle_c. Zooms are 1, 1.5 and 4. The sniper's type is the capitalised "Sniper". The
        // launcher's type "rpg" has no profile of its own.
        game.run("gun tacz:rifle rifle Rifle tacz:scope_low tacz:scope_high tacz:muzzle_a tacz:muzzle_b",
                "gun tacz:sniper Sniper Sniper tacz:scope_low tacz:scope_high",
                "gun tacz:launcher rpg Launcher tacz:scope_low tacz:scope_high",
                "attachment tacz:scope_wide scope Wide 1",
                "attachment tacz:scope_low scope Low 1.5",
                "attachment tacz:scope_high scope High 4",
                "attachment tacz:muzzle_a muzzle MuzzleA",
                "attachment tacz:muzzle_b muzzle MuzzleB",
                "attachment tacz:muzzle_c muzzle MuzzleC");
    }

    /** Drops what the tests before changed in memory: the profiles file still holds the defaults. */
    @BeforeEach
    void reloadProfiles() {
        RefitProfile.reload();
    }

    /** Puts the attachments into slots 1 on and nothing else into the hotbar, then takes the gun into slot 0. */
    private static List<String> refit(String gun, String... attachments) {
        for (int slot = 1; slot <= 8; slot++) {
            // Every slot from 1 to 8 is overwritten, so nothing from an earlier call is left
            // behind, e.g. refit(gun, a, b) puts a in slot 1, b in slot 2 and "tacz:nothing" in
            // slots 3 to 8.
            game.run("give " + slot + " " + (slot <= attachments.length ? attachments[slot - 1] : "tacz:nothing"));
        }
        return server(game.run("give 0 " + gun, "hold 0", "tick"));
    }

    private static List<String> server(String output) {
        return output.lines().filter(line -> line.startsWith("[server]")).toList();
    }

    private static String fit(String type, int slot) {
        return "[server] refit " + type + ": slot " + slot + " to gun slot 0";
    }

    @Test
    void newlyHeldRifleGetsTheLowestScopeAndAMuzzleOnce() {
        // Slot 1 holds scope_high, slot 2 scope_low and slot 3 muzzle_a. The rifle's default picks
        // the lowest zoom, 1.5 in slot 2, and the only muzzle it accepts, in slot 3. A second tick
        // sends nothing more.
        assertEquals(List.of(fit("SCOPE", 2), fit("MUZZLE", 3)),
                refit("tacz:rifle", "tacz:scope_high", "tacz:scope_low", "tacz:muzzle_a"));
        assertEquals(List.of(), server(game.run("tick")));
    }

    @Test
    void nothingWhenOffWhileAScreenIsOpenOrForABlacklistedOrFittedGun() {
        // With refit switched off, and then with the config screen open, the same refit sends
        // nothing.
        game.run("key insert", "tick");
        assertEquals(List.of(), refit("tacz:rifle", SCOPES));
        game.run("key insert", "tick", "key home", "tick");
        assertEquals(List.of(), refit("tacz:rifle", SCOPES));
        game.run("key escape");

        RefitProfile.get().getGunBlacklist().add("tacz:rifle");
        assertEquals(List.of(), refit("tacz:rifle", SCOPES));
        RefitProfile.get().getGunBlacklist().clear();

        assertEquals(List.of(fit("MUZZLE", 1)), refit("tacz:rifle", "tacz:muzzle_a"));
        // The rifle, already refitted with the muzzle, gets no scope when held again, even though
        // a compatible scope now sits in slot 1.
        assertEquals(List.of(), server(game.run("give 1 tacz:scope_low", "hold 1", "tick", "hold 0", "tick")));
    }

    @Test
    void offhandGunIsRefittedWithGunSlot40() {
        refit("tacz:nothing", "tacz:scope_low");
        // The first refit leaves scope_low in slot 1. The rifle in the offhand slot is refitted on
        // the next tick without a hold command.
        assertEquals(List.of("[server] refit SCOPE: slot 1 to gun slot 40"), server(game.run("give 40 tacz:rifle", "tick")));
    }

    @Test
    void scopeModesZoomBoundsAndTheGlobalBlacklist() {
        RefitProfile.ScopeStrategy rifle = RefitProfile.get().getGunTypeProfiles().get("rifle").getScopeStrategy();
        // Traced over the rifle's two scopes: lowest zoom gives 1.5 in slot 2 and highest zoom
        // gives 4 in slot 3. A maximum of 3 excludes 4, which leaves slot 2. A minimum of 2 under
        // lowest zoom excludes 1.5, which leaves slot 3. Setting a bound back to 0 removes it, or
        // the last case could fit nothing.
        assertEquals(List.of(fit("SCOPE", 2)), refit("tacz:rifle", SCOPES));
        rifle.setMode("highest_zoom");
        assertEquals(List.of(fit("SCOPE", 3)), refit("tacz:rifle", SCOPES));
        rifle.setMaxZoom(3);
        assertEquals(List.of(fit("SCOPE", 2)), refit("tacz:rifle", SCOPES));
        rifle.setMaxZoom(0);
        rifle.setMode("lowest_zoom");
        rifle.setMinZoom(2);
        assertEquals(List.of(fit("SCOPE", 3)), refit("tacz:rifle", SCOPES));
        rifle.setMinZoom(0);

        rifle.setMode("priority_list");
        rifle.getPriority().addAll(List.of("tacz:scope_wide", "tacz:scope_gone", "tacz:scope_high", "tacz:scope_low"));
        // scope_wide is first in the list but the rifle rejects it, scope_gone is in no slot, so
        // scope_high in slot 3 is taken.
        assertEquals(List.of(fit("SCOPE", 3)), refit("tacz:rifle", SCOPES));
        rifle.getPriority().remove("tacz:scope_high");
        rifle.getPriority().remove("tacz:scope_low");
        // With only unusable ids left in the list, scope_low in slot 2 is fitted.
        assertEquals(List.of(fit("SCOPE", 2)), refit("tacz:rifle", SCOPES));

        rifle.setMode("highest_zoom");
        RefitProfile.get().getGlobalBlacklist().add("tacz:scope_high");
        assertEquals(List.of(fit("SCOPE", 2)), refit("tacz:rifle", SCOPES));
    }

    @Test
    void otherTypesTakeThePriorityListInOrderThenTheFirstCompatible() {
        String[] muzzles = {"tacz:muzzle_c", "tacz:muzzle_a", "tacz:muzzle_b"};
        // Slots 1 to 3 hold muzzle_c, muzzle_a and muzzle_b. The rifle rejects muzzle_c, so with
        // an empty list the first compatible one, in slot 2, is fitted. The list c, b, a then
        // gives b in slot 3, and so does blacklisting muzzle_a.
        assertEquals(List.of(fit("MUZZLE", 2)), refit("tacz:rifle", muzzles));
        List<String> priority = RefitProfile.get().getGunTypeProfiles().get("rifle").getMuzzlePriority();
        priority.addAll(List.of("tacz:muzzle_c", "tacz:muzzle_b", "tacz:muzzle_a"));
        assertEquals(List.of(fit("MUZZLE", 3)), refit("tacz:rifle", muzzles));
        priority.clear();
        RefitProfile.get().getGlobalBlacklist().add("tacz:muzzle_a");
        assertEquals(List.of(fit("MUZZLE", 3)), refit("tacz:rifle", muzzles));
    }

    @Test
    void profileIsTheGunIdsThenItsLowerCasedTypesThenDefault() {
        // The type "Sniper", lower-cased, finds the sniper profile with the highest zoom, slot 3.
        // A fresh profile under the gun's id then takes precedence and gives slot 2.
        assertEquals(List.of(fit("SCOPE", 3)), refit("tacz:sniper", SCOPES));
        RefitProfile.get().getGunIdProfiles().put("tacz:sniper", new RefitProfile.GunTypeProfile());
        assertEquals(List.of(fit("SCOPE", 2)), refit("tacz:sniper", SCOPES));

        // The unknown type "rpg" falls to the default profile, so changing that profile's mode
        // changes the result.
        assertEquals(List.of(fit("SCOPE", 2)), refit("tacz:launcher", SCOPES));
        RefitProfile.get().getGunTypeProfiles().get("default").getScopeStrategy().setMode("highest_zoom");
        assertEquals(List.of(fit("SCOPE", 3)), refit("tacz:launcher", SCOPES));
    }

    @Test
    void aSwitchedOffTypeIsLeftEmpty() {
        AutoRefitConfig.setTypeEnabled(AttachmentType.SCOPE, false);
        List<String> fitted = refit("tacz:rifle", "tacz:scope_low", "tacz:muzzle_a");
        // Switched back on before the assertion, so a failure cannot leave scopes off for later
        // tests: reloadProfiles does not reset this switch.
        AutoRefitConfig.setTypeEnabled(AttachmentType.SCOPE, true);
        assertEquals(List.of(fit("MUZZLE", 2)), fitted);
    }
}
