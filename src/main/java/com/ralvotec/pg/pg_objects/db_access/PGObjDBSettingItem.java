/*
 * Declares a single query that returns the settings rows as observable LiveData.
 */
package com.ralvotec.pg.pg_objects.db_access;

import androidx.lifecycle.LiveData;

import com.ralvotec.pg.storage.local.entities.SettingsData;

import java.util.List;

public class PGObjDBSettingItem {

    public interface Dao{
        LiveData<List<SettingsData>> getAllSettings();
    }
}
