/*
 * Holds per-gun-type refit strategies, each a scope strategy plus priority lists for five other
 * attachment slots, together with blacklists, and stores them as pretty-printed JSON through Gson.
 * get returns a lazily loaded singleton: load builds it from the file or from createDefault, save
 * writes it back whole, and reload drops it and loads again. Callers resolve a gun through
 * getProfileForGun, which prefers an id entry over a type entry and falls back to "default".
 */
package com.example.autotaczrefit.common;

import com.example.autotaczrefit.AutoTaczRefit;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * 改装策略配置：按枪类型定义镜子策略和各槽位优先级列表。
 * 持久化为 config/auto_tacz_refit_profiles.json。
 */
public class RefitProfile {

    // ========== 枪类型策略 ==========

    public static class GunTypeProfile {
        @SerializedName("scope_strategy")
        private ScopeStrategy scopeStrategy = new ScopeStrategy();

        @SerializedName("muzzle_priority")
        private List<String> muzzlePriority = new ArrayList<>();

        @SerializedName("stock_priority")
        private List<String> stockPriority = new ArrayList<>();

        @SerializedName("grip_priority")
        private List<String> gripPriority = new ArrayList<>();

        @SerializedName("laser_priority")
        private List<String> laserPriority = new ArrayList<>();

        @SerializedName("extended_mag_priority")
        private List<String> extendedMagPriority = new ArrayList<>();

        public ScopeStrategy getScopeStrategy() { return scopeStrategy; }
        public void setScopeStrategy(ScopeStrategy s) { this.scopeStrategy = s; }
        public List<String> getMuzzlePriority() { return muzzlePriority; }
        public List<String> getStockPriority() { return stockPriority; }
        public List<String> getGripPriority() { return gripPriority; }
        public List<String> getLaserPriority() { return laserPriority; }
        public List<String> getExtendedMagPriority() { return extendedMagPriority; }

        /**
         * Accepts the same slot keys as the JSON field prefixes. Any other key, including "scope",
         * gets Collections.emptyList, which is immutable, so callers must not add to the result.
         */
        public List<String> getPriorityForType(String type) {
            switch (type) {
                case "muzzle":       return muzzlePriority;
                case "stock":        return stockPriority;
                case "grip":         return gripPriority;
                case "laser":        return laserPriority;
                case "extended_mag": return extendedMagPriority;
                default:             return Collections.emptyList();
            }
        }
    }

    /**
     * 镜子策略
     */
    public static class ScopeStrategy {
        @SerializedName("mode")
        private String mode = "lowest_zoom";        // highest_zoom / lowest_zoom / priority_list

        @SerializedName("priority")
        private List<String> priority = new ArrayList<>();

        @SerializedName("min_zoom")
        private float minZoom = 0;

        @SerializedName("max_zoom")
        private float maxZoom = 0;

        public String getMode() { return mode; }
        public void setMode(String mode) { this.mode = mode; }
        public List<String> getPriority() { return priority; }
        public float getMinZoom() { return minZoom; }
        public void setMinZoom(float v) { minZoom = v; }
        public float getMaxZoom() { return maxZoom; }
        public void setMaxZoom(float v) { maxZoom = v; }
    }

    // ========== 持久化数据 ==========

    // JSON 序列化字段
    @SerializedName("gun_type_profiles")
    private Map<String, GunTypeProfile> gunTypeProfiles = new LinkedHashMap<>();

    /**
     * Keyed by exact gun id; getProfileForGun checks this map first and does not lowercase the id.
     */
    @SerializedName("gun_id_profiles")
    private Map<String, GunTypeProfile> gunIdProfiles = new LinkedHashMap<>();

    @SerializedName("gun_blacklist")
    private List<String> gunBlacklist = new ArrayList<>();

    @SerializedName("global_blacklist")
    private List<String> globalBlacklist = new ArrayList<>();

    public Map<String, GunTypeProfile> getGunTypeProfiles() { return gunTypeProfiles; }
    public Map<String, GunTypeProfile> getGunIdProfiles() { return gunIdProfiles; }
    public List<String> getGunBlacklist() { return gunBlacklist; }
    public List<String> getGlobalBlacklist() { return globalBlacklist; }

    /**
     * Exact, case-sensitive match against gun_blacklist only; global_blacklist is not checked
     * here.
     */
    public boolean isGunBlacklisted(String gunId) { return gunBlacklist.contains(gunId); }

    public GunTypeProfile getProfileForGun(String gunId, String gunType) {
        GunTypeProfile byId = gunIdProfiles.get(gunId);
        if (byId != null) return byId;
        // Example: for id "x" with no id entry and type "SMG", this finds "smg". gunType must be
        // non-null because it is lowercased.
        GunTypeProfile byType = gunTypeProfiles.get(gunType.toLowerCase(Locale.ROOT));
        if (byType != null) return byType;
        // If there is no "default" entry either, the result is a new profile with the field
        // defaults, and it is not put into gunTypeProfiles.
        return gunTypeProfiles.getOrDefault("default", new GunTypeProfile());
    }

    // ========== 持久化 ==========

    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("auto_tacz_refit_profiles.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null until the first get or load; reload sets it back to null before loading again.
     */
    private static RefitProfile INSTANCE;

    public static RefitProfile get() {
        // The first call reads or creates the file, and later calls return the same object, so
        // edits made through it are shared until reload replaces it.
        if (INSTANCE == null) load();
        return INSTANCE;
    }

    /**
     * A missing file gets the defaults written out. An empty file or any read or parse error
     * yields defaults in memory only, leaving the file as it is. On an error the file is also
     * copied to auto_tacz_refit_profiles.json.bak, since the next save overwrites it.
     */
    public static void load() {
        try {
            if (Files.exists(CONFIG_PATH)) {
                try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                    // Gson builds the object through its no-arg constructor, so keys missing from
                    // the file keep their field initializers. Entries that createDefault would add
                    // are not merged in, so a file without "sniper" leaves sniper guns on
                    // "default".
                    INSTANCE = GSON.fromJson(reader, RefitProfile.class);
                    if (INSTANCE == null) {
                        INSTANCE = createDefault();
                    }
                }
            } else {
                INSTANCE = createDefault();
                // INSTANCE is assigned before save, so the object written is the same one later
                // returned by get.
                save();
            }
        } catch (Exception e) {
            Path copy = CONFIG_PATH.resolveSibling("auto_tacz_refit_profiles.json.bak");
            AutoTaczRefit.LOGGER.error("Failed to read {}, using defaults; the file is copied to {}", CONFIG_PATH, copy, e);
            try { Files.copy(CONFIG_PATH, copy, StandardCopyOption.REPLACE_EXISTING); } catch (Exception copyError) {
                AutoTaczRefit.LOGGER.error("Failed to copy {}", CONFIG_PATH, copyError);
            }
            // This runs even if the copy fails, so INSTANCE is non-null after every path through
            // load.
            INSTANCE = createDefault();
        }
    }

    /**
     * Rewrites the whole file, truncating it first. Failures are logged.
     */
    public static void save() {
        try {
            // Creates the config directory if it is absent so the writer can open the file.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                // With nothing loaded, defaults are written without being kept in INSTANCE, so a
                // later get still reads the file, which now holds those defaults.
                GSON.toJson(INSTANCE != null ? INSTANCE : createDefault(), writer);
            }
        } catch (Exception e) {
            AutoTaczRefit.LOGGER.error("Failed to save {}", CONFIG_PATH, e);
        }
    }

    public static void reload() {
        // Any reference obtained from an earlier get still points at the old object after this.
        INSTANCE = null;
        load();
    }

    /** 创建默认策略（狙击枪使用最高倍镜，其余枪类型使用最低倍镜） */
    private static RefitProfile createDefault() {
        // Only six type entries are created; rpg and mg, which GunTypeSelectScreen also lists,
        // have none and resolve to "default" through getProfileForGun.
        RefitProfile p = new RefitProfile();

        // 默认枪类型配置
        GunTypeProfile sniper = new GunTypeProfile();
        sniper.getScopeStrategy().setMode("highest_zoom");
        p.gunTypeProfiles.put("sniper", sniper);

        GunTypeProfile rifle = new GunTypeProfile();
        rifle.getScopeStrategy().setMode("lowest_zoom");
        p.gunTypeProfiles.put("rifle", rifle);

        GunTypeProfile smg = new GunTypeProfile();
        smg.getScopeStrategy().setMode("lowest_zoom");
        // maxZoom is 4 here, 2 for pistol and 4 for shotgun; minZoom stays at its field default of
        // 0 in every default profile.
        smg.getScopeStrategy().setMaxZoom(4f);
        p.gunTypeProfiles.put("smg", smg);

        GunTypeProfile pistol = new GunTypeProfile();
        pistol.getScopeStrategy().setMode("lowest_zoom");
        pistol.getScopeStrategy().setMaxZoom(2f);
        p.gunTypeProfiles.put("pistol", pistol);

        GunTypeProfile shotgun = new GunTypeProfile();
        shotgun.getScopeStrategy().setMode("lowest_zoom");
        shotgun.getScopeStrategy().setMaxZoom(4f);
        p.gunTypeProfiles.put("shotgun", shotgun);

        GunTypeProfile defaultP = new GunTypeProfile();
        defaultP.getScopeStrategy().setMode("lowest_zoom");
        p.gunTypeProfiles.put("default", defaultP);

        return p;
    }
}
