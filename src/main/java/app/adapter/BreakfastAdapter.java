/*
 * Shows a breakfast menu as one flat RecyclerView list: position 0 is a header with day labels and
 * a check-all box, each day gives a group row followed by one row per dish, and the last position
 * is a footer. Positions map back to a day and dish through computeSectionStarts, getSectionIndex
 * and getDishIndex, rebuilt from breakfastList on each call. Dish counts live on the Dish objects
 * and are changed in place here and by the two check listeners, which report the units they add or
 * remove to the CartView callback. Binding raises suppressCallback around each setChecked so those
 * listeners ignore it.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.PriceUtil;
import app.core.ScreenUtils;

import com.bumptech.glide.Glide;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.Breakfast;
import com.fenridex.laiba.bean.Breakfast.Dish;
import com.fenridex.laiba.ui.CartView;

import java.util.ArrayList;
import java.util.List;

public class BreakfastAdapter extends RecyclerView.Adapter {

    /**
     * True when each day's first dish has a count above zero; updateAllChecked and
     * CheckAllListener set it, and header binding reads it.
     */
    public boolean allChecked;

    /**
     * Swapped whole by setBreakfastList; counts are edited in place on its Dish objects, so the
     * caller's list reflects each selection.
     */
    public List<Breakfast> breakfastList = new ArrayList<>();

    /**
     * Read only when the footer binds: true gives the footer text 50dp, false collapses it to zero
     * height.
     */
    public boolean footerVisible = false;

    /**
     * Gets plus and minus clicks; set it before any dish row is clicked, since DishClickListener
     * calls it without a null check.
     */
    private SelectListener selectListener;

    /**
     * The header inflates with the stored context, other rows with the parent's; any type but
     * header, footer or group yields a dish row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(context).inflate(R.layout.header_breakfast, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_footer_empty, parent, false);
            holder = new FooterViewHolder(view);
        } else if (viewType == TYPE_GROUP) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_breakfast_group, parent, false);
            holder = new GroupViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_breakfast_child, parent, false);
            holder = new DishViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            HeaderViewHolder mHolder = (HeaderViewHolder) holder;
            // Cleared first since a recycled header keeps its old labels; one label per day is
            // then added.
            mHolder.weeksLayout.removeAllViews();
            for (int i = 0; i < breakfastList.size(); i++) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int paddingH = ScreenUtils.dpToPx(context, 8.0F);
                int padding = ScreenUtils.dpToPx(context, 4.0F);
                params.rightMargin = padding;
                textView.setLayoutParams(params);
                textView.setPadding(paddingH, padding, paddingH, padding);
                textView.setText(breakfastList.get(i).getWeek());
                textView.setBackgroundResource(R.drawable.shape_rect_border_gold);
                textView.setTextColor(0xffff922d);
                mHolder.weeksLayout.addView(textView);
            }

            // The listener is attached before the box is set, so the set runs under
            // suppressCallback; otherwise CheckAllListener would reset every count.
            mHolder.checkAllBox.setOnCheckedChangeListener(new CheckAllListener(this));
            updateAllChecked();
            if (allChecked) {
                suppressCallback = true;
                mHolder.checkAllBox.setChecked(true);
                suppressCallback = false;
            } else {
                suppressCallback = true;
                mHolder.checkAllBox.setChecked(false);
                suppressCallback = false;
            }

            // "check all" is disabled as soon as any dish is off sale or sold out
            mHolder.checkAllBox.setClickable(true);
            boolean flag = false;
            for (int i = 0; i < breakfastList.size(); i++) {
                List<Dish> dishList = breakfastList.get(i).getDishList();
                if (flag) {
                    break;
                }

                for (int j = 0; j < dishList.size(); j++) {

                    // Example: one dish with surplus 0 on any day disables the box even when every
                    // other dish is on sale.
                    if (!dishList.get(j).getOnSale().equals("1")
                            || dishList.get(j).getSurplus() == 0) {
                        mHolder.checkAllBox.setClickable(false);
                        flag = true;
                        break;
                    }
                }
            }
            return;
        } else if (isFooterPosition(position)) {
            // The footer row always exists; only its text height changes. The cast requires that
            // text's layout params to be LinearLayout params.
            if (footerVisible) {
                FooterViewHolder mHolder = (FooterViewHolder) holder;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHolder.emptyText.getLayoutParams();
                params.height = ScreenUtils.dpToPx(context, 50.0F);
                mHolder.emptyText.setLayoutParams(params);
            } else {
                FooterViewHolder mHolder = (FooterViewHolder) holder;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHolder.emptyText.getLayoutParams();
                params.height = 0;
                mHolder.emptyText.setLayoutParams(params);
            }
            return;
        }

        // Example with days of 2 and 3 dishes: position 6 is day 1, dish 6 - 1 - 2 - 2 = 1; a
        // group row such as position 4 gives -1, which the group branch does not use.
        int groupId = getSectionIndex(position);
        int childId = getDishIndex(position);

        if (holder instanceof GroupViewHolder) {
            GroupViewHolder mHolder = (GroupViewHolder) holder;

            mHolder.weekText.setText(breakfastList.get(groupId).getWeek());
            mHolder.dateText.setText(breakfastList.get(groupId).getDate());
        } else if (holder instanceof DishViewHolder) {
            DishViewHolder mHolder = (DishViewHolder) holder;

            Breakfast breakfast = breakfastList.get(groupId);
            // The box is set before the new listener is attached, and under suppressCallback,
            // since a recycled holder may still carry the listener of its previous row.
            if (breakfast.getDishList().get(childId).getCount() > 0) {
                suppressCallback = true;
                mHolder.selectBox.setChecked(true);
                suppressCallback = false;

            } else {
                suppressCallback = true;
                mHolder.selectBox.setChecked(false);
                suppressCallback = false;
            }
            // Keeps the adapter position so the listener can redraw this row and the header.
            mHolder.selectBox.setOnCheckedChangeListener(new ChildCheckListener(this,breakfast,childId,position));
            int count = breakfastList.get(groupId).getDishList().get(childId).getCount();
            Dish dish = breakfastList.get(groupId).getDishList().get(childId);
            mHolder.dishName.setText(dish.getDishName());
            mHolder.priceText.setText("￥ " + PriceUtil.formatPrice(dish.getUnitPrice()));
            mHolder.countText.setText(count + "");
            Glide.with(context)
                    .load(dish.getImageUrl())
                    .centerCrop()
                    .placeholder(R.mipmap.loading)
                    .crossFade()
                    .into(mHolder.dishImage);
            // One listener serves both buttons and passes the clicked view with the day and dish
            // indices.
            DishClickListener click = new DishClickListener(groupId, childId);
            mHolder.minusButton.setOnClickListener(click);
            mHolder.plusButton.setOnClickListener(click);
            // Unavailable means an on-sale flag other than "1" or no units left: buy controls are
            // hidden and the box made unclickable, though a nonzero count still leaves it checked.
            if (!dish.getOnSale().equals("1") || dish.getSurplus() == 0) {
                mHolder.buyLayout.setVisibility(View.GONE);
                mHolder.soldOutText.setVisibility(View.VISIBLE);
                mHolder.selectBox.setClickable(false);
            } else {
                mHolder.buyLayout.setVisibility(View.VISIBLE);
                mHolder.soldOutText.setVisibility(View.GONE);
                mHolder.selectBox.setClickable(true);
            }
            // With a count the minus button and number show; at zero only plus shows and the box
            // is cleared.
            if (count != 0) {
                suppressCallback = true;
                mHolder.selectBox.setChecked(true);
                suppressCallback = false;
                mHolder.minusButton.setVisibility(View.VISIBLE);
                mHolder.countText.setVisibility(View.VISIBLE);
                mHolder.countText.setText(count + "");
                // A dish with a nonzero special flag is capped at one from this row: plus is
                // hidden once its count reaches 1.
                if (breakfastList.get(groupId).getDishList().get(childId).getIsSpecial() != 0
                        && count >= 1) {
                    mHolder.plusButton.setVisibility(View.GONE);
                } else {
                    mHolder.plusButton.setVisibility(View.VISIBLE);
                }
            } else {
                mHolder.plusButton.setVisibility(View.VISIBLE);
                suppressCallback = true;
                mHolder.selectBox.setChecked(false);
                suppressCallback = false;
                mHolder.minusButton.setVisibility(View.GONE);
                mHolder.countText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rows are all dishes plus one group row per day plus header and footer: days of 2 and 3
     * dishes give 5 + 2 + 2 = 9; an empty list gives 2.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < breakfastList.size(); i++) {
            count += breakfastList.get(i).getDishList().size();
        }
        count = count + breakfastList.size() + 2;
        return count;
    }

    /**
     * Carries the day and dish indices fixed at bind time rather than the adapter position.
     */
    private class DishClickListener implements View.OnClickListener {
        private int groupPosition;
        private int childPosition;

        DishClickListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View view) {
            selectListener.onSelect(view, groupPosition,
                    childPosition);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkAllBox;
        public LinearLayout weeksLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            checkAllBox = itemView.findViewById(R.id.header_breakfast_btn_check_all);
            weeksLayout = itemView.findViewById(R.id.header_breakfast_ll_weeks);
        }
    }

    class DishViewHolder extends RecyclerView.ViewHolder {
        public CheckBox selectBox;
        public ImageView dishImage;
        public TextView dishName;
        public TextView priceText;
        public Button minusButton;
        public TextView countText;
        public Button plusButton;
        public TextView soldOutText;
        public LinearLayout buyLayout;

        public DishViewHolder(View itemView) {
            super(itemView);
            selectBox = itemView.findViewById(R.id.adapter_breakfast_child_btn_selected);
            dishImage = itemView.findViewById(R.id.adapter_breakfast_child_iv_pic);
            dishName = itemView.findViewById(R.id.adapter_breakfast_child_tv_name);
            priceText = itemView.findViewById(R.id.adapter_breakfast_child_tv_price);
            buyLayout = itemView.findViewById(R.id.adapter_breakfast_child_ll_buy);
            minusButton = itemView.findViewById(R.id.adapter_breakfast_child_btn_minus);
            countText = itemView.findViewById(R.id.adapter_breakfast_child_tv_num);
            plusButton = itemView.findViewById(R.id.adapter_breakfast_child_btn_plus);
            soldOutText = itemView.findViewById(R.id.adapter_breakfast_child_tv_sale_out);
        }
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView weekText;
        public TextView dateText;

        public GroupViewHolder(View itemView) {
            super(itemView);
            weekText = itemView.findViewById(R.id.adapter_breakfast_group_tv_week);
            dateText = itemView.findViewById(R.id.adapter_breakfast_group_tv_date);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView emptyText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            emptyText = itemView.findViewById(R.id.footer_empty_tv);
        }
    }

    /**
     * Codes returned by getItemViewType; TYPE_CHILD is the fallback for every position that is not
     * header, footer or group.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;
    private static final int TYPE_FOOTER = 3;
    private Context context;

    /**
     * The context serves header inflation, day labels, dp conversion and image loading; callback
     * receives count changes from this adapter and its check listeners.
     */
    public BreakfastAdapter(Context context, CartView callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    public interface SelectListener {
        void onSelect(View view, int groupPosition, int childPosition);
    }

    /**
     * Header and footer are tested before groups, so an empty list has only positions 0 and 1,
     * header and footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        } else if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        } else if (isGroupPosition(position)) {
            return TYPE_GROUP;
        } else {
            return TYPE_CHILD;
        }
    }

    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    public boolean isFooterPosition(int position) {
        return position == getItemCount() - 1;
    }

    // adapter positions of the group rows, one per day
    public int[] computeSectionStarts(List<Breakfast> items) {
        int[] sectionStarts = new int[items.size()];
        // Each start is the previous start plus the previous day's dish count plus one: days of 2,
        // 3 and 1 dishes give 1, 4 and 8; an empty list gives an empty array.
        for (int section = 0, index = 1; section < items.size(); section++) {
            if (section == 0) {
                sectionStarts[section] = index;
            } else {
                sectionStarts[section] = index
                        + items.get(section - 1).getDishList().size() + 1;
            }
            index = sectionStarts[section];
        }
        return sectionStarts;
    }

    private boolean isGroupPosition(int position) {
        boolean isGroup = false;

        // Rebuilds the starts on each pass and reports whether the position equals any of them.
        for (int i = 0; i < computeSectionStarts(breakfastList).length; i++) {
            if (position == computeSectionStarts(breakfastList)[i]) {
                isGroup = true;
                break;
            }
        }

        return isGroup;
    }

    // index of the day whose section contains the position
    public int getSectionIndex(int position) {
        int sectionIndex = 0;
        int[] sectionStarts = computeSectionStarts(breakfastList);
        // An empty list yields 0. Positions at or past the last start, footer included, map to the
        // last day; earlier ones are matched between consecutive starts, so starts 1 and 4 put
        // position 3 in day 0. Callers handle the header position 0 first.
        if (sectionStarts.length != 0) {
            if (position < sectionStarts[sectionStarts.length - 1]) {
                for (int i = 0; i < sectionStarts.length; i++) {
                    if (position >= sectionStarts[i]
                            && position < sectionStarts[i + 1]) {
                        sectionIndex = i;
                        break;
                    }
                }
            } else {
                sectionIndex = sectionStarts.length - 1;
            }
        }
        return sectionIndex;
    }

    /**
     * Subtracts the header, the group rows through this day's, and all dishes of earlier days.
     */
    private int getDishIndex(int position) {
        int groupPosition = getSectionIndex(position);
        int dishCount = 0;
        for (int i = 0; i < groupPosition; i++) {
            dishCount += breakfastList.get(i).getDishList().size();
        }
        return position - 1 - (groupPosition + 1) - dishCount;
    }

    /**
     * Keeps the given list object itself and redraws every row; section starts are derived again
     * from it on each lookup.
     */
    public void setBreakfastList(List<Breakfast> newlist) {
        breakfastList = newlist;
        computeSectionStarts(newlist);
        notifyDataSetChanged();
    }

    /**
     * Only the first dish of each day is tested, matching what CheckAllListener selects; an empty
     * list leaves it true.
     */
    final void updateAllChecked() {
        boolean allChecked = true;
        for (int i = 0; i < breakfastList.size(); i++) {
            if (breakfastList.get(i).getDishList().get(0).getCount() <= 0) {
                allChecked = false;
                break;
            }
        }
        this.allChecked = allChecked;
    }

    // set while the adapter changes check states itself, so the listeners ignore those changes
    boolean suppressCallback;

    /**
     * Told about count changes and asked to refresh its bottom bar after check changes.
     */
    CartView callback;

    /**
     * Zeroes every count and calls decreaseCount once per unit removed: a dish with count 3
     * produces three calls.
     */
    final void resetCounts() {
        for (int groupIndex = 0; groupIndex < breakfastList.size(); groupIndex++) {
            for (int itemIndex = 0; itemIndex < breakfastList.get(
                    groupIndex).getDishList().size(); itemIndex++) {
                int original = breakfastList.get(groupIndex)
                        .getDishList().get(itemIndex).getCount();
                breakfastList.get(groupIndex).getDishList()
                        .get(itemIndex).setCount(0);
                for (int i = 0; i < original; i++) {
                    callback.decreaseCount();
                }
            }
        }
    }
}
