/*
 * Each call builds a new KeyValueCache over private SharedPreferences, named from the cache name
 * and the account.
 */
package com.baidu.tbadk.core.cache;

import android.content.Context;

import com.baidu.adp.lib.cache.KeyValueCache;
import com.baidu.tbadk.core.TbadkCoreApplication;

/** The app's key-value stores: one per name and account (a null account has its own store). */
public class CacheFactory {
    private static final CacheFactory sInstance = new CacheFactory();

    public static CacheFactory getInstance() {
        return sInstance;
    }

    public KeyValueCache<String> getStringCache(String name, String account) {
        // For example, name "pb" with account "42" gives cache_pb_42, and a null account becomes
        // the text null, giving cache_pb_null.
        return new KeyValueCache<>(TbadkCoreApplication.getInst().getSharedPreferences(
                "cache_" + name + "_" + account, Context.MODE_PRIVATE));
    }
}
