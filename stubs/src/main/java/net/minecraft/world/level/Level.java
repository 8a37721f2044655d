// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.crafting.RecipeManager;

public abstract class Level {
    public final RandomSource random = RandomSource.create();
    public final boolean isClientSide;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public abstract RecipeManager getRecipeManager();
}
