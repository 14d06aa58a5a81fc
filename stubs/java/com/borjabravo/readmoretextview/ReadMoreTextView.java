// Stand-in for com.borjabravo:readmoretextview (not served by any registry): a plain TextView, without the collapse/expand link.
package com.borjabravo.readmoretextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ReadMoreTextView extends TextView {

    public ReadMoreTextView(Context context) {
        super(context);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
