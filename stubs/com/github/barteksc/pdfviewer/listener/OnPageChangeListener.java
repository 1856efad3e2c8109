// Stand-in for the PDF viewer's page-change listener; the viewer itself is not served here.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /**
     * @param page      the 0-based page now shown
     * @param pageCount the number of pages in the file
     */
    void onPageChanged(int page, int pageCount);
}
