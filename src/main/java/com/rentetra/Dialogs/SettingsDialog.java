/*
 * Full-screen dialog that shows and changes the sound, music and notification switches and opens
 * the privacy policy page. onCreate sets up the window and finds the five buttons. It loads each
 * switch from PreferencesManager, defaulting to on, into a local flag and icon. It then sends all
 * clicks to onClick. Each toggle negates its flag and writes it back to preferences; sound and
 * music also pass the new state to SoundManager, so the stored value, the SoundManager state and
 * the icon stay in step. The privacy page is started through the activity given to the
 * constructor.
 */
package com.rentetra.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rentetra.Helpers.PreferencesManager;
import com.rentetra.Helpers.SoundManager;
import com.rentetra.R;

public class SettingsDialog extends Dialog implements View.OnClickListener {
    private ImageView imgSound, imgMusic, imgNotification, imgPrivacyPolicy, imgBack;
    private boolean soundOn = true;
    private boolean musicOn = true;
    private boolean notificationOn = true;
    /**
     * Kept only to start the privacy policy viewer with startActivityForResult.
     */
    private Activity activity;

    public SettingsDialog(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestWindowFeature has to run before setContentView, because the platform rejects
        // feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_settings);

        setDimensions();
        findViews();
        init();
        setOnClickListeners();

        SoundManager.getInstance(getContext()).playSounds(R.raw.popup);
    }

    /**
     * Copies the current window attributes, then stretches the window to fill the screen and
     * applies the dialog animation style.
     */
    private void setDimensions() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.windowAnimations = R.style.customDialogAnimation;
        getWindow().setAttributes(layoutParams);
    }

    private void findViews() {
        imgSound = findViewById(R.id.imgSound);
        imgMusic = findViewById(R.id.imgMusic);
        imgNotification = findViewById(R.id.imgNotification);
        imgPrivacyPolicy = findViewById(R.id.imgPrivacyPolicy);
        imgBack = findViewById(R.id.imgBackToGame);
    }

    /**
     * Only the off state changes an icon here; when a preference is on or not stored, the icon
     * from the layout and the true default of the flag stay as they are.
     */
    private void init() {
        if (!PreferencesManager.getInstance(getContext()).getBooleanValue(PreferencesManager.IS_SOUND_ON, true)) {
            imgSound.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_sound_off));
            soundOn = false;
        }

        if (!PreferencesManager.getInstance(getContext()).getBooleanValue(PreferencesManager.IS_MUSIC_ON, true)) {
            imgMusic.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_music_off));
            musicOn = false;
        }

        if (!PreferencesManager.getInstance(getContext()).getBooleanValue(PreferencesManager.IS_NOTIFICATION_ON, true)) {
            imgNotification.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_notification_off));
            notificationOn = false;
        }
    }

    private void setOnClickListeners() {
        imgSound.setOnClickListener(this);
        imgMusic.setOnClickListener(this);
        imgNotification.setOnClickListener(this);
        imgPrivacyPolicy.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch plays the click sound before acting, and only the back button closes the
        // dialog.
        switch (v.getId()) {
            case R.id.imgBackToGame:
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                this.dismiss();
                break;
            case R.id.imgSound:
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                soundClick();
                break;
            case R.id.imgMusic:
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                musicClick();
                break;
            case R.id.imgNotification:
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                notificationClick();
                break;
            case R.id.imgPrivacyPolicy:
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                privacyPolicyClick();
                break;
        }
    }

    /**
     * The flag starts from the value stored in init, so negating it gives the new state; saving it
     * means the next dialog starts from this choice.
     */
    private void soundClick() {
        soundOn = !soundOn;
        PreferencesManager.getInstance(getContext()).setBooleanValue(PreferencesManager.IS_SOUND_ON, soundOn);
        SoundManager.getInstance(getContext()).setSoundState(soundOn);
        if (soundOn)
            imgSound.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_sound_on));
        else
            imgSound.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_sound_off));
    }

    private void musicClick() {
        musicOn = !musicOn;
        PreferencesManager.getInstance(getContext()).setBooleanValue(PreferencesManager.IS_MUSIC_ON, musicOn);
        // Music uses its own SoundManager switch, separate from the one for sound effects.
        SoundManager.getInstance(getContext()).setBackgroundMusicState(musicOn);
        if (musicOn)
            imgMusic.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_music_on));
        else
            imgMusic.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_music_off));
    }

    /**
     * This value is only stored in preferences; unlike sound and music, no manager is told about
     * the change here.
     */
    private void notificationClick() {
        notificationOn = !notificationOn;
        PreferencesManager.getInstance(getContext()).setBooleanValue(PreferencesManager.IS_NOTIFICATION_ON, notificationOn);
        if (notificationOn)
            imgNotification.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_notification_on));
        else
            imgNotification.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_notification_off));
    }

    /**
     * Opens the address from R.string.privacy_policy_url with ACTION_VIEW. Request code 4 is what
     * the host activity receives in onActivityResult, and the dialog stays open behind the viewer.
     */
    private void privacyPolicyClick() {
        String urlString = getContext().getResources().getString(R.string.privacy_policy_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        activity.startActivityForResult(intent, 4);
    }
}
