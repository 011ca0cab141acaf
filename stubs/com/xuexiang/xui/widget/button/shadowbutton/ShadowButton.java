// Stand-in for XUI's ShadowButton, which no registry serves: a plain button inflated from XML.
package com.xuexiang.xui.widget.button.shadowbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ShadowButton extends AppCompatButton {
    public ShadowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
