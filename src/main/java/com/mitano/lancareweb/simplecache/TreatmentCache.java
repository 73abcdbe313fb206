package com.mitano.lancareweb.simplecache;

public class TreatmentCache extends SharePreferenceCacheBase {

    /**
     * Own file name; the key gp_list is shared with the other caches.
     */
    private static final String FILE_NAME = "treatment_cache";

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
