package com.rentetra.Interfaces;

/**
 * Told by PlayActivity when the current level of the flower changes, and when it is first shown.
 */
public interface OnLevelChangedListener {
    void onLevelChanged();
}
