/*
 * Stand-in for android-pdf-viewer's page listener (that library is not served here): called with
 * the 1-based page shown and the document's page count.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
