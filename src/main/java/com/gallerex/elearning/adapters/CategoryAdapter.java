/*
 * Binds a list of Parse category records to RecyclerView rows, each showing a name, an optional
 * description and a gradient background. onCreateViewHolder inflates a row and its holder caches
 * the views, then onBindViewHolder fills them for one position and attaches a
 * CategoryClickListener for that record. Every listener reads and updates this adapter's single
 * lastClickTime, so rapid taps are throttled across all rows together, not row by row.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

import java.util.List;
import java.util.Random;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> implements AdapterCallback {

	String logTag = CategoryAdapter.class.getName();

	List<ParseObject> categories;
	Context context;
	/**
	 * Elapsed-realtime milliseconds of the last accepted tap on any row; it starts at 0, so the
	 * first tap passes unless the device booted less than a second ago.
	 */
	public long lastClickTime = 0;

	public CategoryAdapter(List<ParseObject> categories, Context context) {
		this.categories = categories;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return categories.size();
	}

	@Override
	public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
		try {
			ParseObject category = categories.get(position);
			holder.categoryName.setText(category.getString("CatName"));

			// Cleared first because holders are recycled: without this, a record with no
			// description would show the text of the row this holder last bound.
			holder.description.setText("");
			if (category.has("CatDesc") && category.isDataAvailable("CatDesc")) {
				String desc = category.getString("CatDesc");
				if (desc != null && !desc.isEmpty()) {
					holder.description.setText(desc);
				}
			}

			// The first four positions get gradients 1 to 4 in order; every later position gets
			// one picked at random.
			if (position == 0) {
				holder.layoutMain.setBackgroundResource(R.drawable.gradient_background1);
			} else if (position == 1) {
				holder.layoutMain.setBackgroundResource(R.drawable.gradient_background2);
			} else if (position == 2) {
				holder.layoutMain.setBackgroundResource(R.drawable.gradient_background3);
			} else if (position == 3) {
				holder.layoutMain.setBackgroundResource(R.drawable.gradient_background4);
			} else {
				Random myRand = new Random();
				// nextInt(4) returns 0 to 3, so rand is 1 to 4 and one of the four branches always
				// matches. A new pick is made on every bind, so a row at position 4 or above can
				// change gradient when it is rebound.
				int rand = myRand.nextInt(4) + 1;
				AppLogger.debug(logTag, "random*==" + rand);
				if (rand == 1) {
					holder.layoutMain.setBackgroundResource(R.drawable.gradient_background1);
				} else if (rand == 2) {
					holder.layoutMain.setBackgroundResource(R.drawable.gradient_background2);
				} else if (rand == 3) {
					holder.layoutMain.setBackgroundResource(R.drawable.gradient_background3);
				} else if (rand == 4) {
					holder.layoutMain.setBackgroundResource(R.drawable.gradient_background4);
				}
			}

			// A new listener on each bind ties the click to this row's current record and replaces
			// the listener from any earlier binding.
			holder.layoutMain.setOnClickListener(new CategoryClickListener(this, category));

		} catch (Exception e) {
			// A failure while binding is only logged, and the row keeps whatever was set before
			// the exception.
			AppLogger.error(logTag, "onBindViewHolder e *==" + e);
		}
	}

	//called when RecyclerView needs a new {@link ViewHolder} of the given type to represent an item.
	@Override
	public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.item_miscell_hlist, viewGroup, false);
		return new CategoryViewHolder(view);
	}

	public class CategoryViewHolder extends RecyclerView.ViewHolder {

		public TextView categoryName;
		public LinearLayout layoutMain;
		public TextView description;

		public CategoryViewHolder(View v) {
			super(v);
			categoryName = (TextView) v.findViewById(R.id.tvCategory);
			layoutMain = (LinearLayout) v.findViewById(R.id.layout_main);
			description = (TextView) v.findViewById(R.id.tvCatDesc);
		}

	}

}
