// Stand-in for TaCZ's IAttachment: what an attachment item says of an attachment stack.
package com.tacz.guns.api.item;

import com.tacz.guns.api.item.attachment.AttachmentType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IAttachment {
    static IAttachment getIAttachmentOrNull(ItemStack stack) {
        return stack.getItem() instanceof IAttachment attachment ? attachment : null;
    }

    AttachmentType getType(ItemStack attachment);

    ResourceLocation getAttachmentId(ItemStack attachment);
}
