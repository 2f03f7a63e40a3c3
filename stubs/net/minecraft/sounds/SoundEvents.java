// Stand-in for Minecraft's SoundEvents: the one sound the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public class SoundEvents {
    public static final Holder.Reference<SoundEvent> f_12490_ =
            new Holder.Reference<>(new SoundEvent("minecraft:ui.button.click"));
}
