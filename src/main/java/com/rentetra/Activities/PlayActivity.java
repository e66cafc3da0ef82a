/*
 * Runs a play session for one flower level. The background comes from the level's plant. Listeners
 * register through addOnLevelChangedListener so they can be told each time a level changes. A
 * solved level plays an image animation. Afterwards the listeners are told to move on, or, when
 * the whole flower is solved, the header progress bar is filled and FlowerActivity opens with
 * winCoins set. The activity also shares a screenshot of the screen, shows each found word before
 * crediting its coins, and turns completed reward videos into coins and a coin sound.
 */
package com.rentetra.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentetra.Fragments.HeaderFragment;
import com.rentetra.Helpers.AdsHelper;
import com.rentetra.Helpers.CoinsHelper;
import com.rentetra.Helpers.GameHelper;
import com.rentetra.Helpers.SoundManager;
import com.rentetra.Helpers.WordsHelper;
import com.rentetra.Interfaces.OnLevelChangedListener;
import com.rentetra.Model.Plant;
import com.rentetra.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PlayActivity extends AppCompatActivity implements AdsHelper.AdsHelperListener {

    /**
     * Level number from the launching intent; it is passed on unchanged to FlowerActivity.
     */
    private int flowerLevel;
    private ImageView imgAnimation;
    private ConstraintLayout parentLayout;
    private Plant plant;
    /**
     * Created on the first registration, so levelChanged must not run before any listener has
     * registered, since the list is null until then.
     */
    private ArrayList<OnLevelChangedListener> onLevelChangedListeners;
    /**
     * Cleared in watchVideo and set in onRewardVideoCompleted, so onRewardVideoClosed plays the
     * coin sound only for a video that finished.
     */
    private boolean rewardVideoCompleted;
    private TextView txtCorrectWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle bundle = getIntent().getExtras();
        flowerLevel = bundle.getInt("flowerLevel");
        plant = GameHelper.getInstance(this).getPlant(flowerLevel);
        WordsHelper.getInstance(this).setCurrentFlower(plant.name);
        GameHelper.getInstance(this).setPlayActivity(this);
        setContentView(R.layout.activity_play);
        initialize();
    }

    private void initialize() {
        parentLayout = findViewById(R.id.parentLayout);
        Resources resources = getResources();
        // The plant's background is a drawable name resolved at run time; an unknown name gives id
        // 0, which getDrawable rejects by throwing.
        int bg = resources.getIdentifier(plant.background, "drawable", getPackageName());
        Drawable drawable = resources.getDrawable(bg);
        parentLayout.setBackground(drawable);
        imgAnimation = findViewById(R.id.imgAnimation);
        txtCorrectWord = findViewById(R.id.txtExtraWord);
    }

    /**
     * Adds a listener once; a listener already in the list is not added again. The first level
     * change is sent when the count reaches exactly three. For example, A and B register with
     * nothing sent, C makes all three notified, and a new D makes four, which sends nothing.
     */
    public void addOnLevelChangedListener(OnLevelChangedListener listener) {
        if (onLevelChangedListeners == null) {
            onLevelChangedListeners = new ArrayList<>();
        }
        if (!onLevelChangedListeners.contains(listener)) {
            onLevelChangedListeners.add(listener);
        }
        // This check runs even when the listener was already in the list, so registering one of
        // the three again sends another change.
        if (onLevelChangedListeners.size() == 3) {
            levelChanged();
        }
    }

    /**
     * Listeners are called in the order they registered.
     */
    public void levelChanged() {
        for (OnLevelChangedListener listener : onLevelChangedListeners) {
            listener.onLevelChanged();
        }
    }

    public void sendScreenShot() {
        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.justASec));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.show();
        // The screen is drawn and written here, on the thread that owns the views; a new thread
        // then shares the file while the spinner shows.
        makeScreenShot();
        new Thread() {
            public void run() {
                // Rebuilds the same cache path that makeScreenShot wrote, images/image.png.
                // FileProvider turns it into a content URI, so the receiving app gets read access
                // through FLAG_GRANT_READ_URI_PERMISSION instead of a raw file path. The spinner
                // is dismissed only when a URI is produced.
                File imagePath = new File(getCacheDir(), "images");
                File newFile = new File(imagePath, "image.png");
                Uri contentUri = FileProvider.getUriForFile(PlayActivity.this, "com.example.fileprovider", newFile);
                if (contentUri != null) {
                    Intent shareIntent = new Intent()
                            .setAction(Intent.ACTION_SEND)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .setDataAndType(contentUri, getContentResolver().getType(contentUri))
                            .putExtra(Intent.EXTRA_STREAM, contentUri);
                    mProgressDialog.dismiss();
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.chooseApp)));
                }
            }
        }.start();
    }

    /**
     * The bitmap takes parentLayout's current size, so the layout must already be measured;
     * Bitmap.createBitmap throws for a width or height of 0. The background drawable is painted
     * first, or white when there is none, and the view tree is drawn over it.
     */
    private void makeScreenShot() {
        Bitmap bitmap = Bitmap.createBitmap(parentLayout.getWidth(), parentLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = parentLayout.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        parentLayout.draw(canvas);
        try {
            File mFolder = new File(getCacheDir(), "images");
            mFolder.mkdirs();
            // The file name never changes, so each screenshot overwrites the last. The quality
            // value 100 has no effect on PNG, which is lossless.
            FileOutputStream stream = new FileOutputStream(mFolder + "/image.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is cleared before the video is shown, so the coin sound on close reflects this
     * video alone.
     */
    public void watchVideo() {
        rewardVideoCompleted = false;
        AdsHelper.getInstance().showRewardVideo();
    }

    public void startAnimationForSolvedLevel(final boolean flowerSolved) {
        // The true argument makes both animations share the set's linear interpolator. The out
        // animation starts 750 ms after the set begins, and the image is visible only while the
        // set runs.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new LinearInterpolator());
        Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.anim_in);
        animationSet.addAnimation(animationIn);
        Animation animationOut = AnimationUtils.loadAnimation(this, R.anim.anim_out);
        animationOut.setStartOffset(750);
        animationSet.addAnimation(animationOut);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imgAnimation.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgAnimation.setVisibility(View.INVISIBLE);
                SoundManager.getInstance(PlayActivity.this).playSounds(R.raw.progress);
                // A solved flower fills the header progress bar to 100 and opens FlowerActivity; a
                // solved level inside the flower only tells the listeners to move on.
                if (flowerSolved) {
                    // The header is found by its layout id and cast, so the play layout must hold
                    // a HeaderFragment under fragmentHeader.
                    HeaderFragment headerFragment = (HeaderFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentHeader);
                    headerFragment.setUpProgressBar(100);

                    // The Handler is created in an animation callback on the main thread, so the
                    // FlowerActivity launch runs there 500 ms later, after the progress bar has
                    // been set.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startFlowerActivity();
                        }
                    }, 500);
                } else {
                    levelChanged();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imgAnimation.startAnimation(animationSet);
    }

    /**
     * winCoins is set to true, so FlowerActivity shows the coin panel and pays the reward on
     * collect. This activity is not finished here. FlowerActivity's CLEAR_TOP return to
     * MainActivity removes it when MainActivity lies below it in the task.
     */
    private void startFlowerActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("flowerLevel", flowerLevel);
        bundle.putBoolean("winCoins", true);
        Intent intent = new Intent(this, FlowerActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The word is shown in upper case for the length of the extra_word animation.
     */
    public void correctWord(String word) {
        txtCorrectWord.setText(word.toUpperCase());
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.extra_word);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                txtCorrectWord.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                txtCorrectWord.setVisibility(View.INVISIBLE);
                // The coins are credited and the coin sound played when the animation ends, not
                // when correctWord is called.
                CoinsHelper.getInstance().setExtraWord();
                SoundManager.getInstance(PlayActivity.this).playSounds(R.raw.coins);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        txtCorrectWord.startAnimation(animation);
    }

    @Override
    public void onInterstitialLoaded(String adName) {

    }

    @Override
    public void onInterstitialClosed(String ad) {

    }

    @Override
    public void onInterstitialFailed(String adMob) {

    }

    @Override
    public void onBannerLoaded(AdView bannerView) {

    }

    @Override
    public void onBannerClicked() {

    }

    @Override
    public void onNativeFailedToLoad() {

    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd, UnifiedNativeAdView view) {

    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    public void onRewardVideoLoaded(String adName) {

    }

    @Override
    public void onRewardVideoCompleted(String adName) {
        // Only two ad names, compared without regard to case, lead to a credit. setRewardVideo
        // then rewardVideoCompleted are called in that order, and the flag is set so the close
        // callback plays the coin sound.
        if (adName.equalsIgnoreCase("Unity") || adName.equalsIgnoreCase("AdMob")) {
            rewardVideoCompleted = true;
            CoinsHelper.getInstance().setRewardVideo();
            CoinsHelper.getInstance().rewardVideoCompleted();
        }
    }

    @Override
    public void onRewardVideoClosed(String ad) {
        // The coin sound plays only if a credited video completed since the last watchVideo.
        if (rewardVideoCompleted) {
            SoundManager.getInstance(this).playSounds(R.raw.coins);
        }
    }

    @Override
    public void onRewardVideoAmount(String s, int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.getInstance(this).onResumeActivity();
        // Takes the ads listener role back from MainActivity, so reward callbacks reach this
        // screen while it is in front.
        if (AdsHelper.getInstance() != null) {
            AdsHelper.getInstance().setAdsHelperListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundManager.getInstance(this).onPauseActivity();
    }

    @Override
    public void onLoadingSplashClose() {

    }

    @Override
    public void onBackPressed() {
        // The "Back" interstitial is requested and the activity finishes at once, whatever the ad
        // does. MainActivity's exit path instead waits for the close callback.
        AdsHelper.getInstance().showInterstitialForAction(this, "Back");
        finish();
    }
}
