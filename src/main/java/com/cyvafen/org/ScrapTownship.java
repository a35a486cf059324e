/*
 * Fetches the HTML page named by the "plink" extra, parses its table rows with Jsoup into
 * ScrapData items and shows them in a grid that can be searched. onCreate reads the extras and
 * calls refresh, which starts DownloadTask; DownloadTask fetches the page on a worker thread and
 * hands it to parseNews, which fills scrapData and builds MyAdapter. The MyAdapter constructor
 * copies scrapData into filteredPosts, which the grid and its click handler both index. Tapping a
 * PDF row shows the interstitial if one has loaded, then queues a DownloadManager download and
 * opens PdfViewer with the same extras. adapter stays null until the first successful parse.
 */
package com.cyvafen.org;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.cyvafen.org.util.JSONDownloader;
import com.cyvafen.org.util.ScrapData;
import com.cyvafen.org.util.TranslateApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ScrapTownship extends AppCompatActivity {
    Toolbar tb;
    GridView lv;
    /**
     * year picks which stored EduLink prefix adMobInterLoad reads, and link is the page URL
     * fetched by refresh; banner and inter are only passed on to PdfViewer.
     */
    private String year, title, link, banner, inter;
    /**
     * scrapData is the full list that parseNews appends to; filteredPosts is created by MyAdapter
     * and holds the rows the current search matches, so grid positions index filteredPosts.
     */
    private ArrayList<ScrapData> scrapData = new ArrayList<>(), filteredPosts;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Set by refresh to record whether the last fetch attempt found a network.
     */
    boolean online = false;
    private ProgressDialog progressDialog;
    MyAdapter adapter;
    private AdView adView;
    InterstitialAd mInterstitialAd;
    private com.google.android.gms.ads.AdView admobBanner;
    private DownloadManager mDownloadManager;
    private DownloadManager.Request mRequest;
    private BroadcastReceiver receiverDownloadComplete;
    /**
     * Base URL read from preferences for the current year; adMobInterLoad appends each item's
     * pdfName to it to form the download URL.
     */
    public String EduLink;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrap_township);

        // Must run before the toolbar title is set, because title comes from these extras.
        getBundleData();

        tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        lv = findViewById(R.id.lv);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad loads asynchronously, so mInterstitialAd stays null until onAdLoaded runs; while
        // it is null, adMobInterLoad goes straight to the download.
        InterstitialAd.load(ScrapTownship.this, getResources().getString(R.string.admob_interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });

        mSwipeLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isOnline()) {
                    // parseNews appends rather than replaces, so without this clear every
                    // pull-to-refresh would duplicate all rows.
                    if (!scrapData.isEmpty())
                        scrapData.clear();
                    refresh();
                } else {
                    // No DownloadTask starts in this branch, so the spinner must be stopped here
                    // or it keeps spinning.
                    mSwipeLayout.setRefreshing(false);
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mSwipeLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);

        // First load; when offline only a toast appears and the grid stays empty until a later
        // refresh.
        refresh();

        // Facebook Banner
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // Admob Banner
        admobBanner = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        admobBanner.loadAd(adRequest1);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes filteredPosts, not scrapData, because the grid shows the
                // filtered list; after a search, position 0 is the first match.
                ScrapData sdata = filteredPosts.get(i);
                Typeface myfont = Typeface.createFromAsset(getAssets(), "font/mm3.ttf");
                SpannableString spannablecontent = new SpannableString("\u1021\u1031\u102c\u1004\u103a\u1005\u102c\u101b\u1004\u103a\u1038\u1019\u103b\u102c\u1038\u1021\u102c\u1038\u101d\u1004\u103a\u101b\u1031\u102c\u1000\u103a\u1000\u103c\u100a\u1037\u103a\u101b\u103e\u102f\u1037\u104d\u1019\u101b\u1014\u102d\u102f\u1004\u103a\u101e\u1031\u1038\u1015\u102b\u104b");
                spannablecontent.setSpan(new TypefaceSpan(myfont), 0, spannablecontent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A link under five characters counts as absent and gets a non-cancelable notice
                // dialog. A link ending in "pdf" goes through the ad and download path, and any
                // other link gets a long toast.
                if (sdata.link.length() < 5) {
                    AlertDialog.Builder ab = new AlertDialog.Builder(ScrapTownship.this);
                    ab.setCancelable(false);
                    ab.setTitle("အသိပေးချက်");
                    ab.setMessage(spannablecontent);
                    ab.setIcon(R.drawable.logo);
                    ab.setPositiveButton("ဟုတ်ပြီ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    ab.create().show();

                } else if (sdata.link.endsWith("pdf")) {
                    adMobInterLoad(sdata);
                } else {
                    Toast.makeText(ScrapTownship.this, "အောင်စာရင်းစာရွက်မရှိသေးပါ။", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // The launching Intent must carry extras; year and link must be non-null, since
        // adMobInterLoad calls year.equals and refresh fetches link.
        year = bundle.getString("year");
        title = bundle.getString("title");
        link = bundle.getString("plink");
        banner = bundle.getString("banner");
        inter = bundle.getString("inter");

    }

    private void refresh() {
        if (isOnline()) {
            online = true;
            // The page URL reaches doInBackground as params[0].
            new DownloadTask().execute(link);
        } else {
            online = false;
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as online, so the fetch may start before
        // the connection is usable.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem searchViewItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchViewItem.getActionView();
        searchView.setQueryHint("\u1001\u102f\u1036\u1014\u1036\u1015\u102b\u1010\u103a\u1021\u1000\u1039\u1001\u101b\u102c \u101b\u102d\u102f\u1000\u103a\u101b\u103e\u102c\u1015\u102b\u104b");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false keeps the SearchView's default submit handling; filtering
                // happens on every keystroke in onQueryTextChange instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The adapter only exists once the page has been parsed
                if (adapter != null) {
                    adapter.filter(query);
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);

    }

    private void parseNews(String result) {
        try {
            Document doc = Jsoup.parse(result);
            // Each body row is one result. Cells 2 and 3 hold the row label and the name, and cell
            // 4 holds an anchor whose href and download attributes become the link and the
            // pdfName. A row with fewer than five cells throws, which the catch below absorbs;
            // rows added before it stay in scrapData, but no new adapter is built.
            Elements posts = doc.select("tbody tr");
            for (Element p : posts) {
                String row = p.select("td").get(2).text();
                String name = p.select("td").get(3).text();
                String pdflink = p.select("td").get(4).select("a").attr("href");
                String pdfname = p.select("td").get(4).select("a").attr("download");
                scrapData.add(new ScrapData(name, pdflink, row, pdfname));
            }
            // When no rows matched, get(0) throws, and the catch again skips building the adapter,
            // so the grid keeps its previous contents.
            System.out.println(scrapData.get(0).link);
            // Each parse builds a new adapter that re-copies scrapData into filteredPosts, which
            // clears any search that was active.
            adapter = new MyAdapter();
            lv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            // Failures are only printed; the user sees no message, and the refresh spinner is
            // still stopped by onPostExecute.
            ex.printStackTrace();
        }
    }

    private void adMobInterLoad(ScrapData item) {
        SharedPreferences pref = getSharedPreferences("EDULINK", MODE_PRIVATE);
        // For a year other than these three, EduLink keeps whatever it held before, which is null
        // before the first assignment.
        if (year.equals("2020")) {
            EduLink = pref.getString("EduLink2020", "");
        } else if (year.equals("2022")) {
            EduLink = pref.getString("EduLink2022", "");
        } else if (year.equals("2023")) {
            EduLink = pref.getString("EduLink2023", "");
        }
        if (mInterstitialAd != null) {
            // The callback is attached right after show. Both paths clear mInterstitialAd, so a
            // loaded ad is shown at most once per activity, and each path then downloads and opens
            // PdfViewer just as the no-ad branch does.
            mInterstitialAd.show(ScrapTownship.this);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    mInterstitialAd = null;
                    // The file title joins row, name and year; for example, row "12", name "Aung"
                    // and year "2023" give "12Aung2023", saved as "12Aung2023.pdf".
                    download(item.row + item.name + year, EduLink + item.pdfName);
                    Intent intent = new Intent(ScrapTownship.this, PdfViewer.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("year", year);
                    bundle.putString("title", item.pdfName);
                    bundle.putString("plink", item.link);
                    bundle.putString("banner", banner);
                    bundle.putString("inter", inter);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    mInterstitialAd = null;
                    download(item.row + item.name + year, EduLink + item.pdfName);
                    Intent intent = new Intent(ScrapTownship.this, PdfViewer.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("year", year);
                    bundle.putString("title", item.pdfName);
                    bundle.putString("plink", item.link);
                    bundle.putString("banner", banner);
                    bundle.putString("inter", inter);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else {
            // No ad is loaded, or the ad was already used, so the download and viewer start at
            // once.
            download(item.row + item.name + year, EduLink + item.pdfName);
            Intent intent = new Intent(ScrapTownship.this, PdfViewer.class);
            Bundle bundle = new Bundle();
            bundle.putString("year", year);
            bundle.putString("title", item.pdfName);
            bundle.putString("plink", item.link);
            bundle.putString("banner", banner);
            bundle.putString("inter", inter);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Both banners are destroyed and the download receiver is unregistered before
        // super.onDestroy so they are released.
        if (receiverDownloadComplete != null) {
            unregisterReceiver(receiverDownloadComplete);
        }
        if (adView != null) {
            adView.destroy();
        }
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        super.onDestroy();
    }

    private void download(String title, String link) {
        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Toast.makeText(ScrapTownship.this, "\u1021\u1031\u102c\u1004\u103a\u1005\u102c\u101b\u1004\u103a\u1038\u1005\u102c\u101b\u103d\u1000\u103a\u1021\u102c\u1038 \u1018\u102c\u1038\u1010\u1014\u103a\u1038\u1015\u1031\u102b\u103a\u1010\u103d\u1004\u103a\u1012\u1031\u102b\u1004\u103a\u1038\u101c\u1031\u102c\u1037\u1006\u103d\u1032\u1014\u1031\u1015\u102b\u1015\u103c\u102e\u104b", Toast.LENGTH_LONG).show();
        // Every year saves into the same ExamResults2023 folder under the public Downloads
        // directory.
        String desDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "ExamResults2023" + File.separator;
        String fileName = title.concat(".pdf");
        // mkdir creates only the last path segment, so this relies on the Downloads directory
        // already existing.
        if (!new File(desDirectory).exists()) {
            new File(desDirectory).mkdir();
        }
        // DownloadManager takes the destination as a file URI built from the absolute path.
        String uri = "file://" + desDirectory + fileName;
        mRequest = null;
        // Only the API 24 and later branch sets the device-idle and charging requirements; those
        // builder methods exist only from that level.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            mRequest = new DownloadManager.Request(Uri.parse(link))
                    .setMimeType("application/pdf")
                    .addRequestHeader("Cookie", CookieManager.getInstance().getCookie(link))
                    .addRequestHeader("User-Agent", "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.5735.57 Mobile Safari/537.36")
                    .setRequiresDeviceIdle(false)
                    .setDescription("Downloading Exam Result...")
                    .setTitle(title)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationUri(Uri.parse(uri))
                    .setRequiresCharging(false)
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true);
        } else {
            mRequest = new DownloadManager.Request(Uri.parse(link))
                    .setMimeType("application/pdf")
                    .addRequestHeader("Cookie", CookieManager.getInstance().getCookie(link))
                    .addRequestHeader("User-Agent", "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.5735.57 Mobile Safari/537.36")
                    .setDescription("Downloading Exam Result...")
                    .setTitle(title)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationUri(Uri.parse(uri))
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true);
        }
        // The returned id is not kept; the receiver finds each download's status by the id carried
        // in the broadcast.
        mDownloadManager.enqueue(mRequest);
        // One receiver is registered, for the first download, and unregistered in onDestroy. It
        // reports only success or failure, so pending or running states show nothing.
        if (receiverDownloadComplete != null) {
            return;
        }
        receiverDownloadComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    // The id defaults to 0 when the extra is missing; the query then filters on
                    // that id, and an unmatched id gives an empty cursor.
                    long downloadId = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = mDownloadManager.query(query);
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        // A download can end only as successful or failed, and the two toasts
                        // cover exactly these states.
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                            Toast.makeText(ScrapTownship.this, "Downloading Complete!", Toast.LENGTH_LONG).show();

                        }
                        if(DownloadManager.STATUS_FAILED == c.getInt(columnIndex)){
                            Toast.makeText(ScrapTownship.this, "Downloading Fail!!", Toast.LENGTH_LONG).show();

                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    c.close();
                }
            }
        };
        registerReceiver(receiverDownloadComplete, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    // Builds a Dalvik-style user agent string
    private String getUserAgent() {
        StringBuilder result = new StringBuilder(64);
        result.append("Dalvik/");
        String version = System.getProperty("java.vm.version");
        result.append(version);
        result.append(" (Linux; U; Android ");

        String release = Build.VERSION.RELEASE;
        // An empty release string is replaced by "1.0", and the model is added only on release
        // builds, where CODENAME is "REL". For example, VM version 2.1.0, release 13, model M and
        // ID B give "Dalvik/2.1.0 (Linux; U; Android 13; M Build/B)".
        result.append(release.length() > 0 ? release : "1.0");
        if ("REL".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (model.length() > 0) {
                result.append("; ");
                result.append(model);
            }
        }
        String id = Build.ID;
        if (id.length() > 0) {
            result.append(" Build/");
            result.append(id);
        }
        result.append(")");
        return result.toString();
    }

    /**
     * Binds filteredPosts to the grid; constructing it replaces the outer filteredPosts list, so
     * only the newest adapter's list is what clicks and searches use.
     */
    class MyAdapter extends BaseAdapter {
        public MyAdapter() {
            // Copy all scraped items into filteredPosts
            filteredPosts = new ArrayList<ScrapData>();
            filteredPosts.addAll(scrapData);
        }

        @Override
        public int getCount() {
            return filteredPosts.size();
        }

        @Override
        public Object getItem(int i) {
            return filteredPosts.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0, so the click handler relies only on the position.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // A recycled view is reused as is; only a missing view is inflated, with no parent
                // attached.
                view = getLayoutInflater().inflate(R.layout.item_layout_township, null);
            }
            final TextView row = view.findViewById(R.id.tvRow);
            final TextView name = view.findViewById(R.id.tvName);

            // Both fields are translated again on every bind, so scrolling repeats the translation
            // requests.
            translate(row, filteredPosts.get(i).row);
            translate(name, filteredPosts.get(i).name);

            return view;
        }


        public void translate(final TextView tv, final String word) {
            // A recycled view is cleared when it is bound to another word, and is tagged so that
            // a late translation of the word it showed before is dropped.
            if (!word.equals(tv.getTag())) {
                tv.setText(null);
                tv.setTag(word);
            }
            // The language preference is read on each call, so a change takes effect the next time
            // a row is bound.
            SharedPreferences pref = getSharedPreferences("Language", MODE_PRIVATE);
            String to = pref.getString("language", "");
            // Any stored language other than "my", including no saved choice, sends the text
            // through TranslateApi. Until onCompleted runs, the view keeps the text it had for
            // this word, and onError leaves it unchanged.
            if (to.equals("my")) {
                tv.setText(word);
            } else {
                final TranslateApi translateApi = new TranslateApi();
                translateApi.setOnTranslationCompleteListener(new TranslateApi.OnTranslationCompleteListener() {
                    @Override
                    public void onStartTranslation() {
                    }

                    @Override
                    public void onCompleted(String translation) {
                        if (word.equals(tv.getTag())) {
                            tv.setText(translation);
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
                // The word is sent with "my" and the stored language code; onCompleted applies the
                // result only if the view still carries this word as its tag.
                translateApi.execute(word,"my",to);
            }

        }

        public void filter(String searchWord) {
            // Only the row field is matched, ignoring case under the default locale; for example,
            // the query "ab" keeps the row "Abc" but not a row whose name alone contains "ab".
            String charText = searchWord.toLowerCase(Locale.getDefault());
            // The list is cleared in place because the grid reads this same list;
            // notifyDataSetChanged then redraws it.
            filteredPosts.clear();
            if (charText.length() == 0) {
                filteredPosts.addAll(scrapData);
            } else {
                for (ScrapData sd : scrapData) {
                    if (sd.row.toLowerCase(Locale.getDefault()).contains(charText)) {
                        filteredPosts.add(sd);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    private class DownloadTask extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            // Runs on the main thread before the fetch, so the spinner appears for both the first
            // load and each pull-to-refresh.
            mSwipeLayout.setRefreshing(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread and returns the page text that JSONDownloader produced for
            // the URL.
            return JSONDownloader.download(params[0]);
        }

        @Override
        public void onPostExecute(String result) {
            // Parsing and adapter setup run here on the main thread, because parseNews touches the
            // grid.
            parseNews(result);
            mSwipeLayout.setRefreshing(false);
        }
    }
}
