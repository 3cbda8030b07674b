package com.rennomex.hrv.ui.holder;

/**
 * One entry of the learn list. id is a LearnHolderId value; the others are string resource ids,
 * 0 where the entry has no such part. The list picks a chapter's image by its id, so the image
 * passed in is not kept.
 */
public class LearnHolder {

    private final int id;
    private final int title;
    private final int description;
    private final int readTime;
    private final int name;

    public LearnHolder(int id, int title, int description, int readTime, int name, int image) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.readTime = readTime;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getTitle() {
        return title;
    }

    public int getDescription() {
        return description;
    }

    public int getReadTime() {
        return readTime;
    }

    public int getName() {
        return name;
    }
}
