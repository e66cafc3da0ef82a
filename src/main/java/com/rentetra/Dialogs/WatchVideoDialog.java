/*
 * Full-screen dialog offering the reward from CoinsHelper for watching a rewarded video. onCreate
 * sets up the window, finds the views, wires both buttons to onClick, applies the font and writes
 * the reward amount into the second text. Pressing watch calls PlayActivity.watchVideo when
 * AdsHelper reports a loaded rewarded ad or its hasUnityRewardVideo flag is set. Otherwise a long
 * toast shows the unavailable message. Both buttons close the dialog.
 */
package com.rentetra.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentetra.Activities.PlayActivity;
import com.rentetra.Helpers.AdsHelper;
import com.rentetra.Helpers.CoinsHelper;
import com.rentetra.Helpers.SoundManager;
import com.rentetra.R;

public class WatchVideoDialog extends Dialog implements View.OnClickListener{
    private TextView watchVideoTxt1;
    private TextView watchVideoTxt2;
    private ImageView backToGame;
    private ImageView watchVideo;
    /**
     * The screen that plays the video; this dialog only checks whether one is available and hands
     * off.
     */
    private PlayActivity playActivity;

    public WatchVideoDialog(Context context, PlayActivity playActivity) {
        super(context);
        this.playActivity = playActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_watchvideo);

        setDimensions();
        findViewById();
        setOnClickListener();
        setTypeface();

        // Read each time the dialog is created and written after findViewById has filled
        // watchVideoTxt2; for example, a reward of 50 shows as FOR 50.
        int rewardVideo = CoinsHelper.getInstance().getRewardVideo();

        watchVideoTxt2.setText("FOR " + rewardVideo);

        SoundManager.getInstance(getContext()).playSounds(R.raw.popup);
    }

    private void setDimensions() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.windowAnimations = R.style.customDialogAnimation;
        getWindow().setAttributes(layoutParams);
    }

    private void findViewById() {
        watchVideoTxt1 = findViewById(R.id.watch_video_txt1);
        watchVideoTxt2 = findViewById(R.id.watch_video_txt2);
        backToGame = findViewById(R.id.imgBackToGame);
        watchVideo = findViewById(R.id.btnWatch);
    }

    private void setOnClickListener() {
        backToGame.setOnClickListener(this);
        watchVideo.setOnClickListener(this);
    }

    private void setTypeface() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.font));

        watchVideoTxt1.setTypeface(typeface);
        watchVideoTxt2.setTypeface(typeface);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBackToGame:
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                this.dismiss();
                break;
            case R.id.btnWatch:
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                // Either ad source is enough to proceed. The dialog is dismissed after the call
                // whether or not a video was available.
                if (AdsHelper.getInstance().rewardedVideoAd.isLoaded() || AdsHelper.getInstance().hasUnityRewardVideo) {
                    playActivity.watchVideo();
                } else {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.optionUnavailable),Toast.LENGTH_LONG).show();
                }
                this.dismiss();
                break;
        }
    }
}
