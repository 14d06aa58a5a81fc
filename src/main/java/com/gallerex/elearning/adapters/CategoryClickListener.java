/*
 * Opens the item list for a category when its row is tapped, throttled through the adapter's
 * shared lastClickTime.
 */
package com.gallerex.elearning.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.activities.MiscellListAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

class CategoryClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final ParseObject category;

    CategoryClickListener(CategoryAdapter adapter, ParseObject category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        try {
            long currentTime = SystemClock.elapsedRealtime();
            // Taps less than 1000 ms after the last accepted one are dropped: with the last tap at
            // 5000 ms, a tap at 5800 ms gives 800 and returns, while one at 6100 ms gives 1100 and
            // proceeds.
            if ((currentTime - adapter.lastClickTime) < 1000) {
                return;
            }
            adapter.lastClickTime = SystemClock.elapsedRealtime();
            Intent listIntent = new Intent(adapter.context, MiscellListAct.class);
            Bundle bundle = new Bundle();
            // The list screen gets the category's object id and name, and ParentFolder is put with
            // a null value.
            bundle.putString("CatObjId", category.getObjectId());
            bundle.putString("CatName", category.getString("CatName"));
            bundle.putString("ParentFolder", null);
            listIntent.putExtras(bundle);
            adapter.context.startActivity(listIntent);
        } catch (Exception e) {
            // Any failure while building or starting the intent is logged and reported with the
            // generic error toast.
            AppLogger.error(adapter.logTag, "holder.layoutMain.setOnClickListener e *==" + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
