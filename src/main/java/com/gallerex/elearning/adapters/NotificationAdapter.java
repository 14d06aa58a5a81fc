/*
 * Lists notification ParseObjects in a RecyclerView. Each bind sets the row's Name and Description
 * text and attaches a NotificationClickListener to its card. The list is kept as given, and its
 * size is the row count.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

import java.util.List;

public class NotificationAdapter  extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> implements AdapterCallback {
   private static final String TAG = "com.gallerex.elearning.a.K";

   Context context;
   List<ParseObject> items;

   public NotificationAdapter(List<ParseObject> objList, Context context) {

      this.context = context;
      this.items = objList;

   }

   @Override
   public int getItemCount() {
      return items.size();
   }

   @Override
   public void onBindViewHolder(NotificationViewHolder holder, final int i) {
      try {
         ParseObject parseObject = items.get(i);
         // getString returns null for a missing field, which setText shows as empty text.
         holder.nameView.setText(parseObject.getString("Name"));
         holder.descView.setText(parseObject.getString("Description"));


         // A new listener is made on each bind and carries only this adapter, not the row's object
         // or position.
         holder.cardView.setOnClickListener(new NotificationClickListener(this));

      } catch (Exception e) {
         // Failures are logged only, and the row keeps any text already set.
         AppLogger.error(TAG, " onBindViewHolder e*== " + e);
      }
   }

   @Override
   public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      // attachToRoot is false because RecyclerView attaches the inflated row itself.
      View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notification, viewGroup, false);
      return new NotificationViewHolder(v);
   }


   /**
    * Holds the card, the logo and the two text views, looked up once per inflated row.
    */
   class NotificationViewHolder extends RecyclerView.ViewHolder {
      CardView cardView;
      ImageView logoView;
      TextView nameView;
      TextView descView;

      public NotificationViewHolder(View v) {
         super(v);
         cardView = v.findViewById(R.id.cvNotification);
         logoView = v.findViewById(R.id.ivLogo);
         nameView = v.findViewById(R.id.tvName);
         descView = v.findViewById(R.id.tvDesc);
      }
   }
}
