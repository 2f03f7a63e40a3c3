// Stand-in for Minecraft's player Inventory: 41 slots, 0-35 (hotbar 0-8), armour 36-39, offhand 40.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[41];
    public int f_35977_;

    public Inventory() {
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public int m_6643_() {
        return items.length;
    }

    /**
     * A slot past 40 throws here, while Minecraft's gives an empty stack.
     */
    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }
}
