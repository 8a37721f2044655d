// Stand-in for Minecraft's Items: a few vanilla items, registered when the class loads.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only ten items exist here, each with default properties, so apple, bread and carrot are not food
 * as they are in the game.
 */
public final class Items {
    public static final Item AIR = register("air");
    public static final Item CHICKEN = register("chicken");
    public static final Item BEEF = register("beef");
    public static final Item PORKCHOP = register("porkchop");
    public static final Item STICK = register("stick");
    public static final Item BREAD = register("bread");
    public static final Item APPLE = register("apple");
    public static final Item CARROT = register("carrot");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item DIAMOND = register("diamond");

    private Items() {
    }

    private static Item register(String name) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name),
                new Item(new Item.Properties()));
    }
}
