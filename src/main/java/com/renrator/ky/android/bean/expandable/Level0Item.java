/*
 * Top-level row of an expandable list. It holds a title and a subtitle and reports level 0 and
 * MainZhentiItemAdapter's group row type; its Person children are kept by AbstractExpandableItem.
 */
package com.renrator.ky.android.bean.expandable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renrator.ky.android.adapter.MainZhentiItemAdapter;

/**
 * A collapsible group header whose children are Person rows.
 */
public class Level0Item extends AbstractExpandableItem<Person> implements MultiItemEntity {

    public String title;
    public String subTitle;

    /**
     * The row starts with no children; Person rows are added through the inherited sub-item
     * methods.
     */
    public Level0Item(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    public int getItemType() {
        return MainZhentiItemAdapter.TYPE_LEVEL_0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
