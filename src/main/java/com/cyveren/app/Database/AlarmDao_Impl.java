/*
 * Implements AlarmDao against a RoomDatabase: writes go through a prebuilt insert adapter or a
 * shared delete statement inside a transaction, and reads run SELECTs and map each cursor row into
 * an AlarmEntity by column index. The constructor prepares both write helpers once, so every call
 * reuses them.
 */
package com.cyveren.app.Database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class AlarmDao_Impl implements AlarmDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<AlarmEntity> __insertionAdapterOfAlarmEntity;
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public AlarmDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfAlarmEntity = new EntityInsertionAdapter<AlarmEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert with an existing id overwrite that row instead of
                // failing on the primary key.
                return "INSERT OR REPLACE INTO `alarm`(`id`,`path`,`timeInMillis`,`data`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AlarmEntity alarmEntity) {
                // Positions are 1-based and follow the column order in the INSERT text; a null
                // path or data is bound as SQL NULL.
                statement.bindLong(1, alarmEntity.getId());
                if (alarmEntity.getPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, alarmEntity.getPath());
                }
                statement.bindLong(3, alarmEntity.getTimeInMillis());
                if (alarmEntity.getData() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, alarmEntity.getData());
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM alarm WHERE id = ?";
            }
        };
    }

    @Override
    public void insert(AlarmEntity alarmEntity) {
        // endTransaction in the finally block commits only when setTransactionSuccessful was
        // reached, so a failed insert is rolled back.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfAlarmEntity.insert(alarmEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(int i) {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is bound before the transaction and handed back by release in the
        // finally block so the next delete can reuse it; an id with no row deletes nothing and
        // raises no error.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDelete.acquire();
        acquire.bindLong(1, i);
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete.release(acquire);
        }
    }

    @Override
    public List<AlarmEntity> getAlarms() {
        // No bind arguments; rows come back sorted by ascending id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM alarm ORDER BY id", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false);
        try {
            // Each index is looked up by name and throws if the column is absent, so a schema
            // mismatch surfaces here rather than as wrong values.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int pathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int timeInMillisColumn = CursorUtil.getColumnIndexOrThrow(cursor, "timeInMillis");
            int dataColumn = CursorUtil.getColumnIndexOrThrow(cursor, "data");
            // Sized from the row count; an empty table yields an empty list, never null.
            ArrayList<AlarmEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new AlarmEntity(cursor.getInt(idColumn), cursor.getString(pathColumn), cursor.getLong(timeInMillisColumn), cursor.getString(dataColumn)));
            }
            return arrayList;
        } finally {
            // Closes the cursor and returns the query object to Room's pool whether mapping
            // succeeded or threw.
            cursor.close();
            query.release();
        }
    }

    @Override
    public AlarmEntity getAlarmById(int i) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM alarm WHERE id = ?", 1);
        query.bindLong(1, i);
        this.__db.assertNotSuspendingTransaction();
        AlarmEntity alarmEntity = null;
        Cursor cursor = DBUtil.query(this.__db, query, false);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int pathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int timeInMillisColumn = CursorUtil.getColumnIndexOrThrow(cursor, "timeInMillis");
            int dataColumn = CursorUtil.getColumnIndexOrThrow(cursor, "data");
            // id is the primary key, so at most one row matches; with none, the method returns
            // null.
            if (cursor.moveToFirst()) {
                alarmEntity = new AlarmEntity(cursor.getInt(idColumn), cursor.getString(pathColumn), cursor.getLong(timeInMillisColumn), cursor.getString(dataColumn));
            }
            return alarmEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
