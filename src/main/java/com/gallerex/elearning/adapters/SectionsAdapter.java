/*
 * Lists a test's sections from a JSON array, showing each section's name followed by " :" and then
 * its question count. Each row reads one JSONObject by position. A JSON error while binding is
 * logged and stops that row at the failing field, so any later text keeps its previous value.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

public class SectionsAdapter extends RecyclerView.Adapter<SectionsAdapter.SectionViewHolder> {

    private static final String TAG = "com.gallerex.elearning.a.m";
    org.json.JSONArray sections;
    Context context;

    public SectionsAdapter(Context context, org.json.JSONArray sections) {
        this.sections = sections;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count starts at 0, so a null array, whose length call throws into the catch, yields
        // an empty list instead of a crash.
        int sectionQty = 0;
        try {
            sectionQty = sections.length();
        } catch (Exception e) {
            AppLogger.error(TAG, "getItemCount e *==" + e);
        }
        return sectionQty;
    }

    @Override
    public void onBindViewHolder(final SectionViewHolder holder, final int position) {
        try {
            org.json.JSONObject section = sections.getJSONObject(position);

            holder.sectionName.setText(section.getString("SectionName") + " :");
            // org.json's getInt also accepts a numeric string; e.g. both 25 and "25" display as
            // "25".
            holder.questionCountView.setText(section.getInt("NoOfQuestions") + "");
        } catch (Exception e) {
            AppLogger.error(TAG, "onBindViewHolder e *==" + e);
        }
    }


    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SectionViewHolder holder = null;
        // Inflation uses the context given to the constructor rather than the parent's context.
        try {
            //  call the inflater, to instantiate the layout.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_gv_seciton, parent, false);

            holder = new SectionViewHolder(view);
        } catch (Exception e) {
            AppLogger.error(TAG, "onCreateViewHolder e *==" + e);
        }
        return holder;
    }

    /**
     * Holds the name and count text views, looked up once for each inflated row.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView sectionName, questionCountView;

        public SectionViewHolder(View view) {
            super(view);

            sectionName = (TextView) view.findViewById(R.id.tvSectionName);
            questionCountView = (TextView) view.findViewById(R.id.tvSectionNoQues);
        }
    }
}
