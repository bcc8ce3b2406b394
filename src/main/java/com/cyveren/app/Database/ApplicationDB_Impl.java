/*
 * Room's database implementation for a single alarm table at schema version 1. createOpenHelper
 * wires a delegate that creates, drops, validates and opens the schema; on open it stores the
 * database and starts invalidation tracking. clearAllTables empties the table, and alarmDao lazily
 * creates one shared AlarmDao_Impl.
 */
package com.cyveren.app.Database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ApplicationDB_Impl extends ApplicationDB {
    /**
     * volatile so the unlocked read in alarmDao sees a fully built instance published by another
     * thread.
     */
    private volatile AlarmDao _alarmDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper helper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every column is NOT NULL and id is the primary key; IF NOT EXISTS keeps a rerun
                // from failing.
                db.execSQL("CREATE TABLE IF NOT EXISTS `alarm` (`id` INTEGER NOT NULL, `path` TEXT NOT NULL, `timeInMillis` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The master table stores the identity hash Room checks on later opens to detect a
                // changed schema.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '735732d0784a2b7626ce15dbdf9b091f')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `alarm`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // Registered callbacks run in list order; a null list means none were added.
                if (ApplicationDB_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < ApplicationDB_Impl.this.mCallbacks.size(); i++) {
                        ApplicationDB_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database handle and invalidation tracker are set up before callbacks run, so
                // callbacks can already use them.
                ApplicationDB_Impl.this.mDatabase = db;
                ApplicationDB_Impl.this.internalInitInvalidationTracker(db);
                if (ApplicationDB_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < ApplicationDB_Impl.this.mCallbacks.size(); i++) {
                        ApplicationDB_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // After a migration the real alarm table must match this expected shape exactly,
                // or opening fails with both shapes in the message.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(4);
                // The last argument is the primary-key position: 1 for id, 0 for columns outside
                // the key.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                hashMap.put("path", new TableInfo.Column("path", "TEXT", true, 0));
                hashMap.put("timeInMillis", new TableInfo.Column("timeInMillis", "INTEGER", true, 0));
                hashMap.put("data", new TableInfo.Column("data", "TEXT", true, 0));
                TableInfo expected = new TableInfo("alarm", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo found = TableInfo.read(db, "alarm");
                if (!expected.equals(found)) {
                    throw new IllegalStateException("Migration didn't properly handle alarm(com.cyveren.app.Database.AlarmEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
            }
        }, "735732d0784a2b7626ce15dbdf9b091f", "9dc3cd900e65dc9de1b0d0b222532c5e");
        SupportSQLiteOpenHelper.Configuration.Builder configBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        configBuilder.name(config.name);
        // Registering the helper as the callback is what makes the delegate's create, open and
        // migrate hooks run.
        configBuilder.callback(helper);
        return config.sqliteOpenHelperFactory.create(configBuilder.build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Tracks only the alarm table, with no shadow tables or views.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "alarm");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, since the delete and VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase database = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            database.execSQL("DELETE FROM `alarm`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Checkpointing flushes the write-ahead log first; VACUUM runs only outside a
            // transaction because SQLite rejects it inside one.
            database.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!database.inTransaction()) {
                database.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AlarmDao alarmDao() {
        AlarmDao alarmDao;
        // Fast path without locking once the DAO exists; the second null check under the lock
        // stops two threads from each creating one.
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
