/*
 * Shows a test's questions as a row of numbered cells for TestAct, each with a status icon taken
 * from the caller's int array at the same position. Each cell's number view gets a
 * QuestionIndexClickListener that holds this adapter, the question and its index, so tap handling
 * happens there.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.activities.TestAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

import java.util.List;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.QuestionViewHolder> implements AdapterCallback {

    static final String TAG = "com.gallerex.elearning.a.l";
    List<ParseObject> questions;
    TestAct activity;
    Context context;
    /**
     * Holds drawable resource ids, one per question by position. The array must be at least as
     * long as the question list, or binding the extra rows fails and the failure is only logged.
     */
    int[] statusIcons;
    public long lastTapTime = 0;

    String examMode = "";

    public QuestionsAdapter(List<ParseObject> questions, TestAct act, int[] qStatus, String examMode) {
        this.questions = questions;
        this.activity = act;
        this.context = activity.getApplicationContext();
        this.statusIcons = qStatus;
        this.examMode = examMode;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }


    @Override
    public void onBindViewHolder(QuestionViewHolder holder, final int position) {
        try {
            ParseObject object = questions.get(position);

            // Numbers are shown 1-based: position 0 displays "1".
            holder.numberView.setText((position + 1) + "");
            holder.numberView.setOnClickListener(new QuestionIndexClickListener(this, object, position));
            holder.statusIcon.setImageResource(statusIcons[position]);
        } catch (Exception e) {
            AppLogger.error(TAG, "onBindViewHolder e *==" + e);
        }
    }


    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_questions_hlist, parent, false);
        return new QuestionViewHolder(itemView);
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView numberView;
        public ImageView statusIcon;
        public LinearLayout container;

        public QuestionViewHolder(View view) {
            super(view);

            numberView = (TextView) view.findViewById(R.id.tvQuesIndex);
            statusIcon = (ImageView) view.findViewById(R.id.ivQStatus);
            container = (LinearLayout) view.findViewById(R.id.llQStatus);
        }
    }


}
