// Stand-in for XEditText (com.xw.repo), not served by Maven Central: an EditText (the clear and show-password icons are left out).
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class XEditText extends AppCompatEditText {
    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
