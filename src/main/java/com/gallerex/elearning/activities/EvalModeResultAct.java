/*
 * Shows one student's evaluation-mode test result together with the average grade of all declared
 * results of that test. onCreate binds the views and reads the result ParseObject and rank from
 * the intent extras. It shows a prize image for ranks 1 to 3 or the rank number otherwise, and
 * copies titles, grade, marks and percentage from the result and its test pointer. It then calls
 * loadAverageGrade, which posts an aggregation query through WebServiceCaller. The reply comes
 * back to onResponse, which turns the average of declared marks into a grade with
 * gradeForPercentage and dismisses the progress dialog shown before the request.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.gallerex.elearning.utils.ProgressHelper;
import com.gallerex.elearning.webservice.ResponseCallback;
import com.gallerex.elearning.webservice.WebServiceCaller;
import com.parse.ParseObject;

import java.util.Locale;

public class EvalModeResultAct extends com.gallerex.elearning.BaseActivity implements ResponseCallback {
    static final String CLASS_TAG = EvalModeResultAct.class.getName();
    Context context;
    ParseObject testResult;
    NetworkUtils networkUtils;
    PreferenceStore preferences;
    ProgressHelper progressDialog;
    int customerRank = 0;
    TextView testNameView,titleView, resultDescView, gradeView, marksView, percentageView, positionView,averageGradeView;
    Button solutionsButton;
    ImageView prizeImage, backArrow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_eval_mode_result);
            bindViews();
            context=this;
            networkUtils=new NetworkUtils(this);
            preferences=new PreferenceStore(context);
            progressDialog=new ProgressHelper();
            progressDialog.init(this);
            Bundle extras = getIntent().getExtras();
            // Expected under the key customerResult; if it is missing, later calls on testResult
            // throw and the remaining setup stops at the error toast.
            testResult = extras.getParcelable("customerResult");
            // getInt yields 0 when the extra is absent, which falls into the plain-number branch
            // and shows "0".
            customerRank = extras.getInt("custRank");
            backArrow.setOnClickListener(new ResultCloseClickListener(this));
            // Ranks 1, 2 and 3 replace the position text with a prize image; any other value,
            // including 0 or negatives, shows the number itself.
            if (customerRank == 1) {
                prizeImage.setVisibility(View.VISIBLE);
                positionView.setVisibility(View.GONE);
                prizeImage.setImageResource(R.drawable.ic_first_prize);
            }
            else if (customerRank == 2) {
                prizeImage.setVisibility(View.VISIBLE);
                positionView.setVisibility(View.GONE);
                prizeImage.setImageResource(R.drawable.ic_second_prize);
            }
            else if (customerRank == 3) {
                prizeImage.setVisibility(View.VISIBLE);
                positionView.setVisibility(View.GONE);
                prizeImage.setImageResource(R.drawable.ic_third_prize);
            }
            else {
                prizeImage.setVisibility(View.GONE);
                positionView.setVisibility(View.VISIBLE);
                positionView.setText(String.valueOf(customerRank));
            }
            // Course title, test title and description come from the linked test object. Each is
            // set only when present, fetched and non-empty; otherwise the layout's text stays.
            ParseObject testPtr = testResult.getParseObject("TestInfoPtr");
            if (testPtr.has("CourseTitle") && testPtr.isDataAvailable("CourseTitle")) {
                String courseTitle = testPtr.getString("CourseTitle");
                if (courseTitle!=null && !courseTitle.isEmpty()){
                    titleView.setText(courseTitle);
                }
            }
            if (testPtr.has("TestTitle") && testPtr.isDataAvailable("TestTitle")) {
                String testTitle = testPtr.getString("TestTitle");
                if (testTitle!=null && !testTitle.isEmpty()){
                    testNameView.setText(testTitle);
                }
            }
            if (testPtr.has("TestDesc") && testPtr.isDataAvailable("TestDesc")) {
                String testDesc= testPtr.getString("TestDesc");
                if (testDesc!=null && !testDesc.isEmpty()){
                    resultDescView.setText(testDesc);
                }
            }
            if (testResult.has("YourGrade") && testResult.isDataAvailable("YourGrade")) {
                String yourGrade= testResult.getString("YourGrade");
                if (yourGrade!=null && !yourGrade.isEmpty()){
                    gradeView.setText(yourGrade);
                }
            }
            if (testResult.has("ObtainedMarks") && testResult.isDataAvailable("ObtainedMarks")) {
                double marks= testResult.getDouble("ObtainedMarks");
                    // Marks and percentage are shown as Java's double text, so 45 becomes "45.0".
                    marksView.setText(marks+"");
            }
            if (testResult.has("Percentage") && testResult.isDataAvailable("Percentage")) {
                double percentage= testResult.getDouble("Percentage");
                percentageView.setText(percentage+"");
            }
            solutionsButton.setOnClickListener(new ViewSolutionsClickListener(this));
            // Runs last, because the request needs the test pointer id and onResponse later needs
            // this result's TotalMarks.
            loadAverageGrade();
        }catch (Exception e){
            AppLogger.error(CLASS_TAG,"onCreate e *=="+e);
            Toast.makeText(EvalModeResultAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void bindViews(){
        try {
            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            prizeImage = findViewById(R.id.ivStudPrize);
            resultDescView = findViewById(R.id.tvResultDesc);
            gradeView = findViewById(R.id.tvYourGrade);
            averageGradeView = findViewById(R.id.tvAverageGrade);
            marksView = findViewById(R.id.tvYourMarks);
            percentageView = findViewById(R.id.tvPercentage);
            positionView = findViewById(R.id.tvStudPosition);
            solutionsButton = findViewById(R.id.btnViewSolutions);
            testNameView = findViewById(R.id.tvTestName);

        }catch (Exception e){
            AppLogger.error(CLASS_TAG,"viewBind e *=="+e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
    // Asks the server for the total and count of declared marks of this test to compute the average grade
    private void loadAverageGrade(){
        try{
            if (com.gallerex.elearning.utils.NetworkUtils.isNetworkAvailable(context)) {
                // Shown only when a request is actually made; onResponse dismisses it, and the
                // catch below dismisses it if building the request fails.
                progressDialog.show();
                // The match stage keeps declared results of this app and test. The group stage
                // sums ObtainedMarks into Total and adds 1 per row into Count, and the project
                // stage keeps only those fields. onResponse reads exactly Total and Count from the
                // first row.
                String buildConditionQuery="match={'AppId':'YOUR_APP_ID','TestInfoPtr':'"+testResult.getParseObject("TestInfoPtr").getObjectId()+
                        "','Status':'Declared'}"+"&group={'objectId':'$TestInfoPtr','Total':{'$sum':'$ObtainedMarks'},'Count':{'$sum':1}}"+
                        "&project={'objectId':1,'Total':1,'Count':1}";
                com.google.gson.JsonObject requestParams = new com.google.gson.JsonObject();
                requestParams.addProperty("condition", buildConditionQuery);
                requestParams.addProperty("className","test_TestResult");

                WebServiceCaller serviceCaller = new WebServiceCaller(context,EvalModeResultAct.this);
                // The path string also identifies the reply, because onResponse compares its
                // sender against it. The session token comes from preferences and is empty if none
                // is stored.
                serviceCaller.callApi("UniqueQuery/", requestParams, preferences.getString("sessionToken",""));
            }else{
                Toast.makeText(context,getString(R.string.error_network),Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            AppLogger.error(CLASS_TAG,"getAverageGrade e *=="+e);
            progressDialog.dismiss();
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Maps a percentage to a letter using half-open bands: 90 to 100 is A, 85 to below 90 is B, 83
     * to below 85 is C, 79 to below 83 is D, 31 to below 79 is E and below 31 is F. For example,
     * 84.99 gives C. A value above 100, or NaN, matches no band and returns "0".
     */
    private String gradeForPercentage(double percentage){
        String grade = "0";
        if (percentage>=90 && percentage<=100){
            grade = "A";
        }
        else if (percentage>=85 && percentage<90){
            grade = "B";
        }
        else if (percentage>=83 && percentage<85){
            grade = "C";
        }
        else if (percentage>=79 && percentage<83){
            grade = "D";
        }
        else if (percentage>=31 && percentage<79){
            grade = "E";
        }
        else if (percentage<31){
            grade = "F";
        }
        return grade;
    }
    @Override
    public void onResponse(String sender,String result) {
        // Replies for any other request path are ignored.
        if (sender.equals("UniqueQuery/")){
            try {
                AppLogger.debug(CLASS_TAG, "O/P UniqueQuery/  response *=="+result);
                // Dismissed before parsing, so every outcome below, including the error toasts,
                // leaves no dialog open.
                progressDialog.dismiss();
                if (result!=null && !result.isEmpty()){
                    org.json.JSONObject response=new org.json.JSONObject(result);
                    if (response.has("result")){
                        if (!response.isNull("result")){
                            org.json.JSONArray array=response.getJSONArray("result");
                            if (array!=null && array.length()>0){
                                org.json.JSONObject resultItem = array.getJSONObject(0);
                                if (resultItem!=null && resultItem.has("Count") && resultItem.has("Total")){
                                    if (!(resultItem.isNull("Count") || resultItem.isNull("Total"))){
                                        int count=resultItem.getInt("Count");
                                        double totalMarks=resultItem.getDouble("Total");
                                        // The average is Total divided by Count, then taken as a
                                        // percentage of this result's TotalMarks. Example: Total
                                        // 450 over Count 6 is 75, and with TotalMarks 100 that is
                                        // 75%, grade E.
                                        double averageMarks=totalMarks/count;
                                        double percentage=(averageMarks/testResult.getDouble("TotalMarks"))*100;
                                        // Formatting with Locale.US keeps a dot decimal separator,
                                        // so parseDouble can read the text back on any device
                                        // locale. Rounding can cross a band edge: 89.996 becomes
                                        // 90.00 and grades A instead of B.
                                        String roundedText=String.format(Locale.US,"%.2f",percentage);
                                        double roundedPercentage=Double.parseDouble(roundedText);
                                        averageGradeView.setText(gradeForPercentage(roundedPercentage));

                                    }else{
                                        // Each missing or null piece of the reply ends in the same
                                        // generic error toast and leaves the average grade text
                                        // unchanged.
                                        Toast.makeText(context,getString(R.string.error_something_went),Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(context,getString(R.string.error_something_went),Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(context,getString(R.string.error_something_went),Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(context,getString(R.string.error_something_went),Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(context,getString(R.string.error_something_went),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(context,getString(R.string.error_something_went),Toast.LENGTH_SHORT).show();
                }

            }
            catch (Exception e){
                AppLogger.error(CLASS_TAG, "O/P UniqueQuery/  e *=="+e);
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }
                Toast.makeText(context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
