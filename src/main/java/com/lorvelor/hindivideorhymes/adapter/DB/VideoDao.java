/*
 * Room access to the video table: reading every row, and inserting a row that overwrites any row
 * with the same ID.
 */
package com.lorvelor.hindivideorhymes.adapter.DB;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface VideoDao {
    @Query("SELECT * FROM video")
    List<Video> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Video video);
}
