package com.cyveren.app.Database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.b_2;
import androidx.room.k;
import androidx.room.l;
import androidx.room.o.a_2;

import b.r.a.f;

import java.util.ArrayList;
import java.util.List;

public final class AlarmDao_Impl implements AlarmDao {
    private final RoomDatabase __db;
    private final b_2<AlarmEntity> __insertionAdapterOfAlarmEntity;
    private final l __preparedStmtOfDelete;

    public AlarmDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfAlarmEntity = new b_2<AlarmEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE overwrites a row with the same id instead of failing on the
                // primary key.
                return "INSERT OR REPLACE INTO `alarm`(`id`,`path`,`timeInMillis`,`data`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(f statement, AlarmEntity alarmEntity) {
                // Bind indexes start at 1 and follow the column order of the insert query.
                statement.a(1, alarmEntity.getId());
                // A null value binds SQL NULL instead of passing null to the string bind.
                if (alarmEntity.getPath() == null) {
                    statement.a(2);
                } else {
                    statement.a(2, alarmEntity.getPath());
                }
                statement.a(3, alarmEntity.getTimeInMillis());
                if (alarmEntity.getData() == null) {
                    statement.a(4);
                } else {
                    statement.a(4, alarmEntity.getData());
                }
            }
        };
        this.__preparedStmtOfDelete = new l(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM alarm WHERE id = ?";
            }
        };
    }

    @Override
    public void insert(AlarmEntity alarmEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfAlarmEntity.insert(alarmEntity);
            // If the insert throws, this line is skipped and endTransaction rolls the insert back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(int i) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is shared. The finally block releases it so a later delete can reuse it.
        f acquire = this.__preparedStmtOfDelete.acquire();
        acquire.a(1, i);
        this.__db.beginTransaction();
        try {
            acquire.J();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete.release(acquire);
        }
    }

    @Override
    public List<AlarmEntity> getAlarms() {
        // Rows come back in ascending id order. An empty table gives an empty list.
        k query = k.b("SELECT * FROM alarm ORDER BY id", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.o.b_2.a(this.__db, query, false);
        try {
            int idColumn = a_2.a(cursor, "id");
            int pathColumn = a_2.a(cursor, "path");
            int timeInMillisColumn = a_2.a(cursor, "timeInMillis");
            int dataColumn = a_2.a(cursor, "data");
            ArrayList<AlarmEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new AlarmEntity(cursor.getInt(idColumn), cursor.getString(pathColumn), cursor.getLong(timeInMillisColumn), cursor.getString(dataColumn)));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query released even when reading a row throws.
            cursor.close();
            query.b();
        }
    }

    @Override
    public AlarmEntity getAlarmById(int i) {
        k query = k.b("SELECT * FROM alarm WHERE id = ?", 1);
        query.a(1, i);
        this.__db.assertNotSuspendingTransaction();
        AlarmEntity alarmEntity = null;
        Cursor cursor = androidx.room.o.b_2.a(this.__db, query, false);
        try {
            int idColumn = a_2.a(cursor, "id");
            int pathColumn = a_2.a(cursor, "path");
            int timeInMillisColumn = a_2.a(cursor, "timeInMillis");
            int dataColumn = a_2.a(cursor, "data");
            // Only the first row is read. Because id is the primary key, at most one row matches.
            if (cursor.moveToFirst()) {
                alarmEntity = new AlarmEntity(cursor.getInt(idColumn), cursor.getString(pathColumn), cursor.getLong(timeInMillisColumn), cursor.getString(dataColumn));
            }
            return alarmEntity;
        } finally {
            cursor.close();
            query.b();
        }
    }
}
