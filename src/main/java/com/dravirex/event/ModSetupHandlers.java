/*
 * Listens for creative-tab content building and adds the MEAT_SWORD item when the combat tab is
 * being filled. Every other tab is left unchanged.
 */
package com.dravirex.event;

import com.dravirex.DraviRex;
import com.dravirex.item.ModItems;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * 针对原版物品栏的注册事件处理器。
 *
 * <p>将 mod 自定义物品添加到「战斗」创造模式物品栏。
 */
@EventBusSubscriber(modid = DraviRex.MOD_ID)
public final class ModSetupHandlers {

    /** 将 {@link ModItems#MEAT_SWORD} 添加到「战斗」物品栏中。 */
    @SubscribeEvent
    public static void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
        // The event fires for each tab being built, so without this check the item would be added
        // to every tab.
        if (event.getTabKey() == CreativeModeTabs.COMBAT) {
            event.accept(ModItems.MEAT_SWORD.get());
        }
    }

    private ModSetupHandlers() {}
}
