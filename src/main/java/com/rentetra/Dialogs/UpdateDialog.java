/*
 * Full-screen dialog with two texts and Yes and No buttons: Yes opens a fixed web address with
 * ACTION_VIEW, and No just closes the dialog. onCreate sets up the window, finds the views,
 * applies the custom font to both texts and routes both buttons to onClick. It plays the popup
 * sound once everything is wired.
 */
package com.rentetra.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentetra.Helpers.SoundManager;
import com.rentetra.R;

public class UpdateDialog extends Dialog implements View.OnClickListener{
    private TextView updateTxt1;
    private TextView updateTxt2;
    private ImageView btnNo;
    private ImageView btnYes;
    public UpdateDialog(Context context) {
        super(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestWindowFeature has to come before setContentView, which loads the dialog_update
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_update);

        setDimensions();
        findViewById();
        setTypeface();
        setOnClickListener();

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

    /**
     * This no-argument private helper only shares its name with Dialog.findViewById; the calls
     * inside pass an id, so they go to the inherited method.
     */
    private void findViewById() {
        updateTxt1 = findViewById(R.id.update_txt1);
        updateTxt2 = findViewById(R.id.update_txt2);
        btnNo = findViewById(R.id.btnNo);
        btnYes = findViewById(R.id.btnYes);

    }

    private void setTypeface() {
        // The font's asset path comes from R.string.font, and the font is loaded again each time
        // the dialog is created.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.font));

        updateTxt1.setTypeface(typeface);
        updateTxt2.setTypeface(typeface);
    }

    private void setOnClickListener() {
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnNo:
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                this.dismiss();
                break;
            case R.id.btnYes:
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                // Any exception from parsing the address or starting a viewer, such as no app able
                // to handle the intent, is only logged, and the dialog closes in both cases.
                try {
                    String putanja = "https://play.google.com/store/apps/details?id=com.example.updatedapp";
                    Uri uri = Uri.parse(putanja);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    Log.i("ContentValues", "Neispravan link za apliakciju");
                }
                this.dismiss();
                break;
        }
    }
}
