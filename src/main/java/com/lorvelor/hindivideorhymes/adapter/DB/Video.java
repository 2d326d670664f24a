package com.lorvelor.hindivideorhymes.adapter.DB;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** One video of the list: its YouTube id, title, category and running time. */
@Entity(tableName = "video")
public class Video {
    @PrimaryKey
    @NonNull
    public String ID;
    public String TITLE;
    public String CAT;
    public String TIME;

    public Video(@NonNull String ID, String TITLE, String CAT, String TIME) {
        this.ID = ID;
        this.TITLE = TITLE;
        this.CAT = CAT;
        this.TIME = TIME;
    }
}
