/*
 * Stand-in for android-pdf-viewer's ScrollBar (that library is not served here): a plain view
 * that PDFView holds; it draws nothing.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScrollBar extends View {

    public ScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
