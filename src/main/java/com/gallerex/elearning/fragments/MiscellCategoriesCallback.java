/*
 * Handles a category query result for the home fragment. While attached, it stops and hides the
 * miscellaneous shimmer and binds a CategoryAdapter to the miscellaneous list when results exist.
 * An error whose message equals the invalid-session string opens the session-closed dialog; any
 * other error shows a generic toast.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.adapters.CategoryAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class MiscellCategoriesCallback implements FindCallback<ParseObject> {
    final HomeFragment fragment;

    MiscellCategoriesCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<ParseObject> objectList, ParseException e) {
        try {
            if (fragment.isAdded()) {
                // The shimmer ends before the error check, so every outcome clears the loading
                // state.
                fragment.miscellShimmer.stopShimmer();
                fragment.miscellShimmer.setVisibility(View.GONE);
                if (e == null) {
                    // Unlike the sibling callbacks, the success log leaves out the result list.
                    AppLogger.debug(HomeFragment.TAG, "O/P getMiscellCategories *==");
                    // Zero results set no new adapter on the list, and the shimmer is already
                    // hidden by then.
                    if (objectList.size() > 0) {
                        CategoryAdapter adapter = new CategoryAdapter(objectList, fragment.context);
                        fragment.miscellList.setAdapter(adapter);
                    }
                } else {
                    AppLogger.debug(HomeFragment.TAG, "getMiscellCategories e *== " + e);
                    if (e.getMessage().equals(fragment.context.getString(R.string.invalid_session_token))) {
                        fragment.showSessionClosedDialog();
                    } else {
                        Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception ex) {
            AppLogger.debug(HomeFragment.TAG, "getMiscellCategories exc *== " + ex);
            Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
