package com.dravirex.client;

import com.dravirex.DraviRex;
import com.dravirex.gui.RecipeBrowserScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Client-only handlers.
 */
@EventBusSubscriber(modid = DraviRex.MOD_ID, value = Dist.CLIENT)
public final class ClientEvents {

    /** Right-clicking Raw Chicken opens the recipe browser; the server side of the click is left alone. */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // setScreen is client-only, so the screen opens only on the client-side pass of this
        // event, which fires on both sides.
        if (event.getLevel().isClientSide() && event.getItemStack().is(Items.CHICKEN)) {
            Minecraft.getInstance().setScreen(new RecipeBrowserScreen());
        }
    }

    private ClientEvents() {}
}
