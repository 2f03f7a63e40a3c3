/*
 * Starts a game client in a fresh config folder and lets tests drive it by commands and read back
 * what it printed. The constructor empties the folder, optionally writes a profiles file, points
 * System.out at this instance's buffer and only then starts the client, so the client loads that
 * file and its output is captured. run, frame and click send commands and return their output,
 * while file and saved read what the mod wrote to disk.
 */
package com.example.autotaczrefit;

import static org.junit.jupiter.api.Assertions.fail;

import com.example.autotaczrefit.common.RefitProfile;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;

/** The stand-in game client, started in an empty game folder, with what its commands print. */
final class Game {
    /**
     * Relative, so it resolves against the working directory the tests run in.
     */
    static final Path CONFIG = Path.of("config");
    /**
     * Matches the trailing place and size of a widget line, e.g. " at 100,200 40x20" gives 100,
     * 200, 40 and 20; lines without a size, such as text lines, never match.
     */
    private static final Pattern PLACE = Pattern.compile(" at (\\d+),(\\d+) (\\d+)x(\\d+)$");

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final Main client;

    Game() throws Exception {
        this(null);
    }

    /** Starts with the given profiles file, if any. */
    Game(String profiles) throws Exception {
        clean();
        if (profiles != null) Files.writeString(CONFIG.resolve("auto_tacz_refit_profiles.json"), profiles);
        // System.out is global, so anything printed through it goes to the buffer of the most
        // recently built Game.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        client = new Main();
    }

    static void clean() throws IOException {
        if (Files.exists(CONFIG)) {
            try (Stream<Path> files = Files.walk(CONFIG)) {
                // Reverse order lists each file before the directory holding it, so every
                // directory is already empty when it is deleted.
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
            }
        }
        Files.createDirectories(CONFIG);
    }

    /**
     * The buffer is reset first, so the result holds only what these commands printed.
     */
    String run(String... commands) {
        out.reset();
        for (String command : commands) client.run(command);
        return out.toString(StandardCharsets.UTF_8);
    }

    List<String> frame() {
        return run("screen").lines().toList();
    }

    String click(String label) {
        return click("", label);
    }

    /** Clicks the middle of the first widget labelled so after the first frame line holding the marker. */
    String click(String marker, String label) {
        List<String> frame = frame();
        int from = 0;
        while (!frame.get(from).contains(marker)) from++;
        for (String line : frame.subList(from, frame.size())) {
            Matcher place = PLACE.matcher(line);
            // The quote and " at" after the label make the match exact, so "最低倍镜" does not match
            // "最低倍镜 [当前]".
            if (line.contains("\"" + label + "\" at") && place.find()) {
                // The centre is found with integer halves, e.g. at 100,200 with size 41x20 this
                // clicks 120 210.
                int x = Integer.parseInt(place.group(1)) + Integer.parseInt(place.group(3)) / 2;
                int y = Integer.parseInt(place.group(2)) + Integer.parseInt(place.group(4)) / 2;
                return run("click " + x + " " + y);
            }
        }
        return fail("no " + label + " after " + marker + " in " + frame);
    }

    static String file(String name) {
        try {
            return Files.readString(CONFIG.resolve(name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The profiles as the file holds them. */
    static RefitProfile saved() {
        return new Gson().fromJson(file("auto_tacz_refit_profiles.json"), RefitProfile.class);
    }
}
