/*
 * Runs the top bar of the play screen: a coin counter, the current flower's name, back, settings
 * and plus buttons, and a clipped progress image. On creation it registers with CoinsHelper for
 * coin totals and with the host PlayActivity for level changes, so the host must be a
 * PlayActivity. Each level change turns the flower's level position into a percent.
 * setUpProgressBar scales that percent to a ClipDrawable level and animates toward it by posting a
 * runnable every DELAY ms, moving mLevel one LEVEL_DIFF step per tick. The fields mLevel,
 * fromLevel and toLevel are shared by both directions of the animation.
 */
package com.rentetra.Fragments;

import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentetra.Activities.PlayActivity;
import com.rentetra.Dialogs.SettingsDialog;
import com.rentetra.Dialogs.WatchVideoDialog;
import com.rentetra.Helpers.CoinsHelper;
import com.rentetra.Helpers.SoundManager;
import com.rentetra.Helpers.WordsHelper;
import com.rentetra.Interfaces.OnLevelChangedListener;
import com.rentetra.Model.FlowerDB;
import com.rentetra.R;

public class HeaderFragment extends Fragment implements View.OnClickListener, OnLevelChangedListener,
        CoinsHelper.CoinsHelperListener {
    private View view;

    /**
     * ClipDrawable levels run from 0 (nothing shown) to 10000 (fully shown). At 100 levels per 30
     * ms tick, a full sweep takes 100 ticks, about three seconds.
     */
    public static final int MAX_LEVEL = 10000;
    public static final int LEVEL_DIFF = 100;
    public static final int DELAY = 30; // in ms (smaller is faster).
    private ClipDrawable mImageDrawable;
    /**
     * mLevel is the level currently drawn, toLevel is the target of the last accepted call, and
     * fromLevel is the target the running animation was started for.
     */
    private int mLevel = 0;
    private int fromLevel = 0;
    private int toLevel = 0;

    TextView txtCoins , plantName;
    ImageView btnBack , btnSettings , btnPlus;
    ImageView img;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_header, container, false);

        findViewById();
        setTypeface();
        setOnClickListener();

        setProgressImage();

        // Starts the bar empty, so the first level change animates it up from zero.
        mImageDrawable.setLevel(0);

        CoinsHelper.getInstance().setCoinsHelperListener(this);

        ((PlayActivity) getActivity()).addOnLevelChangedListener(this);

        return view;
    }


    private void findViewById() {
        txtCoins =  view.findViewById(R.id.txtCoins);
        plantName =  view.findViewById(R.id.plant_name);
        btnBack = view.findViewById(R.id.imgBack);
        btnSettings = view.findViewById(R.id.imgSettings);
        btnPlus = view.findViewById(R.id.imgPlus);
        // Shows the total once at creation; later totals arrive through onTotalCoins.
        txtCoins.setText(String.valueOf(CoinsHelper.getInstance().getTotal()));
    }

    private void setOnClickListener() {
        btnPlus.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    private void setTypeface() {
        // The font file name comes from a string resource and is loaded from assets, which needs
        // the fragment to be attached to a context.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.font));
        txtCoins.setTypeface(typeface);
        plantName.setTypeface(typeface);
    }

    private void setProgressImage() {
        img = view.findViewById(R.id.progress_bar);
        img.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar));
        // The cast needs R.drawable.progress_bar to be a clip drawable; the level set on it
        // decides how much of the image shows.
        mImageDrawable = (ClipDrawable) img.getDrawable();
    }


    /**
     * new Handler() binds to the Looper of the thread that builds the fragment, so the posted
     * steps run on that thread.
     */
    private Handler mUpHandler = new Handler();
    private Runnable animateUpImage = new Runnable() {
        @Override
        public void run() {
            // Reads the fields at run time, so a later setUpProgressBar call changes the target of
            // a running animation.
            doTheUpAnimation(fromLevel, toLevel);
        }
    };

    /**
     * Steps up one LEVEL_DIFF and reposts while mLevel is still at or below the target. With
     * toLevel 4000 and mLevel 0, 40 ticks reach 4000, and the next tick passes the target and ends
     * the loop.
     */
    private void doTheUpAnimation(int fromLevel, int toLevel) {
        mLevel += LEVEL_DIFF;
        mImageDrawable.setLevel(mLevel);
        if (mLevel <= toLevel) {
            mUpHandler.postDelayed(animateUpImage, DELAY);
        } else {
            mUpHandler.removeCallbacks(animateUpImage);
            // Records the finished target; the next call compares its own target against this
            // value to pick a direction.
            this.fromLevel = toLevel;
        }
    }


    private Handler mDownHandler = new Handler();
    private Runnable animateDownImage = new Runnable() {
        @Override
        public void run() {
            doTheDownAnimation(fromLevel, toLevel);
        }
    };

    /**
     * Mirrors the up stepping: lowers mLevel by LEVEL_DIFF per tick until it falls below toLevel.
     * For example, going from a drawn 4000 down to 2000 takes 21 ticks.
     */
    private void doTheDownAnimation(int fromLevel, int toLevel) {
        mLevel -= LEVEL_DIFF;
        mImageDrawable.setLevel(mLevel);
        if (mLevel >= toLevel) {
            mDownHandler.postDelayed(animateDownImage, DELAY);
        } else {
            mDownHandler.removeCallbacks(animateDownImage);
            this.fromLevel = toLevel;
        }
    }

    /**
     * Takes a 0 to 100 percent and scales it to a drawable level; for example, 40 gives 40 * 10000
     * / 100 = 4000. Values above 100 are ignored, and a target equal to the current one does
     * nothing.
     */
    public void setUpProgressBar(int percent) {

        int actual = (percent * MAX_LEVEL) / 100;

        // Once the previous target was within 200 of full (above 9800), the bar is emptied first.
        // The next target then animates up from zero instead of down from full.
        if (MAX_LEVEL - toLevel < 200) {
            toLevel = 0;
            fromLevel = 0;
            mLevel = 0;
            mImageDrawable.setLevel(toLevel);
        }

        if (toLevel == actual) {
            return;
        }

        if (actual > MAX_LEVEL) {
            return;
        }

        toLevel = actual > MAX_LEVEL ? toLevel : actual;
        // Any stepping under way stops. A higher target then steps up from the current mLevel, a
        // lower one steps down.
        mUpHandler.removeCallbacks(animateUpImage);
        mDownHandler.removeCallbacks(animateDownImage);
        // fromLevel still holds the last target here, so comparing against it picks the direction;
        // both branches then make it the new target.
        if (toLevel > fromLevel) {
            fromLevel = toLevel;
            mUpHandler.post(animateUpImage);
        } else {
            fromLevel = toLevel;
            mDownHandler.post(animateDownImage);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgBack:
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                // Back plays the click sound and then ends the host activity.
                getActivity().finish();
                break ;
            case R.id.imgPlus:
                // Plus opens the video dialog, passing the host as a PlayActivity.
                WatchVideoDialog watchVideoDialog = new WatchVideoDialog(getContext(), (PlayActivity) getActivity());
                watchVideoDialog.show();
                break ;
            case R.id.imgSettings:
                SettingsDialog settingsDialog = new SettingsDialog(getContext() , getActivity());
                settingsDialog.show();
                break ;
        }
    }

    @Override
    public void onLevelChanged() {
        // Rebuilds the flower name and the progress percent from the current flower's first,
        // current and last level.
        FlowerDB flowerDB = WordsHelper.getInstance(getContext()).getCurrentFlower();
        plantName.setText(flowerDB.getName());

        int startIndex = flowerDB.getFirstLevel();
        int currentIndex = flowerDB.getCurrentLevel();
        int length = flowerDB.getLastLevel() - startIndex + 1;

        int progress = currentIndex - startIndex;
        // Uses integer division. With levels 5 to 9 and current 7, length 5 gives diff 20 and
        // progress 2 gives 40 percent. With 3 levels, diff is 33, so the last level reads 66
        // rather than 100; with more than 100 levels, diff is 0.
        int diff = 100 / length;

        int progressPercent = progress * diff;

        setUpProgressBar(progressPercent);
    }

    @Override
    public void onTotalCoins(int total) {
        // Callback from CoinsHelper with the new total; it replaces the counter text.
        txtCoins.setText(String.valueOf(total));
    }



}
