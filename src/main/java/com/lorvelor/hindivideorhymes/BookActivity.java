package com.lorvelor.hindivideorhymes;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The rhyme book: the rhymes' text to read. */
public class BookActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
    }
}
