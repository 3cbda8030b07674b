package com.rennomex.hrv.ui.holder;

/**
 * One entry of the learn list. id is a LearnHolderId value; the others are string resource ids,
 * except image, a drawable resource id. 0 means the entry has no such part.
 */
public class LearnHolder {

    private final int id;
    private final int title;
    private final int description;
    private final int readTime;
    private final int name;
    private final int image;

    public LearnHolder(int id, int title, int description, int readTime, int name, int image) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.readTime = readTime;
        this.name = name;
        this.image = image;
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

    public int getImage() {
        return image;
    }
}
