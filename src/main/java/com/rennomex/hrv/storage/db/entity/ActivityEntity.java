package com.rennomex.hrv.storage.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room row in table "activity": one selectable exercise type. type is an ActivityType value and
 * titleId the label shown for it; tags are stored comma-terminated through Converters.
 */
@Entity(tableName = "activity")
public class ActivityEntity {

    /**
     * With autoGenerate, an id of 0 tells Room to assign a new one on insert.
     */
    @NonNull
    @PrimaryKey(autoGenerate = true)
    private long id;

    private String type;

    private String titleId;

    private String[] tags;

    public ActivityEntity(String type, String titleId) {
        this.type = type;
        this.titleId = titleId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getTitleId() {
        return titleId;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }
}
