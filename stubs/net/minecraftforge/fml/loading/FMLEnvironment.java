// Stand-in for Forge's FMLEnvironment: the host sets the dist before it loads the mod.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist;
}
