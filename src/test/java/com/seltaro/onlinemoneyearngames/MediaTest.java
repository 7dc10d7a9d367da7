/*
 * Drives the game and video screens end to end under Robolectric against the stub server. Each
 * test starts activities from intents, clicks views, and uses await to let responses from Volley's
 * threads reach the main looper. It then checks the intents started, the views, the balance stored
 * in TinyDB and the toasts. Most tests end by calling serverDown and repeating a request,
 * expecting either a hidden progress bar or the generic failure toast. Expected media URLs are
 * built from the stub server's base URL, so they compare as full strings.
 */
package com.seltaro.onlinemoneyearngames;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.seltaro.onlinemoneyearngames.activities.MainActivity;
import com.seltaro.onlinemoneyearngames.activities.PlayVideoActivity;
import com.seltaro.onlinemoneyearngames.activities.SingleCategoryActivity;
import com.seltaro.onlinemoneyearngames.activities.WebViewGameActivity;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.ws.models.SingleCatVideo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MediaTest extends AppTestBase {

    /**
     * Full URL of a file the stub server serves under /media; for example "banner2.png" gives the
     * base URL followed by "/media/banner2.png".
     */
    private String media(String name) {
        return server.baseUrl() + "/media/" + name;
    }

    /**
     * Reads the attached adapter's item count; RecyclerView returns null from getAdapter before
     * one is set, so this is only called on lists whose screen has already set its adapter.
     */
    private static int n(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /**
     * Scrolls first because a row off screen has no view holder until layout binds it, then idles
     * the looper until the holder exists.
     */
    private View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        await(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Compares only the class name of the intent's target component.
     */
    private void assertStarted(Class<?> cls, Intent i) {
        assertEquals(cls.getName(), i.getComponent().getClassName());
    }

    /**
     * Starts an activity whose intent carries a single string extra, such as the video URL or the
     * category name.
     */
    private <T extends Activity> T start(Class<T> cls, String key, String value) {
        return start(cls, new Intent(app, cls).putExtra(key, value));
    }

    @Test
    public void hotOfferListsGamesAndOpensOne() {
        // register consumes the intent it causes, so the nextStarted below sees only the intent
        // from the row click.
        register("9876543210", "");
        RecyclerView rv = start(MainActivity.class).findViewById(R.id.rvGames);
        await(() -> n(rv) == 3);
        // The second row (position 1) must pass that game's URL, banner, name and description as
        // extras.
        row(rv, 1).performClick();
        Intent i = nextStarted();
        assertStarted(GameDescriptionActivity.class, i);
        assertEquals(media("game2.html"), i.getStringExtra("webviewUrl"));
        assertEquals(media("banner2.png"), i.getStringExtra("gameBanner"));
        assertEquals("Coin Catch", i.getStringExtra("gameName"));
        assertEquals("Catch the falling coins.", i.getStringExtra("gameDesc"));
        // With the server unreachable, the list load fails and the progress bar must still end up
        // GONE.
        serverDown();
        View pb = start(MainActivity.class).findViewById(R.id.pb);
        await(() -> pb.getVisibility() == View.GONE);
    }

    @Test
    public void gamePageShowsGameAndPlaysItInWebView() {
        // Builds by hand the same four extras a list row passes, so the page is tested without the
        // list.
        Activity g = start(GameDescriptionActivity.class, new Intent(app, GameDescriptionActivity.class)
                .putExtra("webviewUrl", media("game1.html")).putExtra("gameBanner", media("banner1.png"))
                .putExtra("gameName", "Tap Race").putExtra("gameDesc", "Tap fast."));
        assertEquals("Tap fast.", ((TextView) g.findViewById(R.id.tvDesc)).getText().toString());
        // The banner is loaded asynchronously, so the test waits until the ImageView has a
        // drawable.
        await(() -> ((ImageView) g.findViewById(R.id.ivBanner)).getDrawable() != null);
        g.findViewById(R.id.btnPlay).performClick();
        Intent i = nextStarted();
        assertStarted(WebViewGameActivity.class, i);
        // Starts the game screen from the exact intent the Play button produced, so the loaded URL
        // is checked after passing through it.
        WebView web = start(WebViewGameActivity.class, i).findViewById(R.id.webView);
        assertEquals(media("game1.html"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void watchAndEarnListsVideosAndCategories() {
        MainActivity a = start(MainActivity.class);
        a.findViewById(R.id.ivWatch_n_Earn).performClick();
        // The watch-and-earn views exist only after the click has swapped them in, so findViewById
        // returns null until then.
        await(() -> a.findViewById(R.id.rvLatest) != null);
        RecyclerView latest = a.findViewById(R.id.rvLatest), cats = a.findViewById(R.id.rvCategories);
        await(() -> n(latest) == 8 && n(cats) == 3);
        // The progress bar is found through the list's parent, as a sibling of the list in the
        // same layout.
        assertEquals(View.GONE, ((View) latest.getParent()).findViewById(R.id.pb).getVisibility());
        row(latest, 1).performClick();
        Intent v = nextStarted();
        assertStarted(PlayVideoActivity.class, v);
        assertEquals(media("clip.mp4"), v.getStringExtra("video_url"));
        // The third category row (position 2) holds its own thumbnail list of two, and its click
        // must pass the category name "Music".
        View c = row(cats, 2);
        assertEquals(2, n(c.findViewById(R.id.rvThumbnail)));
        c.performClick();
        Intent s = nextStarted();
        assertStarted(SingleCategoryActivity.class, s);
        assertEquals("Music", s.getStringExtra("cat_name"));
        serverDown();
        MainActivity b = start(MainActivity.class);
        b.findViewById(R.id.ivWatch_n_Earn).performClick();
        await(() -> b.findViewById(R.id.rvLatest) != null);
        View pb = ((View) b.findViewById(R.id.rvLatest).getParent()).findViewById(R.id.pb);
        await(() -> pb.getVisibility() == View.GONE);
    }

    @Test
    public void categoryGridShowsItsVideosAndRepeatsThemAtTheEnd() {
        SingleCategoryActivity a = start(SingleCategoryActivity.class, "cat_name", "Music");
        RecyclerView rv = a.findViewById(R.id.rvCategories);
        // Reads the activity's private videos list by reflection. Later pages are appended to this
        // same list object, so the reference taken here sees them too.
        List<SingleCatVideo.DataBean> videos = ReflectionHelpers.getField(a, "videos");
        await(() -> n(rv) >= 2);
        // One more idle lets pending main-thread work finish before the list contents are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Set.of(media("thumb7.png"), media("thumb8.png")),
                videos.stream().map(SingleCatVideo.DataBean::getThumburl).collect(Collectors.toSet()));
        // Copies the first page so the test can later check that more pages are appended after it
        // rather than replacing it.
        List<SingleCatVideo.DataBean> shown = new ArrayList<>(videos);
        // Takes the paging listener from the list's mScrollListener field; its current_page
        // counter tells how many more pages have loaded.
        Object more = ReflectionHelpers.getField(rv, "mScrollListener");
        // Each pass scrolls to the last row to trigger the next page, and stops once current_page
        // reaches at least 3.
        await(() -> {
            rv.scrollToPosition(n(rv) - 1);
            return ReflectionHelpers.<Integer>getField(more, "current_page") >= 3;
        });
        // each page at the end adds one copy of the category's two videos
        assertEquals(2 + 2 * ReflectionHelpers.<Integer>getField(more, "current_page"), n(rv));
        assertEquals(shown, videos.subList(0, shown.size()));
        serverDown();
        start(SingleCategoryActivity.class, "cat_name", "Music");
        awaitFailure();
    }

    @Test
    public void finishedVideoCreditsHalfRupee() {
        register("9876543210", "");
        // Registration leaves "10.00" stored, which is the starting point for the credit.
        assertEquals("10.00", db().getString(AppConstants.ANDRO_USER_BALANCE));
        VideoView vv = start(PlayVideoActivity.class, "video_url", media("clip.mp4")).findViewById(R.id.videoView);
        assertEquals(media("clip.mp4"), shadowOf(vv).getVideoPath());
        // Robolectric plays nothing, so completion is simulated by calling the VideoView's
        // listener directly, with null for the player.
        shadowOf(vv).getOnCompletionListener().onCompletion(null);
        // 10.00 + 0.50 = 10.50, stored as a string with two decimals.
        await(() -> "10.50".equals(db().getString(AppConstants.ANDRO_USER_BALANCE)));
        assertEquals("0.50 RS. Earned!!!", ShadowToast.getTextOfLatestToast());
        serverDown();
        // A second completion while the server is down must show the failure toast, hide the
        // progress bar, and leave the stored 10.50 unchanged.
        shadowOf(vv).getOnCompletionListener().onCompletion(null);
        awaitFailure();
        assertEquals(View.GONE, ((View) vv.getParent()).findViewById(R.id.pb).getVisibility());
        assertEquals("10.50", db().getString(AppConstants.ANDRO_USER_BALANCE));
    }

    @Test
    public void downloadSavesClipAndShareOffersIt() throws Exception {
        Activity p = start(PlayVideoActivity.class, "video_url", media("clip.mp4"));
        // The download is expected in the root of external storage, under the clip's file name.
        File f = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        p.findViewById(R.id.ivDownload).performClick();
        await(() -> "Download Video Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Compares bytes with the file the stub server serves; the path is relative to the working
        // directory of the test run.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/media/clip.mp4")), Files.readAllBytes(f.toPath()));
        p.findViewById(R.id.ivShare).performClick();
        // Share starts a chooser, and the ACTION_SEND intent sits in its EXTRA_INTENT.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // A URL the server does not have must fail, and the earlier download must stay byte for
        // byte intact.
        start(PlayVideoActivity.class, "video_url", media("gone/clip.mp4")).findViewById(R.id.ivDownload).performClick();
        awaitFailure();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/media/clip.mp4")), Files.readAllBytes(f.toPath()));
    }

    @Test
    public void downloadWithoutPermissionOrNetworkIsRefused() {
        String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Setup granted this permission, so it is revoked here to make the download click request
        // it.
        shadowOf(app).denyPermissions(perm);
        Activity p = start(PlayVideoActivity.class, "video_url", media("clip.mp4"));
        p.findViewById(R.id.ivDownload).performClick();
        ShadowActivity.PermissionsRequest r = shadowOf(p).getLastRequestedPermission();
        assertArrayEquals(new String[]{perm}, r.requestedPermissions);
        // Answers the captured request as denied, using its own request code and permissions.
        p.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        // With no active network, share must refuse with the no-connection toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        p.findViewById(R.id.ivShare).performClick();
        assertEquals("Oops!! There is no internet connection. Please enable internet connection and try again.",
                ShadowToast.getTextOfLatestToast());
    }
}
