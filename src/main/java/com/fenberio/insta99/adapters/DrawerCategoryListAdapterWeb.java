/*
 * Feeds an expandable drawer list of categories and their subcategories. The group count comes
 * from the CategoryTypeResponse given to the constructor. The subcategory check, the group and
 * child objects and all displayed names come from the CategoryImpl singleton, so both sources must
 * list categories in the same order and size. Group rows reuse the auto-complete row layout with
 * an expand arrow, and child rows use a separate layout.
 */
package com.fenberio.insta99.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.bll.CategoryImpl;
import com.fenberio.insta99.bll.model.CategoryTypeResponse;

import unnamed.DrawerCategoryViewHolder;

public class DrawerCategoryListAdapterWeb extends BaseExpandableListAdapter {
    private CategoryTypeResponse categoryType;
    private DrawerCategoryViewHolder holder;
    private Context context;


    public DrawerCategoryListAdapterWeb(Context context, CategoryTypeResponse categories) {
        this.context = context;
        this.categoryType = categories;
    }

    @Override
    public int getGroupCount() {
        return categoryType.getObject().getCategories().length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero when CategoryImpl reports no subcategories for the group; otherwise the length of
        // that category's subcategory array in the response, so a category with 4 subcategories
        // shows 4 children.
        return CategoryImpl.getInstance().isSubCategoryAvailable(groupPosition) ? categoryType.getObject().getCategories()[groupPosition].getSubCategories().length : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return CategoryImpl.getInstance().getCategory(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return CategoryImpl.getInstance().getSubCategory(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just the child position, so children at the same index in different groups
        // share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Declares ids stable even though they are plain positions, so they identify items only
        // while the category data keeps its order.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        holder = new DrawerCategoryViewHolder();

        // The holder field is replaced on each call; a recycled view's tag supplies a holder with
        // groupText already found.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auto_complete_list, parent, false);
            holder.groupText = (TextView) convertView.findViewById(R.id.placeText);
            convertView.setTag(holder);
        } else {
            holder = (DrawerCategoryViewHolder) convertView.getTag();
        }

        setGroupText(groupPosition, isExpanded);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        holder = new DrawerCategoryViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drawer_child_menu, parent, false);
            holder.childText = (TextView) convertView.findViewById(R.id.childName);
            convertView.setTag(holder);
        } else {
            holder = (DrawerCategoryViewHolder) convertView.getTag();
        }

        setChildText(groupPosition, childPosition);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void setGroupText(int groupPosition, boolean isExpanded) {
        // The arrow sits at the right end of the text: expand_more while expanded and expand_less
        // while collapsed. Groups without subcategories clear it with nulls, so a recycled row
        // drops an old arrow.
        if (CategoryImpl.getInstance().isSubCategoryAvailable(groupPosition)) {
            if (isExpanded) {
                holder.groupText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.ic_action_navigation_expand_more_), null);
            } else {
                holder.groupText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.ic_action_navigation_expand_less_), null);
            }
        } else {
            holder.groupText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        holder.groupText.setText(CategoryImpl.getInstance().getCategory(groupPosition).getName());
    }

    private void setChildText(int groupPosition, int childPosition) {
        holder.childText.setText(CategoryImpl.getInstance().getSubCategory(groupPosition, childPosition).getName());
    }

}
