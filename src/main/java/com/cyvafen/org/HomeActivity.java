/*
 * Shows a grid of exam years fetched from the blogLink extra and opens ScrapRegion for the tapped
 * year. onCreate attaches the tap handler and then starts DownloadTask. Its onPostExecute fills
 * the titles and links lists, saves each year's eduLink and only then sets the adapter. So a tap
 * can only reach a position that both lists hold. The banner and inter extras pass through
 * unchanged to ScrapRegion.
 */
package com.cyvafen.org;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvafen.org.util.JSONDownloader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the exam years read from blogLink, a JSON array of {"title", "link", "eduLink"}. Each
 * year's eduLink, the base address of its PDFs, is kept in the "EDULINK" preferences under
 * "EduLink" + title; a tap opens that year's region page.
 */
public class HomeActivity extends AppCompatActivity {
    GridView lv;
    /**
     * Parallel lists: index i of both comes from the same JSON object, which is what lets a grid
     * position pick its link.
     */
    private final ArrayList<String> titles = new ArrayList<>(), links = new ArrayList<>();
    private String banner, inter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Bundle bundle = getIntent().getExtras();
        banner = bundle.getString("banner");
        inter = bundle.getString("inter");
        lv = findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Intent intent = new Intent(HomeActivity.this, ScrapRegion.class);
                Bundle b = new Bundle();
                b.putString("title", titles.get(pos));
                b.putString("plink", links.get(pos));
                b.putString("banner", banner);
                b.putString("inter", inter);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        // The download runs off the UI thread, but onPostExecute runs on it, so the lists and the
        // adapter are only touched there.
        new DownloadTask().execute(bundle.getString("blogLink"));
    }

    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            return JSONDownloader.download(strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONArray years = new JSONArray(result);
                SharedPreferences.Editor editor = getSharedPreferences("EDULINK", MODE_PRIVATE).edit();
                for (int i = 0; i < years.length(); i++) {
                    JSONObject year = years.getJSONObject(i);
                    titles.add(year.getString("title"));
                    links.add(year.getString("link"));
                    // Keyed by title, so a repeated title keeps the last eduLink; for example
                    // title 2023 with eduLink ending /pdf/ is stored as EduLink2023.
                    editor.putString("EduLink" + year.getString("title"), year.getString("eduLink"));
                }
                // One apply after the loop writes all years at once, in the background.
                editor.apply();
                lv.setAdapter(new ArrayAdapter<>(HomeActivity.this, R.layout.item_layout, R.id.tvItemText, titles));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
