// Stand-in for NeoForge's ModConfigSpec: list values kept in a TOML file through NightConfig.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> levelComments;
    private CommentedFileConfig config;
    private FileTime loadedAt;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> levelComments) {
        this.values = values;
        this.levelComments = levelComments;
    }

    @Override
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        config = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().sync().build();
        reload();
    }

    /** Reads the file; values that are missing or have invalid elements are corrected and written back. */
    private void reload() {
        config.load();
        boolean corrected = false;
        for (ConfigValue<?> value : values) corrected |= value.correct(config);
        levelComments.forEach(config::setComment);
        if (corrected) save();
        else loadedAt = modified();
    }

    /** Stand-in for the game's config file watcher: a file changed on disk is read again. */
    private void refresh() {
        if (!modified().equals(loadedAt)) reload();
    }

    private void save() {
        config.save();
        loadedAt = modified();
    }

    private FileTime modified() {
        try {
            return Files.getLastModifiedTime(config.getNioPath());
        } catch (IOException e) {
            return FileTime.fromMillis(0);
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> levelComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... comment) {
            this.comment = String.join("\n", comment);
            return this;
        }

        public Builder push(String path) {
            currentPath.add(path);
            if (comment != null) levelComments.put(List.copyOf(currentPath), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /**
         * newElementSupplier is ignored here, whereas NeoForge uses it to make new elements in the
         * config screen.
         */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, Supplier<List<? extends T>> defaultSupplier,
                                                                       Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            List<String> fullPath = new ArrayList<>(currentPath);
            fullPath.add(path);
            ConfigValue<List<? extends T>> value = new ConfigValue<>(fullPath, defaultSupplier, elementValidator, comment);
            comment = null;
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(values, levelComments);
            for (ConfigValue<?> value : values) value.spec = spec;
            return spec;
        }
    }

    /** Stand-in: a list value, the only kind that the mod defines. */
    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private final Predicate<Object> elementValidator;
        private final String comment;
        private ModConfigSpec spec;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> elementValidator, String comment) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.elementValidator = elementValidator;
            this.comment = comment;
        }

        /** A value that is not a list becomes the default; elements that fail the validator are dropped. */
        private boolean correct(CommentedConfig config) {
            if (comment != null) config.setComment(path, comment);
            if (!(config.get(path) instanceof List<?> list)) {
                config.set(path, new ArrayList<>((List<?>) defaultSupplier.get()));
                return true;
            }
            List<Object> valid = new ArrayList<>(list.stream().filter(elementValidator).toList());
            if (valid.size() == list.size()) return false;
            config.set(path, valid);
            return true;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            if (spec.config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            spec.refresh();
            return (T) spec.config.get(path);
        }

        public void set(T value) {
            spec.config.set(path, value);
        }

        public void save() {
            spec.save();
        }
    }
}
