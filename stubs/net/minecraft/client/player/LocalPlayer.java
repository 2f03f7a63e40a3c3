// Stand-in for Minecraft's LocalPlayer: its inventory and hands; messages and sounds are printed.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer {
    private final Inventory inventory = new Inventory();

    public Inventory m_150109_() {
        return inventory;
    }

    public ItemStack m_21205_() {
        return inventory.m_8020_(inventory.f_35977_);
    }

    public ItemStack m_21206_() {
        return inventory.m_8020_(40);
    }

    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    /**
     * The sound is printed instead of being played at the player's position as Minecraft does.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        System.out.println("[sound] " + sound + " volume " + volume + " pitch " + pitch);
    }
}
