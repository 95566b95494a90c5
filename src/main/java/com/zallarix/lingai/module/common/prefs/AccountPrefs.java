/*
 * Reads and writes string settings through the application's ConfigDao, one KeyValueModel row per
 * key. The two trend-flag setters build their key by putting the current account's id before a
 * fixed suffix. Each account therefore keeps its own flag, and getStoredValue with the same
 * composed key reads it back.
 */
package com.zallarix.lingai.module.common.prefs;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.dao.ConfigDao;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.KeyValueModel;

/**
 * Small string settings kept in the CONFIG table; callers put the account id into the key where a
 * value belongs to one account.
 */
public class AccountPrefs {

    /**
     * The DAO is looked up on every call rather than held in a field, so each read and write goes
     * through whatever DAO the application holds at that moment.
     */
    private static ConfigDao configDao() {
        return LingAiApplication.getInstance2().getDao().getConfigDao();
    }

    /**
     * Null when the key was never stored.
     */
    public static String getStoredValue(String key) {
        KeyValueModel model = configDao().load(key);
        return model == null ? null : model.getValue();
    }

    public static void storeValue(String key, String value) {
        // insertOrReplace means a second store under the same key overwrites the first value
        // instead of adding a row.
        configDao().insertOrReplace(new KeyValueModel(key, value));
    }

    /**
     * The socket's trends flag (bit 1 newest trends) for the current account.
     */
    public static void saveNewestTrendsConfig(String flag) {
        // For an account whose id is 42 the key is "42newestTrends". Account.getAccount() must
        // return an account when this is called.
        storeValue(Account.getAccount().getId() + "newestTrends", flag);
    }

    /**
     * The socket's trends flag (bit 2 circle trends) for the current account.
     */
    public static void saveCircleTrendsConfig(String flag) {
        storeValue(Account.getAccount().getId() + "circleTrends", flag);
    }
}
