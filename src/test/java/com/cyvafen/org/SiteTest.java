package com.cyvafen.org;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Starts the stand-in site; background tasks run in place, their results on the next idle. */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTest {
    protected String base;
    protected Context context;
    /** Drives the activity that start() began last. */
    protected ActivityController<?> controller;

    @Before
    public void startSite() throws Exception {
        base = StubServer.start();
        context = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the launcher activity that the manifest names. */
    protected Activity launch() throws ClassNotFoundException {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
    }

    /** Keeps the 2023 PDF base link, as HomeActivity does. */
    protected void keepPdfLink() {
        context.getSharedPreferences("EDULINK", Context.MODE_PRIVATE).edit().putString("EduLink2023", base + "/pdf/").commit();
    }

    protected void setLanguage(String code) {
        context.getSharedPreferences("Language", Context.MODE_PRIVATE).edit().putString("language", code).commit();
    }

    /** Starts the activity with the extras given as name, value pairs and lets its tasks finish. */
    protected <T extends Activity> T start(Class<T> activity, String... extras) {
        Intent intent = new Intent(context, activity);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(activity, intent);
    }

    protected <T extends Activity> T start(Class<T> activity, Intent intent) {
        ActivityController<T> started = Robolectric.buildActivity(activity, intent).setup();
        controller = started;
        idle();
        return started.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity opened last, checked to be of that class. */
    protected static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Pulls a list screen down; it must reload into a new adapter of the same size and stop the spinner. */
    protected static void assertPullDownReloads(Activity screen) {
        GridView grid = screen.findViewById(R.id.lv);
        ListAdapter before = grid.getAdapter();
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefreshLayout);
        pullDown(swipe);
        assertNotSame(before, grid.getAdapter());
        assertEquals(before.getCount(), grid.getAdapter().getCount());
        assertFalse(swipe.isRefreshing());
    }

    protected static void pullDown(View swipeLayout) {
        long t = System.currentTimeMillis();
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        idle();
    }

    protected static SearchView searchView(Activity screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
    }

    protected static void pressBackArrow(Activity screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    protected void goOffline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The screen opened PdfViewer for the 2023 PDF of that name. */
    protected void assertOpensViewer(Activity screen, String pdfName) {
        Intent viewer = next(screen, PdfViewer.class);
        assertEquals("2023", viewer.getStringExtra("year"));
        assertEquals(pdfName, viewer.getStringExtra("title"));
        assertEquals(base + "/pdf/" + pdfName, viewer.getStringExtra("plink"));
    }

    /** The one download enqueued; it checks the address and the file it goes to. */
    protected DownloadManager.Request enqueuedDownload(String url, String file) {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(url, shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/ExamResults2023/" + file));
        return request;
    }

    /** Ends the download with the status and returns the toast that the screen shows. */
    protected String finishDownload(DownloadManager.Request request, int status) {
        shadowOf(request).setStatus(status);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the PDF row again: a finished download gives one toast, and the screen's receiver goes with it. */
    protected void assertOneToastPerDownloadUntilDestroyed(GridView grid, int position, DownloadManager.Request request) {
        tap(grid, position);
        ShadowToast.reset();
        assertEquals("Downloading Complete!", finishDownload(request, DownloadManager.STATUS_SUCCESSFUL));
        assertEquals(1, ShadowToast.shownToastCount());
        controller.destroy();
        assertTrue(shadowOf((Application) context).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
    }

    /**
     * Binds one cell to row 0, then to row 1 before row 0's translation arrives, then back to row
     * 0: the cell shows only the translation of the row it is bound to, never an earlier row's.
     */
    protected static void assertRecycledCellShowsItsOwnRow(GridView grid, int textId, String first, String second) {
        List<Runnable> translations = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(translations::add);
        View cell = grid.getAdapter().getView(0, null, grid);
        int perCell = translations.size();
        grid.getAdapter().getView(1, cell, grid);
        TextView text = cell.findViewById(textId);
        translations.subList(perCell, 2 * perCell).forEach(Runnable::run);
        idle();
        translations.subList(0, perCell).forEach(Runnable::run);
        idle();
        assertEquals(second, text.getText().toString());
        grid.getAdapter().getView(0, cell, grid);
        assertEquals("", text.getText().toString());
        translations.subList(2 * perCell, translations.size()).forEach(Runnable::run);
        idle();
        assertEquals(first, text.getText().toString());
    }

    protected static void tap(GridView grid, int position) {
        grid.performItemClick(null, position, 0);
        idle();
    }
}
