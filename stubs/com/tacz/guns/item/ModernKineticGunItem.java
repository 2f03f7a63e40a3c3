// Stand-in for TaCZ's gun item: a gun accepts the attachment ids of its index and keeps the fitted ones in its tag.
package com.tacz.guns.item;

import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ModernKineticGunItem extends Item implements IGun {
    public static final ModernKineticGunItem INSTANCE = new ModernKineticGunItem();

    private ModernKineticGunItem() {
        super("tacz:modern_kinetic_gun");
    }

    private List<ResourceLocation> accepted(ItemStack gun) {
        return TimelessAPI.getCommonGunIndex(getGunId(gun)).map(TimelessAPI.GunIndex::getAccepted).orElse(List.of());
    }

    @Override
    public ResourceLocation getGunId(ItemStack gun) {
        return ResourceLocation.m_135820_(gun.tag.get("GunId"));
    }

    @Override
    public boolean allowAttachmentType(ItemStack gun, AttachmentType type) {
        return accepted(gun).stream().anyMatch(id -> TimelessAPI.getClientAttachmentIndex(id)
                .map(index -> index.getType() == type).orElse(false));
    }

    @Override
    public boolean allowAttachment(ItemStack gun, ItemStack attachment) {
        IAttachment iAttachment = IAttachment.getIAttachmentOrNull(attachment);
        return iAttachment != null && accepted(gun).contains(iAttachment.getAttachmentId(attachment));
    }

    @Override
    public ResourceLocation getAttachmentId(ItemStack gun, AttachmentType type) {
        String id = gun.tag.get("Attachment" + type);
        return id == null ? DefaultAssets.EMPTY_ATTACHMENT_ID : ResourceLocation.m_135820_(id);
    }

    /**
     * A stack that is not an attachment goes unchecked here, while TaCZ's gun item returns without
     * fitting anything.
     */
    @Override
    public void installAttachment(ItemStack gun, ItemStack attachment) {
        IAttachment iAttachment = IAttachment.getIAttachmentOrNull(attachment);
        gun.tag.put("Attachment" + iAttachment.getType(attachment), iAttachment.getAttachmentId(attachment).toString());
    }
}
