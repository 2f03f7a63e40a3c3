// Stand-in for TaCZ's GunItemBuilder: a stack of one gun with nothing fitted.
package com.tacz.guns.api.item.builder;

import com.tacz.guns.item.ModernKineticGunItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GunItemBuilder {
    private ResourceLocation id;

    public static GunItemBuilder create() {
        return new GunItemBuilder();
    }

    public GunItemBuilder setId(ResourceLocation id) {
        this.id = id;
        return this;
    }

    public ItemStack build() {
        ItemStack stack = new ItemStack(ModernKineticGunItem.INSTANCE);
        stack.tag.put("GunId", id.toString());
        return stack;
    }
}
