package com.dravirex.gui;

/**
 * Shared palette + layout constants for the mix-related screens.
 *
 * Layout uses a 4-pixel grid: paddings and sizes are multiples of 4.
 */
public final class GuiTheme {
    private GuiTheme() {}

    // --- Spacing (4px grid) ------------------------------------------------------------------
    public static final int GRID = 4;
    public static final int PAD_S = GRID * 2;       // 8
    public static final int PAD_M = GRID * 3;       // 12
    public static final int PAD_L = GRID * 4;       // 16
    public static final int ROW_H = GRID * 6;       // 24
    public static final int ICON = GRID * 4;        // 16 — item icon size
    /**
     * 4*4 + 4/2 = 18, the one size here that is not a multiple of 4.
     */
    public static final int SLOT = GRID * 4 + GRID / 2; // 18

    // --- Background palette (dark, semi-transparent so MC world shows through) ----------------
    public static final int BG_PANEL    = 0xF21A1A2E;
    public static final int BG_HEADER   = 0xF20F0F1E;   // darker for headers
    public static final int BG_OVERLAY  = 0xFF0D0D1A;   // opaque dark

    // --- Accent colors (restrained; use sparingly for emphasis, never fill entire panels) ---
    public static final int ACCENT      = 0xFF7B5BFF;   // accent for hovered/selected
    public static final int ACCENT_DIM  = 0xFF4B3B99;   // accent at lower intensity
    public static final int STROKE      = 0xFF2C2C44;   // subtle border / dividers

    // Text elevation — primary text is white; secondary is a light grey that reads naturally
    // against dark panels; muted is a faded grey for tertiary info (hints, timestamps).
    public static final int TEXT_PRIMARY   = 0xFFFFFFFF;
    public static final int TEXT_SECONDARY = 0xFFB8B8C8;
    public static final int TEXT_MUTED     = 0xFF7878A0;

    // Semantic status colors — green for success, red for destructive, yellow for warn.
    public static final int STATUS_SUCCESS = 0xFF5BFF8E;
    public static final int STATUS_ERROR   = 0xFFFF5B5B;
    public static final int STATUS_WARN    = 0xFFFFC85B;

    // Hover / press state fill — alpha-based on top of whatever's under.
    public static final int HOVER_FILL = 0x33_FFFFFF;
    public static final int PRESS_FILL = 0x55_FFFFFF;

    // Drop shadow color for panels.
    public static final int SHADOW = 0x66_000000;

    // --- Animation timings (ms) --------------------------------------------------------------
    public static final long FADE_MS  = 180;   // open fade-in duration
    public static final long SLIDE_MS = 220;
    public static final long PULSE_MS = 600;   // brew pulse animation

    /** Cubic ease-out of t in [0, 1]. */
    public static float easeOutCubic(float t) {
        // Expects t in [0, 1]: 0 maps to 0 and 1 to 1; t = 0.5 gives 1 - 0.125 = 0.875, so most of
        // the motion happens early.
        float u = 1f - t;
        return 1f - u * u * u;
    }

    public static float easeInOutCubic(float t) {
        // The two halves meet at t = 0.5 with a value of 0.5; the second half mirrors the first,
        // so 0 maps to 0 and 1 to 1.
        return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
    }
}
