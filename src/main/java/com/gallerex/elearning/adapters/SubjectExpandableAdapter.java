/*
 * Backs an ExpandableListView in which each group is a subject record and each child is one entry
 * of that subject's Topics list. Group rows show the subject logo, name, description and an arrow
 * whose direction follows the expanded state; child rows show the topic text. getChild and
 * getChildrenCount read Topics from the group record on every call, so the counts follow the data
 * without caching. Each view method catches and logs its own exceptions, falling back to an empty
 * string, zero, or a view that may be left unfilled.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SubjectExpandableAdapter extends BaseExpandableListAdapter implements AdapterCallback {

    private static final String TAG = "com.gallerex.elearning.a.x";

    /**
     * Held by reference; getGroup and getGroupCount read it directly.
     */
    List<ParseObject> subjects;
    Context context;
    /**
     * Holders live on the views through tags; these fields only point at the one bound most
     * recently.
     */
    private GroupHolder groupHolder;
    private ChildHolder childHolder;

    /**
     * Per-group boolean arrays sized to the topic count, created the first time a child of that
     * group is drawn.
     */
    private HashMap<Integer, boolean[]> expandedState;

    SimpleDateFormat dateFormat;

    public SubjectExpandableAdapter(Context context, List<ParseObject> subjects) {
        this.context = context;
        this.subjects = subjects;
        expandedState = new HashMap<Integer, boolean[]>();
        dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {

        // Returns "" when the subject, its Topics field or the list is missing or empty, and also
        // on any exception such as an out-of-range child index.
        String topicName = "";
        try {
            ParseObject parseObject = getGroup(groupPosition);

            // has and isDataAvailable guard against reading a field that is absent or has not been
            // fetched.
            if (parseObject != null &&
                    parseObject.has("Topics") &&
                    parseObject.isDataAvailable("Topics")) {
                List<?> topics = parseObject.getList("Topics");
                if (topics != null && topics.size() > 0) {
                    // Each entry is turned into text with toString, so entries that are not
                    // strings still display.
                    topicName = topics.get(childPosition).toString();
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getChild e *==" + e);
        }

        return topicName;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // All children share id 0; because hasStableIds returns false, the ids are not treated as
        // stable.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        try {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null root drops the layout parameters declared on the item's
                // root element.
                convertView = inflater.inflate(R.layout.item_child_topic, null);

                childHolder = new ChildHolder();
                childHolder.topicView = (TextView) convertView.findViewById(R.id.tvTopic);
                // Stored under a keyed tag that uses the layout resource id, since setTag(int,
                // Object) requires a resource id as key.
                convertView.setTag(R.layout.item_child_topic, childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag(R.layout.item_child_topic);
            }

            String topicName = getChild(groupPosition, childPosition);
            // Both branches set the text, so a recycled child view never keeps an old topic.
            if (!topicName.isEmpty()) {
                childHolder.topicView.setText(topicName);
            } else {
                childHolder.topicView.setText("");
            }

            boolean[] childStateArray;
            // On first draw of a group's child, an array with one false slot per topic is stored,
            // e.g. a subject with 4 topics gets 4 slots.
            if (expandedState.containsKey(groupPosition)) {
                childStateArray = expandedState.get(groupPosition);
            } else {
                childStateArray = new boolean[getChildrenCount(groupPosition)];
                expandedState.put(groupPosition, childStateArray);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getChildView e *==" + e);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        int count = 0;
        try {
            ParseObject parseObject = getGroup(groupPosition);
            // A missing Topics list gives 0; an exception, such as an out-of-range group position,
            // is logged and also gives 0.
            List<String> topics = parseObject.getList("Topics");
            if (topics != null && topics.size() > 0) {
                count = topics.size();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getChildrenCount e *==" + e);
        }

        return count;
    }

    @Override
    public ParseObject getGroup(int groupPosition) {
        return subjects.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return subjects.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is simply the position.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        try {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_subject, null);

                groupHolder = new GroupHolder();
                groupHolder.subjectLogo = (ImageView) convertView.findViewById(R.id.ivSubLogo);
                groupHolder.arrowIcon = (ImageView) convertView
                        .findViewById(R.id.ivRightArrow);

                groupHolder.subjectName = (TextView) convertView.findViewById(R.id.tvSubject);
                groupHolder.descView = (TextView) convertView.findViewById(R.id.tvDesc);

                groupHolder.cardView = (CardView) convertView.findViewById(R.id.cvSubject);

                // Group holders use the plain tag and child holders the keyed tag, so the two
                // kinds are looked up separately.
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            ParseObject subject = getGroup(groupPosition);

            com.squareup.picasso.RequestCreator imageRequest =
                    com.squareup.picasso.Picasso.with(context).load(subject.getString("SubjectLogo"));

            imageRequest.placeholder(R.drawable.app_logo);
            imageRequest.into(groupHolder.subjectLogo);
            groupHolder.subjectName.setText(subject.getString("SubjectName"));
            groupHolder.descView.setText(subject.getString("SubjectDesc"));

            // isExpanded comes from the list view: a down arrow when open, a right arrow when
            // closed.
            if (isExpanded) {
                groupHolder.arrowIcon.setImageResource(R.drawable.ic_down_arrow_black);
            } else {
                groupHolder.arrowIcon.setImageResource(R.drawable.ic_right_arrow_black);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getGroupView e *==" + e);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every topic row is selectable, so child clicks reach the list view's child click
        // listener.
        return true;
    }

    /**
     * Cached views of one subject row, filled when the row is first inflated.
     */
    public final class GroupHolder {
        ImageView subjectLogo, arrowIcon;
        TextView subjectName, descView;
        CardView cardView;
    }

    public final class ChildHolder {
        TextView topicView;
    }
}
