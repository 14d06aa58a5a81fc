/*
 * Lists payment transaction records in RecyclerView rows: course title, price, payment mode,
 * transaction date, status, and start and end dates. Each bind reads fields from one Parse record,
 * clears the optional texts before it sets them, and formats every date with one day-month-year
 * formatter that all rows share. An exception while binding is logged and leaves the row partly
 * filled.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> implements AdapterCallback {

    private static final String logTag = "com.gallerex.elearning.a.ga";


    SimpleDateFormat dateFormat;

    Context context;
    List<ParseObject> transactions;

    public TransactionAdapter(List<ParseObject> transactions, Context context) {
        this.context = context;
        this.transactions = transactions;
        // Formats as two-digit day, two-digit month and four-digit year joined by hyphens; one
        // instance serves every row.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public void onBindViewHolder(final TransactionViewHolder holder, final int position) {
        try {
            ParseObject transaction = transactions.get(position);
            ParseObject courseParseObject = null;

            // The course pointer is optional. Without it, or without fetched CourseTitle data, the
            // title stays blank.
            if (transaction.has("CoursePtr")) {
                courseParseObject = transaction.getParseObject("CoursePtr");
            }

            // Optional fields are cleared before they are set on a condition, because a recycled
            // holder still shows the previous row's text.
            holder.courseTitle.setText("");
            if (courseParseObject != null && courseParseObject.has("CourseTitle") && courseParseObject.isDataAvailable("CourseTitle")) {
                String title = courseParseObject.getString("CourseTitle");
                if (title != null && !title.isEmpty()) {
                    holder.courseTitle.setText(title);
                }
            }
            // Price and status are joined to their prefixes without a check, so a missing value
            // shows as the text null after the prefix.
            holder.price.setText("Rs. " + transaction.getNumber("Price"));

            holder.paymentMode.setText("");
            if (transaction.has("PaymentMode") && transaction.isDataAvailable("PaymentMode")) {
                String paymentMode = transaction.getString("PaymentMode");
                if (paymentMode != null && !paymentMode.isEmpty()) {
                    holder.paymentMode.setText("Payment Mode:" + paymentMode);
                }
            }
            Date txnDate = transaction.getDate("TxnDate");
            // A missing TxnDate leaves the date blank instead of throwing in format.
            holder.txnDate.setText(txnDate == null ? "" : dateFormat.format(txnDate));
            holder.txnStatus.setText("Status : " + transaction.getString("TxnStatus"));

            holder.startDate.setText("");
            // Start and end dates are shown only when the field is present, fetched and non-null,
            // each with its own label.
            if (transaction.has("StartDate") && transaction.isDataAvailable("StartDate")) {
                Date startDate = transaction.getDate("StartDate");
                if (startDate != null) {
                    holder.startDate.setText("Start Date:" + dateFormat.format(startDate));
                }
            }

            holder.endDate.setText("");
            if (transaction.has("EndDate") && transaction.isDataAvailable("EndDate")) {
                Date endDate = transaction.getDate("EndDate");
                if (endDate != null) {
                    holder.endDate.setText("End Date:" + dateFormat.format(endDate));
                }
            }


        } catch (Exception e) {
            // An exception stops binding for this row and is only logged.
            AppLogger.error(logTag, " onBindViewHolder e*== " + e);
        }
    }

    //called when RecyclerView needs a new {@link ViewHolder} of the given type to represent an item.
    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_txn, viewGroup, false);
        return new TransactionViewHolder(view);
    }

    /**
     * Looks up the row's views once at creation, so each bind reuses them instead of searching the
     * layout again.
     */
    class TransactionViewHolder extends RecyclerView.ViewHolder {

        TextView courseTitle;
        CardView cardView;
        TextView price;
        TextView paymentMode;
        TextView txnDate;
        TextView txnStatus;
        TextView startDate;
        TextView endDate;


        public TransactionViewHolder(View v) {
            super(v);

            courseTitle = (TextView) v.findViewById(R.id.tvCourseTitle);
            cardView = (CardView) v.findViewById(R.id.cvTxn);
            price = (TextView) v.findViewById(R.id.tvPrice);
            paymentMode = (TextView) v.findViewById(R.id.tvPaymentMode);
            txnDate = (TextView) v.findViewById(R.id.tvTxnDate);
            txnStatus = (TextView) v.findViewById(R.id.tvTxnStatus);
            startDate = (TextView) v.findViewById(R.id.tvStartDate);
            endDate = (TextView) v.findViewById(R.id.tvEndDate);
        }

    }

}
