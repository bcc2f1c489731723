package com.renrator.ky.android.treelist;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the tree, built by TreeHelper from a bean. childCount is the number of children known
 * to exist; it can run ahead of the loaded children.
 */
public class Node {

    int id;
    int pId;
    String name;
    boolean isVideo;
    boolean isChecked;
    boolean isExpand;
    int icon = -1;
    int childCount;
    Node parent;
    List<Node> children = new ArrayList<>();

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public int getIcon() {
        return icon;
    }

    public List<Node> getChildren() {
        return children;
    }

    public Node getParent() {
        return parent;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
