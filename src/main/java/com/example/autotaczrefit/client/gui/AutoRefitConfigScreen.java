/*
 * Builds the mod's top-level settings page. It shows a global enable checkbox and one checkbox per
 * attachment type other than NONE, and each box writes its state to AutoRefitConfig as soon as it
 * is toggled. Below these, buttons open the gun-type, gun-id and blacklist screens with this
 * screen as their parent, and another reloads RefitProfile. Closing saves AutoRefitConfig.SPEC and
 * returns to the parent.
 */
package com.example.autotaczrefit.client.gui;

import com.example.autotaczrefit.common.AutoRefitConfig;
import com.example.autotaczrefit.common.RefitProfile;
import com.tacz.guns.api.item.attachment.AttachmentType;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AutoRefitConfigScreen extends Screen {
    private final Screen parent;

    public AutoRefitConfigScreen(Screen parent) {
        super(Component.m_237113_("Auto TACZ Refit 配置"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;
        int startY = 40;
        int lineHeight = 24;

        this.m_142416_(new Checkbox(centerX - 100, startY, 200, 20,
                Component.m_237113_("启用自动改装"), AutoRefitConfig.isEnabled()) {
            @Override
            public void m_5691_() {
                // super runs first, so m_93840_ is read after the checkbox has handled the press
                // and the config receives the box's new state.
                super.m_5691_();
                AutoRefitConfig.setEnabled(this.m_93840_());
            }
        });

        // Type rows start 34 pixels below the global box: 40 + 24 + 10 = 74 for the first type,
        // then 24 pixels per type.
        int y = startY + lineHeight + 10;
        for (AttachmentType type : AttachmentType.values()) {
            // NONE gets no checkbox.
            if (type == AttachmentType.NONE) continue;
            AttachmentType currentType = type;
            this.m_142416_(new Checkbox(centerX - 100, y, 200, 20,
                    Component.m_237113_(getDisplayName(type)),
                    AutoRefitConfig.isTypeEnabled(type)) {
                @Override
                public void m_5691_() {
                    super.m_5691_();
                    AutoRefitConfig.setTypeEnabled(currentType, this.m_93840_());
                }
            });
            y += lineHeight;
        }

        // An extra 10-pixel gap separates the type boxes from the navigation buttons, which then
        // keep the 24-pixel step.
        y += 10;
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("按枪械类型配置"),
                button -> {
                    if (this.f_96541_ != null) {
                        this.f_96541_.m_91152_(new GunTypeSelectScreen(this));
                    }
                })
                .m_252794_(centerX - 100, y)
                .m_253046_(200, 20)
                .m_253136_());

        y += lineHeight;
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("按枪械ID独立配置"),
                button -> {
                    if (this.f_96541_ != null) {
                        this.f_96541_.m_91152_(new GunIdSelectScreen(this));
                    }
                })
                .m_252794_(centerX - 100, y)
                .m_253046_(200, 20)
                .m_253136_());

        y += lineHeight;
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("枪械黑名单"),
                button -> {
                    if (this.f_96541_ != null) {
                        this.f_96541_.m_91152_(new BlacklistScreen(this));
                    }
                })
                .m_252794_(centerX - 100, y)
                .m_253046_(200, 20)
                .m_253136_());

        y += lineHeight;
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("重载配置"),
                button -> {
                    // Reloads profile data only; the checkboxes keep the states they read when
                    // init ran.
                    RefitProfile.reload();
                })
                .m_252794_(centerX - 100, y)
                .m_253046_(200, 20)
                .m_253136_());

        // The done button is pinned 30 pixels above the bottom, regardless of the running y.
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("完成"),
                button -> this.m_7379_())
                .m_252794_(centerX - 50, this.f_96544_ - 30)
                .m_253046_(100, 20)
                .m_253136_());
    }

    @Override
    public void m_7379_() {
        // Toggles only call the setters; this SPEC.save() is the only save call on this screen.
        AutoRefitConfig.SPEC.save();
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 15, 0xFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Checkbox labels; types without a case show their enum name.
     */
    private static String getDisplayName(AttachmentType type) {
        return switch (type) {
            case SCOPE -> "自动安装瞄具";
            case MUZZLE -> "自动安装枪口组件";
            case STOCK -> "自动安装枪托";
            case GRIP -> "自动安装握把";
            case LASER -> "自动安装激光指示器";
            case EXTENDED_MAG -> "自动安装扩容弹夹";
            default -> type.name();
        };
    }
}
