/*
 * Binds miscellaneous file rows, each a ParseObject, into a RecyclerView list, showing name,
 * creation date and an optional description. The FileType field decides the row's icons. PDFs show
 * a download icon only when no local copy exists in the app's files directory. Folders show the
 * folder layout and icon, and any other type shows the download icon. Each bind passes the file
 * type and object to a new MiscItemClickListener on the card.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.parse.ParseObject;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MiscellFileAdapter extends RecyclerView.Adapter<MiscellFileAdapter.MiscellViewHolder> implements AdapterCallback {
    static final String TAG = "com.gallerex.elearning.a.I";
    Context context;
    List<ParseObject> items;
    DateFormat dateFormat;
    NetworkUtils networkHelper;
    public long lastClickTime = 0;

    public MiscellFileAdapter(List<ParseObject> items, Context context) {
        this.context = context;
        this.items = items;
        networkHelper = new NetworkUtils(context);
        // Creation dates are formatted as a two-digit day, a two-digit month and a four-digit year
        // joined by hyphens, using the device's default locale and time zone.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final MiscellViewHolder holder, final int position) {
        try {
            final ParseObject parseObject = items.get(position);

            String name = parseObject.getString("Name");
            holder.nameView.setText(name);

            Date createdAt = parseObject.getCreatedAt();
            // getCreatedAt is null for an object that was never saved. In that case format throws,
            // and the catch leaves the rest of the row unbound.
            String formattedDate = dateFormat.format(createdAt);
            holder.dateView.setText(formattedDate);

            // This is cleared on every bind so a recycled row never keeps an earlier file name;
            // nothing here sets a new one.
            holder.fileNameView.setText("");
            String fileType = parseObject.getString("FileType");
            // The literal is compared first so a null FileType falls to the last branch instead of
            // throwing.
            if("pdf".equalsIgnoreCase(fileType)){

                //check file is exist / download
                File directory = new File(context.getFilesDir(), "myfile");
                if (directory.exists()) {
                    // The local copy is expected at myfile/<objectId>.pdf under the files
                    // directory. For example, object id abc123 gives myfile/abc123.pdf.
                    File localFile = new File(directory, parseObject.getObjectId()+".pdf");
                    if(localFile.exists()) {
                        holder.downloadIcon.setVisibility(View.GONE);
                    }else{
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Without the myfile directory no local copy can exist, so the download icon
                    // shows.
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                }

                holder.folderLayout.setVisibility(View.GONE);
                holder.folderIcon.setVisibility(View.GONE);
            }else if("Folder".equalsIgnoreCase(fileType)){
                // The match is case-insensitive, so folder and FOLDER also take this branch.
                holder.downloadIcon.setVisibility(View.GONE);
                holder.folderLayout.setVisibility(View.VISIBLE);
                holder.folderIcon.setVisibility(View.VISIBLE);
            }else {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.folderLayout.setVisibility(View.GONE);
                holder.folderIcon.setVisibility(View.GONE);
            }

            // A fresh listener on each bind captures this row's object and type, so a recycled
            // holder never acts on an old row.
            holder.cardRow.setOnClickListener(new MiscItemClickListener(this,fileType,parseObject));

            //show description
            String description = "";
            // A missing, unfetched or empty description hides the text view. Both branches set
            // visibility so recycled rows stay correct.
            if (parseObject.has("Description")&& parseObject.isDataAvailable("Description")){
                description = parseObject.getString("Description");
            }
            if (description == null || description.isEmpty()){
                holder.descView.setVisibility(View.GONE);
            }else {
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(description);
            }

        } catch (Exception e) {
            AppLogger.error(TAG, " onBindViewHolder e*== " + e);
        }
    }

    @Override
    public MiscellViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.item_miscell_vlist, viewGroup, false);
        return new MiscellViewHolder(itemView);
    }


    /**
     * Looks up each view of item_miscell_vlist once per inflated row.
     */
    class MiscellViewHolder extends RecyclerView.ViewHolder {
        CardView cardRow;
        TextView nameView;
        TextView dateView;
        TextView fileNameView;
        TextView descView;
        ImageView downloadIcon, folderIcon;
        RelativeLayout folderLayout;

        public MiscellViewHolder(View v) {
            super(v);
            cardRow = v.findViewById(R.id.cvRowItem);
            nameView = v.findViewById(R.id.tvName);
            fileNameView = v.findViewById(R.id.fileName);
            dateView = v.findViewById(R.id.tvCreatedDate);
            downloadIcon = v.findViewById(R.id.ivDownload);

            folderLayout = v.findViewById(R.id.rlFolder);
            folderIcon = v.findViewById(R.id.ivFolder);
            descView =  v.findViewById(R.id.tvDesc);
        }
    }
}
