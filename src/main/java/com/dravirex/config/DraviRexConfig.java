/*
 * Builds the config spec for four sections (aliases, macros, shortcuts, permissions) in a static
 * initializer and exposes helpers over the loaded values. The key=value lists stay raw strings and
 * are parsed into fresh maps on each call; macros further split their right side on pipes.
 * Permission checks match names case-insensitively and treat admins as trusted. The add and remove
 * helpers copy the current list, change the copy, set it back and save it to the file.
 */
package com.dravirex.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Mod 配置（{@code command_alchemy.toml}）。
 *
 * <p>配置项包含四段：
 * <ul>
 *   <li>{@code aliases} – 命令别名映射，格式 {@code "别名=目标命令"}。</li>
 *   <li>{@code macros} – 宏定义，格式 {@code "宏名=cmd1|cmd2|cmd3"}，每条子命令用 {@code |} 分隔。</li>
 *   <li>{@code shortcuts} – 快捷短命令，格式 {@code "短命令=recipe_id"}。</li>
 *   <li>{@code permissions} – 可信玩家与管理员名单。</li>
 * </ul>
 */
public final class DraviRexConfig {

    /**
     * Each push/pop pair opens and closes one section, so a missing pop would nest the following
     * sections inside the previous one.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Built last, so it contains every entry defined in the static block.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Raw entries only; read the parsed form through getAliasMap, getMacroMap and getShortcutMap.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ALIASES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MACROS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> SHORTCUTS;

    /** 可信玩家名单 */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> TRUSTED;

    /** 管理员名单 */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ADMINS;

    static {
        BUILDER.comment("Command Alchemy Configuration");

        BUILDER.push("aliases");
        // The validator only requires an '=' somewhere, so "=mix" passes here but is later skipped
        // by parseKV because its name would be empty.
        ALIASES = BUILDER
                .comment("Aliases for commands. Format: \"alias=target_command\"", "Example: \"alch=mix\"")
                .defineListAllowEmpty("list",
                        () -> List.of(),
                        () -> "",
                        e -> e instanceof String s && s.contains("="));
        BUILDER.pop();

        BUILDER.push("macros");
        MACROS = BUILDER
                .comment("Macros that run multiple commands. Format: \"name=cmd1|cmd2|cmd3\"",
                        "Example: \"welcome=say Hello!|give @s minecraft:bread\"")
                .defineListAllowEmpty("list",
                        () -> List.of(),
                        () -> "",
                        e -> e instanceof String s && s.contains("="));
        BUILDER.pop();

        BUILDER.push("shortcuts");
        SHORTCUTS = BUILDER
                .comment("Shortcut commands that auto-mix a specific recipe. Format: \"shortcut_name=recipe_id\"",
                        "Example: \"forge_meatsword=command_alchemy:meat_sword\"")
                .defineListAllowEmpty("list",
                        () -> List.of(),
                        () -> "",
                        e -> e instanceof String s && s.contains("="));
        BUILDER.pop();

        // 权限名单 –------------------------------------------------------
        BUILDER.push("permissions");
        // Name lists accept any string; case is ignored only later, when names are compared.
        TRUSTED = BUILDER
                .comment("Trusted players (by name). Can use /mixbrew and the in-GUI",
                         "\"Save & Brew\" to craft ad-hoc results, but cannot persist new",
                         "recipes or manage permissions.",
                         "Example: [\"Alice\", \"Bob\"]")
                .defineListAllowEmpty("trusted",
                        () -> List.of(),
                        () -> "",
                        e -> e instanceof String);
        ADMINS = BUILDER
                .comment("Admin players (by name). Can use /mixcreate, /mixreload,",
                         "/mixadmin and everything Trusted players can do. Vanilla op",
                         "level 2 still works for these commands regardless.",
                         "Example: [\"OwnerName\"]")
                .defineListAllowEmpty("admins",
                        () -> List.of(),
                        () -> "",
                        e -> e instanceof String);
        BUILDER.pop();

        SPEC = BUILDER.build();
    }

    /** 判断给定玩家名是否在管理员名单内（不区分大小写） */
    public static boolean isAdmin(String playerName) {
        // A null name is never admin; isTrusted applies the same guard.
        if (playerName == null) {
            return false;
        }
        for (String name : ADMINS.get()) {
            if (playerName.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /** 判断给定玩家名是否在可信名单内（不区分大小写） */
    public static boolean isTrusted(String playerName) {
        if (playerName == null) {
            return false;
        }
        // 管理员同时视为可信玩家
        if (isAdmin(playerName)) {
            return true;
        }
        for (String name : TRUSTED.get()) {
            if (playerName.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把 {@code playerName} 加入可信名单（不区分大小写匹配、已存在时返回 {@code false}）。
     * 修改即时写入 config 文件。
     */
    public static boolean addTrusted(String playerName) {
        // Works on a copy, so the stored value changes only through set().
        List<String> current = new ArrayList<>(TRUSTED.get());
        // Duplicate check ignores case: with "ABC" already listed, adding "abc" returns false and
        // writes nothing.
        if (current.stream().anyMatch(n -> n.equalsIgnoreCase(playerName))) {
            return false;
        }
        current.add(playerName);
        // set() updates the loaded value and save() writes it to the file; both are needed for the
        // change to reach the running game and the file.
        TRUSTED.set(current);
        TRUSTED.save();
        return true;
    }

    /**
     * 把 {@code playerName} 从可信名单移除。名单中存在则删除并返回 {@code true}。
     */
    public static boolean removeTrusted(String playerName) {
        List<String> current = new ArrayList<>(TRUSTED.get());
        // removeIf drops every entry that matches ignoring case, so "ABC" and "abc" both go; the
        // file is written only when something was removed.
        boolean removed = current.removeIf(n -> n.equalsIgnoreCase(playerName));
        if (removed) {
            TRUSTED.set(current);
            TRUSTED.save();
        }
        return removed;
    }

    /**
     * 把 {@code playerName} 加入管理员名单（不区分大小写匹配、已存在时返回 {@code false}）。
     * 修改即时写入 config 文件。
     */
    public static boolean addAdmin(String playerName) {
        // Adds only to the admin list; isTrusted still returns true for the name through its
        // isAdmin check.
        List<String> current = new ArrayList<>(ADMINS.get());
        if (current.stream().anyMatch(n -> n.equalsIgnoreCase(playerName))) {
            return false;
        }
        current.add(playerName);
        ADMINS.set(current);
        ADMINS.save();
        return true;
    }

    /**
     * 把 {@code playerName} 从管理员名单移除。名单中存在则删除并返回 {@code true}。
     */
    public static boolean removeAdmin(String playerName) {
        List<String> current = new ArrayList<>(ADMINS.get());
        // Leaves the trusted list untouched, so a removed admin who is also listed there stays
        // trusted.
        boolean removed = current.removeIf(n -> n.equalsIgnoreCase(playerName));
        if (removed) {
            ADMINS.set(current);
            ADMINS.save();
        }
        return removed;
    }

    /** 把原始 {@code List<String>} 解析为 alias → target 的映射 */
    public static Map<String, String> getAliasMap() {
        return parseKV(ALIASES.get());
    }

    /** 把原始 {@code List<String>} 解析为 macro → commands 的映射 */
    public static Map<String, List<String>> getMacroMap() {
        Map<String, List<String>> result = new HashMap<>();
        for (String entry : MACROS.get()) {
            int idx = entry.indexOf('=');
            // indexOf returns -1 when there is no '=' and 0 when the entry starts with one; both
            // are skipped, so every kept name is non-empty before trimming.
            if (idx < 1) continue;
            // Names are trimmed but not lower-cased, so lookups in the map are case-sensitive; a
            // repeated name overwrites the earlier entry.
            String name = entry.substring(0, idx).trim();
            // The pipe is escaped because split takes a regex. Example: "welcome=say Hello!|give
            // @s minecraft:bread" gives name "welcome" with two commands.
            String[] cmds = entry.substring(idx + 1).split("\\|");
            List<String> list = new ArrayList<>();
            for (String c : cmds) {
                String trimmed = c.trim();
                // Blank pieces are dropped: "a=x||y " gives [x, y], and "a=" gives an empty list
                // because splitting "" yields one empty piece.
                if (!trimmed.isEmpty()) {
                    list.add(trimmed);
                }
            }
            // A macro whose commands are all blank is still stored, mapped to an empty list.
            result.put(name, list);
        }
        return result;
    }

    /** 把原始 {@code List<String>} 解析为 shortcut → recipe_id 的映射 */
    public static Map<String, String> getShortcutMap() {
        return parseKV(SHORTCUTS.get());
    }

    /**
     * Splits at the first '=', so the value may itself contain '=': "a=b=c" maps a to "b=c". Later
     * entries with the same trimmed key overwrite earlier ones.
     */
    private static Map<String, String> parseKV(List<? extends String> raw) {
        Map<String, String> map = new HashMap<>();
        for (String entry : raw) {
            int idx = entry.indexOf('=');
            if (idx < 1) continue;
            map.put(entry.substring(0, idx).trim(), entry.substring(idx + 1).trim());
        }
        return map;
    }

    private DraviRexConfig() {}
}
