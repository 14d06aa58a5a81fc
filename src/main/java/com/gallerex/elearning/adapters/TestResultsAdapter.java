/*
 * Shows a ranked list of test results, in which a null entry stands for a loading row that has its
 * own layout. The first three rows show a prize icon and the rest show their 1-based position.
 * Each row shows the name and percentage. The row at index customerRank - 1 is collapsed to zero
 * size. Card taps go to ClickDebounceListener, which only records the tap time in lastClickTime.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

import java.util.List;

public class TestResultsAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterCallback {

    static final String tag = "com.gallerex.elearning.a.fa";

    Context context;
    List<ParseObject> results;
    /**
     * A 1-based rank. The row at index customerRank - 1 is hidden, so a value of 0 or less hides
     * no row.
     */
    int customerRank;

    public long lastClickTime = 0;

    /**
     * These two constants are the only view types. getItemViewType picks between them by whether
     * the entry is null.
     */
    private final int viewTypeResult = 0;
    private final int viewTypeLoading = 1;

    public TestResultsAdapter(List<ParseObject> results, Context context, int customerRank) {
        this.context = context;
        this.results = results;
        this.customerRank = customerRank;
    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null placeholder in results selects the loading layout. Every other entry is shown as
        // a result row.
        return results.get(position) == null ? viewTypeLoading : viewTypeResult;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        if (viewType == viewTypeResult) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_testresults_vlist, parent, false);
            return new ResultViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof ResultViewHolder) {
                ResultViewHolder viewHolder = (ResultViewHolder) holder;
                ParseObject testResult = results.get(position);

                // Rank comes from the list order, so results has to arrive already sorted. The
                // visibility of both views is set on every branch because holders are recycled.
                if (position == 0) {
                    viewHolder.prizeIcon.setVisibility(View.VISIBLE);
                    viewHolder.prizeIcon.setImageResource(R.drawable.ic_first_prize);
                    viewHolder.position.setVisibility(View.GONE);
                } else if (position == 1) {
                    viewHolder.prizeIcon.setVisibility(View.VISIBLE);
                    viewHolder.prizeIcon.setImageResource(R.drawable.ic_second_prize);
                    viewHolder.position.setVisibility(View.GONE);
                } else if (position == 2) {
                    viewHolder.prizeIcon.setVisibility(View.VISIBLE);
                    viewHolder.prizeIcon.setImageResource(R.drawable.ic_third_prize);
                    viewHolder.position.setVisibility(View.GONE);
                } else {
                    viewHolder.prizeIcon.setVisibility(View.GONE);
                    viewHolder.position.setVisibility(View.VISIBLE);
                    // position is 0-based, so index 3 shows "4".
                    viewHolder.position.setText(String.valueOf(position + 1));
                }

                viewHolder.studentName.setText(testResult.getString("CustName"));

                // Cleared first so that a recycled row never keeps a previous percentage when this
                // result has none.
                viewHolder.percent.setText("");
                if (testResult.has("Percentage") && testResult.isDataAvailable("Percentage")) {
                    double percentage = testResult.getDouble("Percentage");
                    // String.valueOf on a double always prints a decimal part, so 80 shows as
                    // "80.0%" and 72.5 as "72.5%".
                    viewHolder.percent.setText("" + String.valueOf(percentage) + "%");
                }

                viewHolder.card.setOnClickListener(new ClickDebounceListener(this));

                // For example, customerRank 5 collapses the row at index 4 to zero width and
                // height.
                if(position==customerRank-1){
                    // collapse the signed-in customer's own row, which the leaderboard shows in its own card
                    viewHolder.card.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
                } else {
                    // The full size is restored on every other bind, because a recycled card may
                    // have been collapsed earlier.
                    viewHolder.card.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // Loading rows need no data from results. The helper receives the holder and
                // position but sets nothing.
                bindLoadingHolder(loadingViewHolder, position);
            }
        } catch (Exception e) {
            AppLogger.error(tag, " onBindViewHolder e*== " + e);
        }
    }

    private void bindLoadingHolder(LoadingViewHolder holder, int position) {

    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView prizeIcon;
        TextView position, studentName, percent;

        public ResultViewHolder(View view) {
            super(view);
            card = (CardView) view.findViewById(R.id.cvTestResult);
            prizeIcon = (ImageView) view.findViewById(R.id.ivStudPrize);
            position = (TextView) view.findViewById(R.id.tvStudPosition);
            studentName = (TextView) view.findViewById(R.id.tvStudName);
            percent = (TextView) view.findViewById(R.id.tvStudPercent);
        }
    }
}
