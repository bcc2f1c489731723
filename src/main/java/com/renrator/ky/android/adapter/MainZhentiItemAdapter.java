/*
 * Renders a two-level expandable list of Level0Item headers and Person rows, styled so that an
 * open header and its rows read as one rounded card. Tapping a header opens or closes it through
 * the base adapter's expand and collapse, and while isOnlyExpandOne is true every other open
 * header is closed first. Tapping a content row only calls the single OnClickListener2, if one is
 * set, and passes no data about which row was tapped.
 */
package com.renrator.ky.android.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.expandable.Level0Item;
import com.renrator.ky.android.bean.expandable.Person;
import com.renrator.ky.android.util.SizeUtils;

import java.util.List;

public class MainZhentiItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;

    /**
     * Content rows use type 2 with the lv2 layout; only types 0 and 2 are registered.
     */
    public static final int TYPE_CONTENT = 2;

    /**
     * When true, opening a header first closes every other open one, so at most one group is open
     * at a time.
     */
    private boolean isOnlyExpandOne=true;

    private int dp10;
    private OnClickListener2 onClickListener2;
    public MainZhentiItemAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_expandable_lv0);
        addItemType(TYPE_CONTENT, R.layout.item_expandable_lv2);
        // Converted once here, so every bind reuses the same pixel value for margins and padding.
        dp10 = SizeUtils.dp2px(10);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                Level0Item lv0 = (Level0Item) item;
                helper.setText(R.id.title, lv0.title)
                        .setImageResource(R.id.iv, lv0.isExpanded() ? R.mipmap.ic_back_vertical : R.mipmap.ic_back_horizontal);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time because expand and collapse shift
                        // rows after this holder was bound.
                        int pos = helper.getAdapterPosition();
                        if (lv0.isExpanded()){
                            collapse(pos);
                        }else {
                            if(isOnlyExpandOne){
                                // The clicked header is held by reference because closing groups
                                // above it removes their rows and moves it. With no header views:
                                // A is open at 0 with two rows at 1 and 2, and B is at 3. Tapping
                                // B closes A, B moves to 1, and indexOf finds it there for expand.
                                IExpandable clickItem = (IExpandable) getData().get(pos);
                                //只闭合展开的
                                for (int i = getHeaderLayoutCount(); i < getData().size(); i++) {
                                    IExpandable iExpandable = (IExpandable) getData().get(i);
                                    if (iExpandable.isExpanded()) {
                                        collapse(i);
                                    }
                                }
                                expand(getData().indexOf(clickItem) + getHeaderLayoutCount());
                            }else{
                                expand(pos);
                            }
                        }
                    }
                });

                // Both branches set the background and the margin, because a reused view may still
                // carry the other state's style. An open header gets a top-only rounded background
                // and no gap below it, so its rows attach to it. A closed header is fully rounded
                // and has a 10dp gap below.
                if (lv0.isExpanded()) {
                    LinearLayout container = helper.itemView.findViewById(R.id.container);
                    container.setBackground(container.getContext().getResources().getDrawable(R.drawable.top_radius10_white_bg));
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) container.getLayoutParams();
                    params.bottomMargin = 0;
                    container.setLayoutParams(params);
                } else {
                    LinearLayout container = helper.itemView.findViewById(R.id.container);
                    container.setBackground(container.getContext().getResources().getDrawable(R.drawable.radius10_white_bg));
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) container.getLayoutParams();
                    params.bottomMargin = dp10;
                    container.setLayoutParams(params);
                }
                break;
            case TYPE_CONTENT:
                Person person = (Person) item;
                helper.setText(R.id.title, person.name+ "is age: " + person.age);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onClickListener2 != null){
                            onClickListener2.onClick();
                        }
                    }
                });

                // The tail row closes the card with a bottom-rounded background, a 10dp gap below
                // and bottom padding. Other rows are plain white with no bottom padding, so they
                // run together.
                if (person.isTail) {
                    LinearLayout container = helper.itemView.findViewById(R.id.container);
                    container.setBackground(container.getContext().getResources().getDrawable(R.drawable.bottom_radius10_white_bg));
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) container.getLayoutParams();
                    params.bottomMargin = dp10;
                    container.setLayoutParams(params);
                    container.setPadding(dp10, dp10, dp10, dp10);
                } else {
                    LinearLayout container = helper.itemView.findViewById(R.id.container);
                    container.setBackgroundColor(container.getContext().getResources().getColor(R.color.white));
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) container.getLayoutParams();
                    params.bottomMargin = 0;
                    container.setLayoutParams(params);
                    container.setPadding(dp10, dp10, dp10, 0);
                }


                break;
            default:
                break;
        }
    }

    public void setOnClickListener2(OnClickListener2 onClickListener2) {
        this.onClickListener2 = onClickListener2;
    }


    public interface OnClickListener2{

        void onClick();
    }


}
