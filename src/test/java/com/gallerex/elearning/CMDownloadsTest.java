/*
 * Walks a course-material folder two ways. The first test goes the way a free user does, from the
 * dashboard through the course's Downloads tab. The second test starts the folder screen directly
 * with the extras the Downloads tab would pass, once with the course not bought and once bought.
 * In both, a file row either opens PDFViwerAct or shows the buyers-only popup.
 */
package com.gallerex.elearning;

import static com.gallerex.elearning.VideoScreens.list;
import static com.gallerex.elearning.VideoScreens.nextIntent;
import static com.gallerex.elearning.VideoScreens.rows;
import static com.gallerex.elearning.VideoScreens.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.activities.CMDownloadsVListAct;
import com.gallerex.elearning.activities.PDFViwerAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 7: a folder of course materials (CMDownloadsVListAct) and its files. */
public class CMDownloadsTest extends AppTestBase {

    /**
     * Checks the intent from nextIntent: it must go to PDFViwerAct with the file's object id, the
     * type "pdf", and a Link ending in the given path.
     */
    static void assertOpensPdf(String objectId, String file) {
        Intent viewer = nextIntent();
        assertEquals(PDFViwerAct.class.getName(), viewer.getComponent().getClassName());
        assertEquals(objectId, viewer.getStringExtra("CourMateObjId"));
        assertEquals("pdf", viewer.getStringExtra("FileType"));
        assertTrue(viewer.getStringExtra("Link").endsWith(file));
    }

    @Test
    public void materialsFolderListsItsFilesAndAFreeOneOpensInTheViewer() throws Exception {
        // The free seeded user, so any file that opens here opens without a purchase.
        Activity dashboard = launchLoggedInAs("8765432109");
        tap(list(dashboard, R.id.rvCourses), "MPSC Polity");
        Activity course = waitForNext();
        tap(course, "Downloads");
        tap(list(course, R.id.rvDownloads), "Constitution notes");

        Activity folder = waitForNext();
        assertEquals(CMDownloadsVListAct.class, folder.getClass());
        // The tapped row's object id is passed on as the parent folder.
        assertEquals("vid-cm1", folder.getIntent().getStringExtra("ParentFolder"));
        RecyclerView files = list(folder, R.id.rvDownloads);
        // Only the folder's children are listed, in this order.
        assertEquals(asList("Rights notes", "Preamble notes"), rows(files));
        tap(files, "Preamble notes");
        assertOpensPdf("vid-cm2", "/materials/preamble-notes.pdf");
    }

    /** The extras DownloadClickListener gives a folder of the course, bought or not. */
    static Intent folder(boolean bought) {
        // isCoursePurchased travels as the string "true" or "false", not as a boolean extra.
        return new Intent(RuntimeEnvironment.getApplication(), CMDownloadsVListAct.class)
                .putExtra("courseId", "vid-course1").putExtra("isCoursePurchased", String.valueOf(bought))
                .putExtra("ParentFolder", "vid-cm1");
    }

    @Test
    public void paidFileOpensOnlyInABoughtCourse() throws Exception {
        logInAs("8765432109");
        // logInAs only sets up the session and prefs, so the folder screen can start directly
        // without the launcher.
        Activity notBought = start(CMDownloadsVListAct.class, folder(false));
        tap(list(notBought, R.id.rvDownloads), "Rights notes");
        // A null next intent shows that the tap on a paid file in an unbought course started
        // nothing.
        assertNull(nextIntent());
        assertTrue(texts(notBought).contains(ONLY_FOR_BUYERS));
        tap(notBought, "View Course");
        assertTrue(notBought.isFinishing());
        // "View Course" finishes the folder with RESULT_OK, returning control to the screen that
        // opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(notBought).getResultCode());

        Activity bought = start(CMDownloadsVListAct.class, folder(true));
        // The same paid file opens once the extra says the course is bought.
        tap(list(bought, R.id.rvDownloads), "Rights notes");
        assertOpensPdf("vid-cm3", "/materials/rights-notes.pdf");
    }
}
