/*
 * Holds the deferred item register for the command_alchemy namespace with one entry, meat_sword,
 * built by MeatSwordItem's constructor; register must be given the mod event bus for the entry to
 * be added.
 */
package com.dravirex.item;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("command_alchemy");

    public static final DeferredItem<MeatSwordItem> MEAT_SWORD =
            ITEMS.registerItem("meat_sword", MeatSwordItem::new);

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }

    private ModItems() {
    }
}
