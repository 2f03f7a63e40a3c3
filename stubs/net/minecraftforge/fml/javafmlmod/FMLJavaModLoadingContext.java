// Stand-in for Forge's FMLJavaModLoadingContext: what the host hands the mod's constructor.
package net.minecraftforge.fml.javafmlmod;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

public class FMLJavaModLoadingContext {
    private final EventBus modEventBus = new EventBus();
    private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();

    public EventBus getModEventBus() {
        return modEventBus;
    }

    /** Loads config/fileName into the spec, writing the defaults where the file lacks them. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        spec.load(FMLPaths.CONFIGDIR.get().resolve(fileName));
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensions.put(point, extension);
    }

    public <T> Optional<T> getExtension(Class<T> point) {
        return Optional.ofNullable(extensions.get(point)).map(supplier -> point.cast(supplier.get()));
    }
}
