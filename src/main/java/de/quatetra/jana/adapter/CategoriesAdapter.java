/*
 * Feeds an ExpandableListView from a list of meta-result categories. Each category is a group row
 * showing its name, and each of its entries is a child row with a check mark. The check state is
 * not kept in the adapter: each child view reads it from the app-wide collection returned by
 * QuatetraApp.getSeenItems, so a view rebuilt after that collection changes shows the new state.
 * Replacing the list through setCategories does not notify the list view by itself.
 */
package de.quatetra.jana.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import de.quatetra.jana.QuatetraApp;
import de.quatetra.jana.network.response.MetaResult;

import java.util.List;

/**
 * The categories of the meta result for the older filter (FilterFragment): each category a group, its
 * entries the children, an entry checked while its id is among the selected categories
 * (QuatetraApp.getSeenItems).
 */
public class CategoriesAdapter extends BaseExpandableListAdapter {
    private List<MetaResult.Category> categories;

    public CategoriesAdapter(List<MetaResult.Category> categories) {
        this.categories = categories;
    }

    public void setCategories(List<MetaResult.Category> categories) {
        this.categories = categories;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as no groups, so an adapter created with null shows an empty list.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An entry list of null counts as zero children. The category list itself is read without
        // a check; it is non-null whenever getGroupCount has reported any groups.
        List<MetaResult.CategoryEntry> entries = categories.get(groupPosition).getEntries();
        return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getEntries().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which shift when the list is replaced; hasStableIds returning
        // false tells the list view not to rely on them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        view.setText(categories.get(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, so only its text and check state are set below. The
        // built-in multiple-choice row is a CheckedTextView, which is what the cast expects.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        MetaResult.CategoryEntry entry = (MetaResult.CategoryEntry) getChild(groupPosition, childPosition);
        view.setText(entry.getName());
        // Checked exactly while the entry id is in the seen-items collection, so a change to that
        // collection shows here the next time the row is bound.
        view.setChecked(QuatetraApp.getInstance().getSeenItems().contains(entry.getId()));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
