/*
 * Binds a course's tests and folders into a RecyclerView list for the performance screens, one
 * ParseObject per row. Each bind reads ImgIcon, TestPaidType and Type with defaults and shows a
 * lock for paid tests. It then attaches listeners that hold the row's object:
 * PerformanceFolderListener on the card, and for tests, PerformanceLeaderboardListener on the
 * leaderboard link. Those listeners use this adapter's context, course id, purchase flag and
 * shared lastClickTime. A paid test in an unpurchased course calls showPurchaseDialog, whose
 * button runs PurchaseDialogListener and closes the host activity.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class PerformanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterCallback {
    static final String TAG = "com.gallerex.elearning.a.O";

    //variables
    public long lastClickTime = 0;
    /**
     * PerformanceFolderListener passes this to the folder screen it opens.
     */
    String courseId = "";
    /**
     * This is set once in the constructor. When true, paid tests open their leaderboard without
     * the popup.
     */
    boolean isCoursePurchased = false;

    //components
    Context context;
    /**
     * The list is kept as given. A null list means zero rows, so bind is never called for it.
     */
    List<ParseObject> items;


    public PerformanceAdapter(List<ParseObject> items, Context context, String courseId, boolean isPurchased) {
        this.context = context;
        this.items = items;
        this.courseId = courseId;
        this.isCoursePurchased = isPurchased;
    }

    /**
     * Caches the views of one inflated item_performance_vlist row so binding skips repeated
     * lookups.
     */
    class PerformanceViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView logoView, lockIcon;
        TextView subNameView;
        TextView titleView;
        TextView groupView;
        TextView leaderboardView;

        public PerformanceViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.cvTestInfo);
            logoView = v.findViewById(R.id.ivTestInfoLogo);
            subNameView = v.findViewById(R.id.tvSubName);
            titleView = v.findViewById(R.id.tvTestTitle);
            groupView = v.findViewById(R.id.tvTestGroup);
            leaderboardView = v.findViewById(R.id.tvViewLeaderBoard);
            lockIcon = v.findViewById(R.id.ivLocked);
        }
    }


    // Shows the popup asking the user to purchase the course
    final void showPurchaseDialog() {
        try {
            // A new popup is built on each call. Taps outside don't close it, leaving only its
            // button or the back key.
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_purchase_course);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Button btnViewCourse = dialog.findViewById(R.id.btnViewCourse);
            // PurchaseDialogListener receives the dialog so it can dismiss it before finishing the
            // host.
            btnViewCourse.setOnClickListener(new PurchaseDialogListener(this,dialog));
        } catch (Exception ex) {
            AppLogger.error(TAG," popUpPurchaseCourse catch e *== " + ex);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    //to get size
    @Override
    public int getItemCount() {
        // The count is null-safe, so a null list renders as empty.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_performance_vlist, parent, false);
        return new PerformanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rHolder, final int i) {
        try {
            PerformanceViewHolder vH = (PerformanceViewHolder) rHolder;
            ParseObject item = items.get(i);

            //1C. set Image
            String imgIcon = "";
            // Only fields that are present and fetched are read; otherwise the default stays.
            if (item.has("ImgIcon") && item.isDataAvailable("ImgIcon")) {
                imgIcon = item.getString("ImgIcon");
            }
            if (imgIcon == null || imgIcon.isEmpty()) {
                // Empty icon values become a fixed non-empty path because Picasso refuses an empty
                // one.
                imgIcon = "ab";
            }

            //1D. To check test is Free / Not
            String testPaidType = context.getString(R.string.lbl_free);
            // A missing or empty TestPaidType counts as free. For example, an empty string becomes
            // the free label and the lock hides.
            if (item.has("TestPaidType") && item.isDataAvailable("TestPaidType")){
                testPaidType = item.getString("TestPaidType");
                if (testPaidType == null || testPaidType.isEmpty()){
                    testPaidType = context.getString(R.string.lbl_free);
                }
            }
            //set Lock Icon
            if (testPaidType.equals(context.getString(R.string.lbl_paid))){
                // This is an exact, case-sensitive match on the paid label. Visibility is set both
                // ways for recycled rows.
                vH.lockIcon.setVisibility(View.VISIBLE);
            }else {
                vH.lockIcon.setVisibility(View.GONE);
            }


            //1E. Check Type -- For Folder or Test
            String type = "";
            if (item.has("Type") && item.isDataAvailable("Type")){
                type = item.getString("Type");
                if (type != null && !type.isEmpty()){
                    // The value is trimmed so padded values still equal Folder. A null becomes
                    // empty below and binds as a test.
                    type = type.trim();
                }
            }
            if (type == null)
                type = "";

            // Folders load their icon over the folder placeholder and hide the leaderboard link.
            if (type.equals("Folder")) {
                RequestCreator imageRequest = Picasso.with(context).load(imgIcon);
                imageRequest.placeholder(R.drawable.ic_folder);
                imageRequest.into(vH.logoView);
                vH.leaderboardView.setVisibility(View.GONE);

            } else {
                RequestCreator imageRequest = Picasso.with(context).load(imgIcon);
                imageRequest.placeholder(R.drawable.app_logo);
                imageRequest.into(vH.logoView);

                // The link is made visible again in case this holder last showed a folder.
                vH.leaderboardView.setVisibility(View.VISIBLE);
                //4. leaderboardView Item Click
                vH.leaderboardView.setOnClickListener(new PerformanceLeaderboardListener(this, testPaidType, item));
            }


            //1F. Bind Text
            vH.titleView.setText(item.getString("TestTitle"));
            // Missing text fields come back null and show as empty text.
            vH.groupView.setText(item.getString("TestDesc"));

            //2. CV Item Click
            vH.cardView.setOnClickListener(new PerformanceFolderListener(this, type, item));

        } catch (Exception e) {
            // Failures are logged only, and the row keeps whatever was already bound.
            AppLogger.error(TAG, " onBindViewHolder e*== " + e);
        }
    }

}
