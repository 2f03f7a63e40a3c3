/*
 * Edits one gun's scope strategy and opens its per-attachment priority screens, keyed in
 * RefitProfile's gun-id map by the gun's id string. m_7856_ fetches the profile once, and every
 * widget callback mutates that same object and then calls saveProfile. saveProfile stores the
 * profile under the id if nothing is there yet and writes the profile. Choosing a mode rebuilds
 * the screen so the check mark moves, the zoom boxes save on each edit that parses, and the delete
 * button drops the entry and closes.
 */
package com.example.autotaczrefit.client.gui;

import com.example.autotaczrefit.common.RefitProfile;
import com.tacz.guns.api.item.attachment.AttachmentType;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GunIdConfigScreen extends Screen {
    private final Screen parent;
    private final ResourceLocation gunId;
    /**
     * Kept only so rebuild can construct an identical screen.
     */
    private final String gunName;
    private EditBox minZoomBox;
    private EditBox maxZoomBox;
    
    public GunIdConfigScreen(Screen parent, ResourceLocation gunId, String gunName) {
        super(Component.m_237113_(gunName));
        this.parent = parent;
        this.gunId = gunId;
        this.gunName = gunName;
    }
    
    /**
     * An unconfigured gun gets a new empty profile, stored under its id only by saveProfile, so
     * just opening this screen leaves the gun unconfigured.
     */
    private RefitProfile.GunTypeProfile getProfile() {
        return RefitProfile.get().getGunIdProfiles()
            .getOrDefault(gunId.toString(), new RefitProfile.GunTypeProfile());
    }
    
    private void saveProfile(RefitProfile.GunTypeProfile profile) {
        // If the gun was already configured, getProfile returned the stored object and the
        // caller's edits are already in place, so putIfAbsent leaves the map alone. Otherwise it
        // stores the new profile.
        RefitProfile.get().getGunIdProfiles().putIfAbsent(gunId.toString(), profile);
        RefitProfile.save();
    }
    
    @Override
    protected void m_7856_() {
        int cx = this.f_96543_ / 2;
        int y = 35;
        int lh = 22;
        
        // 模式选择
        RefitProfile.GunTypeProfile profile = getProfile();
        // Every callback below shares this one profile and strategy, so the first edit to an
        // unconfigured gun is what stores it.
        RefitProfile.ScopeStrategy strategy = profile.getScopeStrategy();
        String currentMode = strategy.getMode();
        
        // modes and modeNames are parallel arrays: index i gives both the stored mode string and
        // its button label.
        String[] modes = {"highest_zoom", "lowest_zoom", "priority_list"};
        String[] modeNames = {"最高倍镜", "最低倍镜", "优先列表"};
        
        for (int i = 0; i < modes.length; i++) {
            final String mode = modes[i];
            // Only the current mode's label gets a check mark. A mode click therefore rebuilds the
            // whole screen rather than relabelling the buttons.
            String label = modeNames[i] + (mode.equals(currentMode) ? " ✓" : "");
            this.m_142416_(Button.m_253074_(Component.m_237113_(label), btn -> {
                strategy.setMode(mode);
                saveProfile(profile);
                this.rebuild();
            }).m_252794_(cx - 100, y + i * lh).m_253046_(200, 20).m_253136_());
        }
        
        // 最小/最大倍镜
        y += 3 * lh + 8;
        // The zoom boxes sit below the three mode buttons, at y = 35 + 3 * 22 + 8 = 109.
        this.minZoomBox = new EditBox(this.f_96547_, cx - 100, y, 90, 18, Component.m_237119_());
        this.minZoomBox.m_94144_(String.valueOf(strategy.getMinZoom()));
        this.minZoomBox.m_94151_(val -> {
            // Runs on every text change. Text that doesn't parse as a float, such as an empty box
            // or a lone "-", is ignored, and the last value that parsed stays saved.
            try { strategy.setMinZoom(Float.parseFloat(val)); saveProfile(profile); } catch (NumberFormatException ignored) {}
        });
        this.m_142416_(this.minZoomBox);
        
        this.maxZoomBox = new EditBox(this.f_96547_, cx + 10, y, 90, 18, Component.m_237119_());
        this.maxZoomBox.m_94144_(String.valueOf(strategy.getMaxZoom()));
        this.maxZoomBox.m_94151_(val -> {
            try { strategy.setMaxZoom(Float.parseFloat(val)); saveProfile(profile); } catch (NumberFormatException ignored) {}
        });
        this.m_142416_(this.maxZoomBox);
        
        // 配件优先级按钮
        y += 30;
        // types and typeNames are parallel arrays. The attachment buttons start 30 px below the
        // zoom row, at y 139, and are spaced 22 px apart.
        AttachmentType[] types = {
            AttachmentType.SCOPE, AttachmentType.MUZZLE, AttachmentType.STOCK,
            AttachmentType.GRIP, AttachmentType.LASER, AttachmentType.EXTENDED_MAG
        };
        String[] typeNames = {"瞄具优先列表", "枪口优先列表", "枪托优先列表", "握把优先列表", "激光优先列表", "弹夹优先列表"};
        
        for (int i = 0; i < types.length; i++) {
            final AttachmentType type = types[i];
            this.m_142416_(Button.m_253074_(Component.m_237113_(typeNames[i]), btn -> {
                if (this.f_96541_ != null) {
                    // Passes this screen as the parent and the gun id as a string, so the priority
                    // screen edits this gun's entry.
                    this.f_96541_.m_91152_(new AttachmentPriorityScreen(this, gunId.toString(), true, type));
                }
            }).m_252794_(cx - 100, y + i * lh).m_253046_(200, 20).m_253136_());
        }
        
        // 删除配置
        this.m_142416_(Button.m_253074_(Component.m_237113_("删除此配置"), btn -> {
            // Removes the entry outright, including one created by edits made on this screen, and
            // then closes.
            RefitProfile.get().getGunIdProfiles().remove(gunId.toString());
            RefitProfile.save();
            m_7379_();
        }).m_252794_(cx - 100, this.f_96544_ - 52).m_253046_(200, 20).m_253136_());
        
        // 返回
        this.m_142416_(Button.m_253074_(Component.m_237113_("返回"), btn -> m_7379_())
            .m_252794_(cx - 50, this.f_96544_ - 28).m_253046_(100, 20).m_253136_());
    }
    
    private void rebuild() {
        if (this.f_96541_ != null) {
            // Reopens as a new instance with the same parent, so the widgets are rebuilt from the
            // saved profile and the check mark follows the new mode.
            this.f_96541_.m_91152_(new GunIdConfigScreen(this.parent, this.gunId, this.gunName));
        }
    }
    
    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) this.f_96541_.m_91152_(this.parent);
    }
    
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        int cx = this.f_96543_ / 2;
        g.m_280653_(this.f_96547_, this.f_96539_, cx, 8, 0xFFFFFF);
        g.m_280488_(this.f_96547_, this.gunId.toString(), cx - 100, 20, 0x888888);
        
        int y = 35;
        int lh = 22;
        // Repeats the layout arithmetic from m_7856_, so the zoom labels land 10 px above the
        // boxes at y 109; both places must change together.
        y += 3 * lh + 8;
        g.m_280488_(this.f_96547_, "最小倍镜:", cx - 100, y - 10, 0xAAAAAA);
        g.m_280488_(this.f_96547_, "最大倍镜:", cx + 10, y - 10, 0xAAAAAA);
        
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
