/*
 * Shows the home menu with four buttons over a continuous bubble animation. onClick routes by view
 * id: the story button opens CategoryActivity with category 1, the book button opens BookActivity,
 * the rhymes button calls AppUtil.goToMoreApps, and the study button closes the screen. The
 * bubbles come from a Runnable that reposts itself on one Handler until onDestroy clears it.
 */
package com.lorvelor.hindivideorhymes;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvelor.hindivideorhymes.helper.AppUtil;

import java.util.Random;

import org.firezenk.bubbleemitter.BubbleEmitterView;

public class WelcomActivity extends AppCompatActivity implements View.OnClickListener {

    Button btn_story, btn_book, btn_rhyme, btn_study;
    /**
     * Every bubble task is posted through this one handler, so clearing it in onDestroy ends the
     * whole chain.
     */
    Handler handler;

    private BubbleEmitterView bubbleEmitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        bubbleEmitter = findViewById(R.id.bubbleEmitter);
        btn_story = findViewById(R.id.btn_story);
        btn_study = findViewById(R.id.btn_study);
        btn_book = findViewById(R.id.btn_book);
        btn_rhyme = findViewById(R.id.btn_rhymes);
        Typeface mFont = Typeface.createFromAsset(getAssets(), "font/unicorn.ttf");
        btn_story.setTypeface(mFont);
        btn_study.setTypeface(mFont);
        btn_book.setTypeface(mFont);
        handler = new Handler();
        initbubble();
        btn_study.setOnClickListener(this);
        btn_story.setOnClickListener(this);
        btn_book.setOnClickListener(this);
        btn_rhyme.setOnClickListener(this);
    }


    public void initbubble() {
        // emits one bubble, then schedules the next after a random delay
        Runnable task = new Runnable() {
            @Override
            public void run() {
                int w = new Random().nextInt(90);
                bubbleEmitter.emitBubble(w);
                bubbleEmitter.setColorResources(R.color.colorAccentAlpha60, R.color.colorAccentAlpha60, R.color.colorAccent);
                // Calling initbubble here only posts a new task and returns, so the loop never
                // deepens the call stack.
                initbubble();
            }
        };
        // The next bubble is scheduled 0–249 ms later, until onDestroy removes the chain.
        handler.postDelayed(task, new Random().nextInt(250));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_story:
                nextpage(1);
                break;
            case R.id.btn_study:
                // Finishes this screen only; no other screen is started.
                finish();
                break;
            case R.id.btn_book:
                readBook();
                break;
            case R.id.btn_rhymes:
                AppUtil util= new AppUtil(WelcomActivity.this);
                util.goToMoreApps();
                break;
        }
    }

    public void nextpage(int type) {
        Intent intent = new Intent(WelcomActivity.this, CategoryActivity.class);
        // An int extra under "category"; the story button passes 1.
        intent.putExtra("category", type);
        startActivity(intent);
    }

    public void readBook(){
        startActivity(new Intent(WelcomActivity.this,BookActivity.class));
    }
}
