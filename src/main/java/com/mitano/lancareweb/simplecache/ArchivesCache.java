package com.mitano.lancareweb.simplecache;

/**
 * 档案的缓存
 */
public class ArchivesCache extends SharePreferenceCacheBase {

    /**
     * Each cache needs its own file, because every subclass uses the key gp_list.
     */
    private static final String FILE_NAME = "archives_cache";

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
