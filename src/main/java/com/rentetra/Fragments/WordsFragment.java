/*
 * Owns the WordsView that shows the level's words and resets it when the host PlayActivity
 * announces a level change. revealWord and revealLetter let other code flip a whole word or one
 * letter, each with its own sound.
 */
package com.rentetra.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentetra.Activities.PlayActivity;
import com.rentetra.CustomComponents.WordsView;
import com.rentetra.Helpers.SoundManager;
import com.rentetra.Interfaces.OnLevelChangedListener;
import com.rentetra.R;

public class WordsFragment extends Fragment implements OnLevelChangedListener {
    private View view;

    private WordsView wordsView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_words, container, false);
        wordsView = view.findViewById(R.id.wordsView);

        ((PlayActivity) getActivity()).addOnLevelChangedListener(this);
        return view;
    }

    @Override
    public void onLevelChanged() {
        // The view rebuilds itself from the host activity on each level change.
        wordsView.mStart(getActivity());
    }


    public void revealWord(int wordIndex) {
        SoundManager.getInstance(getContext()).playSounds(R.raw.word_correct);
        // The index is passed straight to WordsView, with no range check here.
        wordsView.flipWord(wordIndex, true);
    }

    public void revealLetter(int word, int letter) {
        SoundManager.getInstance(getContext()).playSounds(R.raw.filp_card);
        // Word and letter indices go to WordsView unchecked, after the flip sound starts.
        wordsView.flipLetter(word, letter);
    }


}
