/*
 * Defines an item that sets durability 300 and uncommon rarity on the properties it is given.
 */
package com.dravirex.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class MeatSwordItem extends Item {

    public MeatSwordItem(Properties properties) {
        // durability 300, rarity UNCOMMON
        super(properties
                .durability(300)
                .rarity(Rarity.UNCOMMON)
        );
    }
}
