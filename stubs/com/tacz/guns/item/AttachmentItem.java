// Stand-in for TaCZ's attachment item: the stack's tag names the attachment, its index gives the type.
package com.tacz.guns.item;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.api.item.attachment.AttachmentType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AttachmentItem extends Item implements IAttachment {
    public static final AttachmentItem INSTANCE = new AttachmentItem();

    private AttachmentItem() {
        super("tacz:attachment");
    }

    @Override
    public AttachmentType getType(ItemStack attachment) {
        return TimelessAPI.getClientAttachmentIndex(getAttachmentId(attachment))
                .map(TimelessAPI.AttachmentIndex::getType).orElse(AttachmentType.NONE);
    }

    /**
     * A stack without an id tag gets no empty-id fallback here, while TaCZ answers with the empty
     * attachment id.
     */
    @Override
    public ResourceLocation getAttachmentId(ItemStack attachment) {
        return ResourceLocation.m_135820_(attachment.tag.get("AttachmentId"));
    }
}
