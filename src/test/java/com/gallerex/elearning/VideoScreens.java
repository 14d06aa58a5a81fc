package com.gallerex.elearning;

import static com.gallerex.elearning.DashboardTestSupport.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.sadhanaacadmeympsc.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the video tests do on the screens: tap a row by its text, read a list's rows, let time pass. */
final class VideoScreens {

    private VideoScreens() {
    }

    /** Lets the app's clock run (its timers, the players' positions). */
    static void pass(Duration time) {
        // idleFor moves the main looper's clock forward and runs every task that falls due on the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Taps the row or button showing that text, on the dialog over the screen if one shows it. The lists ignore a
     * tap within 2 s of the last one, so 2 s pass first.
     */
    static void tap(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is used only if it shows and holds that text. Otherwise the screen under it
        // is searched.
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        tap(view != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView(), text);
    }

    /** Taps the row or button showing that text in that part of the screen, scrolling a list to it. */
    static void tap(View area, String text) {
        pass(Duration.ofSeconds(2));
        View view = find(area, text);
        // A list's row may just be off screen, so a list is scrolled rather than waited on.
        if (view == null && !(area instanceof RecyclerView)) {
            // e.g. a screen's tabs come with its first answer from the server
            AppTestBase.waitFor("\"" + text + "\" on the screen", () -> find(area, text) != null);
            view = find(area, text);
        }
        if (view == null && area instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) area;
            // row by row; at the last one a paged list brings its next page
            for (int i = 0; view == null && i < shownRows(list).size(); i++) {
                // The row count is read again on each pass, so a page that arrives while scrolling
                // extends the loop.
                list.scrollToPosition(i);
                // Lets the list lay out the newly shown rows before they are searched.
                pass(Duration.ofMillis(50));
                view = find(area, text);
            }
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + area);
        }
        // Climbs to the nearest clickable view, but stops at a child of an AdapterView, whose taps
        // go through the list.
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView && !view.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            // The list's own item click, with the row's position and id, as a finger tap would
            // give.
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        // Runs what the click posted, such as starting a screen, before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits while the app's clock runs: ExoPlayer's playback thread schedules its work on that clock, so it
     * loads only while time passes.
     */
    static void waitPlaying(String what, BooleanSupplier condition) {
        // The deadline uses the wall clock, because the app's clock is moved forward by this loop
        // itself.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pass(Duration.ofMillis(20));
            try {
                // A short real sleep gives the playback thread time to run between steps of the
                // app's clock.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing, so the interrupt is not lost.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the list has its adapter (the query answered). */
    static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        AppTestBase.waitFor("the list", () -> list.getAdapter() != null);
        return list;
    }

    /**
     * The rows once the list is shown: a list whose last row shows at once asks for the next page at once, so this
     * waits for that answer too.
     */
    static List<String> shownRows(RecyclerView list) {
        // Lets the first layout run, which is when a fully shown list asks for its next page.
        pass(Duration.ofMillis(50));
        AppTestBase.waitFor("the next page", () -> !rows(list).contains("loading"));
        return rows(list);
    }

    /** Each row's first text (its title), as the list's adapter draws it; "loading" for the loading row. */
    static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is bound into a fresh holder, so rows off screen are read too, without
            // scrolling the list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            List<String> texts = new ArrayList<>();
            collect(holder.itemView, texts);
            // A row with no non-empty text counts as the loading row.
            rows.add(texts.isEmpty() ? "loading" : texts.get(0));
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The screen the app asked to start last (null: none), without starting it. */
    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The drawable resource an image shows. */
    static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The title and button texts of the popup the app shows (popup_purchase_course). */
    static Dialog popup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.btnViewCourse) == null) {
            throw new AssertionError("no popup");
        }
        return dialog;
    }

    /** A file the local server serves (path from its root, e.g. /videos/x.mp4). */
    static byte[] serverFile(String path) throws Exception {
        // The path is resolved against the server URL. A path starting with / replaces the URL's
        // own path.
        URL url = new URL(new URL(RuntimeEnvironment.getApplication().getString(R.string.parse_server_url)), path);
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /**
     * The rows of a class that match the where (Parse REST JSON), read from the server past the app's Parse client,
     * whose local datastore must not learn of a row the app is still saving.
     */
    static JSONArray serverRows(String className, String where) throws Exception {
        // The where JSON is URL-encoded into the query, and only the "results" array of the answer
        // is returned.
        return new JSONObject(AppTestBase.backend("GET", "classes/" + className + "?where=" + URLEncoder.encode(where, "UTF-8"), null))
                .getJSONArray("results");
    }

    /** The server's origin as the app sees it (http://localhost:port). */
    static String server() throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.parse_server_url));
        // getAuthority keeps the port, which the origin needs.
        return url.getProtocol() + "://" + url.getAuthority();
    }
}
