// Stand-in for TaCZ's refit message: asks the server to fit the attachment in one slot to the gun in another.
package com.tacz.guns.network.message;

import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class ClientMessageRefitGun {
    private final int attachmentSlotIndex;
    private final int gunSlotIndex;
    private final AttachmentType attachmentType;

    public ClientMessageRefitGun(int attachmentSlotIndex, int gunSlotIndex, AttachmentType attachmentType) {
        this.attachmentSlotIndex = attachmentSlotIndex;
        this.gunSlotIndex = gunSlotIndex;
        this.attachmentType = attachmentType;
    }

    /** What the server does with it: the attachment leaves its slot and is fitted to the gun. */
    public void handle(Inventory inventory) {
        ItemStack gunStack = inventory.m_8020_(gunSlotIndex);
        ItemStack attachment = inventory.m_8020_(attachmentSlotIndex);
        IGun gun = IGun.getIGunOrNull(gunStack);
        IAttachment iAttachment = IAttachment.getIAttachmentOrNull(attachment);
        if (gun == null || iAttachment == null || iAttachment.getType(attachment) != attachmentType
                || !gun.allowAttachment(gunStack, attachment)) return;
        gun.installAttachment(gunStack, attachment);
        inventory.setItem(attachmentSlotIndex, ItemStack.f_41583_);
    }

    @Override
    public String toString() {
        return "refit " + attachmentType + ": slot " + attachmentSlotIndex + " to gun slot " + gunSlotIndex;
    }
}
