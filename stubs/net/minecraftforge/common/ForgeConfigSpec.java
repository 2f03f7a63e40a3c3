// Stand-in for Forge's ForgeConfigSpec: boolean values kept in a TOML file by night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ForgeConfigSpec {
    private final List<BooleanValue> values;
    private CommentedFileConfig file;

    private ForgeConfigSpec(List<BooleanValue> values) {
        this.values = values;
    }

    /** Reads the file into the values; a value the file lacks gets its default, and the file is written. */
    public void load(Path path) {
        file = CommentedFileConfig.builder(path).sync().preserveInsertionOrder().build();
        file.load();
        boolean changed = false;
        for (BooleanValue value : values) {
            if (!(file.get(value.path) instanceof Boolean)) {
                file.set(value.path, value.defaultValue);
                changed = true;
            }
            file.setComment(value.path, value.comment);
        }
        if (changed) file.save();
    }

    public void save() {
        if (file != null) file.save();
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<BooleanValue> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        /**
         * A pending comment stays for the next define here, while Forge attaches it to the pushed
         * section.
         */
        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            // Popping with no section open throws IndexOutOfBoundsException here, while Forge
            // throws IllegalArgumentException naming the current path.
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            List<String> path = new ArrayList<>(section);
            path.add(key);
            BooleanValue value = new BooleanValue(path, defaultValue, comment);
            comment = null;
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values));
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class BooleanValue {
        private final List<String> path;
        private final boolean defaultValue;
        private final String comment;
        private ForgeConfigSpec spec;

        private BooleanValue(List<String> path, boolean defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /** The default until the spec is loaded from its file. */
        public Boolean get() {
            return spec.file == null ? defaultValue : spec.file.<Boolean>get(path);
        }

        public void set(Boolean value) {
            spec.file.set(path, value);
        }
    }
}
