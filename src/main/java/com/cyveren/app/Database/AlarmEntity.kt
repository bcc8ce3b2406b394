/*
 * Room table row for one alarm: path, trigger time and data, keyed by id.
 */
package com.cyveren.app.Database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class AlarmEntity(
    @PrimaryKey
    val id: Int,
    val path: String,
    val timeInMillis: Long,
    val data: String
)
