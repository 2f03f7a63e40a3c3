// Stand-in for Minecraft's ObjectSelectionList: a scrolling column of rows, each drawn and clicked where it sits.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> implements Renderable, GuiEventListener {
    protected int f_93388_;
    protected int f_93393_;
    protected int f_93392_;
    private final int y0;
    private final int y1;
    private final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;

    protected ObjectSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        this.f_93388_ = width;
        this.f_93392_ = width;
        this.y0 = y0;
        this.y1 = y1;
        this.itemHeight = itemHeight;
    }

    public int m_5759_() {
        return 220;
    }

    protected int m_5756_() {
        return f_93388_ / 2 + 124;
    }

    protected int m_7085_(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public List<E> m_6702_() {
        return children;
    }

    /**
     * Any amount is kept here, unlike Minecraft, which clamps it between 0 and the list's maximum
     * scroll.
     */
    public void m_93410_(double amount) {
        scrollAmount = amount;
    }

    /**
     * Rows start right at y0 here, while Minecraft's list adds 4 pixels and any header height.
     */
    private int rowTop(int index) {
        return y0 - (int) scrollAmount + index * itemHeight;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int left = f_93393_ + (f_93388_ - m_5759_()) / 2;
        for (int i = 0; i < children.size(); i++) {
            int top = rowTop(i);
            if (top + itemHeight <= y0 || top >= y1) continue;
            boolean hovered = mouseX >= left && mouseX < left + m_5759_() && mouseY >= top && mouseY < top + itemHeight;
            children.get(i).m_6311_(graphics, i, top, left, m_5759_(), itemHeight, mouseX, mouseY, hovered, partialTick);
        }
    }

    /** A left click inside the list and left of the scrollbar goes to the row under it. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Any x from the list's left edge to the scrollbar reaches a row here, unlike Minecraft,
        // which also needs the click within the row width.
        if (button != 0 || mouseX < f_93393_ || mouseX >= m_5756_() || mouseY < y0 || mouseY >= y1) return false;
        int index = (int) Math.floor((mouseY - rowTop(0)) / itemHeight);
        return index >= 0 && index < children.size() && children.get(index).m_6375_(mouseX, mouseY, button);
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovered, float partialTick);

        public abstract Component m_142172_();
    }
}
