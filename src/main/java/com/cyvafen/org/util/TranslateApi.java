package com.cyvafen.org.util;

import android.os.AsyncTask;

import java.net.URLEncoder;

/**
 * Translates text on a background task: execute(text, from, to) asks the translation service at
 * the address in the system property "cyvafen.translate" (GET with q, sl and tl; the body is the
 * translation) and reports to the listener on the UI thread.
 */
public class TranslateApi extends AsyncTask<String, Void, String> {
    private OnTranslationCompleteListener listener;
    private Exception error;

    public void setOnTranslationCompleteListener(OnTranslationCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStartTranslation();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String url = System.getProperty("cyvafen.translate") + "?q=" + URLEncoder.encode(strings[0], "UTF-8")
                    + "&sl=" + URLEncoder.encode(strings[1], "UTF-8") + "&tl=" + URLEncoder.encode(strings[2], "UTF-8");
            String translation = JSONDownloader.download(url);
            if (translation == null) {
                throw new Exception("Translation failed: " + url);
            }
            return translation;
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String translation) {
        if (error != null) {
            listener.onError(error);
        } else {
            listener.onCompleted(translation);
        }
    }

    public interface OnTranslationCompleteListener {
        void onStartTranslation();

        void onCompleted(String text);

        void onError(Exception e);
    }
}
