/*
 * Adds nothing to AppCompatRatingBar. Its one constructor passes the context and XML attributes
 * straight through, so layouts can use it.
 */
package com.belravan.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/** A course's star rating. */
public class RatingBarVectorFix extends AppCompatRatingBar {

    public RatingBarVectorFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
