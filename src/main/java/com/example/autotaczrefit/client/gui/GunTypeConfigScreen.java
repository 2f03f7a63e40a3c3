/*
 * Edits the scope strategy of one gun type's profile from RefitProfile and opens per-slot priority
 * screens. Each widget callback changes the ScopeStrategy object fetched in m_7856_ and then calls
 * RefitProfile.save, so each change is written to the JSON file at once. Picking a mode rebuilds
 * the screen with the same parent so the [当前] marker moves. The back button and m_7379_ both hand
 * that parent to f_96541_.m_91152_.
 */
package com.example.autotaczrefit.client.gui;

import com.example.autotaczrefit.common.RefitProfile;
import com.tacz.guns.api.item.attachment.AttachmentType;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * 枪类型配置屏幕
 * 设置某个枪类型的镜子策略和优先级
 */
public class GunTypeConfigScreen extends Screen {

    /**
     * Screen handed back by m_7379_; rebuildScreen passes it on unchanged, so back still leads to
     * the screen this one was opened from.
     */
    private final Screen parent;
    private final String gunType;
    // 镜子范围编辑框
    private EditBox minZoomBox;
    private EditBox maxZoomBox;

    public GunTypeConfigScreen(Screen parent, String gunType) {
        super(Component.m_237113_("枪械配置 - " + gunType));
        this.parent = parent;
        this.gunType = gunType;
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;
        int y = 40;
        int lineHeight = 24;

        // gunType is passed as both id and type, so an entry under the same key in gun_id_profiles
        // wins over the gun_type_profiles entry. If neither exists, lookup falls back to
        // "default".
        RefitProfile.GunTypeProfile profile = RefitProfile.get().getProfileForGun(gunType, gunType);
        RefitProfile.ScopeStrategy strategy = profile.getScopeStrategy();

        // 镜子策略选择
        String currentMode = strategy.getMode();
        // modes and modeNames are parallel arrays read with the same index; the mode strings are
        // the values stored in the strategy's mode field.
        String[] modes = {"highest_zoom", "lowest_zoom", "priority_list"};
        String[] modeNames = {"最高倍镜", "最低倍镜", "优先列表"};

        for (int i = 0; i < modes.length; i++) {
            final String mode = modes[i];
            // The marker is added only on an exact match, so a stored mode outside these three
            // marks no button.
            String label = modeNames[i] + (mode.equals(currentMode) ? " [当前]" : "");
            this.m_142416_(Button.m_253074_(Component.m_237113_(label), button -> {
                strategy.setMode(mode);
                RefitProfile.save();
                rebuildScreen();
            }).m_252794_(centerX - 100, y).m_253046_(200, 20).m_253136_());
            y += lineHeight;
        }

        y += 10;

        // 最小倍镜范围
        minZoomBox = new EditBox(this.f_96547_, centerX - 100, y, 90, 18, Component.m_237113_(""));
        minZoomBox.m_94144_(String.valueOf(strategy.getMinZoom()));
        // Runs on every text change. Each value that parses is stored and saved at once, while
        // text that does not parse, such as "-" or an empty box, is ignored and the last valid
        // value stays stored.
        minZoomBox.m_94151_(val -> {
            try {
                strategy.setMinZoom(Float.parseFloat(val));
                RefitProfile.save();
            } catch (NumberFormatException ignored) {}
        });
        this.m_142416_(minZoomBox);

        // 最大倍镜范围
        maxZoomBox = new EditBox(this.f_96547_, centerX + 10, y, 90, 18, Component.m_237113_(""));
        maxZoomBox.m_94144_(String.valueOf(strategy.getMaxZoom()));
        maxZoomBox.m_94151_(val -> {
            try {
                strategy.setMaxZoom(Float.parseFloat(val));
                RefitProfile.save();
            } catch (NumberFormatException ignored) {}
        });
        this.m_142416_(maxZoomBox);

        // The three 24-pixel mode rows start at 40, and with the 10-pixel gap the zoom boxes land
        // at y 122, the value m_88315_ hard-codes for their labels, so changing this layout means
        // changing that constant too. From here y becomes 156 for the first priority button.
        y += lineHeight + 10;

        // 各槽位优先级编辑按钮
        String[] priorityTypes = {"muzzle", "stock", "grip", "laser", "extended_mag"};
        String[] priorityNames = {"枪口优先列表", "枪托优先列表", "握把优先列表", "激光优先列表", "弹夹优先列表"};

        for (int i = 0; i < priorityTypes.length; i++) {
            final AttachmentType attType;
            switch (priorityTypes[i]) {
                case "muzzle":      attType = AttachmentType.MUZZLE;
                    break;
                case "stock":       attType = AttachmentType.STOCK;
                    break;
                case "grip":        attType = AttachmentType.GRIP;
                    break;
                case "laser":       attType = AttachmentType.LASER;
                    break;
                case "extended_mag": attType = AttachmentType.EXTENDED_MAG;
                    break;
                // Unreachable for the five keys listed above; it only keeps attType definitely
                // assigned so the lambda can capture it.
                default:           attType = AttachmentType.NONE;
                    break;
            }

            this.m_142416_(Button.m_253074_(Component.m_237113_(priorityNames[i]), button -> {
                if (f_96541_ != null) {
                    // This screen is passed as the parent so the priority screen can come back
                    // here.
                    f_96541_.m_91152_(new AttachmentPriorityScreen(this, gunType, false, attType));
                }
            }).m_252794_(centerX - 150, y + i * lineHeight).m_253046_(300, 20).m_253136_());
        }

        // 返回按钮
        this.m_142416_(Button.m_253074_(Component.m_237113_("返回"), button -> {
            m_7379_();
        }).m_252794_(centerX - 50, this.f_96544_ - 30).m_253046_(100, 20).m_253136_());
    }

    /**
     * Replaces this screen with a new instance rather than updating labels in place, so m_7856_
     * reads the profile again and recomputes the [当前] marker.
     */
    private void rebuildScreen() {
        if (f_96541_ != null) {
            f_96541_.m_91152_(new GunTypeConfigScreen(parent, gunType));
        }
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
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 15, 0xFFFFFF);

        // 绘制标签
        int centerX = this.f_96543_ / 2;
        int y = 122;
        guiGraphics.m_280488_(this.f_96547_, "最小倍镜:", centerX - 100, y - 12, 0xAAAAAA);
        guiGraphics.m_280488_(this.f_96547_, "最大倍镜:", centerX + 10, y - 12, 0xAAAAAA);

        // 底部说明
        int infoY = this.f_96544_ - 50;
        guiGraphics.m_280137_(this.f_96547_, "优先列表请编辑 JSON 配置文件", this.f_96543_ / 2, infoY, 0x888888);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
}
