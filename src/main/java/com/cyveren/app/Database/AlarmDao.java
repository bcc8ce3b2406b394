/*
 * Declares the alarm table's insert, list, lookup-by-id and delete operations, implemented by
 * AlarmDao_Impl.
 */
package com.cyveren.app.Database;

import java.util.List;

public interface AlarmDao {

    void insert(AlarmEntity alarmEntity);

    public List<AlarmEntity> getAlarms();

    AlarmEntity getAlarmById(int id);

    public void delete(int id);

}
