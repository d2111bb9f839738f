/*
 * Small working replacement for the DiscreteScrollView library, which is not served here: only the
 * members the app calls, written from its callers. See README.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that lays its items out in a line, in the orientation it is given. */
public class DiscreteScrollView extends RecyclerView {

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(DSVOrientation.HORIZONTAL);
    }

    public void setOrientation(DSVOrientation orientation) {
        // No snapping to items, unlike the library.
        setLayoutManager(new LinearLayoutManager(getContext(), orientation.recyclerViewOrientation, false));
    }
}
