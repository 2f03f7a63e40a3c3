/*
 * On each client tick, polls two key mappings to toggle auto-refit or open the config screen, then
 * checks the main-hand and off-hand stacks. When a newly held gun has no attachments, it picks one
 * inventory slot for each enabled type the gun accepts and sends the server a refit packet for it.
 * Scopes are chosen by a zoom-based strategy from RefitProfile. Other types use a per-type
 * priority list, then slot order. The only state kept between ticks is the two last-seen stacks,
 * which are stored at the end of each tick that gets past the player check.
 */
package com.example.autotaczrefit.client;

import com.example.autotaczrefit.AutoTaczRefit;
import com.example.autotaczrefit.client.gui.AutoRefitConfigScreen;
import com.example.autotaczrefit.common.AutoRefitConfig;
import com.example.autotaczrefit.common.RefitProfile;
import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.network.NetworkHandler;
import com.tacz.guns.network.message.ClientMessageRefitGun;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ClientEventHandler {

    /**
     * Stacks seen on the previous tick; tryAutoRefit compares against them by reference, so a
     * refit is tried once per change of held stack object rather than every tick.
     */
    private ItemStack lastMainHand = ItemStack.f_41583_;
    private ItemStack lastOffHand = ItemStack.f_41583_;

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END phases; filtering on END runs this logic
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        try {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            // Keys are polled before the player null check, so toggling and opening the screen
            // still work with no player; the toggle is saved through SPEC at once.
            if (KeyBindings.TOGGLE_AUTO_REFIT.m_90859_()) {
                boolean newState = !AutoRefitConfig.isEnabled();
                AutoRefitConfig.setEnabled(newState);
                AutoRefitConfig.SPEC.save();
                if (player != null) {
                    player.m_5661_(Component.m_237113_("自动改装: " + (newState ? "开启" : "关闭")), true);
                    // Pitch 1.2 marks switching on, 0.8 switching off.
                    player.m_5496_(SoundEvents.f_12490_.m_203334_(), 0.5f, newState ? 1.2f : 0.8f);
                }
            }
            if (KeyBindings.OPEN_CONFIG.m_90859_()) {
                Minecraft.m_91087_().m_91152_(new AutoRefitConfigScreen(null));
            }
            if (player == null) return;

            ItemStack mainHand = player.m_21205_();
            ItemStack offHand = player.m_21206_();

            // No refit is tried while any screen is open, but the last-seen stacks are still
            // updated below, so a gun taken up behind a screen is not refitted after it closes
            // unless its stack changes again.
            boolean screenOpen = Minecraft.m_91087_().f_91080_ != null;
            if (!screenOpen) {
                tryAutoRefit(player, mainHand, lastMainHand, player.m_150109_().f_35977_);
                // 40 is the offhand slot index in the player inventory
                tryAutoRefit(player, offHand, lastOffHand, 40);
            }

            lastMainHand = mainHand;
            lastOffHand = offHand;
        } catch (Exception e) {
            AutoTaczRefit.LOGGER.error("AutoTACZRefit client tick handler encountered an error", e);
        }
    }

    private void tryAutoRefit(LocalPlayer player, ItemStack current, ItemStack last, int gunSlot) {
        if (!AutoRefitConfig.isEnabled()) return;
        // Reference comparison, not contents: the same stack object held across ticks is skipped
        // even if its data changed.
        if (current == last) return;

        IGun gun = IGun.getIGunOrNull(current);
        if (gun == null) return;

        // Only a gun with every accepted slot empty is refitted; a gun with any attachment is left
        // alone.
        if (hasAnyAttachment(gun, current)) return;

        ResourceLocation gunId = gun.getGunId(current);
        String gunIdStr = gunId.toString();

        RefitProfile profile = RefitProfile.get();
        if (profile.isGunBlacklisted(gunIdStr)) return;

        // Fallback when the gun index is absent or the reflective getType call fails; a non-String
        // result throws ClassCastException, which the catch also handles.
        String gunType = "default";
        try {
            Optional<?> gunIndex = TimelessAPI.getCommonGunIndex(gunId);
            if (gunIndex.isPresent()) {
                Object index = gunIndex.get();
                gunType = (String) index.getClass().getMethod("getType").invoke(index);
            }
        } catch (Exception e) {
            AutoTaczRefit.LOGGER.debug("Failed to get gun type for {}", gunId, e);
        }

        RefitProfile.GunTypeProfile typeProfile = profile.getProfileForGun(gunIdStr, gunType);
        List<String> blacklist = profile.getGlobalBlacklist();

        Inventory inventory = player.m_150109_();
        int size = inventory.m_6643_();

        // Types are handled in enum order and on their own, so each type sends at most one packet,
        // moving bestSlot into the gun at gunSlot.
        for (AttachmentType type : AttachmentType.values()) {
            if (type == AttachmentType.NONE) continue;
            if (!AutoRefitConfig.isTypeEnabled(type)) continue;
            if (!gun.allowAttachmentType(current, type)) continue;
            // Skips types the config disables, the gun rejects, or that already hold an
            // attachment.
            if (!DefaultAssets.isEmptyAttachmentId(gun.getAttachmentId(current, type))) continue;

            int bestSlot = -1;

            if (type == AttachmentType.SCOPE) {
                bestSlot = findBestScope(inventory, size, gunSlot, gun, current,
                        typeProfile.getScopeStrategy(), blacklist);
            } else {
                String typeKey = attachmentTypeToKey(type);
                List<String> priorityList = typeProfile.getPriorityForType(typeKey);
                bestSlot = findBestAttachment(inventory, size, gunSlot, gun, current,
                        type, priorityList, blacklist);
            }

            if (bestSlot >= 0) {
                try {
                    NetworkHandler.CHANNEL.sendToServer(
                            new ClientMessageRefitGun(bestSlot, gunSlot, type));
                } catch (Throwable t) {
                    AutoTaczRefit.LOGGER.error("Failed to send refit packet for slot {} type {}",
                            bestSlot, type, t);
                }
            }
        }
    }

    /**
     * Returns the slot of the scope to fit, or -1. Each compatible, non-blacklisted scope within
     * the zoom bounds is stored as {slot, zoom×100 as int}, with candidateIds at the same index so
     * id and slot line up.
     */
    private int findBestScope(Inventory inv, int size, int gunSlot, IGun gun,
                              ItemStack gunStack, RefitProfile.ScopeStrategy strategy,
                              List<String> blacklist) {
        List<int[]> candidates = new ArrayList<>();
        List<String> candidateIds = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            if (i == gunSlot) continue;
            ItemStack candidate = inv.m_8020_(i);
            IAttachment att = IAttachment.getIAttachmentOrNull(candidate);
            if (att == null) continue;
            if (att.getType(candidate) != AttachmentType.SCOPE) continue;
            if (!gun.allowAttachment(gunStack, candidate)) continue;

            ResourceLocation attId = att.getAttachmentId(candidate);
            String attIdStr = attId.toString();
            if (blacklist.contains(attIdStr)) continue;

            // A scope with no client index, an empty zoom array or a failed reflective lookup
            // counts as 1.0 zoom; only the first zoom entry is used.
            float zoom = 1.0f;
            try {
                Optional<?> idx = TimelessAPI.getClientAttachmentIndex(attId);
                if (idx.isPresent()) {
                    Object attachIndex = idx.get();
                    float[] zooms = (float[]) attachIndex.getClass().getMethod("getZoom").invoke(attachIndex);
                    if (zooms != null && zooms.length > 0) {
                        zoom = zooms[0];
                    }
                }
            } catch (Exception e) {
                AutoTaczRefit.LOGGER.debug("Failed to get zoom for attachment {}", attId, e);
            }

            // A bound of zero or less is off. Example: min 2.0 and max 0 rejects a 1.5 zoom and
            // keeps a 4.0 one.
            if (strategy.getMinZoom() > 0 && zoom < strategy.getMinZoom()) continue;
            if (strategy.getMaxZoom() > 0 && zoom > strategy.getMaxZoom()) continue;

            // Scaling truncates, e.g. 1.5 becomes 150 and 4.0 becomes 400, so zooms differing by
            // less than 0.01 can tie.
            candidates.add(new int[]{i, (int) (zoom * 100)});
            candidateIds.add(attIdStr);
        }

        if (candidates.isEmpty()) return -1;

        String mode = strategy.getMode();

        // Priority ids are tried in order and the first one found among candidates wins, at its
        // earliest slot since candidates follow slot order; with no match the mode drops to
        // lowest_zoom.
        if ("priority_list".equals(mode)) {
            for (String preferred : strategy.getPriority()) {
                for (int j = 0; j < candidateIds.size(); j++) {
                    if (candidateIds.get(j).equals(preferred)) {
                        return candidates.get(j)[0];
                    }
                }
            }
            mode = "lowest_zoom";
        }

        if ("highest_zoom".equals(mode)) {
            int bestIdx = 0;
            for (int j = 1; j < candidates.size(); j++) {
                // Strict greater-than keeps the earliest slot when zooms tie.
                if (candidates.get(j)[1] > candidates.get(bestIdx)[1]) {
                    bestIdx = j;
                }
            }
            return candidates.get(bestIdx)[0];
        }

        // lowest_zoom and any unrecognised mode take the smallest zoom, ties again going to the
        // earliest slot.
        int bestIdx = 0;
        for (int j = 1; j < candidates.size(); j++) {
            if (candidates.get(j)[1] < candidates.get(bestIdx)[1]) {
                bestIdx = j;
            }
        }
        return candidates.get(bestIdx)[0];
    }

    /**
     * Returns the slot to fit for a non-scope type, or -1. For each priority entry not on the
     * global blacklist in turn, the whole inventory is scanned. After that, the first compatible,
     * non-blacklisted item in slot order is taken.
     */
    private int findBestAttachment(Inventory inv, int size, int gunSlot, IGun gun,
                                   ItemStack gunStack, AttachmentType type,
                                   List<String> priorityList, List<String> blacklist) {
        if (!priorityList.isEmpty()) {
            for (String preferred : priorityList) {
                // Blacklisted priority ids are dropped here, so the scan below needs no per-item
                // blacklist check.
                if (blacklist.contains(preferred)) continue;
                for (int i = 0; i < size; i++) {
                    if (i == gunSlot) continue;
                    ItemStack candidate = inv.m_8020_(i);
                    IAttachment att = IAttachment.getIAttachmentOrNull(candidate);
                    if (att == null) continue;
                    if (att.getType(candidate) != type) continue;
                    if (!gun.allowAttachment(gunStack, candidate)) continue;

                    ResourceLocation attId = att.getAttachmentId(candidate);
                    if (attId.toString().equals(preferred)) {
                        return i;
                    }
                }
            }
        }

        // Reached when the list is empty or none of its ids is in the inventory.
        for (int i = 0; i < size; i++) {
            if (i == gunSlot) continue;
            ItemStack candidate = inv.m_8020_(i);
            IAttachment att = IAttachment.getIAttachmentOrNull(candidate);
            if (att == null) continue;
            if (att.getType(candidate) != type) continue;
            if (!gun.allowAttachment(gunStack, candidate)) continue;

            ResourceLocation attId = att.getAttachmentId(candidate);
            if (blacklist.contains(attId.toString())) continue;

            return i;
        }

        return -1;
    }

    /**
     * Gives the key used for a type's priority list; types without a case yield an empty string,
     * and SCOPE never reaches here because tryAutoRefit routes it to findBestScope.
     */
    private static String attachmentTypeToKey(AttachmentType type) {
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
     * True when any type the gun accepts already holds a non-empty attachment id; NONE is skipped
     * as in tryAutoRefit.
     */
    private boolean hasAnyAttachment(IGun gun, ItemStack gunStack) {
        for (AttachmentType type : AttachmentType.values()) {
            if (type == AttachmentType.NONE) continue;
            if (gun.allowAttachmentType(gunStack, type)) {
                if (!DefaultAssets.isEmptyAttachmentId(gun.getAttachmentId(gunStack, type))) {
                    return true;
                }
            }
        }
        return false;
    }
}
