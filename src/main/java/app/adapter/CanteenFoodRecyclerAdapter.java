/*
 * Feeds a RecyclerView with a header, one row per dish in foods, and a footer, so positions are
 * shifted by one against the list. With 3 dishes getItemCount is 5: position 0 is the header, 1 to
 * 3 are dishes 0 to 2, and 4 is the footer. getItemViewType picks the holder class that
 * onCreateViewHolder builds. onBindViewHolder fills dish rows with picture, sales, formatted
 * price, hot and recommend badges, sold-out state and the chosen count. A whole-row click goes to
 * ItemClickListener, while picture, minus and plus clicks go through ItemClickWrapper to
 * HolderClickListener.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.PriceUtil;
import app.core.ScreenUtils;

import com.bumptech.glide.Glide;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.CanteenFood;

import java.util.ArrayList;
import java.util.List;

//使用RecyclerView.Adapter做适配
public class CanteenFoodRecyclerAdapter extends RecyclerView.Adapter {
    public Context context;

    public List<CanteenFood> foods = new ArrayList<>();

    /**
     * When true the footer label gets a height of 50 dp, otherwise 0. A change shows only after
     * the footer is rebound.
     */
    public boolean footerVisible = false;

    private final static int TYPE_HEADER = 0;

    private final static int TYPE_FOOTER = 1;

    private final static int TYPE_ITEM = 2;

    private ItemClickListener itemClickListener;

    private HolderClickListener holderClickListener;

    public CanteenFoodRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The view type comes from getItemViewType, so header and footer holders are only ever
        // created for the first and last positions.
        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_header_empty, null);
            viewHolder = new HeaderViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_footer_empty, null);
            viewHolder = new FooterViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_eat_at_shop, null);
            viewHolder = new FoodItemViewHolder(itemView, itemClickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has no data to bind.
        if (isHeader(position)) {

        } else if (isFooter(position)) {
            if (footerVisible) {
                FooterViewHolder foot = (FooterViewHolder) holder;
                // The cast requires the footer label to sit directly inside a LinearLayout in
                // adapter_footer_empty.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) foot.label.getLayoutParams();
                params.height = ScreenUtils.dpToPx(context, 50.0F);
                foot.label.setLayoutParams(params);
            } else {
                FooterViewHolder foot = (FooterViewHolder) holder;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) foot.label.getLayoutParams();
                params.height = 0;
                foot.label.setLayoutParams(params);
            }
        } else {
            // Dish rows use position - 1 to skip the header. No try block surrounds this binding,
            // so getOnSale() must be non-null; a dish with no image shows the loading placeholder.
            FoodItemViewHolder viewHolder = (FoodItemViewHolder) holder;
            Glide.with(context).load(foods.get(position - 1).getImageList().isEmpty() ? null : foods.get(position - 1).getImageList().get(0)).placeholder(R.mipmap.loading).crossFade().into(viewHolder.picture);
            viewHolder.nameText.setText(foods.get(position - 1).getDishName());
            viewHolder.countText.setText("已售" + foods.get(position - 1).getSalesCount() + "份");
            viewHolder.priceText.setText("￥" + PriceUtil.formatPrice(foods.get(position - 1).getPrice()));
            if (foods.get(position - 1).getIsHot() == 0) {
                viewHolder.hotBadge.setVisibility(View.GONE);
            } else if (foods.get(position - 1).getIsHot() == 1) {
                viewHolder.hotBadge.setVisibility(View.VISIBLE);
            }
            if (foods.get(position - 1).getIsRecommend() == 0) {
                viewHolder.recommendBadge.setVisibility(View.GONE);
            } else if (foods.get(position - 1).getIsRecommend() == 1) {
                viewHolder.recommendBadge.setVisibility(View.VISIBLE);
            }

            // A dish counts as sold out when onSale is the string "0" or no surplus remains. In
            // that case the buy controls are hidden and the sold-out text is shown.
            if (foods.get(position - 1).getOnSale().equals("0") || foods.get(position - 1).getSurplus() == 0) {
                viewHolder.saleOutText.setVisibility(View.VISIBLE);
                viewHolder.buyLayout.setVisibility(View.GONE);
            } else {
                viewHolder.saleOutText.setVisibility(View.GONE);
                viewHolder.buyLayout.setVisibility(View.VISIBLE);
            }

            // The wrapper stores the dish index rather than the adapter position, so
            // HolderClickListener receives indexes into foods.
            ItemClickWrapper wrapper = new ItemClickWrapper(viewHolder, position - 1);
            viewHolder.picture.setOnClickListener(wrapper);
            viewHolder.minusButton.setOnClickListener(wrapper);
            viewHolder.plusButton.setOnClickListener(wrapper);

            if (foods.get(position - 1).getCount() != 0) {
                viewHolder.minusButton.setVisibility(View.VISIBLE);
                viewHolder.numText.setVisibility(View.VISIBLE);
                viewHolder.numText.setText("" + foods.get(position - 1).getCount());

                // 如果是特殊菜品就禁用+按钮, 否则可多选
                if (foods.get(position - 1).getIsSpecial() == 0 || foods.get(position - 1).getCount() < 1) {
                    viewHolder.plusButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.plusButton.setVisibility(View.GONE);
                }


            } else {
                // Plus is reset to visible because a reused row may have hidden it for a special
                // dish.
                viewHolder.plusButton.setVisibility(View.VISIBLE);
                viewHolder.minusButton.setVisibility(View.GONE);
                viewHolder.numText.setVisibility(View.GONE);
            }
        }
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    public boolean isFooter(int position) {
        // The footer sits right after the last dish, at foods.size() + 1, so with 2 dishes it is
        // position 3.
        return position == foods.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == foods.size() + 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Two extra slots hold the header and footer, so an empty list still reports 2 items.
        return foods.size() + 2;
    }

    /** Click事件支持 */

    public void setItemClickListener(ItemClickListener listener) {
        // The listener is passed into each FoodItemViewHolder when it is created, so it must be
        // set before the list builds its rows. Later calls do not reach holders that already
        // exist.
        itemClickListener = listener;
    }

    public void setHolderClickListener(HolderClickListener listener) {
        // Every ItemClickWrapper reads this at click time, so it can be set or replaced at any
        // point before the first picture or button click.
        holderClickListener = listener;
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface HolderClickListener {
        /**
         * holder gives the receiver direct access to the row's views, for example to update
         * numText, and position is the index into foods.
         */
        public void onHolderClick(View view, FoodItemViewHolder holder, int position);
    }

    private class ItemClickWrapper implements View.OnClickListener {
        private FoodItemViewHolder holder;
        private int position;

        ItemClickWrapper(FoodItemViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            holderClickListener.onHolderClick(view, holder, position);
        }
    }

    /** 各个Item的ViewHolder */

    //条目ViewHolder
    public class FoodItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Captured once in the constructor rather than read from the adapter on each click.
         */
        ItemClickListener itemClickListener;
        public TextView countText;
        public TextView priceText;
        public TextView nameText;
        public TextView saleOutText;
        public ImageView hotBadge;
        public ImageView recommendBadge;
        public ImageView picture;
        public Button minusButton;
        public Button plusButton;
        public LinearLayout buyLayout;
        public TextView numText;

        public FoodItemViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            itemClickListener = listener;
            picture = itemView.findViewById(R.id.adapter_eat_at_shop_iv_pic);
            hotBadge = itemView.findViewById(R.id.adapter_eat_at_shop_iv_hot);
            recommendBadge = itemView.findViewById(R.id.adapter_eat_at_shop_iv_recommend);
            minusButton = itemView.findViewById(R.id.adapter_eat_at_shop_btn_minus);
            plusButton = itemView.findViewById(R.id.adapter_eat_at_shop_btn_plus);
            nameText = itemView.findViewById(R.id.adapter_eat_at_shop_tv_name);
            countText = itemView.findViewById(R.id.adapter_eat_at_shop_tv_count);
            numText = itemView.findViewById(R.id.adapter_eat_at_shop_tv_num);
            priceText = itemView.findViewById(R.id.adapter_eat_at_shop_tv_price);
            saleOutText = itemView.findViewById(R.id.adapter_eat_at_shop_tv_sale_out);
            buyLayout = itemView.findViewById(R.id.adapter_eat_at_shop_ll_buy);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Subtracts 1 for the header, so adapter position 3 becomes dish index 2.
                itemClickListener.onItemClick(v, getAdapterPosition() - 1);
            }
        }
    }

    //顶部ViewHolder
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View header) {
            super(header);
        }
    }

    //底部ViewHolder，只在必要时显示
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * The only view in the footer that gets resized, so its height decides whether the footer
         * takes up space.
         */
        public TextView label;

        public FooterViewHolder(View footer) {
            super(footer);
            label = footer.findViewById(R.id.footer_empty_tv);
        }
    }
}
