/*
 * Runs the letter board. A DrawLetters view reports each traced string; GameHelper first checks it
 * against the level's words, and if that fails it is looked up through OxfordCheck, whose answer
 * comes back on onCheck. solvedWords holds the lowercase words accepted in the current level and
 * is cleared on each level change, so repeats are caught only within a level. The submit button
 * calls DrawLetters.submit.
 */
package com.rentetra.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.rentetra.Activities.PlayActivity;
import com.rentetra.CustomComponents.DrawLetters;
import com.rentetra.Helpers.GameHelper;
import com.rentetra.Helpers.OxfordCheck;
import com.rentetra.Helpers.SoundManager;
import com.rentetra.Helpers.WordsHelper;
import com.rentetra.Interfaces.OnLevelChangedListener;
import com.rentetra.Interfaces.OxfordCheckInterface;
import com.rentetra.R;

import java.util.ArrayList;

public class LettersFragment extends Fragment implements OnLevelChangedListener, DrawLetters.DrawLettersListener, View.OnClickListener, OxfordCheckInterface {
    private View view;

    private DrawLetters drawLetters;
    private ImageView imageView;
    private OxfordCheck checkWord;
    /**
     * Lowercase words found in this level, used to tell a repeat from a new guess.
     */
    private ArrayList<String> solvedWords;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_letters, container, false);
        drawLetters = view.findViewById(R.id.draw_letters);
        drawLetters.setDrawLettersListener(this);

        imageView = view.findViewById(R.id.button_submit);
        imageView.setOnClickListener(this);

        solvedWords = new ArrayList<>();

        // OxfordCheck reports its results back to this fragment through onCheck.
        checkWord = new OxfordCheck(getContext(), this);

        ((PlayActivity) getActivity()).addOnLevelChangedListener(this);

        return view;
    }

    public void setLetters(String letters) {

        drawLetters.setLetters(letters);
    }

    @Override
    public void onLevelChanged() {
        WordsHelper helper = WordsHelper.getInstance(getContext());

        // The level's letters are taken from the word at the helper's first-word index.
        String s = helper.getWord(helper.getFirstWord());

        drawLetters.setLetters(s);


        // Clearing here keeps words from an earlier level from counting as repeats.
        solvedWords.clear();
    }

    public void shuffle() {
        drawLetters.shuffleLetters();
    }

    @Override
    public void returnDrawLetters(String s) {
        // A hit on the level's own words is recorded in lowercase. The WordsFragment is looked up
        // by container id, so it must be attached.
        if (GameHelper.getInstance(getContext()).checkWord(s, (WordsFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentWords), this)) {
            solvedWords.add(s.toLowerCase());
        } else {
            SoundManager.getInstance(getContext()).playSounds(R.raw.error);

            // Single letters stop at the error sound. Longer strings are either reported as
            // already found or sent for a dictionary lookup; for example, "Tree" after "tree" was
            // accepted shows the toast.
            if (s.length() > 1) {
                if (solvedWords.contains(s.toLowerCase())) {
                    Toast.makeText(getContext(), getResources().getString(R.string.wordIsFounded),
                            Toast.LENGTH_SHORT).show();
                } else {
                    checkWord.checkWord(s.toLowerCase());
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.button_submit:
                drawLetters.submit();
                break;
        }
    }

    @Override
    public void onCheck(boolean result, final String txt) {
        if (result) {
            solvedWords.add(txt);

            getActivity().runOnUiThread
                    (new Runnable() {
                        public void run() {
                            ((PlayActivity) getActivity()).correctWord(txt);

                        }
                    });

        }
    }


}
