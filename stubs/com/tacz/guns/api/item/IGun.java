// Stand-in for TaCZ's IGun: what a gun item says of a gun stack.
package com.tacz.guns.api.item;

import com.tacz.guns.api.item.attachment.AttachmentType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    static IGun getIGunOrNull(ItemStack stack) {
        return stack.getItem() instanceof IGun gun ? gun : null;
    }

    ResourceLocation getGunId(ItemStack gun);

    boolean allowAttachmentType(ItemStack gun, AttachmentType type);

    boolean allowAttachment(ItemStack gun, ItemStack attachment);

    /** The fitted attachment's id, or the empty id. */
    ResourceLocation getAttachmentId(ItemStack gun, AttachmentType type);

    void installAttachment(ItemStack gun, ItemStack attachment);
}
