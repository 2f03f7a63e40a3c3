// Stand-in for TaCZ's DefaultAssets: the id of an empty attachment slot.
package com.tacz.guns.api;

import net.minecraft.resources.ResourceLocation;

public class DefaultAssets {
    public static final ResourceLocation EMPTY_ATTACHMENT_ID = ResourceLocation.m_135820_("tacz:empty");

    public static boolean isEmptyAttachmentId(ResourceLocation id) {
        return EMPTY_ATTACHMENT_ID.equals(id);
    }
}
