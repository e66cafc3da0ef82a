/*
 * Runs the helper row of the play screen: shuffle, share, and a reveal-letter button labelled with
 * the value CoinsHelper.getRevealFirstLetter returns. Clicks are dispatched by view id. Shuffle
 * and reveal reach the sibling LettersFragment and WordsFragment through the host activity's
 * fragment manager by their container ids, and share goes through the host PlayActivity.
 */
package com.rentetra.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentetra.Activities.PlayActivity;
import com.rentetra.Dialogs.WatchVideoDialog;
import com.rentetra.Helpers.AdsHelper;
import com.rentetra.Helpers.CoinsHelper;
import com.rentetra.Helpers.GameHelper;
import com.rentetra.Helpers.SoundManager;
import com.rentetra.R;

public class HelpFragment extends Fragment implements View.OnClickListener {
    private View view;

    private ImageView btnShuffle;
    private ImageView btnShare;
    private ConstraintLayout btnRevealLetter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_help, container, false);
        findViews();
        setOnClickListeners();
        return view;
    }

    private void findViews() {

        btnShuffle = view.findViewById(R.id.imgShuffle);
        btnShare = view.findViewById(R.id.imgShare);
        btnRevealLetter = view.findViewById(R.id.btnRevealLetter);

        TextView textView = view.findViewById(R.id.txtReveal);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.font));
        textView.setTypeface(typeface);
        // The label is set once at creation and is not refreshed afterwards by this fragment.
        textView.setText(String.valueOf(CoinsHelper.getInstance().getRevealFirstLetter()));
    }

    private void setOnClickListeners() {
        btnShuffle.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnRevealLetter.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRevealLetter:
                revealLetterClick();
                break;
            case R.id.imgShuffle:
                SoundManager.getInstance(getContext()).playSounds(R.raw.shuffle);
                ((LettersFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentLetters)).shuffle();
                break;
            case R.id.imgShare:
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                ((PlayActivity) getActivity()).sendScreenShot();
                break;
        }
    }

    private void revealLetterClick() {

        // GameHelper receives both sibling fragments to update. Only a false result runs the
        // fallback below; a true result needs nothing more here.
        if (!GameHelper.getInstance(getContext()).revealLetter((WordsFragment) getActivity().
                getSupportFragmentManager().findFragmentById(R.id.fragmentWords), (LettersFragment) getActivity().
                getSupportFragmentManager().findFragmentById(R.id.fragmentLetters))) {

            // A video is offered when AdsHelper's rewardedVideoAd reports loaded or its
            // hasUnityRewardVideo flag is set. Otherwise the user gets a toast and a click sound.
            if (AdsHelper.getInstance().rewardedVideoAd.isLoaded() ||
                    AdsHelper.getInstance().hasUnityRewardVideo) {
                WatchVideoDialog watchVideoDialog = new WatchVideoDialog(getContext(), (PlayActivity) getActivity());
                watchVideoDialog.show();
            } else {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.optionUnavailable),
                        Toast.LENGTH_LONG).show();
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
            }
        }
    }
}
