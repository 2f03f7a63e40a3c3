// Stand-in for Minecraft's AbstractWidget: a box on the screen that draws its label and takes left clicks inside it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    protected int x;
    protected int y;
    protected final int width;
    protected final int height;
    protected final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void m_252865_(int x) {
        this.x = x;
    }

    public void m_253211_(int y) {
        this.y = y;
    }

    /** What the frame shows of it, its kind and state. */
    protected abstract String describe();

    /** What a left click inside it does, besides focusing it. */
    protected void onClick() {
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawn.add(describe() + " at " + x + "," + y + " " + width + "x" + height);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
        onClick();
        return true;
    }
}
