/*
 * Base ListView adapter that shows a tree flattened by TreeHelper and leaves each row's view to
 * the subclass. It keeps two lists: mAllNodes, every node in depth-first order, and mNodes, the
 * visible subset that list positions refer to. Each change to expand state is followed by refresh,
 * which recomputes mNodes and notifies the list. notifyData rebuilds mAllNodes from new beans
 * while carrying state over by id, so children can be added later.
 */
package com.renrator.ky.android.treelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ListView adapter over a tree built from annotated beans. A click on a row with loaded children
 * expands or collapses it; the listener is told about every click.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * The click handler, notifyData and setCheckVideoIds change these Node objects in place.
     */
    protected List<Node> mAllNodes;
    /**
     * Derived from mAllNodes. It must be recomputed through refresh after any expand change,
     * because click positions index into it.
     */
    private List<Node> mNodes;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(List<Node> mVisibleNodes, Node node, int position);
    }

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        mTree.setOnItemClickListener((parent, view, position, id) -> {
            Node node = mNodes.get(position);
            // Video rows and rows with no linked children do not toggle. A row whose childCount is
            // above zero but whose children are not yet loaded still reaches the listener
            // unchanged.
            if (!node.isVideo && !node.children.isEmpty()) {
                node.isExpand = !node.isExpand;
                refresh();
            }
            if (onTreeNodeClickListener != null) {
                // Toggling only adds or removes rows after the clicked one, so position still
                // points at node in the refreshed mNodes.
                onTreeNodeClickListener.onClick(mNodes, node, position);
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * Rebuilds the tree from datas. Expand state and known child counts carry over by id, nodes in
     * checkedIds are checked, and node (whose children were just added) is expanded.
     */
    public void notifyData(List<T> datas, int defaultExpandLevel, List<Integer> checkedIds, Node node)
            throws IllegalAccessException {
        Map<Integer, Node> old = new HashMap<>();
        // Snapshot of the old nodes by id, taken before mAllNodes is replaced.
        for (Node n : mAllNodes) {
            old.put(n.id, n);
        }
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        for (Node n : mAllNodes) {
            Node previous = old.get(n.id);
            if (previous != null) {
                n.isExpand = previous.isExpand;
                n.isChecked = previous.isChecked;
                // The old count is kept only while the new node has no linked children; once
                // children are linked, the count set by getSortedNodes is used.
                if (n.children.isEmpty()) {
                    n.childCount = previous.childCount;
                }
            }
            // checkedIds can only add checks; it never clears a check carried over from the old
            // tree.
            n.isChecked = n.isChecked || checkedIds.contains(n.id);
            // Forces open the node whose children were just added, even if it was collapsed
            // before, so the new rows show.
            if (node != null && n.id == node.getId()) {
                n.isExpand = true;
            }
        }
        refresh();
    }

    /**
     * Video nodes are checked exactly when their id is in ids.
     */
    public void setCheckVideoIds(List<Integer> ids) {
        for (Node n : mAllNodes) {
            if (n.isVideo) {
                // This method does not refresh, so rows already on screen redraw only after a
                // later notifyDataSetChanged.
                n.isChecked = ids.contains(n.id);
            }
        }
    }

    private void refresh() {
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift when rows above them expand or collapse.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // Indents each row by 30 pixels per level, replacing the left padding of the view the
        // subclass returned.
        convertView.setPadding(node.getLevel() * 30, convertView.getPaddingTop(),
                convertView.getPaddingRight(), convertView.getPaddingBottom());
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
