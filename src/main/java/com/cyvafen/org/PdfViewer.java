/*
 * Downloads a PDF chosen by the launching intent and shows it, with a progress dialog covering the
 * wait. The base URL comes from the "EDULINK" preferences entry for the given year, the title is
 * appended, and a background task fetches the result with the cookies stored for the plink page.
 * The stream, shared through a field, is handed to PDFView on the main thread, or a failure
 * message appears. Separately an interstitial ad loads and is shown ten seconds after it arrives,
 * and onDestroy releases the ad and the stream.
 */
package com.cyvafen.org;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class PdfViewer extends AppCompatActivity {
    String year, title, link,EduLink, banner, inter;
    private InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;
    PDFView pdfView;
    InputStream inputStream;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        // Must run first, because year and title are read from the intent here and used just
        // below.
        getBundleData();
        pdfView = findViewById(R.id.idPDFView);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait Loading ...");
        progressDialog.show();
        sharedPreferences = getSharedPreferences("EDULINK", MODE_PRIVATE);
        // Each year reads its own key, and an unset key gives "", so the URL is then just the
        // title. For example, base "B/" with title "a.pdf" requests "B/a.pdf".
        if (year.equals("2020")) {
            EduLink = sharedPreferences.getString("EduLink2020","");
        } else if (year.equals("2022")) {
            EduLink = sharedPreferences.getString("EduLink2022","");
        }else if (year.equals("2023")){
            EduLink = sharedPreferences.getString("EduLink2023","");
        }
        // The download runs off the main thread; the dialog shown above stays up until the PDF
        // reports loading complete or the failure branch closes it.
        new DownloadFileAsync().execute(EduLink+title);
        System.out.println(EduLink+title);
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Display is deferred by ten seconds and re-checked then, since the ad may have
                // been destroyed or invalidated in the meantime.
                showAdWithDelay();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        year = bundle.getString("year");
        title = bundle.getString("title");
        link = bundle.getString("plink");
        System.out.println(link);
        banner = bundle.getString("banner");
        inter = bundle.getString("inter");
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread; the stream
     * travels between them in the inputStream field, and the String result is always null.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... aurl) {
            try {
                URL url = new URL(aurl[0]);
                URLConnection connection = url.openConnection();
                // Cookies are looked up for the plink page, not for the download URL, so a session
                // that the WebView holds for that page is sent with the file request.
                String cookie = CookieManager.getInstance().getCookie(link);
                connection.setRequestProperty("cookie", cookie);
                String MY_USER_AGENT = "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.5735.57 Mobile Safari/537.36";
                connection.setRequestProperty("User-Agent", MY_USER_AGENT);
                // Waits up to 25 s to connect and 20 s between reads before failing into the catch
                // block.
                connection.setReadTimeout(20000);
                connection.setConnectTimeout(25000);
                connection.connect();
                // On any failure the stream stays null, and onPostExecute then closes the dialog
                // and says that the download failed.
                inputStream = connection.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            if (inputStream != null) {
                // Opens at the first page with antialiasing, no spacing and the default scroll
                // handle; the dialog closes only when PDFView reports the document loaded.
                pdfView.fromStream(inputStream).defaultPage(0).password(null).scrollHandle(null).enableAntialiasing(true).scrollHandle(new DefaultScrollHandle(PdfViewer.this)).spacing(0).onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        progressDialog.dismiss();
                    }
                }).load();
            } else {
                progressDialog.dismiss();
                Toast.makeText(PdfViewer.this, "Downloading Fail!!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The Handler posts to the looper of the calling thread; after 10000 ms the ad is shown only
     * if the field is still set and the ad is loaded and not invalidated.
     */
    private void showAdWithDelay() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    return;
                }
                if (interstitialAd.isAdInvalidated()) {
                    return;
                }
                interstitialAd.show();
            }
        }, 10000);
    }
    /**
     * Builds a Dalvik-style agent string from VM and build properties, skipping an empty build id
     * and using 1.0 for an empty release. For example, VM 2.1.0, release 13, codename REL, model
     * X1 and id AB12 give "Dalvik/2.1.0 (Linux; U; Android 13; X1 Build/AB12)".
     */
    private String getUserAgent() {
        final StringBuilder sb = new StringBuilder(64);
        sb.append("Dalvik/");
        sb.append(System.getProperty("java.vm.version")); // such as 1.1.0
        sb.append(" (Linux; U; Android ");
        final String version = Build.VERSION.RELEASE; // "1.0" or "3.4b5"
        sb.append(version.length() > 0 ? version : "1.0");
        // add the model for the release build
        if ("REL".equals(Build.VERSION.CODENAME)) {
            final String model = Build.MODEL;
            if (model.length() > 0) {
                sb.append("; ");
                sb.append(model);
            }
        }
        final String id = Build.ID; // "MASTER" or "M4-rc20"
        if (id.length() > 0) {
            sb.append(" Build/");
            sb.append(id);
        }
        sb.append(")");
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        // Destroying the interstitial and clearing the field keeps the delayed task from showing
        // it after the activity is gone.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // The stream is set only when a connection succeeded, and closing it releases that
        // connection's input.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
