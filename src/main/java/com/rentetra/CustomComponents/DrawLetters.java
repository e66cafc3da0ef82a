/*
 * Draws the letters of a word as one centered row of square tile images and lets the player
 * reorder them by tapping two tiles, which swaps them. setLetters stores and shuffles the word;
 * each onDraw then recomputes tile size and positions from the current width, draws the tiles, and
 * only then hit-tests the last touch-down point, so selection happens inside the draw pass rather
 * than in the touch handler. submit hands the current order to the DrawLettersListener.
 */
package com.rentetra.CustomComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentetra.Helpers.GameHelper;
import com.rentetra.Helpers.SoundManager;
import com.rentetra.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DrawLetters extends View {
    private String TAG = getClass().getSimpleName();
    /**
     * Current letter order; shuffles and swaps rewrite it, and submit reports it.
     */
    private String letters;
    /**
     * Last touch-down position, hit-tested by selectLetter on the next draw.
     */
    private Point currentPoint = new Point();
    private ArrayList<Integer> lettersId = new ArrayList<>();
    private ArrayList<Point> lettersCoordinate = new ArrayList<>();
    private int letterSize;
    private int letterMargin;
    private DrawLettersListener drawLettersListener;
    /**
     * Indices of tapped tiles waiting for a partner; a second index triggers the swap and a clear.
     */
    private ArrayList<Integer> selectedLetter = new ArrayList<>();

    public DrawLetters(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setValues(int width) {
        letterMargin = 10;
        // Scale the letter size relative to a 720px reference width
        letterSize = (int) (width / 720f * 140f);

        // If the tiles plus one spare slot would not fit, shrink so the tiles fit with room for
        // margins: width 1080 gives 210 first, then with 7 letters 1080/8 = 135 < 210, so the size
        // becomes 1080/7 - 15 = 139.
        if (width / (letters.length() + 1) < letterSize) {
            letterSize = (width / letters.length()) - (int) (letterMargin * 1.5);
        }
    }

    public void setDrawLettersListener(DrawLettersListener drawLettersListener) {
        this.drawLettersListener = drawLettersListener;
    }

    /**
     * Must run before the first draw, since onDraw reads letters.length().
     */
    public void setLetters(String letters) {
        this.letters = letters;
        lettersCoordinate.clear();
        shuffleLetters();
    }

    public void shuffleLetters() {
        String shuffledWord = "";
        List<String> wordLetters = Arrays.asList(this.letters.split(""));
        // Collections.shuffle can reorder the fixed-size list from Arrays.asList in place because
        // it only sets elements.
        Collections.shuffle(wordLetters);
        for (String letter : wordLetters) {
            shuffledWord += letter;
        }
        this.letters = shuffledWord;
        invalidate();
    }

    private void getLettersCoordinate(int width) {
        // Each draw lays the row out again for the current width.
        lettersCoordinate.clear();
        Point point;
        for (int i = 0; i < letters.length(); i++) {
            point = new Point();
            // Centers the row: total width is n*size + (n-1)*margin, and tile i starts
            // i*(size+margin) past the left edge, minus one margin. With width 1080, 7 tiles of
            // 139 and margin 10: total 1033, left edge 540-516 = 24, tile 0 at 14, tile 1 at 163.
            point.x = width / 2 - ((letterSize * letters.length()) + (letterMargin * (letters.length() - 1))) / 2 + (letterSize * i) + (letterMargin * (i - 1));
            point.y = 0;
            lettersCoordinate.add(point);
        }
    }

    private void drawLettersBackground(Canvas canvas) {
        Bitmap bitmap;
        Paint paint = new Paint();
        for (int i = 0; i < letters.length(); i++) {
            // Selected tiles use the letter_pressed_ image, others letter_unpressed_; the suffix
            // comes from GameHelper for that single letter.
            if (selectedLetter.contains(i)) {
                bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("letter_pressed_" + GameHelper.getInstance(getContext()).getLetterImage(letters.substring(i, (i + 1))), "drawable", getContext().getPackageName()));
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("letter_unpressed_" + GameHelper.getInstance(getContext()).getLetterImage(letters.substring(i, (i + 1))), "drawable", getContext().getPackageName()));
            }
            // Each bitmap is scaled to a letterSize square, matching the hit boxes used in
            // selectLetter.
            canvas.drawBitmap(Bitmap.createScaledBitmap(
                    bitmap
                    , letterSize, letterSize, false), lettersCoordinate.get(i).x, lettersCoordinate.get(i).y, paint);
        }
    }

    private void selectLetter() {
        if (lettersId.size() < 2) {
            for (int i = 0; i < letters.length(); i++) {
                // The hit box is the tile square with inclusive edges; the margin between tiles
                // keeps boxes apart, so one point matches at most one tile.
                if (currentPoint.x >= lettersCoordinate.get(i).x && currentPoint.x <= lettersCoordinate.get(i).x + letterSize) {
                    if (currentPoint.y >= lettersCoordinate.get(i).y && currentPoint.y <= lettersCoordinate.get(i).y + letterSize) {
                        // Tapping an already selected tile does nothing, so a tile is never
                        // swapped with itself.
                        if (!selectedLetter.contains(i)) {
                            SoundManager.getInstance(getContext()).playSounds(R.raw.letter);
                            selectedLetter.add(i);
                            // Once two letters are selected, swap them
                            if (selectedLetter.size() > 1) {
                                // Swaps the two chosen positions: "abcd" with taps on tiles 0 then
                                // 3 becomes "dbca".
                                char[] chars = letters.toCharArray();
                                char temp = chars[selectedLetter.get(0)];
                                chars[selectedLetter.get(0)] = chars[selectedLetter.get(1)];
                                chars[selectedLetter.get(1)] = temp;
                                letters = String.valueOf(chars);
                                selectedLetter.clear();
                            }
                        }
                    }
                }
            }
        }
    }

    public void submit() {
        // setDrawLettersListener must be called first; submit calls the listener without a check.
        drawLettersListener.returnDrawLetters(letters);
        // Drops a tile still waiting for a partner, so the redraw shows it unpressed.
        selectedLetter.clear();
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the down event sets the point that onDraw hit-tests; moves are ignored, so each tap
        // selects at most one tile.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                currentPoint.x = (int) event.getX();
                currentPoint.y = (int) event.getY();
                invalidate();
                break;
            }

            case MotionEvent.ACTION_UP: {
                currentPoint.x = currentPoint.y = 0;
                lettersId.clear();
                invalidate();
            }
        }
        // Returning true claims every touch sequence for this view, including events it does
        // nothing with.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: size before coordinates, and coordinates before drawing and hit-testing,
        // since each step reads the previous one's result.
        setValues(getWidth());
        getLettersCoordinate(getWidth());
        drawLettersBackground(canvas);
        selectLetter();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is the width minus 500 px whatever the parent asked for: 1080 wide gives 580
        // tall.
        int height = width - 500;
        setMeasuredDimension(width, height);
    }

    /**
     * Receives the current letter order from submit.
     */
    public interface DrawLettersListener {
        void returnDrawLetters(String letters);
    }

}
