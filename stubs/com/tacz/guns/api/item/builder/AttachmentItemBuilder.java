// Stand-in for TaCZ's AttachmentItemBuilder: a stack of one attachment.
package com.tacz.guns.api.item.builder;

import com.tacz.guns.item.AttachmentItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class AttachmentItemBuilder {
    private ResourceLocation id;

    public static AttachmentItemBuilder create() {
        return new AttachmentItemBuilder();
    }

    public AttachmentItemBuilder setId(ResourceLocation id) {
        this.id = id;
        return this;
    }

    public ItemStack build() {
        ItemStack stack = new ItemStack(AttachmentItem.INSTANCE);
        stack.tag.put("AttachmentId", id.toString());
        return stack;
    }
}
