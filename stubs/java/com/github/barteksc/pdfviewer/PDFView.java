// Stand-in for the android-pdf-viewer PDFView (a renderer, not served here): it reads the stream
// with Apache PDFBox and reports the page count to onLoad; it draws no pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public int getPageCount() {
        return pageCount;
    }

    public class Configurator {
        private final InputStream stream;
        private OnLoadCompleteListener onLoad;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator defaultPage(int page) {
            return this;
        }

        /**
         * The password is ignored, so an encrypted file fails in load here.
         */
        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        /**
         * Runs at once on the calling thread, unlike the library, which loads in the background.
         */
        public void load() {
            try (PDDocument document = Loader.loadPDF(stream.readAllBytes())) {
                pageCount = document.getNumberOfPages();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            if (onLoad != null) {
                onLoad.loadComplete(pageCount);
            }
        }
    }
}
