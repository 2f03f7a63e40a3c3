/*
 * Lists every gun in the TaCZ client index, sorted by id, as the starting point for per-gun
 * configuration. loadGuns marks each row whose id already has an entry in RefitProfile's gun-id
 * profiles, and those rows are drawn with a highlighted name and a star. Each row's button calls
 * openGunConfig, which opens GunIdConfigScreen with this screen as its parent.
 */
package com.example.autotaczrefit.client.gui;

import com.example.autotaczrefit.AutoTaczRefit;
import com.example.autotaczrefit.common.RefitProfile;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.builder.GunItemBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GunIdSelectScreen extends Screen {
    private final Screen parent;
    private GunList gunList;
    
    public GunIdSelectScreen(Screen parent) {
        super(Component.m_237113_("按枪械独立配置"));
        this.parent = parent;
    }
    
    @Override
    protected void m_7856_() {
        int top = 30;
        int bottom = this.f_96544_ - 35;
        
        // A single list 10 px narrower than the screen, starting at x 5 and running from y 30 to
        // height - 35, with 22 px rows.
        this.gunList = new GunList(this.f_96541_, this.f_96543_ - 10, bottom - top, top, bottom, 22, 5);
        this.m_7787_(this.gunList);
        
        loadGuns();
        
        this.m_142416_(Button.m_253074_(Component.m_237113_("返回"), btn -> m_7379_())
            .m_252794_(this.f_96543_ / 2 - 50, this.f_96544_ - 28).m_253046_(100, 20).m_253136_());
    }
    
    private void loadGuns() {
        // Clearing first lets this run again without duplicating rows.
        this.gunList.m_6702_().clear();
        this.gunList.m_93410_(0);
        
        try {
            // The index is copied into a list and sorted by full id string, the same order
            // BlacklistScreen uses.
            List<Map.Entry<ResourceLocation, ?>> entries = new ArrayList<>();
            for (Map.Entry<ResourceLocation, ?> e : TimelessAPI.getAllClientGunIndex()) {
                entries.add(e);
            }
            entries.sort((a, b) -> a.getKey().toString().compareTo(b.getKey().toString()));
            
            // Only key lookups happen here, so the value type is left as a wildcard.
            Map<String, ?> configured = RefitProfile.get().getGunIdProfiles();
            
            for (Map.Entry<ResourceLocation, ?> e : entries) {
                ResourceLocation id = e.getKey();
                // The id path is the fallback label; a failed reflective getName call keeps it.
                String name = id.m_135815_();
                try {
                    name = (String) e.getValue().getClass().getMethod("getName").invoke(e.getValue());
                } catch (Exception ignored) {}
                // The configured flag is fixed when the row is built, so it only changes when
                // loadGuns runs again from m_7856_.
                boolean hasCfg = configured.containsKey(id.toString());
                this.gunList.addGun(new GunList.GunEntry(id, name, hasCfg, this));
            }
        } catch (Exception e) {
            // A failure partway through is logged, and the rows already added stay in the list.
            AutoTaczRefit.LOGGER.error("Failed to load gun list", e);
        }
    }
    
    /**
     * Passes the display name along so the config screen can use it as its title without looking
     * it up again.
     */
    void openGunConfig(ResourceLocation id, String name) {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(new GunIdConfigScreen(this, id, name));
        }
    }
    
    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) this.f_96541_.m_91152_(this.parent);
    }
    
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        // The list is drawn before the title, and the super call comes last so that what it draws
        // lands on top.
        this.gunList.m_88315_(g, mouseX, mouseY, partialTick);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
    
    static class GunList extends ObjectSelectionList<GunList.GunEntry> {
        GunList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight, int x0) {
            super(mc, width, height, y0, y1, itemHeight);
            this.f_93393_ = x0;
            this.f_93392_ = x0 + width;
        }
        
        @Override public int m_5759_() { return this.f_93388_ - 10; }
        @Override protected int m_5756_() { return this.f_93392_ - 6; }
        
        public void addGun(GunEntry e) { this.m_7085_(e); }
        
        static class GunEntry extends ObjectSelectionList.Entry<GunEntry> {
            private final ResourceLocation id;
            private final String name;
            /**
             * Records whether the gun had a profile at load time; it is used only for drawing.
             */
            private final boolean configured;
            private final ItemStack icon;
            private final Button configBtn;
            
            GunEntry(ResourceLocation id, String name, boolean configured, GunIdSelectScreen screen) {
                this.id = id;
                this.name = name;
                this.configured = configured;
                ItemStack s = ItemStack.f_41583_;
                try { s = GunItemBuilder.create().setId(id).build(); } catch (Exception ignored) {}
                this.icon = s;
                // The lambda captures id and name, so a click opens the config screen for this
                // row's gun.
                this.configBtn = Button.m_253074_(Component.m_237113_("配置"), btn -> screen.openGunConfig(id, name))
                    .m_253046_(40, 16).m_253136_();
            }
            
            @Override
            public void m_6311_(GuiGraphics g, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hover, float pt) {
                g.m_280480_(this.icon, left + 1, top + 2);
                Minecraft mc = Minecraft.m_91087_();
                g.m_280056_(mc.f_91062_, this.name, left + 20, top + 2, this.configured ? 0xFFFF55 : 0xFFFFFF, false);
                g.m_280056_(mc.f_91062_, this.id.toString(), left + 20, top + 11, 0x888888, false);
                // The star sits at left + width - 60, which is 15 px left of the button at left +
                // width - 45.
                if (this.configured) {
                    g.m_280056_(mc.f_91062_, "★", left + width - 60, top + 5, 0xFFAA00, false);
                }
                // The button is repositioned on every draw so it follows the row.
                this.configBtn.m_252865_(left + width - 45);
                this.configBtn.m_253211_(top + 2);
                this.configBtn.m_88315_(g, mouseX, mouseY, pt);
            }
            
            @Override
            public boolean m_6375_(double x, double y, int btn) {
                // Clicks on the row are passed only to the configuration button, which tests them
                // against its last drawn position.
                return this.configBtn.m_6375_(x, y, btn);
            }
            
            @Override
            public Component m_142172_() {
                return Component.m_237113_(this.name);
            }
        }
    }
}
