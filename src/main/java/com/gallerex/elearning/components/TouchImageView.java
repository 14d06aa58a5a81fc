package com.gallerex.elearning.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView the course-material viewer (PDFViwerAct, layout act_pdf_viwer) shows an image file in.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
