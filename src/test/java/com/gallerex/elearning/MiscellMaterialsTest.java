/*
 * Exercises the miscellaneous study-material screens: a home-page category opens a MiscellListAct
 * list, a folder in it opens another list, and files open in PDFViwerAct. For a PDF, the viewer
 * downloads the file into files/myfile under the material's id, reuses it if it is already kept,
 * and shows a toast when the fetch fails. Whether a page was shown is detected through a log entry
 * under the viewer's tag; the viewer and logged helpers start the viewer the way a row does and
 * match that entry.
 */
package com.gallerex.elearning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.activities.MiscellListAct;
import com.gallerex.elearning.activities.PDFViwerAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** Miscellaneous study material: the home page's categories, their folders and files, and the file viewer. */
public class MiscellMaterialsTest extends AppTestBase {

    /**
     * The viewer logs under its fully qualified class name, so this is the tag its entries are
     * read from.
     */
    static final String VIEWER_TAG = PDFViwerAct.class.getName();

    @Test
    public void homeCategoryFoldersAndFilesOpenInTheViewer() throws Exception {
        Activity dashboard = launchLoggedInAs("8765432109");
        CourseScreens.tapRow(dashboard.findViewById(R.id.rvMiscell), "Study Material");
        Activity category = waitForNext();
        assertEquals(MiscellListAct.class, category.getClass());
        assertEquals("Study Material", ((TextView) category.findViewById(R.id.tvTitle)).getText().toString());

        // the category's top level, newest first: a folder, an image and a PDF with its description
        RecyclerView items = category.findViewById(R.id.rvMiscell);
        assertEquals("Year Books", CourseScreens.rowTexts(items, 0).get(0));
        // The top level holds exactly three items, so nothing else is listed with them.
        assertEquals(3, items.getAdapter().getItemCount());
        assertEquals("Maharashtra Map", CourseScreens.rowTexts(items, 1).get(0));
        assertTrue(CourseScreens.rowTexts(items, 2).containsAll(Arrays.asList("Study Plan", "A twelve-week plan")));

        // a folder opens its files
        CourseScreens.tapRow(items, "Year Books");
        Activity folder = waitForNext();
        assertEquals(MiscellListAct.class, folder.getClass());
        // A folder keeps its category's name as its title.
        assertEquals("Study Material", ((TextView) folder.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView files = folder.findViewById(R.id.rvMiscell);
        assertEquals("Yearbook 2023", CourseScreens.rowTexts(files, 0).get(0));
        assertEquals(1, files.getAdapter().getItemCount());

        // a PDF is downloaded from the server, kept, and shown; the viewer reports the page shown
        CourseScreens.tapRow(files, "Yearbook 2023");
        Activity viewer = waitForNext();
        assertEquals(PDFViwerAct.class, viewer.getClass());
        // The kept file is named after the material id under files/myfile.
        File kept = new File(viewer.getFilesDir(), "myfile/crs-mm-4.pdf");
        waitFor("the PDF", () -> kept.exists());
        // A byte-for-byte match with the seed file shows that the whole download was written.
        assertArrayEquals(Files.readAllBytes(Paths.get("server/files-seed/study-plan.pdf")), Files.readAllBytes(kept.toPath()));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.pdfView).getVisibility());
        waitFor("the page shown", () -> logged("onPageChanged*=="));
        // The latest dialog, taken as the download progress dialog, must be closed once the page
        // is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // an image is shown in the zoomable image view
        CourseScreens.tapRow(items, "Maharashtra Map");
        Activity image = waitForNext();
        ImageView picture = image.findViewById(R.id.ivFile);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // Images use the same viewer activity, with the PDF view hidden.
        assertEquals(View.GONE, image.findViewById(R.id.pdfView).getVisibility());
        // The image loads asynchronously, so the test waits for a drawable.
        waitFor("the image", () -> picture.getDrawable() != null);
    }

    @Test
    public void aKeptPdfOpensWithoutDownloadAndAMissingOneShowsAnError() throws Exception {
        Activity dashboard = launchLoggedInAs("8765432109");
        // The test expects this link to fail, so any page shown from it must come from a kept
        // file.
        String link = "http://localhost:1/none.pdf";

        // a file that cannot be fetched: the error, and nothing kept
        ShadowToast.reset();
        Activity failed = viewer(dashboard, "crs-mm-x", link);
        waitFor("the error", () -> "Something went wrong. Please try again.".equals(latestToast()));
        assertFalse(new File(failed.getFilesDir(), "myfile/crs-mm-x.pdf").exists());
        // A URL on the real server for a file that does not exist there, built from the app's
        // server URL string.
        String missing = failed.getString(R.string.parse_server_url) + "files/YOUR_PARSE_APP_ID/none.pdf";
        ShadowToast.reset();
        Activity notFound = viewer(dashboard, "crs-mm-y", missing);
        waitFor("the error", () -> "Something went wrong. Please try again.".equals(latestToast()));
        // A failed fetch must leave no partial file behind.
        assertFalse(new File(notFound.getFilesDir(), "myfile/crs-mm-y.pdf").exists());

        // a file kept from before opens from the device, without a download
        File kept = new File(dashboard.getFilesDir(), "myfile/crs-mm-1.pdf");
        // The myfile directory may not exist yet on a fresh run.
        kept.getParentFile().mkdirs();
        Files.copy(Paths.get("server/files-seed/study-plan.pdf"), kept.toPath());
        // Cleared so the page entry can only come from this viewer.
        ShadowLog.clear();
        Activity opened = viewer(dashboard, "crs-mm-1", link);
        // Checked at once without waiting, so the kept file is shown without any fetch.
        assertTrue(logged("onPageChanged*=="));
        assertEquals(View.VISIBLE, opened.findViewById(R.id.pdfView).getVisibility());
    }

    @Test
    public void aFolderOpensWhenTheListIsTheFirstScreenShown() throws Exception {
        // as Android restores the list after the app's process was ended: the home page has loaded no category
        logInAs("8765432109");
        // An explicit ACTION_VIEW intent with the list's extras; a null ParentFolder stands for
        // the category's top level.
        Activity category = start(MiscellListAct.class, new Intent(Intent.ACTION_VIEW).setClassName(
                "com.gallerex.elearning.sadhanaacadmeympsc", MiscellListAct.class.getName())
                .putExtra("CatObjId", "crs-cat-1").putExtra("CatName", "Study Material").putExtra("ParentFolder", (String) null));
        // Reset so that any error toast raised while opening the folder would be caught.
        ShadowToast.reset();
        CourseScreens.tapRow(category.findViewById(R.id.rvMiscell), "Year Books");
        Activity folder = waitForNext();
        assertEquals("Study Material", ((TextView) folder.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Yearbook 2023", CourseScreens.rowTexts(folder.findViewById(R.id.rvMiscell), 0).get(0));
        assertEquals(null, latestToast());
    }

    // the viewer as a material row opens it
    private static Activity viewer(Activity from, String materialId, String link) {
        // The extras a material row puts: the material id, the link and the file type.
        return start(PDFViwerAct.class, new Intent(from, PDFViwerAct.class)
                .putExtra("CourMateObjId", materialId).putExtra("Link", link).putExtra("FileType", "pdf"));
    }

    private static boolean logged(String message) {
        // Needs an exact message match under the viewer's tag.
        return ShadowLog.getLogsForTag(VIEWER_TAG).stream().anyMatch(item -> item.msg.equals(message));
    }
}
