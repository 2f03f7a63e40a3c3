// Stand-in for Forge's FMLPaths: folders inside the game folder, which is the working folder.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private final String folder;

    FMLPaths(String folder) {
        this.folder = folder;
    }

    /** The folder, created when absent. */
    public Path get() {
        try {
            return Files.createDirectories(Path.of(folder).toAbsolutePath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
