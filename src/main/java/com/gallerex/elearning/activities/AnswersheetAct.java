/*
 * Builds an answer sheet from the intent extras: the question list under "testQueRelList", an
 * optional int array "images" and an optional JSON string "sectionsArray". When there are
 * sections, each one appends a heading, a ten-column GridView and a divider to llContainer. Each
 * section's grid gets the next NoOfQuestions questions and images, taken in order from the shared
 * lists. Without sections, one grid labelled "Section" shows the whole list. Any exception, such
 * as missing extras or counts that run past the list, is logged and shown as a generic error
 * toast.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.adapters.AnswerSheetAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.parse.ParseObject;
import org.json.JSONObject;
import org.json.JSONArray;

import java.util.Arrays;
import java.util.List;

public class AnswersheetAct extends BaseActivity {
    private static final String TAG = AnswersheetAct.class.getName();
    Context context;

    PreferenceStore prefs;
    NetworkUtils networkHelper;
    ImageView backArrow;
    TextView titleView;


    LinearLayout container;

    /**
     * Questions and images are expected in the same order, so index i of answerImages belongs to
     * question i. Sections only cut both lists into consecutive runs.
     */
    List<ParseObject> testQuestions = null;
    int[] answerImages = null;
    JSONArray sections = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.act_answersheet);

            bindViews();

            context = this;
            networkHelper = new NetworkUtils(AnswersheetAct.this);
            prefs = new PreferenceStore(context);
            final Bundle bundle = getIntent().getExtras();


            // getExtras returns null when the intent carries no extras, and this line then throws
            // into the catch.
            testQuestions = (List<ParseObject>) bundle.getSerializable("testQueRelList");
            if (bundle.containsKey("images"))
                answerImages = bundle.getIntArray("images");


            if (bundle.containsKey("sectionsArray"))
                sections = new JSONArray(bundle.getString("sectionsArray"));

            titleView.setText(R.string.lbl_answersheet);
            backArrow.setOnClickListener(new AnswersheetCloseListener(this));


            // A sections array that is present but empty also falls through to the single-grid
            // branch.
            if (sections != null && sections.length() > 0) {

                // questionStart is the running offset into both lists, and each section advances
                // it by its own NoOfQuestions.
                int questionStart = 0;
                int questionCount;
                for (int i = 0; i < sections.length(); i++) {
                    final JSONObject sectionItem = sections.getJSONObject(i);
                    TextView tvSectionName = new TextView(this);

                    tvSectionName.setText(sectionItem.getString("SectionName"));

                    tvSectionName.setTypeface(ResourcesCompat.getFont(this, R.font.open_sans_semi_bold));

                    tvSectionName.setTextColor(getResources().getColor(R.color.clrGray7));
                    tvSectionName.setGravity(Gravity.CENTER_VERTICAL);

                    // applyDimension converts dp to pixels for the current screen density. At a
                    // density of 2.0, 20 dp gives 40 px and 10 dp gives 20 px.
                    int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
                    int marginStart = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                    int marginEnd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(marginStart, marginTop, marginEnd, 0);


                    tvSectionName.setLayoutParams(layoutParams);

                    container.addView(tvSectionName);


                    GridView gridView = new GridView(this);

                    // Each row holds ten answer cells, and STRETCH_COLUMN_WIDTH makes the columns
                    // share the full width.
                    gridView.setNumColumns(10);
                    gridView.setGravity(Gravity.CENTER);
                    gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);


                    LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    gridLayoutParams.setMargins(0,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()), 0, 0);
                    gridView.setLayoutParams(gridLayoutParams);
                    // This spacing is passed as raw pixels, not converted from dp like the
                    // margins.
                    gridView.setVerticalSpacing(5);

                    container.addView(gridView);

                    questionCount = sectionItem.getInt("NoOfQuestions");

                    // For sections of 10 and 15 questions, the first grid gets images and
                    // questions 0..9 and the second gets 10..24. copyOfRange pads with zeros when
                    // the end passes the array length, but subList throws, so a count that is too
                    // high ends in the catch. With no images extra, answerImages is null and
                    // copyOfRange throws.
                    int[] imgList = Arrays.copyOfRange(answerImages, questionStart, questionStart + questionCount);

                    // subList returns a view backed by testQuestions, not a copy.
                    List<ParseObject> queList = testQuestions.subList(questionStart, questionStart + questionCount);

                    questionStart += questionCount;
                    AnswerSheetAdapter answerSheetAdapter = new AnswerSheetAdapter(this, queList, imgList);

                    gridView.setAdapter(answerSheetAdapter);


                    View line = new View(this);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    line.setLayoutParams(lineParams);
                    // The view holds this same params object, so the margins set below still take
                    // effect at layout, even though they are set after setLayoutParams.
                    line.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                    line.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                    line.setBackgroundColor(getResources().getColor(R.color.colorGraylight));
                    lineParams.setMargins(0,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()), 0, 0
                    );
                    container.addView(line);


                }


            } else {
                // The fallback shows every question in one grid under a fixed label and passes
                // answerImages as is, which may be null.
                TextView tvSectionName = new TextView(this);

                tvSectionName.setText("Section");

                tvSectionName.setTypeface(ResourcesCompat.getFont(this, R.font.open_sans_semi_bold));

                tvSectionName.setTextColor(getResources().getColor(R.color.clrGray7));
                tvSectionName.setGravity(Gravity.CENTER_VERTICAL);

                int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
                int marginStart = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                int marginEnd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(marginStart, marginTop, marginEnd, 0);


                tvSectionName.setLayoutParams(layoutParams);

                container.addView(tvSectionName);


                GridView gridView = new GridView(this);

                gridView.setNumColumns(10);
                gridView.setGravity(Gravity.CENTER);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                gridLayoutParams.setMargins(0,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()), 0, 0);
                gridView.setLayoutParams(gridLayoutParams);
                gridView.setVerticalSpacing(5);


                container.addView(gridView);


                AnswerSheetAdapter answerSheetAdapter = new AnswerSheetAdapter(this, testQuestions, answerImages);

                gridView.setAdapter(answerSheetAdapter);


                View line = new View(this);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                line.setLayoutParams(lineParams);
                line.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                line.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                line.setBackgroundColor(getResources().getColor(R.color.colorGraylight));
                lineParams.setMargins(0,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()), 0, 0
                );
                container.addView(line);


            }
        } catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * findViewById searches the inflated layout, so this must run after setContentView, or every
     * lookup returns null.
     */
    public void bindViews() {
        try {
            backArrow = (ImageView) findViewById(R.id.ivBackArrow);
            titleView = (TextView) findViewById(R.id.tvTitle);
            container = (LinearLayout) findViewById(R.id.llContainer);
        } catch (Exception e) {
            AppLogger.error(TAG, "viewBind e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


}
