/*
 * A TextView that applies a font asset named by the first TextViewCustom attribute, using
 * TypeFaceProvider, whenever it is built with XML attributes. Built from code alone, it keeps the
 * default typeface.
 */
package com.seltaro.onlinemoneyearngames.earnmoneyutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomPoppinsTextView extends AppCompatTextView {

    public CustomPoppinsTextView(Context context) {
        super(context);
    }

    public CustomPoppinsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public CustomPoppinsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        parseAttributes(context, attrs);
    }

    /**
     * Returns with no change when the attribute is absent or empty. recycle is still called so the
     * TypedArray goes back to the pool.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {

        TypedArray values = context.obtainStyledAttributes(attrs, com.seltaro.onlinemoneyearngames.R.styleable.TextViewCustom);
        String typefaceAssetPath = values.getString(0);

        if (typefaceAssetPath != null && typefaceAssetPath.length() > 0) {

            setTypeface(TypeFaceProvider.getTypeFace(context, typefaceAssetPath));

        }

        values.recycle();
    }

}
