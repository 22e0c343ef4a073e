/*
 * Keeps decryption keys for the whole process, reached through getInstance. Keys live in an
 * LruCache by key index, indexes known to have no key sit in a separate list, and a map records
 * which content keys use each index. Methods other than clear lock on each structure they touch,
 * one at a time.
 */
package com.symeria.hermes.base.io.service;

import android.util.LruCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class KeyCache {

    private static KeyCache instance;
    private LruCache<String, byte[]> byteCache;
    private HashMap<String, ArrayList<String>> contentKeysByKeyIndex;
    private ArrayList<String> unavailableKeyIndexes;

    private KeyCache() {
        initCaches();
    }

    public static KeyCache getInstance() {
        if (instance == null) instance = new KeyCache();
        return instance;
    }

    private void initCaches() {
        // LruCache's default size counts one per entry, so this holds up to 1024 * 1024 =
        // 1,048,576 keys before evicting the least recently used.
        byteCache = new LruCache<>(1024 * 1024);
        contentKeysByKeyIndex = new HashMap<>();
        unavailableKeyIndexes = new ArrayList<>();
    }

    public void clear() {
        unavailableKeyIndexes.clear();
        contentKeysByKeyIndex.clear();
        byteCache.evictAll();
    }

    /**
     * A null key marks the index as unavailable instead of storing anything; a real key is stored
     * only if none is cached yet, so the first key for an index is kept.
     */
    public void addDecryptionKeyToCache(String keyIndex, byte[] decryptionKey) {
        if (keyIndex == null) return;

        synchronized (unavailableKeyIndexes) {
            if (decryptionKey == null) {
                if (!unavailableKeyIndexes.contains(keyIndex)) unavailableKeyIndexes.add(keyIndex);
                return;
            }
        }

        synchronized (byteCache) {
            if (byteCache.get(keyIndex) == null) byteCache.put(keyIndex, decryptionKey);
        }
    }

    /**
     * Returns an empty array for an index marked unavailable, the cached key if one is stored, and
     * null when the index is null, unknown or evicted.
     */
    public byte[] getDecryptionKeyFromCache(String keyIndex) {
        if (keyIndex == null) return null;

        synchronized (unavailableKeyIndexes) {
            if (unavailableKeyIndexes.contains(keyIndex)) return new byte[0];
        }

        synchronized (byteCache) {
            return byteCache.get(keyIndex);
        }
    }

    /**
     * An index seen before gains only content keys its list lacks; a new index gets a list holding
     * the given keys.
     */
    public void mapContentKeyToKeyIndex(String keyIndex, String... contentKeys) {
        if (keyIndex == null) return;

        synchronized (contentKeysByKeyIndex) {
            if (contentKeysByKeyIndex.containsKey(keyIndex)) {
                ArrayList<String> keys = contentKeysByKeyIndex.get(keyIndex);
                for (String key : contentKeys) {
                    if (!keys.contains(key)) keys.add(key);
                }
            } else {
                ArrayList<String> keys = new ArrayList<>();
                Collections.addAll(keys, contentKeys);
                contentKeysByKeyIndex.put(keyIndex, keys);
            }
        }
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter the mapping; null
     * when the index has no mapping.
     */
    public ArrayList<String> getContentKeysForKeyIndex(String keyIndex) {
        if (keyIndex == null) return null;

        synchronized (contentKeysByKeyIndex) {
            if (contentKeysByKeyIndex.containsKey(keyIndex)) {
                return contentKeysByKeyIndex.get(keyIndex);
            } else {
                return null;
            }
        }
    }

    /**
     * Answers from the content-key map only, so an index with a cached key but no mapped content
     * keys reports false.
     */
    public boolean hasKeyIndex(String keyIndex) {
        if (keyIndex == null) return false;
        synchronized (contentKeysByKeyIndex) {
            return contentKeysByKeyIndex.containsKey(keyIndex);
        }
    }

    /**
     * True only when the index is mapped and its list holds this exact content key.
     */
    public boolean hasKeyIndexForContentKey(String keyIndex, String contentKey) {
        if (keyIndex == null || contentKey == null) return false;
        synchronized (contentKeysByKeyIndex) {
            return contentKeysByKeyIndex.containsKey(keyIndex)
                    && contentKeysByKeyIndex.get(keyIndex).contains(contentKey);
        }
    }

}
