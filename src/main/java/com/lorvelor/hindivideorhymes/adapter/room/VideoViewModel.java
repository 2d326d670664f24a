/*
 * Gives screens synchronous access to the stored videos. Each instance opens its own VideoDatabase
 * and reads or writes through its DAO on the calling thread, so callers wait for the database.
 */
package com.lorvelor.hindivideorhymes.adapter.room;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.lorvelor.hindivideorhymes.adapter.DB.Video;
import com.lorvelor.hindivideorhymes.adapter.DB.VideoDao;
import com.lorvelor.hindivideorhymes.adapter.DB.VideoDatabase;

import java.util.List;

public class VideoViewModel extends AndroidViewModel {
    private final VideoDao dao;

    public VideoViewModel(Application application) {
        super(application);
        dao = VideoDatabase.open(application).videoDao();
    }

    public List<Video> getAllVideos() {
        // The query has no ORDER BY, so callers get rows in whatever order Room returns them.
        return dao.getAll();
    }

    /** Stores the video, replacing a stored one with the same ID. */
    public void insert(Video video) {
        dao.insert(video);
    }
}
