/*
 * Room entity for the "measurement" table, recording a measurement's time span, account plan and
 * upload-progress flags.
 */
package com.rennomex.hrv.storage.db.entity

import com.rennomex.hrv.storage.db.enums.AccountPlan
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * begin defaults to creation time, while end and lastUploaded start null.
 */
@Entity(tableName = "measurement")
data class MeasurementEntity(
    var serverId: Long? = null,

    var useActivityLog: Boolean = false,

    var plan: AccountPlan = AccountPlan.FREE,

    val begin: Date = Date(),

    var end: Date? = null,

    var lastUploaded: Date? = null,

    var isHrmUploaded: Boolean = false,

    var isExercisesUploaded: Boolean = false,

    var isUploadFinished: Boolean = false,

    var uploadFailedPermanent: Boolean = false,
    ) {
    /**
     * With autoGenerate, the default 0 makes Room assign a fresh key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
