// Stand-in for TaCZ's TimelessAPI: the gun and attachment indexes the client was given.
package com.tacz.guns.api;

import com.tacz.guns.api.item.attachment.AttachmentType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class TimelessAPI {
    private static final Map<ResourceLocation, GunIndex> GUNS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, AttachmentIndex> ATTACHMENTS = new LinkedHashMap<>();

    /**
     * Indexes exist only through these two calls in this stub, while TaCZ fills them from the gun
     * packs it loads.
     */
    public static void registerGun(ResourceLocation id, GunIndex index) {
        GUNS.put(id, index);
    }

    public static void registerAttachment(ResourceLocation id, AttachmentIndex index) {
        ATTACHMENTS.put(id, index);
    }

    /**
     * One index serves both the common and the client lookups here, while TaCZ keeps separate
     * common and client indexes.
     */
    public static Optional<GunIndex> getCommonGunIndex(ResourceLocation id) {
        return Optional.ofNullable(GUNS.get(id));
    }

    public static Set<Map.Entry<ResourceLocation, GunIndex>> getAllClientGunIndex() {
        return GUNS.entrySet();
    }

    public static Optional<AttachmentIndex> getClientAttachmentIndex(ResourceLocation id) {
        return Optional.ofNullable(ATTACHMENTS.get(id));
    }

    public static Set<Map.Entry<ResourceLocation, AttachmentIndex>> getAllClientAttachmentIndex() {
        return ATTACHMENTS.entrySet();
    }

    /** A gun: its type (rifle, sniper, ...), its name and the attachment ids it accepts. */
    public static class GunIndex {
        private final String type;
        private final String name;
        private final List<ResourceLocation> accepted;

        public GunIndex(String type, String name, List<ResourceLocation> accepted) {
            this.type = type;
            this.name = name;
            this.accepted = accepted;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public List<ResourceLocation> getAccepted() {
            return accepted;
        }
    }

    /** An attachment: its type, its name and, for a scope, its zoom levels. */
    public static class AttachmentIndex {
        private final AttachmentType type;
        private final String name;
        private final float[] zoom;

        public AttachmentIndex(AttachmentType type, String name, float[] zoom) {
            this.type = type;
            this.name = name;
            this.zoom = zoom;
        }

        public AttachmentType getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public float[] getZoom() {
            return zoom;
        }
    }
}
