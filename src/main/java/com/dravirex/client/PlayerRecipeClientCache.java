/*
 * Holds on the client the last recipe list received in a sync payload and the time it arrived.
 * Each update replaces the list reference as a whole, and readers use the static getters without
 * further locking.
 */
package com.dravirex.client;

import com.dravirex.network.PlayerRecipesSyncPayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 客户端合成配方缓存。
 *
 * <p>收到 {@link PlayerRecipesSyncPayload} 后调用 {@link #update} 写入本缓存，
 * 展示时读取 {@link #get()}。
 */
public final class PlayerRecipeClientCache {

    /**
     * Starts as an empty immutable list, so get() returns an empty list rather than null before
     * the first sync.
     */
    private static volatile List<PlayerRecipesSyncPayload.Entry> recipes = Collections.emptyList();
    /**
     * Stays 0 until the first update, so 0 means no payload has been received yet.
     */
    private static volatile long lastUpdateMs = 0L;

    private PlayerRecipeClientCache() {}

    public static void update(PlayerRecipesSyncPayload payload) {
        // Copies into a new list before swapping the volatile reference, so a reader still holding
        // the old reference keeps a complete list.
        recipes = new ArrayList<>(payload.recipes());
        lastUpdateMs = System.currentTimeMillis();
    }

    /** 返回当前缓存的配方列表 */
    public static List<PlayerRecipesSyncPayload.Entry> get() {
        return recipes;
    }

    public static long lastUpdateMs() {
        return lastUpdateMs;
    }
}
