/*
 * Backs a grid with one numbered cell per question, each cell coloured by that question's status.
 * The statuses array runs parallel to the question list, so statuses[i] describes
 * questions.get(i). Each entry holds a drawable resource id, and getView compares it against three
 * known ids to choose a background, a text colour and whether the review badge shows. Every
 * getView call inflates a fresh cell, and getItem and getItemId return no row data.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

import java.util.List;

public class AnswerSheetAdapter extends BaseAdapter {
	private static final String TAG = "com.gallerex.elearning.a.a";

	private Context context;
	List<ParseObject> questions;
	/**
	 * Entries are drawable ids rather than small codes; a value that matches none of the three ids
	 * checked in getView shows as red.
	 */
	int[] statuses=null;
	LayoutInflater inflater;

	public AnswerSheetAdapter(Context ctx, List<ParseObject> questions, int[] statuses){
		try {
			context = ctx;
			this.questions = questions;
			this.statuses = statuses;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch(Exception e) {
			AppLogger.error(TAG, "AdapAnswersheet e *==" + e);
			Toast.makeText(context, context.getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public int getCount() {
		try {
			// The cell count comes from the list alone; if the list is null, the exception is
			// caught, logged and toasted, and 0 is returned.
			return questions.size();
		} catch(Exception e) {
			AppLogger.error(TAG, "AdapAnswersheet e *==" + e);
			Toast.makeText(context, context.getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
			return 0;
		}
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}
	
	public  View getView(int i, View view, ViewGroup viewGroup) {
		int col;
		try {
			view = inflater.inflate(R.layout.gv_item_answersheet, null);
			
			TextView tvNo = (TextView)view.findViewById(R.id.tvQuesNo);
			LinearLayout llItem = (LinearLayout) view.findViewById(R.id.llMarkedStatus);
			LinearLayout llRivied = (LinearLayout) view.findViewById(R.id.llReviewed);

			// Labels are 1-based: position 0 shows "1" and position 9 shows "10".
			tvNo.setText("" + (i + 1));

			// The bookmark, green checkbox and review ids each get their own look; only the review
			// id makes the badge visible, and it shares the marked background and clr2 text with
			// the bookmark case.
			if(statuses[i] == R.drawable.ic_bookmark_circle_bkg) {
				llItem.setBackgroundResource(R.drawable.circular_bkg_marked);
				llRivied.setVisibility(View.GONE);
				col = context.getResources().getColor(R.color.clr2);

			} else if(statuses[i] == R.drawable.ic_checkbox_green_bkg) {
				llItem.setBackgroundResource(R.drawable.circular_bkg_green_light);
				llRivied.setVisibility(View.GONE);
				col = context.getResources().getColor(R.color.clrGreenLight);

			} else if(statuses[i] == R.drawable.ic_bookmark_review) {
				llItem.setBackgroundResource(R.drawable.circular_bkg_marked);
				llRivied.setVisibility(View.VISIBLE);
				col = context.getResources().getColor(R.color.clr2);

			} else {
				llItem.setBackgroundResource(R.drawable.circular_bkg_red);
				llRivied.setVisibility(View.GONE);
				col = context.getResources().getColor(R.color.clr7);
			}

			tvNo.setTextColor(col);

		} catch(Exception e) {
			AppLogger.error(TAG, "getView e *==" + e);
		}

		// If inflation itself throws, the passed-in view comes back unchanged, and it may be null.
		return view;
			
	}
}
