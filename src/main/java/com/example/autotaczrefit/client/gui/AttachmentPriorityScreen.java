/*
 * Lets the player edit, for one attachment type, the ordered list of attachment ids stored in a
 * RefitProfile entry keyed either by gun id or by gun type. The screen shows two side-by-side
 * lists. The left one holds every client attachment of that type not yet in the priority list, and
 * the right one holds the priority list in stored order. Each row's buttons call back into the
 * screen, which edits the profile list, saves the profile and rebuilds both lists. As a result an
 * id never appears in both columns, and row indices always match the stored order.
 */
package com.example.autotaczrefit.client.gui;

import com.example.autotaczrefit.AutoTaczRefit;
import com.example.autotaczrefit.common.RefitProfile;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.builder.AttachmentItemBuilder;

import java.util.ArrayList;
import java.util.Collections;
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

public class AttachmentPriorityScreen extends Screen {
    private final Screen parent;
    private final String profileKey;
    /**
     * Chooses which profile map profileKey is looked up in: gun-id profiles when true, gun-type
     * profiles otherwise.
     */
    private final boolean isGunId;
    private final AttachmentType attachmentType;

    private AllAttList allList;
    private PriorityList priorityList;

    public AttachmentPriorityScreen(Screen parent, String profileKey, boolean isGunId, AttachmentType attachmentType) {
        super(Component.m_237113_("配件优先列表 - " + slotName(attachmentType)));
        this.parent = parent;
        this.profileKey = profileKey;
        this.isGunId = isGunId;
        this.attachmentType = attachmentType;
    }

    /**
     * Slot label used in the title; types without a case fall back to their enum name.
     */
    private static String slotName(AttachmentType type) {
        return switch (type) {
            case SCOPE -> "瞄具";
            case MUZZLE -> "枪口";
            case STOCK -> "枪托";
            case GRIP -> "握把";
            case LASER -> "激光";
            case EXTENDED_MAG -> "弹夹";
            default -> type.name();
        };
    }

    /**
     * Key passed to getPriorityForType for non-scope slots; SCOPE is handled separately in
     * getPriorityList, and any type without a case maps to an empty key.
     */
    private static String toSlotKey(AttachmentType type) {
        return switch (type) {
            case MUZZLE -> "muzzle";
            case STOCK -> "stock";
            case GRIP -> "grip";
            case LASER -> "laser";
            case EXTENDED_MAG -> "extended_mag";
            default -> "";
        };
    }

    /**
     * computeIfAbsent stores a new empty profile when the key is missing, so opening this screen
     * adds an entry to the map. The mutation methods below change the returned list directly and
     * then call RefitProfile.save().
     */
    private List<String> getPriorityList() {
        RefitProfile.GunTypeProfile profile;
        if (isGunId) {
            profile = RefitProfile.get().getGunIdProfiles().computeIfAbsent(profileKey, k -> new RefitProfile.GunTypeProfile());
        } else {
            profile = RefitProfile.get().getGunTypeProfiles().computeIfAbsent(profileKey, k -> new RefitProfile.GunTypeProfile());
        }
        if (attachmentType == AttachmentType.SCOPE) {
            return profile.getScopeStrategy().getPriority();
        }
        return profile.getPriorityForType(toSlotKey(attachmentType));
    }

    @Override
    protected void m_7856_() {
        // Each column is half the width less 5. For example, width 400 gives halfW 195, placing
        // the left list at x 5 to 200 and the right list at 205 to 400. Both span y 30 to height
        // minus 35 with 22-pixel rows, leaving room for the back button.
        int halfW = this.f_96543_ / 2 - 5;
        int top = 30;
        int bottom = this.f_96544_ - 35;

        this.allList = new AllAttList(this.f_96541_, halfW, bottom - top, top, bottom, 22, 5);
        this.priorityList = new PriorityList(this.f_96541_, halfW, bottom - top, top, bottom, 22, this.f_96543_ / 2 + 5);

        // Lists are drawn explicitly in render, so they are only registered for input
        this.m_7787_(this.allList);
        this.m_7787_(this.priorityList);

        // Both loads run on every init, so the rows are always rebuilt from the stored profile.
        loadAll();
        loadPriority();

        this.m_142416_(Button.m_253074_(Component.m_237113_("返回"), btn -> m_7379_())
                .m_252794_(this.f_96543_ / 2 - 50, this.f_96544_ - 28)
                .m_253046_(100, 20)
                .m_253136_());
    }

    /**
     * Clears and refills the left column with attachments of this screen's type that are not yet
     * prioritised.
     */
    private void loadAll() {
        this.allList.m_6702_().clear();
        this.allList.m_93410_(0.0);
        try {
            List<Map.Entry<ResourceLocation, ?>> entries = new ArrayList<>();
            for (Map.Entry<ResourceLocation, ?> e : TimelessAPI.getAllClientAttachmentIndex()) {
                // Index values are read reflectively; entries without a readable type are skipped
                try {
                    AttachmentType type = (AttachmentType) e.getValue().getClass().getMethod("getType").invoke(e.getValue());
                    if (type != this.attachmentType) continue;
                } catch (Exception ignored) { continue; }
                entries.add(e);
            }
            // Sorting by the full id string keeps row order stable between rebuilds.
            entries.sort((a, b) -> a.getKey().toString().compareTo(b.getKey().toString()));

            List<String> priority = getPriorityList();
            for (Map.Entry<ResourceLocation, ?> e : entries) {
                ResourceLocation id = e.getKey();
                // Ids already in the priority list are left out, which keeps the add button from
                // inserting an id twice.
                if (priority.contains(id.toString())) continue;
                String name = id.m_135815_();
                // The display name comes reflectively from getName; if that fails, the name stays
                // the value taken from m_135815_ on the id.
                try {
                    name = (String) e.getValue().getClass().getMethod("getName").invoke(e.getValue());
                } catch (Exception ignored) {}
                this.allList.addAtt(new AllAttList.AttEntry(id, name, this));
            }
        } catch (Exception e) {
            // Any failure outside the per-entry guards stops the fill and is only logged, leaving
            // whatever rows were already added.
            AutoTaczRefit.LOGGER.error("Failed to load attachment list", e);
        }
    }

    /**
     * Rebuilds the right column from the stored order. Each row receives its position i, which its
     * up and down buttons pass back, so rows must be rebuilt after any reorder, and every mutation
     * method does so.
     */
    private void loadPriority() {
        this.priorityList.m_6702_().clear();
        this.priorityList.m_93410_(0.0);
        List<String> list = new ArrayList<>(getPriorityList());
        for (int i = 0; i < list.size(); i++) {
            String idStr = list.get(i);
            String name = idStr;
            try {
                ResourceLocation id = ResourceLocation.m_135820_(idStr);
                if (id != null) {
                    // The name lookup scans the whole index for each stored id. An id that fails
                    // to parse, is absent, or whose getName fails is shown by its raw string.
                    for (Map.Entry<ResourceLocation, ?> e : TimelessAPI.getAllClientAttachmentIndex()) {
                        if (e.getKey().equals(id)) {
                            name = (String) e.getValue().getClass().getMethod("getName").invoke(e.getValue());
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {}
            this.priorityList.addPri(new PriorityList.PEntry(idStr, name, i, this));
        }
    }

    /**
     * Appends to the end of the stored list, then saves and rebuilds both columns so the id moves
     * from left to right.
     */
    void addToPriority(ResourceLocation id) {
        getPriorityList().add(id.toString());
        RefitProfile.save();
        loadAll();
        loadPriority();
    }

    /**
     * List.remove(Object) drops only the first matching string; the rebuild puts the id back on
     * the left if it is still in the index.
     */
    void removeFromPriority(String idStr) {
        getPriorityList().remove(idStr);
        RefitProfile.save();
        loadAll();
        loadPriority();
    }

    /**
     * Swaps with the previous slot: for example, [a, b, c] with index 2 becomes [a, c, b]. Index 0
     * changes nothing but still saves and rebuilds.
     */
    void moveUp(int index) {
        List<String> list = getPriorityList();
        if (index > 0) Collections.swap(list, index, index - 1);
        RefitProfile.save();
        loadAll();
        loadPriority();
    }

    void moveDown(int index) {
        List<String> list = getPriorityList();
        // Mirror of moveUp; the last index stays in place.
        if (index < list.size() - 1) Collections.swap(list, index, index + 1);
        RefitProfile.save();
        loadAll();
        loadPriority();
    }

    @Override
    public void m_7379_() {
        // Returns to the parent without saving, since each edit has already called
        // RefitProfile.save().
        if (this.f_96541_ != null) this.f_96541_.m_91152_(this.parent);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Order matters: background first, then both lists, then the headings over them, and super
        // last so the back button is drawn on top.
        this.m_280273_(g);
        this.allList.m_88315_(g, mouseX, mouseY, partialTick);
        this.priorityList.m_88315_(g, mouseX, mouseY, partialTick);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);
        g.m_280488_(this.f_96547_, "所有配件", 5, 20, 0xAAAAAA);
        g.m_280488_(this.f_96547_, "优先列表", this.f_96543_ / 2 + 5, 20, 0xAAAAAA);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * Left column. The constructor sets the horizontal bounds from x0 to x0 + width, because the
     * superclass constructor takes no x position.
     */
    static class AllAttList extends ObjectSelectionList<AllAttList.AttEntry> {
        AllAttList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight, int x0) {
            super(mc, width, height, y0, y1, itemHeight);
            this.f_93393_ = x0;
            this.f_93392_ = x0 + width;
        }

        /**
         * Row width is ten less than f_93388_; the override below returns six pixels inside the
         * right edge set in the constructor.
         */
        public int m_5759_() { return f_93388_ - 10; }
        protected int m_5756_() { return f_93392_ - 6; }
        public void addAtt(AttEntry e) { m_7085_(e); }

        static class AttEntry extends ObjectSelectionList.Entry<AttEntry> {
            private final ResourceLocation id;
            private final String name;
            private final ItemStack icon;
            private final Button addBtn;

            AttEntry(ResourceLocation id, String name, AttachmentPriorityScreen screen) {
                this.id = id;
                this.name = name;
                // The icon starts as ItemStack.f_41583_ and is replaced by a built attachment item
                // only when building succeeds.
                ItemStack s = ItemStack.f_41583_;
                try { s = AttachmentItemBuilder.create().setId(id).build(); } catch (Exception ignored) {}
                this.icon = s;
                // The button is created once and repositioned on every render, so it follows the
                // row's current top.
                this.addBtn = Button.m_253074_(Component.m_237113_("加入"), btn -> screen.addToPriority(id))
                        .m_253046_(40, 16).m_253136_();
            }

            @Override
            public void m_6311_(GuiGraphics g, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
                g.m_280480_(icon, left + 1, top + 2);
                Minecraft mc = Minecraft.m_91087_();
                g.m_280056_(mc.f_91062_, name, left + 20, top + 2, 0xFFFFFF, false);
                g.m_280056_(mc.f_91062_, id.toString(), left + 20, top + 11, 0x888888, false);
                // With the 40-pixel button, left + width - 45 leaves a 5-pixel margin at the row's
                // right edge.
                addBtn.m_252865_(left + width - 45);
                addBtn.m_253211_(top + 2);
                addBtn.m_88315_(g, mouseX, mouseY, partialTick);
            }

            /**
             * Clicks are passed only to the add button, so a click elsewhere in the row returns
             * the button's own result.
             */
            @Override public boolean m_6375_(double x, double y, int btn) { return addBtn.m_6375_(x, y, btn); }

            @Override public Component m_142172_() { return Component.m_237113_(name); }
        }
    }

    /**
     * Right column, laid out the same way as AllAttList.
     */
    static class PriorityList extends ObjectSelectionList<PriorityList.PEntry> {
        PriorityList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight, int x0) {
            super(mc, width, height, y0, y1, itemHeight);
            this.f_93393_ = x0;
            this.f_93392_ = x0 + width;
        }

        public int m_5759_() { return f_93388_ - 10; }
        protected int m_5756_() { return f_93392_ - 6; }
        public void addPri(PEntry e) { m_7085_(e); }

        static class PEntry extends ObjectSelectionList.Entry<PEntry> {
            private final String idStr;
            private final String name;
            private final ItemStack icon;
            private final Button upBtn;
            private final Button downBtn;
            private final Button removeBtn;

            PEntry(String idStr, String name, int index, AttachmentPriorityScreen screen) {
                this.idStr = idStr;
                this.name = name;
                // Same icon fallback as AttEntry; an id string that fails to parse keeps the
                // fallback.
                ItemStack s = ItemStack.f_41583_;
                try {
                    ResourceLocation id = ResourceLocation.m_135820_(idStr);
                    if (id != null) s = AttachmentItemBuilder.create().setId(id).build();
                } catch (Exception ignored) {}
                this.icon = s;

                // The index captured here is the row's position when built, so it only matches the
                // stored list until the next change, which is why every change rebuilds the rows.
                this.upBtn = Button.m_253074_(Component.m_237113_("↑"), btn -> screen.moveUp(index))
                        .m_253046_(16, 16).m_253136_();
                this.downBtn = Button.m_253074_(Component.m_237113_("↓"), btn -> screen.moveDown(index))
                        .m_253046_(16, 16).m_253136_();
                this.removeBtn = Button.m_253074_(Component.m_237113_("✕"), btn -> screen.removeFromPriority(idStr))
                        .m_253046_(16, 16).m_253136_();
            }

            @Override
            public void m_6311_(GuiGraphics g, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
                g.m_280480_(icon, left + 1, top + 2);
                Minecraft mc = Minecraft.m_91087_();
                g.m_280056_(mc.f_91062_, name, left + 20, top + 2, 0xFFFFFF, false);
                g.m_280056_(mc.f_91062_, idStr, left + 20, top + 11, 0x888888, false);
                // The up button spans width-52 to -36, down spans -34 to -18, and remove spans -18
                // to -2, all at top + 2.
                upBtn.m_252865_(left + width - 52); upBtn.m_253211_(top + 2); upBtn.m_88315_(g, mouseX, mouseY, partialTick);
                downBtn.m_252865_(left + width - 34); downBtn.m_253211_(top + 2); downBtn.m_88315_(g, mouseX, mouseY, partialTick);
                removeBtn.m_252865_(left + width - 18); removeBtn.m_253211_(top + 2); removeBtn.m_88315_(g, mouseX, mouseY, partialTick);
            }

            @Override
            public boolean m_6375_(double x, double y, int btn) {
                // Buttons are tried in order, and the first one that accepts the click stops the
                // rest.
                return upBtn.m_6375_(x, y, btn) || downBtn.m_6375_(x, y, btn) || removeBtn.m_6375_(x, y, btn);
            }

            @Override public Component m_142172_() { return Component.m_237113_(name); }
        }
    }
}
