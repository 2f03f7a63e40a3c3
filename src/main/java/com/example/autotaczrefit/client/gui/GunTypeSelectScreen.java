/*
 * Lists eight fixed gun type keys as buttons and opens a GunTypeConfigScreen for the chosen key.
 * It passes itself as that screen's parent so the config screen's back button returns here. The
 * back button and m_7379_ here in turn hand this screen's own parent to f_96541_.m_91152_.
 */
package com.example.autotaczrefit.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * 枪类型选择屏幕
 * 展示所有可配置的枪类型列表。点击后进入配置界面。
 */
public class GunTypeSelectScreen extends Screen {

    private final Screen parent;
    /** 预定义的枪类型列表 */
    private static final String[] GUN_TYPES = {
        "sniper", "rifle", "smg", "pistol", "shotgun", "rpg", "mg", "default"
    };

    public GunTypeSelectScreen(Screen parent) {
        super(Component.m_237113_("选择枪械类型"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;
        int startY = 50;
        int lineHeight = 26;

        // Buttons stack 26 pixels apart from y 50, so the eighth key, "default", sits at 232;
        // adding keys pushes buttons down toward the back button at height minus 30.
        for (int i = 0; i < GUN_TYPES.length; i++) {
            // Declared inside the loop so each lambda captures its own key instead of the changing
            // index.
            String gunType = GUN_TYPES[i];
            this.m_142416_(Button.m_253074_(Component.m_237113_(getDisplayName(gunType)), button -> {
                if (f_96541_ != null) {
                    f_96541_.m_91152_(new GunTypeConfigScreen(this, gunType));
                }
            }).m_252794_(centerX - 75, startY + i * lineHeight).m_253046_(150, 20).m_253136_());
        }

        // 返回按钮
        this.m_142416_(Button.m_253074_(Component.m_237113_("返回"), button -> {
            m_7379_();
        }).m_252794_(centerX - 50, this.f_96544_ - 30).m_253046_(100, 20).m_253136_());
    }

    @Override
    public void m_7379_() {
        if (f_96541_ != null) {
            f_96541_.m_91152_(parent);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 0xFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Maps each listed key to a label and returns any other key unchanged, so a key added to
     * GUN_TYPES without a case still shows up under its raw name.
     */
    private static String getDisplayName(String gunType) {
        switch (gunType) {
            case "sniper": return "狙击枪";
            case "rifle":  return "步枪";
            case "smg":    return "冲锋枪";
            case "pistol": return "手枪";
            case "shotgun": return "霰弹枪";
            case "rpg":    return "火箭筒";
            case "mg":     return "机枪";
            case "default": return "默认配置";
            default: return gunType;
        }
    }
}
