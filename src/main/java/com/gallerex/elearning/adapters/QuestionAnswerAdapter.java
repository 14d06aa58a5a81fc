/*
 * Feeds an ExpandableListView with question-and-answer pairs. Each ParseObject in the list is a
 * group showing its "Question" string, and each group has exactly one child showing the same
 * object's "Answer" string. Group rows show a plus or minus icon depending on expansion. Both view
 * methods reuse convertView through holder objects and log any exception, then return whatever
 * view they have.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

import java.util.HashMap;
import java.util.List;

public class QuestionAnswerAdapter extends BaseExpandableListAdapter implements AdapterCallback {
    private static final String TAG = "com.gallerex.elearning.a.y";
    Context context;

    ActivityHost host;

    List<ParseObject> groups;

    /**
     * These holder fields are shared and overwritten on every bind, so each one only holds the
     * holder of the row being bound at that moment.
     */
    private ChildHolder childHolder;
    private GroupHolder groupHolder;

    /**
     * -1 means nothing is selected.
     */
    int selectedGroup = -1;

    int selectedChild = -1;

    List<ParseObject> childItems;

    public interface ActivityHost {

    }


    public final class ChildHolder {
        TextView answerText;
    }

    public final class GroupHolder {

        TextView questionText;
        ImageView dropDownIcon;
    }

    /**
     * Maps a group position to a boolean array sized by getChildrenCount, created the first time a
     * child of that group is bound.
     */
    private HashMap<Integer, boolean[]> expandedState;

    public QuestionAnswerAdapter(Context context,
                                 List<ParseObject> groups) {
        this.context = context;
        this.groups = groups;
        childItems = groups;
        expandedState = new HashMap<>();
        // The context passed in must implement ActivityHost, or this cast throws
        // ClassCastException and the adapter is not built.
        host = (ActivityHost) context;
    }

    /**
     * childPosition is ignored. The child of group n is element n of the same list, because
     * childItems and groups refer to one list.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition);
    }

    /**
     * Every child gets id 0, and since hasStableIds returns false the list does not depend on
     * these ids.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        try {
            if (convertView == null) {

                LayoutInflater infalInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.institute_row, null);

                childHolder = new ChildHolder();

                childHolder.answerText = (TextView) convertView.findViewById(R.id.tvInstituteName);

                // The child holder is stored under a keyed tag and group rows use the plain tag,
                // so the two row types keep their holders apart.
                convertView.setTag(R.layout.institute_row, childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag(R.layout.institute_row);
            }
            childHolder.answerText.setText(groups.get(groupPosition).getString("Answer"));


            boolean[] childStateArray;

            if (this.expandedState.containsKey(groupPosition)) {
                childStateArray = this.expandedState.get(groupPosition);

            } else {
                // getChildrenCount always returns 1, so each stored array has exactly one entry.
                childStateArray = new boolean[getChildrenCount(groupPosition)];
                this.expandedState.put(groupPosition, childStateArray);
            }

        } catch (Exception e) {
            AppLogger.error(TAG, "getChildView e *==" + e);

        }

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    public ParseObject getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        // Group ids are positions, which shift if the list changes, and this matches hasStableIds
        // returning false.
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {

                LayoutInflater infalInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(
                        R.layout.parent_item_view, null);

                groupHolder = new GroupHolder();


                groupHolder.questionText = (TextView) convertView
                        .findViewById(R.id.studentName);

                groupHolder.dropDownIcon = (ImageView) convertView.findViewById(R.id.ivDropDown);

                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            groupHolder.questionText.setText(getGroup(groupPosition).getString("Question"));

            if (isExpanded)
                groupHolder.dropDownIcon.setImageResource(R.drawable.minus);
            else
                groupHolder.dropDownIcon.setImageResource(R.drawable.plus);


        } catch (Exception e) {
            AppLogger.error(TAG, "getGroupView e *==" + e);

        }

        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
