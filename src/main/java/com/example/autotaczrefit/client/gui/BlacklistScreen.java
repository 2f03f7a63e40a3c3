/*
 * Lets the player move TaCZ guns between an all-guns list and a blacklist kept in RefitProfile,
 * shown as two scrolling lists side by side. m_7856_ builds both lists and fills them from the
 * client gun index and from the stored blacklist. Each row carries a button that calls back into
 * addToBlacklist or removeFromBlacklist on the owning screen. Those callbacks edit the shared
 * blacklist, save the profile, and then rebuild both lists from scratch, so a gun in the index
 * shows on the left only while its id is not blacklisted.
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

public class BlacklistScreen extends Screen {
    /**
     * Screen that m_7379_ switches back to when this one closes.
     */
    private final Screen parent;
    private AllGunList allGunList;
    private BlacklistedList blacklistedList;
    
    public BlacklistScreen(Screen parent) {
        super(Component.m_237113_("枪械黑名单"));
        this.parent = parent;
    }
    
    @Override
    protected void m_7856_() {
        // Each column is half the width less a 5 px gap. With width 400, halfW is 195, so the left
        // list spans x 5 to 200 and the right one spans 205 to 400.
        int halfW = this.f_96543_ / 2 - 5;
        int top = 30;
        int bottom = this.f_96544_ - 35;
        
        // Both lists share top 30, bottom height - 35 and a row height of 22; they differ only in
        // their left edge.
        this.allGunList = new AllGunList(this.f_96541_, halfW, bottom - top, top, bottom, 22, 5);
        this.blacklistedList = new BlacklistedList(this.f_96541_, halfW, bottom - top, top, bottom, 22, this.f_96543_ / 2 + 5);
        
        this.m_7787_(this.allGunList);
        this.m_7787_(this.blacklistedList);
        
        // The lists must exist before loading, because both loaders clear and refill them.
        loadAllGuns();
        loadBlacklist();
        
        this.m_142416_(Button.m_253074_(Component.m_237113_("返回"), btn -> m_7379_())
            .m_252794_(this.f_96543_ / 2 - 50, this.f_96544_ - 28).m_253046_(100, 20).m_253136_());
    }
    
    private void loadAllGuns() {
        // Clearing and calling m_93410_(0) first lets this run again after every blacklist change
        // without leaving stale rows.
        this.allGunList.m_6702_().clear();
        this.allGunList.m_93410_(0);
        
        try {
            // The gun index is copied into a list so it can be sorted. Ids compare as full
            // strings, so the namespace orders before the path; for example, a:z sorts before b:a.
            List<Map.Entry<ResourceLocation, ?>> entries = new ArrayList<>();
            for (Map.Entry<ResourceLocation, ?> e : TimelessAPI.getAllClientGunIndex()) {
                entries.add(e);
            }
            entries.sort((a, b) -> a.getKey().toString().compareTo(b.getKey().toString()));
            
            var blacklist = RefitProfile.get().getGunBlacklist();
            
            for (Map.Entry<ResourceLocation, ?> e : entries) {
                ResourceLocation id = e.getKey();
                // Blacklisted ids are left out here, so they appear only in the right-hand list.
                if (blacklist.contains(id.toString())) continue;
                
                // The id path is the fallback label. getName is looked up by reflection on
                // whatever object the index entry holds, and any failure, such as no such method
                // or a non-String result, keeps the path.
                String name = id.m_135815_();
                try {
                    name = (String) e.getValue().getClass().getMethod("getName").invoke(e.getValue());
                } catch (Exception ignored) {}
                
                this.allGunList.addGun(new AllGunList.GunEntry(id, name, this));
            }
        } catch (Exception e) {
            AutoTaczRefit.LOGGER.error("Failed to load gun list", e);
        }
    }
    
    private void loadBlacklist() {
        this.blacklistedList.m_6702_().clear();
        this.blacklistedList.m_93410_(0);
        
        // Iterates over a copy, so the rows built here don't depend on the live blacklist
        // collection.
        var blacklist = new ArrayList<>(RefitProfile.get().getGunBlacklist());
        
        for (String idStr : blacklist) {
            // The raw id string is the label unless a matching index entry supplies a name. Ids no
            // longer in the index still get a row, so they can be removed.
            String name = idStr;
            try {
                // Each id is matched by a linear scan of the whole index, so load cost grows with
                // blacklist size times index size. If parsing yields null or throws, the row keeps
                // the raw string as its label.
                ResourceLocation id = ResourceLocation.m_135820_(idStr);
                if (id != null) {
                    for (Map.Entry<ResourceLocation, ?> e : TimelessAPI.getAllClientGunIndex()) {
                        if (e.getKey().equals(id)) {
                            name = (String) e.getValue().getClass().getMethod("getName").invoke(e.getValue());
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {}
            
            this.blacklistedList.addBlack(new BlacklistedList.BlackEntry(idStr, name, this));
        }
    }
    
    /**
     * Called from a left-hand row's button. It saves first and then rebuilds both lists, so the
     * gun moves from the left column to the right.
     */
    void addToBlacklist(ResourceLocation id) {
        RefitProfile.get().getGunBlacklist().add(id.toString());
        RefitProfile.save();
        loadAllGuns();
        loadBlacklist();
    }
    
    /**
     * Removes by the exact stored string, which is the same one the row shows, so ids that no
     * longer parse can still be cleared.
     */
    void removeFromBlacklist(String idStr) {
        RefitProfile.get().getGunBlacklist().remove(idStr);
        RefitProfile.save();
        loadAllGuns();
        loadBlacklist();
    }
    
    @Override
    public void m_7379_() {
        // Nothing is written here, because each button press has already saved the profile.
        if (this.f_96541_ != null) this.f_96541_.m_91152_(this.parent);
    }
    
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Draws the background, both lists and the labels, with the super call last so that what
        // it draws lands over the lists.
        this.m_280273_(g);
        this.allGunList.m_88315_(g, mouseX, mouseY, partialTick);
        this.blacklistedList.m_88315_(g, mouseX, mouseY, partialTick);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);
        g.m_280488_(this.f_96547_, "所有枪械", 5, 20, 0xAAAAAA);
        g.m_280488_(this.f_96547_, "已屏蔽", this.f_96543_ / 2 + 5, 20, 0xAAAAAA);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
    
    /**
     * The constructor replaces f_93393_ and f_93392_ with x0 and x0 + width, so two lists can
     * share one screen.
     */
    static class AllGunList extends ObjectSelectionList<AllGunList.GunEntry> {
        AllGunList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight, int x0) {
            super(mc, width, height, y0, y1, itemHeight);
            this.f_93393_ = x0;
            this.f_93392_ = x0 + width;
        }
        
        /**
         * m_5759_ is 10 less than f_93388_, and m_5756_ is 6 px left of the right edge set in the
         * constructor, which keeps both inside this list's column.
         */
        @Override public int m_5759_() { return this.f_93388_ - 10; }
        @Override protected int m_5756_() { return this.f_93392_ - 6; }
        
        public void addGun(GunEntry e) { this.m_7085_(e); }
        
        /**
         * Row for a gun that is not yet blacklisted; its icon and button are built once, when the
         * list is loaded.
         */
        static class GunEntry extends ObjectSelectionList.Entry<GunEntry> {
            private final ResourceLocation id;
            private final String name;
            private final ItemStack icon;
            private final Button addBtn;
            
            GunEntry(ResourceLocation id, String name, BlacklistScreen screen) {
                this.id = id;
                this.name = name;
                ItemStack s = ItemStack.f_41583_;
                // If the gun item can't be built, the icon stays ItemStack.f_41583_.
                try { s = GunItemBuilder.create().setId(id).build(); } catch (Exception ignored) {}
                this.icon = s;
                // The lambda captures this row's id and the owning screen, so a click blacklists
                // this row's own gun.
                this.addBtn = Button.m_253074_(Component.m_237113_("屏蔽"), btn -> screen.addToBlacklist(id))
                    .m_253046_(40, 16).m_253136_();
            }
            
            @Override
            public void m_6311_(GuiGraphics g, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hover, float pt) {
                g.m_280480_(this.icon, left + 1, top + 2);
                Minecraft mc = Minecraft.m_91087_();
                g.m_280056_(mc.f_91062_, this.name, left + 20, top + 2, 0xFFFFFF, false);
                g.m_280056_(mc.f_91062_, this.id.toString(), left + 20, top + 11, 0x888888, false);
                // The button has no fixed position; it is moved to the row's right end on every
                // draw so it follows the row. With left 5 and width 185, it sits at x 145 and,
                // being 40 wide, ends 5 px short of the row edge.
                this.addBtn.m_252865_(left + width - 45);
                this.addBtn.m_253211_(top + 2);
                this.addBtn.m_88315_(g, mouseX, mouseY, pt);
            }
            
            @Override
            public boolean m_6375_(double x, double y, int btn) {
                return this.addBtn.m_6375_(x, y, btn);
            }
            
            @Override
            public Component m_142172_() {
                return Component.m_237113_(this.name);
            }
        }
    }
    
    /**
     * Right-hand list of blacklisted ids, laid out the same way as AllGunList but holding the
     * stored strings.
     */
    static class BlacklistedList extends ObjectSelectionList<BlacklistedList.BlackEntry> {
        BlacklistedList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight, int x0) {
            super(mc, width, height, y0, y1, itemHeight);
            this.f_93393_ = x0;
            this.f_93392_ = x0 + width;
        }
        
        @Override public int m_5759_() { return this.f_93388_ - 10; }
        @Override protected int m_5756_() { return this.f_93392_ - 6; }
        
        public void addBlack(BlackEntry e) { this.m_7085_(e); }
        
        static class BlackEntry extends ObjectSelectionList.Entry<BlackEntry> {
            /**
             * Kept as the stored string rather than a parsed id, so removal matches the blacklist
             * entry exactly.
             */
            private final String idStr;
            private final String name;
            private final ItemStack icon;
            private final Button removeBtn;
            
            BlackEntry(String idStr, String name, BlacklistScreen screen) {
                this.idStr = idStr;
                this.name = name;
                ItemStack s = ItemStack.f_41583_;
                try {
                    // If parsing yields null or throws, the row keeps the fallback icon but still
                    // offers removal.
                    ResourceLocation id = ResourceLocation.m_135820_(idStr);
                    if (id != null) s = GunItemBuilder.create().setId(id).build();
                } catch (Exception ignored) {}
                this.icon = s;
                this.removeBtn = Button.m_253074_(Component.m_237113_("移除"), btn -> screen.removeFromBlacklist(idStr))
                    .m_253046_(40, 16).m_253136_();
            }
            
            @Override
            public void m_6311_(GuiGraphics g, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hover, float pt) {
                g.m_280480_(this.icon, left + 1, top + 2);
                Minecraft mc = Minecraft.m_91087_();
                g.m_280056_(mc.f_91062_, this.name, left + 20, top + 2, 0xFFFFFF, false);
                g.m_280056_(mc.f_91062_, this.idStr, left + 20, top + 11, 0x888888, false);
                this.removeBtn.m_252865_(left + width - 45);
                this.removeBtn.m_253211_(top + 2);
                this.removeBtn.m_88315_(g, mouseX, mouseY, pt);
            }
            
            @Override
            public boolean m_6375_(double x, double y, int btn) {
                return this.removeBtn.m_6375_(x, y, btn);
            }
            
            @Override
            public Component m_142172_() {
                return Component.m_237113_(this.name);
            }
        }
    }
}
