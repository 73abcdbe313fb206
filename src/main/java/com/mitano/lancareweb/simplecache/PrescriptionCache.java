package com.mitano.lancareweb.simplecache;

public class PrescriptionCache extends SharePreferenceCacheBase {

    /**
     * This file name keeps the list apart from the other caches, which share the key gp_list.
     */
    private static final String FILE_NAME = "prescription_cache";

    private static final String KEY_NAME = "gp_list";

    @Override
    public String getFileName() {
        return FILE_NAME;
    }

    @Override
    public String getKeyName() {
        return KEY_NAME;
    }
}
