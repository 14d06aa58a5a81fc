/*
 * Saves the comment typed into the invalid-question popup. A comment that is non-empty after
 * trimming closes the dialog and is passed to the test screen's report method. An empty comment
 * keeps the dialog open and asks for text. Any exception shows the generic error.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

/**
 * ......................popUp Edit Comment Save OnClick..................*
 */
class PopupCommentClickListener implements View.OnClickListener {

    final TestAct testActivity;

    PopupCommentClickListener(TestAct testActivity) {
        this.testActivity = testActivity;
    }

    public void onClick(View v) {
        try {
            // Trimming means a comment of only spaces counts as empty.
            String comment = testActivity.commentEdit.getText().toString().trim();

            if (!comment.isEmpty()) {
                // The dialog is dismissed before the report call, so it is closed even if
                // reporting then throws.
                testActivity.invalidDialog.dismiss();
                testActivity.reportInvalidQuestion(comment);
            } else {
                Toast.makeText(testActivity.context, testActivity.context.getString(R.string.msg_please_enter_comment), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TestAct.className, " popUpMoveBackScreen e *== " + e);
            Toast.makeText(testActivity.context, testActivity.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
