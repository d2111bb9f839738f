/*
 * Small working replacement for the DiscreteScrollView library, which is not served here: only the
 * members the app calls, written from its callers. See README.
 */
package com.yarolegovich.discretescrollview;

import androidx.recyclerview.widget.RecyclerView;

public enum DSVOrientation {
    HORIZONTAL(RecyclerView.HORIZONTAL),
    VERTICAL(RecyclerView.VERTICAL);

    final int recyclerViewOrientation;

    DSVOrientation(int recyclerViewOrientation) {
        this.recyclerViewOrientation = recyclerViewOrientation;
    }
}
