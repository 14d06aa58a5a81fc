/*
 * Shows one free-text question inside either a test screen or a solutions screen, taking the
 * question object and a "callFrom" tag from the fragment arguments. onCreateView inflates the
 * layout, binds the views through bindViews, and then picks the host activity by that tag. With
 * "TestAct" it attaches a DescriptiveTextWatcher that sends every edit to the host. With
 * "ViewSolutionsAct" it shows the question number, locks the answer field and shows the reference
 * text. Both hosts supply the saved answer, whose first entry refills the field. The watcher reads
 * answerList, testAct and context straight from this fragment's fields.
 */
package com.gallerex.elearning.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.gallerex.elearning.activities.TestAct;
import com.gallerex.elearning.activities.ViewSolutionsAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

public class DescriptiveQuestionFragment extends Fragment implements AdapterCallback {

    static final String TAG = "com.gallerex.elearning.fragments.M";
    Context context;
    WebView questionWebView;
    TestAct testAct;
    ViewSolutionsAct viewSolutionsAct;
    EditText answerEdit;
    ParseObject question;
    /**
     * Answer array whose slot 0 holds the typed text or null; DescriptiveTextWatcher writes to it
     * and passes it to TestAct.addAnswer.
     */
    org.json.JSONArray answerList;
    WebView referenceWebView;
    /**
     * Host tag from the arguments; while it stays empty, none of the host branches below run.
     */
    String callFrom = "";
    TextView questionNumberView, questionIndexView;
    LinearLayout commonDataLayout, referenceLayout;
    ReadMoreTextView paragraphView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        try {
            v = inflater.inflate(R.layout.frag_question_descriptive, container, false);

            // Binds every view field first, because all later steps write to those views.
            bindViews(v);

            context = getContext();

            // Starts with an empty array each time the view is created; the watcher fills slot 0.
            answerList = new org.json.JSONArray();

            //Getting Bundles
            Bundle bundle = getArguments();
            if (bundle != null) {
                callFrom = bundle.getString("callFrom");
                if (bundle.containsKey("quesObj")) {
                    question = bundle.getParcelable("quesObj");
                }
            }

            //Return if  quesObj is null
            if (question == null) {
                // getString needs the fragment to be attached, hence the isAdded check; returning
                // null leaves the fragment without a view.
                if (isAdded()) {
                    Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
                return null;
            }

            // Only the matching host field is set and the other stays null, which the
            // paragraph-index branch relies on.
            if (callFrom.equals("TestAct")) {
                testAct = (TestAct) getActivity();
            } else if (callFrom.equals("ViewSolutionsAct")) {
                viewSolutionsAct = (ViewSolutionsAct) getActivity();
            }

            // The pointer must exist and its data must be loaded before TotalQuestion and
            // Paragraph can be read from it.
            if (question.containsKey("CommonDataPtr") && question.isDataAvailable("CommonDataPtr")) {
                ParseObject commonDataOb = question.getParseObject("CommonDataPtr");
                if (commonDataOb != null) {
                    if (testAct != null) {
                        // Shows the position within the shared paragraph; for example, index 2
                        // with a TotalQuestion of 5 gives 2/5.
                        questionIndexView.setText((testAct.getCommonParaIndex() + "/" + commonDataOb.getInt("TotalQuestion")));
                    } else if (viewSolutionsAct != null) {
                        questionIndexView.setText((viewSolutionsAct.getCompParaIndex() + "/" + commonDataOb.getInt("TotalQuestion")));
                    }
                    paragraphView.setText(Html.fromHtml(commonDataOb.getString("Paragraph")));
                    commonDataLayout.setVisibility(View.VISIBLE);
                }
            }

            //Setting Question as WebView
            questionWebView.getSettings().setJavaScriptEnabled(true);
            // With a null base URL, the question's HTML is rendered from the string alone.
            questionWebView.loadDataWithBaseURL(null, question.getString("QuesTitle"), "text/html", "UTF-8", null);

            // Only the test host records edits; in solutions mode, typing never reaches any host.
            if (callFrom.equals("TestAct")) {
                answerEdit.addTextChangedListener(new DescriptiveTextWatcher(this));
            }

            //Getting existing answers, if any
            org.json.JSONObject currentAnswer = null;
            if (callFrom.equals("TestAct")) {
                currentAnswer = testAct.getCurrentAnswer();
            } else if (callFrom.equals("ViewSolutionsAct")) {
                questionNumberView.setVisibility(View.VISIBLE);
                questionNumberView.setText("" + viewSolutionsAct.getCurrentQuestionNumber());
                currentAnswer = viewSolutionsAct.getCurrentAnswerObject();
            }

            if (currentAnswer != null && currentAnswer.has("SubmittedAnswer") && !currentAnswer.isNull("SubmittedAnswer")) {
                org.json.JSONArray list = currentAnswer.getJSONArray("SubmittedAnswer");
                if (list.length() > 0) {
                    // Only the first submitted entry is shown. In test mode the watcher is already
                    // attached, so this setText fires onTextChanged and sends the same text back
                    // to TestAct.
                    answerEdit.setText(list.getString(0));
                }
            }

            if (callFrom.equals("ViewSolutionsAct")) {
                // Solutions are read-only, so the field is disabled after the saved answer has
                // been filled in.
                answerEdit.setEnabled(false);
                //Setting reference
                if (question.has("SolutionInfo") && question.isDataAvailable("SolutionInfo")) {
                    String ref = question.getString("SolutionInfo");
                    // A null or empty SolutionInfo leaves the reference section hidden.
                    if (ref != null && !ref.isEmpty()) {
                        referenceWebView.getSettings().setJavaScriptEnabled(true);
                        referenceWebView.loadDataWithBaseURL(null, "Reference :- " + ref, "text/html", "UTF-8", null);
                        referenceLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(TAG, "onCreateView catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes all items from the menu passed in, so this fragment contributes no options.
        menu.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @SuppressWarnings("ConstantConditions")
    public void bindViews(View v) {
        try {
            questionWebView = (WebView) v.findViewById(R.id.wvQues);
            referenceWebView = (WebView) v.findViewById(R.id.wvReference);
            questionNumberView = (TextView) v.findViewById(R.id.tvQuesNo);
            answerEdit = (EditText) v.findViewById(R.id.edtDesciptive);
            commonDataLayout = (LinearLayout) v.findViewById(R.id.llCommonData);
            questionIndexView = (TextView) v.findViewById(R.id.tvQuestIndex);
            paragraphView = (ReadMoreTextView) v.findViewById(R.id.rmtvParagraph);
            referenceLayout = (LinearLayout) v.findViewById(R.id.llReference);
        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(TAG, "viewBind e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
