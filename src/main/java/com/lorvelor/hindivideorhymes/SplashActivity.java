/*
 * Shows two text animations and then a looping Lottie animation while it makes sure the local
 * video table has data, then opens WelcomActivity. checkAndStart chooses the data path: if the
 * table has rows it asks the server for updates or shows a no-connection dialog; otherwise it
 * seeds the table from a JSON asset. The gotoWelcome flag links the paths. Seeding sets it, and so
 * do the network response or failure and the third Lottie repeat. startWelcome checks the flag
 * each time an animation finishes or repeats, and either leaves or plays Lottie again.
 */
package com.lorvelor.hindivideorhymes;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.hanks.htextview.base.AnimationListener;
import com.hanks.htextview.base.HTextView;
import com.lorvelor.hindivideorhymes.adapter.DB.Video;
import com.lorvelor.hindivideorhymes.adapter.network.APIClient;
import com.lorvelor.hindivideorhymes.adapter.network.APIInterface;
import com.lorvelor.hindivideorhymes.adapter.room.VideoViewModel;
import com.lorvelor.hindivideorhymes.helper.AppUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    HTextView htv_line, htv_scal;
    LottieAnimationView lottie;
    LinearLayout ll_main;
    VideoViewModel model;
    AppUtil helper;
    APIInterface apiInterface;
    private String TAG = getClass().getSimpleName();
    int check_flag = 0;
    private boolean gotoWelcome = false;
    /**
     * Kept so that onDestroy can dismiss a dialog still on screen, which would otherwise leak its
     * window.
     */
    AlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        htv_line = findViewById(R.id.htv_animation);
        htv_scal = findViewById(R.id.htv_scal);
        lottie = findViewById(R.id.originalTextView);
        ll_main = findViewById(R.id.ll_anim);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        helper = new AppUtil(SplashActivity.this);
        Typeface mFont = Typeface.createFromAsset(getAssets(), "font/unicorn.ttf");
        htv_line.animateText(" Alex Rivera ");
        htv_line.setTypeface(mFont);
        htv_scal.setTypeface(mFont);
        // Runs synchronously before any animation ends, so asset seeding can set gotoWelcome
        // before the first startWelcome call. The network path sets it later, from a callback.
        checkAndStart();
        // Chain: the first text ends, the second text appears and animates the app name, and its
        // end calls startWelcome.
        htv_line.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(HTextView hTextView) {
                htv_scal.setVisibility(View.VISIBLE);
                nextAnim();
            }
        });
        // Each Lottie repeat calls startWelcome. The third repeat forces gotoWelcome to true, so
        // the fourth repeat leaves the splash even if no data ever arrived.
        lottie.addAnimatorListener(new Animator.AnimatorListener() {
            int count = 0;

            @Override
            public void onAnimationStart(Animator animation) {
                Log.e("Animation:", "start");
                ll_main.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("Animation:", "End");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.e("Animation:", "cancle");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.e("Animation:", "repeat" + count);
                count++;
                startWelcome();
                if (count == 3) {
                    gotoWelcome = true;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (alert != null) {
            alert.dismiss();
        }
        super.onDestroy();
    }

    public void nextAnim() {
        htv_scal.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(HTextView hTextView) {
                hTextView.setVisibility(View.GONE);
                startWelcome();
            }
        });
        htv_scal.animateText(getString(R.string.app_name));
        htv_scal.setGravity(4);
    }

    /**
     * Called after the text animations and on each Lottie repeat. When the flag is set it opens
     * the welcome screen and finishes, so Back does not return to the splash. Otherwise it shows
     * Lottie and starts its playback again.
     */
    public void startWelcome() {
        if(gotoWelcome) {
            startActivity(new Intent(SplashActivity.this, WelcomActivity.class));
            finish();
        }else {
            lottie.setVisibility(View.VISIBLE);
            lottie.playAnimation();
        }
    }

    public void checkAndStart() {
        model = new VideoViewModel(getApplication());
        List<Video> list = model.getAllVideos();
        int list_size = 0;
        if (list != null) {
            // A null list leaves list_size at 0, so the asset path runs.
            list_size = model.getAllVideos().size();
        }
        if (list_size >= 1) { // check for new Updates
                checkNewUpdates();
        } else { // load Story Data from JSON file
            Log.e(TAG, "List is Null :" + list_size);
            // Each element of the "DATA" array needs ID, TITLE, CAT and TIME, and becomes one
            // inserted Video.
            JSONObject response = helper.loadJSONFromAssetSubfolder();
            if (response != null && list_size < 1) {
                try {
                    JSONArray data = response.getJSONArray("DATA");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = (JSONObject) data.get(i);
                        String id = object.getString("ID");
                        String title = object.getString("TITLE");
                        String cat = object.getString("CAT");
                        String time = object.getString("TIME");
                        Video video = new Video(id, title, cat, time);
                        model.insert(video);
                    }
                    if (model.getAllVideos().size() >= 0) {
                        gotoWelcome = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Accepts server JSON only when "status" equals "true", ignoring case. Rows are read from a
     * lowercase "data" array with the same per-row keys as the asset. Any other status is only
     * logged, so leaving the splash waits for the Lottie fallback.
     */
    public void AddDatatoRoom(JSONObject response) {
        model = new VideoViewModel(getApplication());
        try {
            if (response != null && response.getString("status").equalsIgnoreCase("true")) {
                JSONArray data = response.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = (JSONObject) data.get(i);
                    String id = object.getString("ID");
                    String title = object.getString("TITLE");
                    String cat = object.getString("CAT");
                    String time = object.getString("TIME");
                    Video video = new Video(id, title, cat, time);
                    model.insert(video);
                }
                if (model.getAllVideos().size() >= 0) {
                    gotoWelcome = true;
                }
            } else {
                Log.e(TAG, "Added else:" + response.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only when the table already has rows. When offline it shows a dialog and leaves
     * gotoWelcome unchanged, so the splash still leaves after the Lottie repeats.
     */
    public void checkNewUpdates() {
        if (helper.isConnectedToNetwork(this)) {
            apiInterface.doGetListResources().enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        // An error status has no body, and the splash moves on as on a failure.
                        // The Gson body is converted to text and reparsed as an org.json object.
                        if (response.body() == null) {
                            gotoWelcome = true;
                        } else {
                            AddDatatoRoom(new JSONObject(response.body().toString()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A failed request counts as finished, and the welcome screen opens on the
                    // rows already stored.
                    gotoWelcome = true;
                }
            });
        } else {
            Log.e(TAG, "Alert Dialog working !");
            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this, R.style.AlertDialogStyle);
            builder.setCancelable(true);
            alert = builder.create();
            alert.setMessage("Please check your internet connection");
            alert.show();
        }
    }
}
