/*
 * Implements the settings DAO on a RoomDatabase. getAllSettings returns LiveData that re-runs a
 * select of every SettingsData row whenever Room's invalidation tracker reports that the table
 * changed. Each cursor row is mapped to a SettingsData object.
 */
package com.ralvotec.pg.pg_objects.db_access;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ralvotec.pg.storage.local.entities.SettingsData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PGObjDBSettingItemDao_Impl implements PGObjDBSettingItem.Dao {
    private final RoomDatabase __db;

    public PGObjDBSettingItemDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public LiveData<List<SettingsData>> getAllSettings() {
        final String _sql = "SELECT * FROM SettingsData";
        // One prepared statement with no bind arguments is shared by every recomputation of the
        // LiveData, so it is released only in finalize rather than after each query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The false flag runs the query outside a transaction. The Callable is invoked again each
        // time the observed table is invalidated while the LiveData is active.
        return __db.getInvalidationTracker().createLiveData(new String[]{"SettingsData"}, false, new Callable<List<SettingsData>>() {
            @Override
            public List<SettingsData> call() throws Exception {
                // Passes no cursor copy and no cancellation signal, so the cursor is read directly
                // and closed in finally.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indices are resolved by name once per run, and a missing column
                    // throws instead of returning -1.
                    final int _cursorIndexOfEntryID = CursorUtil.getColumnIndexOrThrow(_cursor, "EntryID");
                    final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "DataType");
                    final int _cursorIndexOfDataValue = CursorUtil.getColumnIndexOrThrow(_cursor, "DataValue");
                    final int _cursorIndexOfCsh = CursorUtil.getColumnIndexOrThrow(_cursor, "CSH");
                    final int _cursorIndexOfOsh = CursorUtil.getColumnIndexOrThrow(_cursor, "OSH");
                    // Presizing to the row count avoids regrowth. An empty table yields an empty
                    // list, not null.
                    final List<SettingsData> _result = new ArrayList<SettingsData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SettingsData _item;
                        _item = new SettingsData();
                        // Each column is null-checked so that SQL NULL becomes a null boxed field
                        // instead of the 0 that getLong or getInt would return.
                        if (_cursor.isNull(_cursorIndexOfEntryID)) {
                            _item.EntryID = null;
                        } else {
                            _item.EntryID = _cursor.getLong(_cursorIndexOfEntryID);
                        }
                        if (_cursor.isNull(_cursorIndexOfDataType)) {
                            _item.dataType = null;
                        } else {
                            _item.dataType = _cursor.getInt(_cursorIndexOfDataType);
                        }
                        if (_cursor.isNull(_cursorIndexOfDataValue)) {
                            _item.dataValue = null;
                        } else {
                            _item.dataValue = _cursor.getBlob(_cursorIndexOfDataValue);
                        }
                        if (_cursor.isNull(_cursorIndexOfCsh)) {
                            _item.csh = null;
                        } else {
                            _item.csh = _cursor.getInt(_cursorIndexOfCsh);
                        }
                        if (_cursor.isNull(_cursorIndexOfOsh)) {
                            _item.osh = null;
                        } else {
                            _item.osh = _cursor.getInt(_cursorIndexOfOsh);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * No type converters are needed because every column maps to a primitive wrapper or a byte
     * array.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
