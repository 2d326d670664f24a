/*
 * Lists the stored videos whose CAT text equals the int "category" extra and, on a tap, opens
 * PlayerActivity with that video's ID in "VID_ID". onCreate reads every stored video synchronously
 * through VideoViewModel. The matches are kept in videos in the same order as the rows.
 */
package com.lorvelor.hindivideorhymes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvelor.hindivideorhymes.adapter.DB.Video;
import com.lorvelor.hindivideorhymes.adapter.room.VideoViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored videos of the category in the "category" extra; a tap plays one in PlayerActivity.
 */
public class CategoryActivity extends AppCompatActivity {

    List<Video> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // CAT holds text, so the int extra is turned into a string before comparing; with no extra
        // the value is "1".
        String category = String.valueOf(getIntent().getIntExtra("category", 1));
        List<String> rows = new ArrayList<>();
        for (Video video : new VideoViewModel(getApplication()).getAllVideos()) {
            if (category.equals(video.CAT)) {
                videos.add(video);
                // A row reads as title, two spaces, then time, e.g. "Story  1:00".
                rows.add(video.TITLE + "  " + video.TIME);
            }
        }
        ListView list = findViewById(R.id.lv_videos);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CategoryActivity.this, PlayerActivity.class);
                // A row's position indexes videos because each match adds one video and one row,
                // in step.
                intent.putExtra("VID_ID", videos.get(position).ID);
                startActivity(intent);
            }
        });
    }
}
