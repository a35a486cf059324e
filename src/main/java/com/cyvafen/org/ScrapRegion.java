/*
 * Loads an HTML page at a link passed in by the caller, reads each table row into a ScrapData
 * entry, and shows the entries in a searchable grid whose labels may be machine-translated.
 * onCreate reads the intent extras first, because refresh and the toolbar title depend on them.
 * refresh then starts DownloadTask, whose result goes to parseNews on the UI thread. parseNews
 * fills scrapData and builds the adapter, which copies it into filteredPosts, the list that the
 * grid, search and clicks all read. Tapping an entry either opens the next list level, or starts a
 * PDF download through DownloadManager and opens the PDF viewer.
 */
package com.cyvafen.org;

import android.app.AlertDialog;
import android.app.DownloadManager;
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
import android.text.SpannableString;
import android.text.Spanned;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.cyvafen.org.util.JSONDownloader;
import com.cyvafen.org.util.ScrapData;
import com.cyvafen.org.util.TranslateApi;

import java.io.File;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ScrapRegion extends AppCompatActivity {
    Toolbar tb;
    GridView lv;
    private AdView adView;
    MyAdapter adapter;
    /**
     * Master list from the last parse. It only grows in parseNews and is emptied by
     * pull-to-refresh, so the search filter can always rebuild from it.
     */
    private ArrayList<ScrapData> scrapData = new ArrayList<>();
    /**
     * Entries currently shown. It stays null until the first MyAdapter is built, and the click
     * listener and adapter index into it by grid position.
     */
    private ArrayList<ScrapData> filteredPosts;
    private String title;
    private String link;
    private com.google.android.gms.ads.AdView admobBanner;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * banner and inter are not used here beyond being forwarded unchanged to whichever activity is
     * opened next.
     */
    private String banner;
    private String inter;
    boolean online = false;

    /**
     * DownloadManager, request and receiver are kept as fields so the completion receiver can
     * query by download ID and onDestroy can unregister it.
     */
    private DownloadManager mDownloadManager;
    private DownloadManager.Request mRequest;
    private BroadcastReceiver downloadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrap_region);

        // Must run before anything that reads title or link, including refresh below.
        getBundleData();

        //Toolbar
        tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);

        lv = findViewById(R.id.lv);
        mSwipeLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before refresh matters because parseNews appends to scrapData. Without
                // it, every pull would add a duplicate copy of every row.
                if (isOnline()) {
                    if (!scrapData.isEmpty()) {
                        scrapData.clear();
                    }
                    refresh();
                } else {
                    // The spinner started by the pull gesture is stopped here, because no
                    // DownloadTask will run to stop it.
                    mSwipeLayout.setRefreshing(false);
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Configure the refreshing colors
        mSwipeLayout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3);
        // First load. When offline it only shows a toast, and the grid stays without an adapter
        // until a successful pull.
        refresh();

        //Facebook Banner
        adView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        //Add the ad view to your ad container
        adContainer.addView(adView);
        adView.loadAd();

        //Admob Banner
        admobBanner = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBanner.loadAd(adRequest);

        ///////////////////////////////////////////
        //listView click
        ///////////////////////////////////////////
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // pos indexes filteredPosts, not scrapData, so a click after a search opens the
                // entry that is actually shown.
                ScrapData post = filteredPosts.get(pos);

                Typeface font = Typeface.createFromAsset(getAssets(), "font/mm3.ttf");
                SpannableString spannablesTitle = new SpannableString("\u1021\u1031\u102c\u1004\u103a\u1005\u102c\u101b\u1004\u103a\u1038\u1019\u103b\u102c\u1038\u1021\u102c\u1038\u101d\u1004\u103a\u101b\u1031\u102c\u1000\u103a\u1000\u103c\u100a\u1037\u103a\u101b\u103e\u102f\u1037\u104d\u1019\u101b\u1014\u102d\u102f\u1004\u103a\u101e\u1031\u1038\u1015\u102b\u104b");
                spannablesTitle.setSpan(new TypefaceSpan(font), 0, spannablesTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // An entry whose link has fewer than five characters cannot be opened. It gets a
                // non-cancelable notice that is closed only by its single button.
                if (post.link.length() < 5) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ScrapRegion.this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("အသိပေးချက်");
                    alertBuilder.setMessage(spannablesTitle);
                    alertBuilder.setIcon(R.drawable.logo);

                    alertBuilder.setPositiveButton("ဟုတ်ပြီ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog alertDialog = alertBuilder.create();
                    alertDialog.show();
                } else {
                    // Only links ending in .pdf are downloaded. The download URL comes from a
                    // per-year base stored in the EDULINK preferences plus the entry's download
                    // attribute.
                    if (post.link.endsWith(".pdf")) {
                        SharedPreferences prefs = getSharedPreferences("EDULINK",
                                MODE_PRIVATE);
                        // Only the titles 2020, 2022 and 2023 start a download. Any other title
                        // skips it but still opens the viewer. The file name joins row, name and
                        // year, so row "1", name "A" and title "2023" give "1A2023", saved as
                        // "1A2023.pdf".
                        if (title.equals("2020")) {
                            String plink = prefs.getString("EduLink2020", "");
                            download(post.row + post.name + title, plink + post.pdfName);
                            System.out.println(plink + post.pdfName);
                        } else if (title.equals("2022")) {
                            String plink = prefs.getString("EduLink2022", "");
                            download(post.row + post.name + title, plink + post.pdfName);
                            System.out.println(plink + post.pdfName);
                        } else if (title.equals("2023")) {
                            String plink = prefs.getString("EduLink2023", "");
                            download(post.row + post.name + title, plink + post.pdfName);
                            System.out.println(plink + post.pdfName);
                        }
                        // For a PDF, the viewer gets the pdfName as its title and the full link as
                        // plink.
                        Intent intent = new Intent(ScrapRegion.this, PdfViewer.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("year", title);
                        bundle.putString("title", post.pdfName);
                        bundle.putString("plink", post.link);
                        bundle.putString("banner", banner);
                        bundle.putString("inter", inter);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        //Intent
                        Intent intent = new Intent(ScrapRegion.this, ScrapTownship.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("year", title);
                        bundle.putString("title", post.name);
                        bundle.putString("plink", post.link);
                        bundle.putString("banner", banner);
                        bundle.putString("inter", inter);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void getBundleData() {
        // Assumes the starting intent always carries extras. Any missing key simply leaves its
        // field null.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        link = bundle.getString("plink");
        banner = bundle.getString("banner");
        inter = bundle.getString("inter");
    }

    private void refresh() {
        if (isOnline()) {
            online = true;
            // The page is fetched off the UI thread. Parsing and adapter creation happen later in
            // DownloadTask.onPostExecute.
            new DownloadTask().execute(link);
        } else {
            online = false;
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network yields false. A network that is still connecting counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to SearchView. Filtering happens on every
                // text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The adapter only exists once the page has been parsed
                if (adapter != null) {
                    adapter.filter(s);
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The up arrow closes this screen and returns to whichever activity started it.
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void parseNews(String result) {
        String url = link;

        try {
            Document doc = Jsoup.parse(result);
            // Each tbody row becomes one entry. Header rows outside tbody are ignored.
            Elements row = doc.select("tbody tr");

            for (Element tr : row) {
                // Only the last cell of a row is read. A row with no td cells makes td null, so
                // the following select throws into the catch below.
                Element td = tr.select("td").last();
                String name = td.select("a").text();
                String link = td.select("a").attr("href");
                // Non-PDF hrefs are treated as relative and appended to the page link. For
                // example, page link "P" and href "r1/" give "Pr1/". PDF hrefs are kept as they
                // are.
                if (!link.endsWith(".pdf")) {
                    link = url + link;
                }
                String pdfName = td.select("a").attr("download");
                // The anchor's download attribute becomes pdfName. Rows without one get an empty
                // pdfName and the same empty third argument.
                if (!pdfName.equals("")) {
                    ScrapData data = new ScrapData(name, link, "", pdfName);
                    scrapData.add(data);
                } else {
                    ScrapData data = new ScrapData(name, link, "", "");
                    scrapData.add(data);
                }
            }

            // A fresh adapter is built after every parse so that its constructor recopies
            // scrapData into filteredPosts. If an exception is caught earlier, the rows already
            // added stay in scrapData, but no new adapter shows them.
            adapter = new ScrapRegion.MyAdapter();
            lv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads filteredPosts, so the grid size follows the current search.
            return filteredPosts.size();
        }

        @Override
        public long getItemId(int pos) {
            return 0;
        }

        @Override
        public Object getItem(int pos) {
            return filteredPosts.get(pos);
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {

            if (view == null)
                view = getLayoutInflater().inflate(R.layout.item_layout, null);

            TextView tvTitle = view.findViewById(R.id.tvItemText);
            translate(tvTitle, filteredPosts.get(pos).name);
            // Selecting the TextView lets a marquee-style label scroll when that is set in the
            // layout.
            tvTitle.setSelected(true);

            return view;
        }

        public void translate(final TextView tv, final String myText) {
            // A recycled view is cleared when it is bound to another text, and is tagged so that
            // a late translation of the text it showed before is dropped.
            if (!myText.equals(tv.getTag())) {
                tv.setText(null);
                tv.setTag(myText);
            }
            // The stored language decides the path: "my" shows the scraped text directly. Any
            // other value, including no stored value, requests a translation each time the row is
            // bound.
            SharedPreferences pref = getSharedPreferences("Language",
                    MODE_PRIVATE);
            String language = pref.getString("language", "");
            if (language.equals("my")) {
                tv.setText(myText);
            } else {
                TranslateApi transApi = new TranslateApi();
                transApi.setOnTranslationCompleteListener(new TranslateApi.OnTranslationCompleteListener() {
                    @Override
                    public void onStartTranslation() {
                    }

                    @Override
                    public void onCompleted(String text) {
                        // The tag check drops a result that arrives after the row was rebound to
                        // different text. onError does nothing, so a failed translation leaves the
                        // label blank.
                        if (myText.equals(tv.getTag())) {
                            tv.setText(text);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
                // The translation runs asynchronously, and its result is delivered through the
                // listener set above.
                transApi.execute(new String[]{myText, "my", language});
            }
        }

        //region Search Text
        public MyAdapter() {
            // Replaces filteredPosts with a new copy of scrapData, so a search made before a
            // refresh is lost when the next adapter is built.
            filteredPosts = new ArrayList<>();
            filteredPosts.addAll(scrapData);
        }

        // Filter the list by name
        public void filter(String charText) {
            // Matching is a case-insensitive substring test, so "yan" matches "Yangon". An empty
            // query restores every entry from scrapData.
            charText = charText.toLowerCase();
            filteredPosts.clear();
            if (charText.length() == 0) {
                filteredPosts.addAll(scrapData);
            } else {
                for (ScrapData sd : scrapData) {
                    if (sd.name.toLowerCase().contains(charText)) {
                        filteredPosts.add(sd);
                    }
                }
            }
            notifyDataSetChanged();
        }
        //endregion
    }

    private class DownloadTask extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            // onPreExecute and onPostExecute run on the UI thread, so they may touch the swipe
            // layout and the grid. Only the fetch runs in the background.
            mSwipeLayout.setRefreshing(true);
        }

        protected String doInBackground(String... strings) {
            // JSONDownloader.download is used here only to fetch the page body as a string for
            // Jsoup.
            return JSONDownloader.download(strings[0]);
        }

        public void onPostExecute(String result) {
            // The spinner is stopped after parsing, even when parseNews caught an exception.
            parseNews(result);
            mSwipeLayout.setRefreshing(false);
        }
    }

    private void download(String fileName, String url) {
        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Toast.makeText(this, "\u1021\u1031\u102c\u1004\u103a\u1005\u102c\u101b\u1004\u103a\u1038\u1005\u102c\u101b\u103d\u1000\u103a\u1021\u102c\u1038 \u1018\u102c\u1038\u1010\u1014\u103a\u1038\u1015\u1031\u102b\u103a\u1010\u103d\u1004\u103a\u1012\u1031\u102b\u1004\u103a\u1038\u101c\u1031\u102c\u1037\u1006\u103d\u1032\u1014\u1031\u1015\u102b\u1015\u103c\u102e\u104b", Toast.LENGTH_LONG).show();
        // Files go to an ExamResults2023 folder under the public Downloads directory. mkdir
        // creates only that last level when it is missing.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "ExamResults2023" + File.separator;
        String filenameExtension = fileName + ".pdf";
        File f = new File(path);
        if (!f.exists()) {
            f.mkdir();
        }
        String finalPath = "file://" + path + filenameExtension;
        mRequest = null;

        // The N branch also sets the device-idle and charging requirements, which the older-API
        // builder chain leaves out. Both chains send the WebView cookies stored for the URL and a
        // fixed mobile browser User-Agent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mRequest = new DownloadManager.Request(Uri.parse(url))
                    .setMimeType("application/pdf")
                    .addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
                    .addRequestHeader("User-Agent", "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.5735.57 Mobile Safari/537.36")
                    .setRequiresDeviceIdle(false)
                    .setDescription("Downloading Exam Result...")
                    .setTitle(fileName)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationUri(Uri.parse(finalPath))
                    .setRequiresCharging(false).setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true);

        } else {
            mRequest = new DownloadManager.Request(Uri.parse(url))
                    .setMimeType("application/pdf")
                    .addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
                    .addRequestHeader("User-Agent", "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.5735.57 Mobile Safari/537.36")
                    .setDescription("Downloading Exam Result...")
                    .setTitle(fileName)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationUri(Uri.parse(finalPath))
                    .setAllowedOverMetered(true).setAllowedOverRoaming(true);
        }
        // The request is queued to the system DownloadManager. Its progress and completion
        // notification appear outside this activity.
        mDownloadManager.enqueue(mRequest);
        // One receiver is registered, on the first call, and unregistered in onDestroy. It hears
        // every download-complete broadcast and looks up each one by its ID. Only the successful
        // and failed statuses produce a toast.
        if (downloadReceiver != null) {
            return;
        }
        downloadReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    // The ID defaults to 0 when the extra is missing. The query then filters on
                    // that ID, and when no row matches, moveToFirst is false and nothing is shown.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = mDownloadManager.query(query);
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {

                            Toast.makeText(ScrapRegion.this, "Downloading Complete!", Toast.LENGTH_LONG).show();
                        }
                        if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
                            Toast.makeText(ScrapRegion.this, "Downloading Fail!!", Toast.LENGTH_LONG).show();
                        }
                    }
                    // The cursor is closed whether or not a row was found, and the receiver stays
                    // registered for later downloads.
                    c.close();
                }
            }
        };
        // The receiver is registered with the activity context, so it only hears completions while
        // this activity is alive.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onDestroy() {
        // Both banners and the download receiver are released before super.onDestroy so they do
        // not outlive the activity.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        if (adView != null) {
            adView.destroy();
        }
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        super.onDestroy();
    }
}
