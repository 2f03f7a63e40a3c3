// Stand-in for Minecraft's GuiGraphics: records what a frame draws, a line each, for the client to print.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void m_280653_(Font font, Component text, int centreX, int y, int colour) {
        m_280137_(font, text.getString(), centreX, y, colour);
    }

    public void m_280137_(Font font, String text, int centreX, int y, int colour) {
        drawn.add("text \"" + text + "\" centred at " + centreX + "," + y);
    }

    public void m_280488_(Font font, String text, int x, int y, int colour) {
        m_280056_(font, text, x, y, colour, true);
    }

    /**
     * Colour and the shadow flag are ignored here, unlike Minecraft, which renders the glyphs;
     * only a line is recorded.
     */
    public void m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
        drawn.add("text \"" + text + "\" at " + x + "," + y);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        drawn.add("item " + stack + " at " + x + "," + y);
    }
}
