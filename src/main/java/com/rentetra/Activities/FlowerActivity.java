/*
 * Shows the plant reached at a given flower level, with a spinning image behind it, the plant's
 * picture and its text, and returns to the main screen when the collect button is tapped. onCreate
 * reads the level and the winCoins flag from the intent extras and resolves the plant. It then
 * finds the views, fills them and wires the one click listener, in that order, because init and
 * the listener both use the views found first. When winCoins is true the button pays out the
 * attraction reward before leaving; otherwise the coin panel is hidden and the button is a plain
 * back button.
 */
package com.rentetra.Activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentetra.Helpers.CoinsHelper;
import com.rentetra.Helpers.GameHelper;
import com.rentetra.Helpers.SoundManager;
import com.rentetra.Model.Plant;
import com.rentetra.R;

public class FlowerActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imgAnimation, imgPicture, imgCollect;
    private TextView txt, txtWin;
    private LinearLayout layoutWinCoins;
    private Plant plant;
    /**
     * Read from the "winCoins" extra; it decides both how init dresses the screen and what onClick
     * does, so the two always agree.
     */
    private boolean winCoins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_flower);
        // The extras must be present. PlayActivity's startFlowerActivity supplies both keys, with
        // winCoins true. A missing "flowerLevel" reads as 0 through getInt's default.
        Bundle bundle = getIntent().getExtras();
        int flowerLevel = bundle.getInt("flowerLevel");
        plant = GameHelper.getInstance(this).getPlant(flowerLevel);
        winCoins = bundle.getBoolean("winCoins");
        findViews();
        init();
        setOnClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.getInstance(this).onResumeActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundManager.getInstance(this).onPauseActivity();
    }

    private void findViews() {
        imgAnimation = findViewById(R.id.imgAnimation);
        imgPicture = findViewById(R.id.imgPicture);
        imgCollect = findViewById(R.id.imgCollect);
        txt = findViewById(R.id.txt);
        txtWin = findViewById(R.id.txtWin);
        layoutWinCoins = findViewById(R.id.layoutWinCoins);
    }

    private void init() {
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        rotateAnim.setInterpolator(new LinearInterpolator());
        imgAnimation.startAnimation(rotateAnim);

        // The plant's picture is a drawable resource name turned into an id at run time. A name
        // with no matching drawable gives id 0, and getDrawable then throws
        // Resources.NotFoundException.
        int idPlant = getResources().getIdentifier(plant.picture, "drawable", getPackageName());
        Drawable drawable = getResources().getDrawable(idPlant);
        imgPicture.setImageDrawable(drawable);
        txt.setText(plant.text);
        // INVISIBLE rather than GONE keeps the coin panel's space, so the rest of the layout does
        // not move.
        if (!winCoins) {
            layoutWinCoins.setVisibility(View.INVISIBLE);
            imgCollect.setImageDrawable(getResources().getDrawable(R.drawable.btn_back1));
        } else {
            // The amount shown comes from CoinsHelper's attraction value, the same helper that
            // onClick tells to complete the attraction.
            txtWin.setText(String.valueOf(CoinsHelper.getInstance().getAttraction()));
        }
    }

    private void setOnClickListeners() {
        imgCollect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgCollect:
                if (winCoins) {
                    SoundManager.getInstance(this).playSounds(R.raw.coins);
                    // attractionComplete is called only from this tap, so leaving the screen any
                    // other way, such as the back key, does not call it.
                    CoinsHelper.getInstance().attractionComplete();
                } else {
                    SoundManager.getInstance(this).playSounds(R.raw.click);
                }
                Intent i = new Intent(this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and finishes
                // the activities above it in the task; it does not create a second main screen.
                // The existing instance gets the intent through onNewIntent.
                i.addCategory(Intent.CATEGORY_HOME);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                break;
        }
    }
}
