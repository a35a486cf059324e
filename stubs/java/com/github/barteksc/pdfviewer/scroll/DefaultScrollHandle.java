// Stand-in for the android-pdf-viewer PDFView (a renderer, not served here): it reads the stream
// with Apache PDFBox and reports the page count to onLoad; it draws no pages.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
