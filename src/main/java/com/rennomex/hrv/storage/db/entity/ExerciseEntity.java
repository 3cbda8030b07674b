/*
 * Room entity for one row of the exercise table: an exercise of a given type and title starting at
 * a given time, with optional links to a measurement and a server record, mood, situation and
 * company values, a free note, and uploaded and failed flags. The field initializers and both
 * field constructors give every non-null column a value: empty strings, NONE enums and false
 * flags. The copy constructor turns a stored row into a new unsaved one that is pending upload
 * again. Equality and hashing cover every column, the generated id included.
 */
package com.rennomex.hrv.storage.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.rennomex.hrv.storage.db.enums.Company;
import com.rennomex.hrv.storage.db.enums.Mood;
import com.rennomex.hrv.storage.db.enums.Situation;

import java.util.Objects;

import javax.annotation.Nullable;

@Entity(tableName = "exercise")
public class ExerciseEntity {

    /**
     * Stays 0 until Room inserts the row; with autoGenerate, Room treats 0 as unset and assigns
     * the next key.
     */
    @NonNull
    @PrimaryKey(autoGenerate = true)
    private long id;

    /**
     * Boxed so that null can be stored as a NULL column when no measurement is linked.
     */
    @Nullable
    private Long measurementId;

    /**
     * Null while no server id has been set; setServerId fills it in.
     */
    @Nullable
    private Long serverId;

    @NonNull
    private String type = "";

    @NonNull
    private String title = "";

    private long begin;

    @NonNull
    private Mood mood = Mood.NONE;

    @NonNull
    private Situation situation = Situation.NONE;

    @NonNull
    private Company company = Company.NONE;

    @NonNull
    private String note = "";

    /**
     * Both flags start false, so a new row is neither uploaded nor failed.
     */
    private boolean uploaded = false;

    private boolean failed = false;

    public ExerciseEntity() {
    }

    /**
     * Sets the same defaults as the field initializers, so only type, title and begin come from
     * the caller.
     */
    public ExerciseEntity(String type, String title, long begin) {
        this.type = type;
        this.title = title;
        this.begin = begin;
        this.mood = Mood.NONE;
        this.situation = Situation.NONE;
        this.company = Company.NONE;
        this.note = "";
        this.uploaded = false;
        this.failed = false;
    }

    /**
     * The note is always empty here, and id, measurementId and serverId keep their defaults of 0,
     * null and null.
     */
    public ExerciseEntity(String type, String title, long begin, Mood mood, Situation situation, Company company, boolean uploaded, boolean failed) {
        this.type = type;
        this.title = title;
        this.begin = begin;
        this.mood = mood;
        this.situation = situation;
        this.company = company;
        this.note = "";
        this.uploaded = uploaded;
        this.failed = failed;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Nullable
    public Long getMeasurementId() {
        return measurementId;
    }

    public void setMeasurementId(@Nullable Long measurementId) {
        this.measurementId = measurementId;
    }

    @Nullable
    public Long getServerId() {
        return serverId;
    }

    public void setServerId(@Nullable Long serverId) {
        this.serverId = serverId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public Mood getMood() {
        return mood;
    }

    public void setMood(Mood mood) {
        this.mood = mood;
    }

    public Situation getSituation() {
        return situation;
    }

    public void setSituation(Situation situation) {
        this.situation = situation;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    /**
     * Makes an unsaved copy: id 0 lets Room insert it as a new row, serverId is dropped, and
     * uploaded and failed are reset so the copy is pending again. measurementId is first cleared
     * and then copied, so it ends as the source's value.
     */
    public ExerciseEntity(ExerciseEntity measurementEntity) {
        this.id = 0L;
        this.measurementId = null;
        this.serverId = null;
        this.type = measurementEntity.type;
        this.title = measurementEntity.title;
        this.begin = measurementEntity.begin;
        this.measurementId = measurementEntity.measurementId;
        this.mood = measurementEntity.mood;
        this.company = measurementEntity.company;
        this.situation = measurementEntity.situation;
        this.note = measurementEntity.note;
        this.uploaded = false;
        this.failed = false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExerciseEntity that = (ExerciseEntity) o;
        // Includes id, so an unsaved copy (id 0) never equals the saved row it came from; begin is
        // boxed and compared through Objects.equals.
        return id == that.id && Objects.equals(measurementId, that.measurementId) && Objects.equals(serverId, that.serverId) && Objects.equals(type, that.type) && Objects.equals(title, that.title) && Objects.equals(begin, that.begin) && mood == that.mood && situation == that.situation && company == that.company && Objects.equals(note, that.note) && uploaded == that.uploaded && failed == that.failed;
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, so equal rows have equal hashes.
        return Objects.hash(id, measurementId, serverId, type, title, begin, mood, situation, company, note, uploaded, failed);
    }

    @Override
    public String toString() {
        return "ExerciseEntity{" +
                "id=" + id +
                ", measurementId=" + measurementId +
                ", serverId=" + serverId +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", begin=" + begin +
                ", mood=" + mood +
                ", situation=" + situation +
                ", company=" + company +
                ", note='" + note + '\'' +
                ", uploaded=" + uploaded +
                ", failed=" + failed +
                '}';
    }
}
