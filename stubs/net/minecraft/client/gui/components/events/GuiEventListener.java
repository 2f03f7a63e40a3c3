// Stand-in for Minecraft's GuiEventListener: what a screen passes mouse clicks to.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }
}
