// Stand-in for Minecraft's ItemStack: an item with a small tag of named texts.
package net.minecraft.world.item;

import java.util.Map;
import java.util.TreeMap;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(new Item("minecraft:air"));

    private final Item item;
    public final Map<String, String> tag = new TreeMap<>();

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    @Override
    public String toString() {
        return tag.isEmpty() ? item.toString() : item + "" + tag;
    }
}
