/*
 * Lists course materials, both files and folders, as cards showing name, creation date and an icon
 * that depends on FileType. For PDFs the download icon is hidden once a local copy exists in app
 * storage, and folders show a folder icon instead. Each card gets a DownloadClickListener that
 * reads this adapter's context and purchase flag, writes lastClickTime, and calls
 * showPurchasePopup for locked paid items. The popup's button is wired to
 * PurchaseDialogClickListener, which navigates according to the hosting activity.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class DownloadsListAdapter extends RecyclerView.Adapter<DownloadsListAdapter.DownloadHolder> implements AdapterCallback {

    final static String TAG = "com.gallerex.elearning.a.w";
    List<ParseObject> items;
    Context context;
    com.gallerex.elearning.utils.NetworkUtils connectionHelper;
    /**
     * Click throttle shared by every row's DownloadClickListener, which reads and updates it.
     */
    public long lastClickTime = 0;
    DateFormat dateFormat;
    /**
     * Purchase state kept as a string; DownloadClickListener locks paid items only when it equals
     * "false", ignoring case, and forwards it when opening a folder.
     */
    String isCoursePurchased;

    public DownloadsListAdapter(List<ParseObject> items, Context context, String isCoursePurchased) {
        this.context = context;
        this.items = items;
        connectionHelper = new com.gallerex.elearning.utils.NetworkUtils(context);
        this.isCoursePurchased = isCoursePurchased;

        // Two-digit day, two-digit month and four-digit year separated by dashes, using the
        // default locale.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    }

    @Override
    public DownloadHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_downloads_vlist, parent, false);

        return new DownloadHolder(view);
    }

    @Override
    public void onBindViewHolder(DownloadHolder holder, final int position) {

        try {

            ParseObject item = items.get(position);
            holder.nameView.setText(item.getString("Name"));
            String created = dateFormat.format(item.getCreatedAt());
            holder.dateView.setText(created);
            // Cleared on every bind so a recycled card does not keep old text.
            holder.fileNameView.setText("");

            String fileType = item.getString("FileType");
            // FileType is matched ignoring case; anything other than pdf or Folder gets the
            // download icon and no folder views.
            if ("pdf".equalsIgnoreCase(fileType)) {

                // downloaded pdfs are kept as <objectId>.pdf in the "myfile" folder
                File folder = new File(context.getFilesDir(), "myfile");
                // The download icon hides only when both the folder and the file <objectId>.pdf
                // exist; in every other case it is shown.
                if (folder.exists()) {
                    File file = new File(folder, item.getObjectId() + ".pdf");
                    if (file.exists()) {
                        holder.downloadIcon.setVisibility(View.GONE);
                    } else {
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                }

                holder.folderLayout.setVisibility(View.GONE);
                holder.folderIcon.setVisibility(View.GONE);
            } else if ("Folder".equalsIgnoreCase(fileType)) {
                holder.downloadIcon.setVisibility(View.GONE);
                holder.folderLayout.setVisibility(View.VISIBLE);
                holder.folderIcon.setVisibility(View.VISIBLE);
            } else {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.folderLayout.setVisibility(View.GONE);
                holder.folderIcon.setVisibility(View.GONE);
            }

            // The raw FileType is passed so the listener can choose between folder navigation and
            // the viewer.
            holder.cardView.setOnClickListener(new DownloadClickListener(this, item, fileType));
        } catch (Exception e) {
            AppLogger.error(TAG, " onBindViewHolder e*== " + e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Shows a modal purchase dialog that outside taps do not close; its button dismisses it and
     * navigates through PurchaseDialogClickListener. It is package-visible so the click listener
     * in this package can call it. Setup failures are logged and shown as an error toast.
     */
    final void showPurchasePopup() {
        // Purchase this course
        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_purchase_course);
            // Stretches the dialog to the full window width while its height wraps its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            Button btnViewCourse = (Button) dialog.findViewById(R.id.btnViewCourse);

            btnViewCourse.setOnClickListener(new PurchaseDialogClickListener(this, dialog));

        } catch (Exception e) {
            AppLogger.error(TAG, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the row's views once, when the row is inflated.
     */
    class DownloadHolder extends RecyclerView.ViewHolder {

        TextView nameView, fileNameView, dateView;
        CardView cardView;
        ImageView downloadIcon, folderIcon;
        RelativeLayout folderLayout;

        public DownloadHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.cvRowItem);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            fileNameView = (TextView) itemView.findViewById(R.id.fileName);
            dateView = (TextView) itemView.findViewById(R.id.tvCreatedDate);
            downloadIcon = (ImageView) itemView.findViewById(R.id.ivDownload);
            folderLayout = (RelativeLayout) itemView.findViewById(R.id.rlFolder);
            folderIcon = (ImageView) itemView.findViewById(R.id.ivFolder);
        }
    }
}
