/*
 * Draws a checkable tree of Node rows in a ListView on top of TreeListViewAdapter. getConvertView
 * reuses row views through a holder kept in the view tag. It styles nodes with parent id 0 as grey
 * headers with a book icon and no checkbox. Other nodes get a checkbox, a top-aligned label and a
 * connector line, and the line is then shaped by the node's place among its siblings. A checkbox
 * tap calls selectItem, which first runs the recursive checkSelect. Only if that passes does it
 * toggle the node through TreeHelper, tell the CheckedItemListener and redraw.
 */
package com.renrator.ky.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrator.ky.android.R;
import com.renrator.ky.android.treelist.Node;
import com.renrator.ky.android.treelist.TreeHelper;
import com.renrator.ky.android.treelist.TreeListViewAdapter;
import com.renrator.ky.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoTreeAdapter<T> extends TreeListViewAdapter<T> {
    private CheckedItemListener checkedItemListener;
    private List<Node> mChoseData = new ArrayList<>();

    /**
     * Called after each toggle that passes checkSelect, with the adapter's full node list, the
     * node and its new checked state.
     */
    public interface CheckedItemListener {
        void onCheckItemListener(List<Node> mAllNodes, Node node, boolean isChecked);
    }

    public CheckedItemListener getCheckedListener() {
        return checkedItemListener;
    }

    public void setCheckedListener(CheckedItemListener checkedItemListener) {
        this.checkedItemListener = checkedItemListener;
    }

    /**
     * The reflection exceptions come from the super constructor, which receives the data and the
     * default expand level unchanged.
     */
    public VideoTreeAdapter(ListView mTree, Context context,
                            List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A holder is made once per inflated row and kept as the view's tag; recycled rows take it
        // back from there.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.item_treelist_video, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = convertView
                    .findViewById(R.id.iv_treenode_icon);
            viewHolder.label = convertView
                    .findViewById(R.id.tv_tree_label);
            viewHolder.ll_background = convertView.findViewById(R.id.ll_background);
            viewHolder.iv_select = convertView.findViewById(R.id.iv_select);
            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.rl_select = convertView.findViewById(R.id.rl_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // INVISIBLE rather than GONE keeps the icon's space, so labels line up whether or not an
        // icon shows.
        if (node.getIcon() == -1 || node.getChildCount() == 0 || node.isVideo()) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }

        if (node.getpId() == 0) {
            viewHolder.rl_select.setVisibility(View.GONE);
            //根节点
            Drawable icon = mContext.getResources().getDrawable(R.mipmap.ic_book);
            // setCompoundDrawables draws using the drawable's bounds, so they must be set first;
            // here each side is 15 px below the intrinsic minimum.
            icon.setBounds(0, 0, icon.getMinimumWidth() - 15, icon.getMinimumHeight() - 15);
            viewHolder.label.setCompoundDrawables(icon, null, null, null);
            viewHolder.label.setCompoundDrawablePadding(30);
            viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.text_black));
            viewHolder.label.setGravity(Gravity.CENTER_VERTICAL);

            // Both branches set gravity and top margin, because a recycled row may last have shown
            // the other kind of node.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.icon.getLayoutParams();
            params.gravity = Gravity.CENTER_VERTICAL;
            params.topMargin = 0;
            viewHolder.icon.setLayoutParams(params);

            viewHolder.ll_background.setBackgroundResource(R.drawable.et_radius10_gray_bg);
            viewHolder.iv_select.setVisibility(View.GONE);
            // The sibling block below may still change this visibility.
            viewHolder.line.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.rl_select.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.label.setGravity(Gravity.TOP);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.icon.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 20;
            viewHolder.icon.setLayoutParams(params);

            viewHolder.label.setCompoundDrawables(null, null, null, null);
            viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.main_gray));
            viewHolder.ll_background.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.iv_select.setVisibility(View.VISIBLE);
        }

        // The connector is shaped by the node's place among its siblings, so the pieces join into
        // one vertical line. The first child runs from 20dp down to the bottom. The last child is
        // only 20dp tall at the top. Middle children use the full height.
        if (node.getParent() != null && node.getParent().getChildren() != null && node.getParent().getChildCount() > 1) {
            // indexOf uses equals to find the node among its parent's children.
            int index = node.getParent().getChildren().indexOf(node);
            int lastIndex = node.getParent().getChildren().size() - 1;

            if (index == 0) {
                viewHolder.line.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtils.dp2px(mContext, 1), RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.topMargin = CommonUtils.dp2px(mContext, 20);
                viewHolder.line.setLayoutParams(params);
            } else if (index == lastIndex) {
                viewHolder.line.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtils.dp2px(mContext, 1), CommonUtils.dp2px(mContext, 20));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                viewHolder.line.setLayoutParams(params);
            } else if (index != 0 && index < lastIndex) {
                viewHolder.line.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtils.dp2px(mContext, 1), RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                viewHolder.line.setLayoutParams(params);
            }
        } else {
            // A node with no parent, or that is an only child, shows no connector.
            viewHolder.line.setVisibility(View.GONE);
            if (node != null) {
                System.out.println("node.getId()" + node.getId() + " getLevel()：" + node.getLevel() + "  getPid():" + node.getpId());
            }
        }


        // The checkbox image is set from the node's state on every bind, since the row view may be
        // recycled.
        if (node.isChecked()) {
            viewHolder.iv_select.setImageResource(R.mipmap.ic_checked);
        } else {
            viewHolder.iv_select.setImageResource(R.mipmap.ic_unchecked);
        }


        // Only the checkbox reacts to taps here; the handler is rebound each time so it targets
        // the node now shown.
        viewHolder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(node);
            }
        });
        viewHolder.label.setText(node.getName());

        return convertView;
    }

    /**
     * If checkSelect fails, nothing is toggled and no listener is called. Otherwise the listener
     * sees the state after the toggle, and notifyDataSetChanged redraws every checkbox image.
     */
    public void selectItem(Node node) {
        if (checkSelect(node)) {
            TreeHelper.setNodeChecked(node, !node.isChecked());

            if (checkedItemListener != null) {
                checkedItemListener.onCheckItemListener(mAllNodes, node, node.isChecked());
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Walks the subtree depth-first and stops at the first non-video node that has no children,
     * showing one toast. For example, a chapter holding two videos passes, while a chapter with an
     * empty sub-chapter fails. A video has no children, so its loop runs zero times and it returns
     * true.
     */
    private boolean checkSelect(Node node) {
        if (!node.isVideo() && node.getChildren().size() == 0) {//视频除外，视频是没有孩子的
            Toast.makeText(mContext, "请展开节点数据", Toast.LENGTH_SHORT).show();
            return false;
        }

        for (Node child : node.getChildren()) {
            if (!checkSelect(child)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Holds the views of one row so recycled rows skip findViewById.
     */
    private final class ViewHolder {
        ImageView icon;
        TextView label;
        LinearLayout ll_background;
        ImageView iv_select;
        View line;
        RelativeLayout rl_select;
    }
}
