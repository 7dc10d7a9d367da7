/*
 * An EditText that, when inflated from XML, reads a font asset path from the TextViewCustom
 * styleable and applies the typeface that TypeFaceProvider returns for that path. The code-only
 * constructor skips this step, so such a view keeps its default typeface.
 */
package com.seltaro.onlinemoneyearngames.earnmoneyutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class CustomPoppinsEditText extends AppCompatEditText {
    private static final String TAG = CustomPoppinsEditText.class.getSimpleName();

    public CustomPoppinsEditText(Context context) {
        super(context);

    }

    public CustomPoppinsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        parseAttributes(context, attrs);

    }

    public CustomPoppinsEditText(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        parseAttributes(context, attrs);

    }


    /**
     * Index 0 is the first attribute declared in TextViewCustom. A missing or empty value leaves
     * the typeface unchanged, and the TypedArray is recycled in both cases.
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
