package com.lorvelor.hindivideorhymes.adapter.DB;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {Video.class}, version = 1, exportSchema = false)
public abstract class VideoDatabase extends RoomDatabase {
    public abstract VideoDao videoDao();

    public static VideoDatabase open(Context context) {
        // The splash reads and writes the list on the main thread, at once.
        return Room.databaseBuilder(context, VideoDatabase.class, "video_db").allowMainThreadQueries().build();
    }
}
