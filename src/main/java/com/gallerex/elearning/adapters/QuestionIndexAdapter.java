/*
 * Draws the numbered question circles of the solutions screen. Each circle is colored by comparing
 * the answer submitted at that position, read from ViewSolutionsAct, with the question's first
 * correct answer. A tap on a circle goes through QuestionClickListener back to the same activity.
 * Only questions of type "MCQText" are restyled here.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.activities.ViewSolutionsAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

import java.util.List;

public class QuestionIndexAdapter extends RecyclerView.Adapter<QuestionIndexAdapter.QuestionIndexViewHolder>
        implements AdapterCallback {
    static final String TAG = "com.gallerex.elearning.a.r";
    List<ParseObject> questions;
    /**
     * Holds the activity's application context, which is used for toasts, colors and string
     * resources.
     */
    Context context;
    ViewSolutionsAct activity;
    public long lastClickTime = 0;

    public QuestionIndexAdapter(List<ParseObject> questions, ViewSolutionsAct act){
        this.questions = questions;
        this.activity = act;
        this.context = act.getApplicationContext();
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public void onBindViewHolder(QuestionIndexViewHolder holder, final int position) {
        try {
            final ParseObject question = questions.get(position);

            // Labels are 1-based: position 0 shows "1" and position 9 shows "10".
            String qIndex = "" + (position + 1);
            holder.indexText.setText(qIndex);
            holder.indexText.setOnClickListener(new QuestionClickListener(this, question, position));

            // Each list item wraps the actual question in its TestQuestionsPtr pointer. A missing
            // pointer or a null Type throws, so the bind stops after the number and click listener
            // are set.
            final ParseObject quesObj = questions.get(position).getParseObject("TestQuestionsPtr");

            switch (quesObj.getString("Type")) {
                case "MCQText":
                    String submitedAnswer = this.activity.getSubmittedAnswerLabel(position);
                    AppLogger.debug(TAG, "position *==" + position + ", answered=" + submitedAnswer);

                    // With no submitted answer, the circle is solid green with white text, the
                    // same look as a question with no correct answer.
                    if(submitedAnswer != null && !submitedAnswer.isEmpty()) {
                        // Only the first entry of CorrectAnswer is compared. For example, a
                        // submitted "B" against ["B","D"] gets a green border, while "D" gets a
                        // red border.
                        String correctAnswer = (String) quesObj.getJSONArray("CorrectAnswer").get(0);
                        AppLogger.debug(TAG, "position *==" + position + ", correctAnswer=" + correctAnswer);
                        if (correctAnswer == null || correctAnswer.isEmpty()) {
                            holder.circleLayout.setBackgroundResource(R.drawable.circular_bkg_green);
                            holder.indexText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        } else if (submitedAnswer.equals(correctAnswer)) {
                            holder.circleLayout.setBackgroundResource(R.drawable.border_circular_bkg_green);
                            holder.indexText.setTextColor(context.getResources().getColor(R.color.clrGreenLight));
                        } else {
                            holder.circleLayout.setBackgroundResource(R.drawable.border_circular_bkg_red);
                            holder.indexText.setTextColor(context.getResources().getColor(R.color.clr12));
                        }
                    }
                    else {
                        holder.circleLayout.setBackgroundResource(R.drawable.circular_bkg_green);
                        holder.indexText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    }
            }

        } catch (Exception e){
            AppLogger.error(TAG, "onBindViewHolder e *==" + e);
        }
    }


    public class QuestionIndexViewHolder extends RecyclerView.ViewHolder {
        public TextView indexText;
        public LinearLayout circleLayout;

        public QuestionIndexViewHolder(View v){
            super(v);

            indexText = (TextView) v.findViewById(R.id.tvQuesIndex);
            circleLayout = (LinearLayout) v.findViewById(R.id.llCircle);
        }
    }

    @Override
    public QuestionIndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewsolutions_hlist, parent, false);
        return new QuestionIndexViewHolder(view);
    }
}
