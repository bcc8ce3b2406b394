package com.cyveren.app.Database;

import androidx.room.RoomDatabase;
import androidx.room.f;
import androidx.room.j;
import androidx.room.o.e_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ApplicationDB_Impl extends ApplicationDB {
    private volatile AlarmDao _alarmDao;

    @Override
    protected b.r.a.c_2 createOpenHelper(androidx.room.a_2 config) {
        j helper = new j(config, new j.a_2(1) {
            @Override
            public void createAllTables(b.r.a.b_2 db) {
                // The columns here must match validateMigration below and the identity hash.
                // Changing one means changing all three.
                db.b("CREATE TABLE IF NOT EXISTS `alarm` (`id` INTEGER NOT NULL, `path` TEXT NOT NULL, `timeInMillis` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must be the same string as the first hash passed to the helper
                // constructor below.
                db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '735732d0784a2b7626ce15dbdf9b091f')");
            }

            @Override
            public void dropAllTables(b.r.a.b_2 db) {
                db.b("DROP TABLE IF EXISTS `alarm`");
            }

            @Override
            protected void onCreate(b.r.a.b_2 db) {
                if (ApplicationDB_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < ApplicationDB_Impl.this.mCallbacks.size(); i++) {
                        ((RoomDatabase.b_2) ApplicationDB_Impl.this.mCallbacks.get(i)).a(db);
                    }
                }
            }

            @Override
            public void onOpen(b.r.a.b_2 db) {
                // The database is stored before the tracker is set up and callbacks run, so
                // callbacks see it already set.
                ApplicationDB_Impl.this.mDatabase = db;
                ApplicationDB_Impl.this.internalInitInvalidationTracker(db);
                if (ApplicationDB_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < ApplicationDB_Impl.this.mCallbacks.size(); i++) {
                        ((RoomDatabase.b_2) ApplicationDB_Impl.this.mCallbacks.get(i)).b(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(b.r.a.b_2 db) {
                androidx.room.o.b_2.a(db);
            }

            @Override
            public void onPostMigrate(b.r.a.b_2 db) {
            }

            @Override
            protected void validateMigration(b.r.a.b_2 db) {
                // The four expected columns are all NOT NULL. id is primary key position 1, and 0
                // marks a non-key column.
                HashMap<String, e_2.a_2> hashMap = new HashMap<>(4);
                hashMap.put("id", new e_2.a_2("id", "INTEGER", true, 1));
                hashMap.put("path", new e_2.a_2("path", "TEXT", true, 0));
                hashMap.put("timeInMillis", new e_2.a_2("timeInMillis", "INTEGER", true, 0));
                hashMap.put("data", new e_2.a_2("data", "TEXT", true, 0));
                e_2 expected = new e_2("alarm", hashMap, new HashSet<e_2.b_2>(0), new HashSet<e_2.d_2>(0));
                e_2 found = e_2.a(db, "alarm");
                // Any difference from the expected shape throws and stops the database from
                // opening.
                if (!expected.equals(found)) {
                    throw new IllegalStateException("Migration didn't properly handle alarm(com.cyveren.app.Database.AlarmEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
            }
        }, "735732d0784a2b7626ce15dbdf9b091f", "9dc3cd900e65dc9de1b0d0b222532c5e");
        b.r.a.c_2.b_2.a_2 configBuilder = b.r.a.c_2.b_2.a(config.b);
        configBuilder.a(config.c);
        configBuilder.a(helper);
        return config.a.a(configBuilder.a());
    }

    @Override
    protected f createInvalidationTracker() {
        // Only the alarm table is watched for changes.
        return new f(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "alarm");
    }

    @Override
    public void clearAllTables() {
        // Blocking work, so it is refused on the main thread.
        super.assertNotMainThread();
        b.r.a.b_2 database = super.getOpenHelper().a();
        try {
            super.beginTransaction();
            database.b("DELETE FROM `alarm`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run even if the delete failed. SQLite refuses VACUUM
            // inside an open transaction, so it runs after endTransaction.
            database.d("PRAGMA wal_checkpoint(FULL)").close();
            if (!database.N()) {
                database.b("VACUUM");
            }
        }
    }

    @Override
    public AlarmDao alarmDao() {
        // Double-checked locking ensures only one AlarmDao_Impl is created. volatile lets the
        // unlocked read see a fully built instance.
        AlarmDao alarmDao;
        if (this._alarmDao != null) {
            return this._alarmDao;
        }
        synchronized (this) {
            if (this._alarmDao == null) {
                this._alarmDao = new AlarmDao_Impl(this);
            }
            alarmDao = this._alarmDao;
        }
        return alarmDao;
    }
}
