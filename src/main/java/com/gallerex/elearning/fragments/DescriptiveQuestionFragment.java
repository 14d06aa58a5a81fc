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

import androidx.fragment.app.i_2;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.gallerex.elearning.activities.TestAct;
import com.gallerex.elearning.activities.ViewSolutionsAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

public class DescriptiveQuestionFragment extends i_2 implements AdapterCallback {

    static final String TAG = "com.gallerex.elearning.fragments.M";
    Context context;
    WebView questionWebView;
    TestAct testAct;
    ViewSolutionsAct viewSolutionsAct;
    EditText answerEdit;
    ParseObject question;
    j.b.a_2 answerList;
    WebView referenceWebView;
    String callFrom = "";
    TextView questionNumberView, questionIndexView;
    LinearLayout commonDataLayout, referenceLayout;
    ReadMoreTextView paragraphView;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        try {
            v = inflater.inflate(R.layout.frag_question_descriptive, container, false);

            bindViews(v);

            context = n();

            answerList = new j.b.a_2();

            //Getting Bundles
            Bundle bundle = l();
            if (bundle != null) {
                callFrom = bundle.getString("callFrom");
                if (bundle.containsKey("quesObj")) {
                    question = (ParseObject) bundle.getParcelable("quesObj");
                }
            }

            //Return if  quesObj is null
            if (question == null) {
                if (I()) {
                    Toast.makeText(context, a(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
                return null;
            }

            if (callFrom.equals("TestAct")) {
                testAct = (TestAct) g();
            } else if (callFrom.equals("ViewSolutionsAct")) {
                viewSolutionsAct = (ViewSolutionsAct) g();
            }

            if (question.containsKey("CommonDataPtr") && question.isDataAvailable("CommonDataPtr")) {
                ParseObject commonDataOb = question.getParseObject("CommonDataPtr");
                if (commonDataOb != null) {
                    if (testAct != null) {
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
            questionWebView.loadData(question.getString("QuesTitle"), "text/html", "UTF-8");

            if (callFrom.equals("TestAct")) {
                answerEdit.addTextChangedListener(new DescriptiveTextWatcher(this));
            }

            //Getting existing answers, if any
            j.b.d_2 sectionItem = null;
            if (callFrom.equals("TestAct")) {
                sectionItem = testAct.getCurrentAnswer();
            } else if (callFrom.equals("ViewSolutionsAct")) {
                questionNumberView.setVisibility(View.VISIBLE);
                questionNumberView.setText("" + viewSolutionsAct.getCurrentQuestionNumber());
                sectionItem = viewSolutionsAct.getCurrentAnswerObject();
            }

            if (sectionItem != null && sectionItem.i("SubmittedAnswer") && !sectionItem.k("SubmittedAnswer")) {
                j.b.a_2 list = sectionItem.e("SubmittedAnswer");
                if (list.c() > 0) {
                    answerEdit.setText(list.h(0));
                }
            }

            if (callFrom.equals("ViewSolutionsAct")) {
                answerEdit.setEnabled(false);
                //Setting reference
                if (question.has("SolutionInfo") && question.isDataAvailable("SolutionInfo")) {
                    String ref = question.getString("SolutionInfo");
                    if (ref != null && !ref.isEmpty()) {
                        referenceWebView.getSettings().setJavaScriptEnabled(true);
                        referenceWebView.loadData("Reference :- " + ref, "text/html", "UTF-8");
                        referenceLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

        } catch (Exception e) {
            if (I()) {
                AppLogger.error(TAG, "onCreateView catch e *== " + e);
                Toast.makeText(context, a(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
        return v;
    }

    @Override
    public void a(Menu paramMenu, MenuInflater paramMenuInflater) {
        super.a(paramMenu, paramMenuInflater);
        paramMenu.clear();
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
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
            if (I()) {
                AppLogger.error(TAG, "viewBind e *==" + e);
                Toast.makeText(context, a(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
