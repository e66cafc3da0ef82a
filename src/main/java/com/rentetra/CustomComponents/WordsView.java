/*
 * Builds a grid of square letter tiles for the current level's words and shows the solved words
 * and revealed letters. mStart drives everything. It clears old children and reads the word list
 * from WordsHelper. It creates one FlipImageView per character, with an empty face and a letter
 * face found by resource name. It flips the tiles that the saved progress marks as shown. It then
 * lays out the rows in one column, or in two side-by-side columns when there are more than four
 * words. words, imgWords and maxSize are filled by mStart and read by the layout and flip methods,
 * so flipWord and flipLetter act only on tiles built by an earlier mStart.
 */
package com.rentetra.CustomComponents;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentetra.Helpers.GameHelper;
import com.rentetra.Helpers.WordsHelper;
import com.rentetra.Model.WordDB;
import com.rentetra.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WordsView extends ConstraintLayout {
    private Context context;
    private ArrayList<String> words;
    /**
     * One inner list per word and one tile per character, in the same order as words, so flipWord
     * and flipLetter index it by word position, then letter position.
     */
    private ArrayList<ArrayList<FlipImageView>> imgWords;
    /**
     * Set in mStart and used by setLayouts to read the display size.
     */
    private Activity activity;
    /**
     * Length of the longest word, recomputed on each mStart; setLayouts divides the usable width
     * by it to size the tiles.
     */
    private int maxSize = 0;

    public WordsView(Context context) {
        super(context);
        this.context = context;
    }

    public WordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Rebuilds the whole view: removeAllViews drops the earlier tiles and imgWords is replaced, so
     * calling it again after a level change gives a fresh grid.
     */
    public void mStart(Activity activity) {
        this.removeAllViews();

        List<WordDB> wordDbList = WordsHelper.getInstance(getContext()).getCurrentLevelForFlower().getWords();
        initWords(wordDbList);

        // Reset before the loop so a longer word from an earlier call does not keep tiles smaller
        // than the current words need.
        maxSize = 0;

        imgWords = new ArrayList<>();
        // Must be assigned before setLayouts, which reads the window metrics through it.
        this.activity = activity;
        for (int i = 0; i < words.size(); i++) {
            ArrayList<FlipImageView> letters = new ArrayList<>();
            FlipImageView imgView;
            for (int j = 0; j < words.get(i).length(); j++) {
                imgView = new FlipImageView(this.context);
                imgView.setDrawable(this.context.getResources().getDrawable(R.drawable.letter_empty));
                // Appending an empty string turns the char into a one-character String for the
                // image-name lookup.
                String letter = words.get(i).charAt(j) + "";
                letter = GameHelper.getInstance(getContext()).getLetterImage(letter);
                // The name returned by getLetterImage is turned into a drawable id by reflection
                // over R.drawable.
                imgView.setFlippedDrawable(this.context.getResources().getDrawable(getResId(letter, R.drawable.class)));
                letters.add(imgView);
            }
            imgWords.add(letters);
            if (words.get(i).length() > maxSize)
                maxSize = words.get(i).length();
        }

        // Tiles are flipped here, before setLayouts attaches them to any row.
        revealLetters(wordDbList);

        setLayouts();
    }

    /**
     * Copies each entry's value into words in the list's order, so index i lines up with imgWords
     * and with the progress entries read in revealLetters.
     */
    private void initWords(List<WordDB> words) {
        this.words = new ArrayList<>();

        for (WordDB w: words) {
            this.words.add(w.getValue());
        }
    }

    private void revealLetters(List<WordDB> words) {
        for (int i = 0; i < words.size(); i++) {
            //reveal word if word is solved
            if (words.get(i).getSolved()) {
                // flipWord turns only the tiles that are not yet flipped, so a solved word ends up
                // fully shown.
                flipWord(i, false);
            } else {
                //reveal letters up to the last revealed letter if any letter has been revealed
                if (words.get(i).getLastRevealedLetter() != -1) {
                    // The bound is inclusive: a last revealed letter of 2 flips tiles 0, 1 and 2,
                    // while -1 is skipped above and means nothing is revealed yet.
                    for (int j = 0; j <= words.get(i).getLastRevealedLetter(); j++) {
                        flipLetter(i, j);
                    }
                }
            }
        }
    }

    /**
     * Reads the static int field named by the lowercased resName from class c. For a static field,
     * getInt ignores its argument, so passing the Field itself works. Any failure, such as a
     * missing field with that name, prints the stack trace and returns -1.
     */
    private int getResId(String resName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resName.toLowerCase());
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private void setLayouts() {
        int width, height;
        int boxSize;
        DisplayMetrics metrics = new DisplayMetrics();

        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Tiles are bounded by the screen width minus 10 pixels and by 40 percent of the screen
        // height.
        width = metrics.widthPixels - 10;
        height = (int) (metrics.heightPixels * 0.4);

        if (words.size() > 4) {
            LinearLayout parent = new LinearLayout(this.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            parent.setLayoutParams(params);
            parent.setOrientation(LinearLayout.HORIZONTAL);
            parent.setWeightSum(2);

            LinearLayout left = new LinearLayout(this.context);
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            leftParams.setMargins(0, 0, 7, 0);

            left.setLayoutParams(leftParams);
            left.setOrientation(LinearLayout.VERTICAL);

            LinearLayout right = new LinearLayout(this.context);
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            rightParams.setMargins(7, 0, 0, 0);

            right.setLayoutParams(rightParams);
            right.setOrientation(LinearLayout.VERTICAL);

            // The left column takes the extra word when the count is odd: 5 words give cntLeft 3,
            // so words 0 to 2 go left and words 3 to 4 go right.
            int cntLeft = words.size() / 2;
            if (words.size() % 2 != 0)
                cntLeft++;

            // Example on a 1080 by 1920 screen with 5 words and maxSize 6: width is 1070 and
            // height is 768; h = 768 / 3 = 256 and w = 1070 / 2 / 6 = 89, so boxSize is 89.
            int h = height / cntLeft;
            int w = width / 2 / maxSize;
            if (w > h)
                boxSize = h;
            else
                boxSize = w;


            // Both columns use cntLeft as their weight sum, so rows in the shorter right column
            // keep the same height as the rows on the left.
            left.setWeightSum(cntLeft);
            right.setWeightSum(cntLeft);
            //left
            setWords(left, 0, cntLeft - 1, boxSize);

            //right
            setWords(right, cntLeft, words.size() - 1, boxSize);

            parent.addView(left);
            parent.addView(right);

            this.addView(parent);

        } else {
            // Example on the same screen with 4 words, the longest of 7 letters: h = 768 / 4 = 192
            // and w = 1070 / 7 - 7 = 145, so boxSize is 145.
            int h = height / words.size();
            int w = (width / maxSize) - 7;

            if (w <= h)
                boxSize = w;
            else
                boxSize = h;

            LinearLayout parent = new LinearLayout(this.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            parent.setLayoutParams(params);
            parent.setOrientation(LinearLayout.VERTICAL);
            // Each row has weight 1, so with the sum equal to the word count the height is split
            // evenly among the words.
            parent.setWeightSum(words.size());

            setWords(parent, 0, words.size() - 1, boxSize);

            this.addView(parent);
        }
    }

    /**
     * Adds one horizontal, centred row for each word index from start to end inclusive; each row
     * has height 0 and weight 1, so the parent's weight sum decides how much height each row gets.
     */
    private void setWords(LinearLayout parent, int start, int end, int boxSize) {
        for (int i = start; i <= end; i++) {
            LinearLayout child = new LinearLayout(this.context);
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);

            child.setLayoutParams(childParams);
            child.setOrientation(LinearLayout.HORIZONTAL);
            child.setPadding(0, 5, 0, 5);
            child.setGravity(Gravity.CENTER);

            setLetters(child, i, boxSize);

            parent.addView(child);
        }
    }

    private void setLetters(LinearLayout parent, int index, int boxSize) {
        // Each tile of the word gets the same square boxSize params object, a small padding and a
        // stretched image.
        ArrayList<FlipImageView> letters = imgWords.get(index);

        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(boxSize, boxSize);

        for (int i = 0; i < letters.size(); i++) {
            letters.get(i).setLayoutParams(imgParams);
            letters.get(i).setPadding(2, 2, 2, 2);
            letters.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
            letters.get(i).setAdjustViewBounds(true);

            parent.addView(letters.get(i));
        }
    }

    /**
     * Calls toggleFlip only on tiles whose isFlipped() is false, so tiles already shown stay as
     * they are; a word index at or past the word count does nothing.
     */
    public void flipWord(int i, boolean doKeepFliped) {
        if (i < imgWords.size()) {
            ArrayList<FlipImageView> word = imgWords.get(i);

            for (int j = 0; j < word.size(); j ++) {
                if (!word.get(j).isFlipped())
                    word.get(j).toggleFlip();
            }
        }
    }

    /**
     * Unlike flipWord, this toggles the chosen tile whatever its current state; a word or letter
     * index beyond the counts is ignored.
     */
    public void flipLetter(int i, int j) {
        ArrayList<FlipImageView> chosenWord;
        if (i < imgWords.size()) {
            chosenWord = imgWords.get(i);

            if (j < chosenWord.size()) {
                chosenWord.get(j).toggleFlip();
            }
        }
    }
}
