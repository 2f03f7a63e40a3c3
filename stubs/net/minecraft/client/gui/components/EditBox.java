// Stand-in for Minecraft's EditBox: holds a text and passes each new text to its responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /**
     * Unlike Minecraft's EditBox, no filter and no length cap (32 by default) touch the text here.
     */
    public void m_94144_(String text) {
        value = text;
        if (responder != null) responder.accept(text);
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    protected String describe() {
        return "editbox \"" + value + "\"";
    }
}
