/*
 * Declares the Forge config spec: a master enabled flag, plus one boolean per auto-installed
 * attachment type inside an attachment_types section, all defaulting to true. Static accessors
 * read and write these values by AttachmentType.
 */
package com.example.autotaczrefit.common;

import com.tacz.guns.api.item.attachment.AttachmentType;

import java.util.EnumMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

public class AutoRefitConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue ENABLED =
            BUILDER
                    .comment("总开关：是否启用自动改装")
                    .define("enabled", true);

    /**
     * Holds only the six types registered in the static block; any other type has no switch.
     */
    private static final Map<AttachmentType, ForgeConfigSpec.BooleanValue> TYPE_SWITCHES = new EnumMap<>(AttachmentType.class);

    static {
        BUILDER.push("attachment_types");

        addTypeSwitch(AttachmentType.SCOPE, "scope", "自动安装瞄具");
        addTypeSwitch(AttachmentType.MUZZLE, "muzzle", "自动安装枪口组件");
        addTypeSwitch(AttachmentType.STOCK, "stock", "自动安装枪托");
        addTypeSwitch(AttachmentType.GRIP, "grip", "自动安装握把");
        addTypeSwitch(AttachmentType.LASER, "laser", "自动安装激光指示器");
        addTypeSwitch(AttachmentType.EXTENDED_MAG, "extended_mag", "自动安装扩容弹夹");

        BUILDER.pop();
    }

    private static void addTypeSwitch(AttachmentType type, String key, String comment) {
        TYPE_SWITCHES.put(type, BUILDER
                .comment(comment)
                .define(key, true));
    }

    /**
     * Static initializers run in source order, so SPEC is built after the static block; building
     * it earlier would leave out the attachment_types section.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    public static boolean isEnabled() {
        return ENABLED.get();
    }

    public static void setEnabled(boolean enabled) {
        ENABLED.set(enabled);
    }

    public static boolean isTypeEnabled(AttachmentType type) {
        // NONE and any type without a switch read as disabled, and setTypeEnabled ignores them the
        // same way.
        if (type == AttachmentType.NONE) return false;
        ForgeConfigSpec.BooleanValue value = TYPE_SWITCHES.get(type);
        return value != null && value.get();
    }

    public static void setTypeEnabled(AttachmentType type, boolean enabled) {
        if (type == AttachmentType.NONE) return;
        ForgeConfigSpec.BooleanValue value = TYPE_SWITCHES.get(type);
        if (value != null) {
            value.set(enabled);
        }
    }
}
