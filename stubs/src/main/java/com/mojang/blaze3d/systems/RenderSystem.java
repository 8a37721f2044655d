// Stand-in for Blaze3D's RenderSystem: nothing is rendered.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
    }
}
