package com.renrator.ky.android.bean.expandable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renrator.ky.android.adapter.MainZhentiItemAdapter;

/**
 * A child row of Level0Item. It is expandable with no children, because the adapter casts every
 * row to IExpandable when it collapses the open groups.
 */
public class Person extends AbstractExpandableItem<Person> implements MultiItemEntity {

    public String name;
    public int age;
    /**
     * Marks the last child of a group, which gets the rounded bottom.
     */
    public boolean isTail;

    public Person(String name, int age) {
        this.name = name;
        this.age = age;
    }

    @Override
    public int getItemType() {
        return MainZhentiItemAdapter.TYPE_CONTENT;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
