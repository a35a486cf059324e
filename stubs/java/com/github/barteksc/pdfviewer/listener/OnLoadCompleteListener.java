// Stand-in for the android-pdf-viewer PDFView (a renderer, not served here): it reads the stream
// with Apache PDFBox and reports the page count to onLoad; it draws no pages.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
