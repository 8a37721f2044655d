/*
 * Entry point for the mod: the loader builds this class with the mod event bus and container. The
 * constructor hooks item and recipe registration onto that bus and declares a common config file
 * built from DraviRexConfig.SPEC.
 */
package com.dravirex;

import com.dravirex.config.DraviRexConfig;
import com.dravirex.item.ModItems;
import com.dravirex.recipe.ModRecipes;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

/**
 * Mod 入口类。
 *
 * <p>负责注册 {@link ModItems} 与 {@link ModRecipes}，
 * 以及向配置系统声明本 Mod 的配置文件 ({@code command_alchemy.toml})。
 */
@Mod(DraviRex.MOD_ID)
public final class DraviRex {

    /**
     * Also used as the modid of the ModSetupHandlers subscriber annotation, so both must stay in
     * step.
     */
    public static final String MOD_ID = "command_alchemy";

    public DraviRex(IEventBus modEventBus, ModContainer modContainer) {
        ModItems.register(modEventBus);
        ModRecipes.register(modEventBus);

        // 注册通用配置（COMMON 类型）
        modContainer.registerConfig(ModConfig.Type.COMMON, DraviRexConfig.SPEC, "command_alchemy.toml");
    }
}
