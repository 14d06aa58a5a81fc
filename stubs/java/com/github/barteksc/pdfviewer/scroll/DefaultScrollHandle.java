// Stand-in for barteksc android-pdf-viewer (not served by any registry): a scroll handle that draws nothing.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle implements ScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
