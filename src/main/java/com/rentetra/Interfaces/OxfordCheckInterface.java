package com.rentetra.Interfaces;

/**
 * Receives OxfordCheck's answer, on its background thread: result is true when the dictionary
 * knows the word txt.
 */
public interface OxfordCheckInterface {
    void onCheck(boolean result, String txt);
}
