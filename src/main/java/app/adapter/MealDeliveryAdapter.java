/*
 * Shows a list of meal deliveries in a RecyclerView, with one card for each entry in the public
 * deliveries list. onCreateViewHolder inflates a card and caches its views in a holder.
 * onBindViewHolder fills the card's texts from the delivery at that position and builds its dish
 * rows through bindDishes. The receive button gets a ReceiveClickListener that holds this adapter
 * and the position and reads the package-visible listener field only at click time, so setListener
 * may be called before or after binding.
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

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.MealDelivery;

import java.util.ArrayList;
import java.util.List;

public class MealDeliveryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Callers fill this list directly and getItemCount reads its size, so after changing it the
     * caller must notify the adapter before the list redraws.
     */
    public List<MealDelivery> deliveries = new ArrayList<>();
    /**
     * Package-visible so ReceiveClickListener can read it when a button is clicked; while it is
     * null, clicks are ignored.
     */
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class MealDeliveryHolder extends RecyclerView.ViewHolder {
        private ImageView statusIcon;

        private TextView takeTimeView;//要求送达时间

        private TextView deliveryPriceView;//配送费

        private TextView shopAddressView;//商家地址

        private TextView amountView;//订单总额

        private LinearLayout dishesLayout;//菜品列表

        private TextView addressView;//送货地址

        private TextView remarkView; //备注

        private Button receiveButton;//接单按钮

        public MealDeliveryHolder(View itemView) {
            super(itemView);
            statusIcon = itemView.findViewById(R.id.item_meal_delivery_iv_status);
            takeTimeView = itemView.findViewById(R.id.item_meal_delivery_tv_take_time);
            deliveryPriceView = itemView.findViewById(R.id.item_meal_delivery_tv_delivery_price);
            shopAddressView = itemView.findViewById(R.id.item_meal_delivery_tv_shop_address);
            amountView = itemView.findViewById(R.id.item_meal_delivery_tv_dishes_amount);
            dishesLayout = itemView.findViewById(R.id.item_meal_delivery_ll_dishes);
            addressView = itemView.findViewById(R.id.item_meal_delivery_tv_address);
            remarkView = itemView.findViewById(R.id.item_meal_delivery_tv_remark);
            receiveButton = itemView.findViewById(R.id.item_meal_delivery_btn_receive);
        }
    }

    public MealDeliveryAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_meal_delivery, parent, false);
        return new MealDeliveryHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates MealDeliveryHolder, so this check holds for every
        // holder bound here.
        if (holder instanceof MealDeliveryHolder) {
            MealDeliveryHolder mHolder =  (MealDeliveryHolder) holder;
            mHolder.takeTimeView.setText("送达时间："+deliveries.get(position).getTakeTime());
            mHolder.deliveryPriceView.setText(deliveries.get(position).getDeliveryPrice() + "元");
            mHolder.shopAddressView.setText(deliveries.get(position).getShopAddress());
            mHolder.amountView.setText("￥" + deliveries.get(position).getAmount());
            mHolder.addressView.setText(deliveries.get(position).getAddress());
            mHolder.remarkView.setText("备注：" + deliveries.get(position).getRemark());
            bindDishes(mHolder , position);
            // A new listener is set on every bind, so a reused card reports the position it shows
            // now rather than the one it was first bound to.
            mHolder.receiveButton.setOnClickListener(new ReceiveClickListener(this,position));
        }
    }

    private void bindDishes(MealDeliveryHolder holder, int position) {
        // Holders are reused, so the previous delivery's dish rows must be cleared first;
        // otherwise they would pile up above the new ones.
        holder.dishesLayout.removeAllViews();
        List<MealDelivery.Dish> dishes = deliveries.get(position).getDishList();
        int size = dishes.size();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_dish_simple, null);
            TextView nameText = view.findViewById(R.id.item_dish_simple_tv_name);
            TextView countText = view.findViewById(R.id.item_dish_simple_tv_count);
            TextView priceText = view.findViewById(R.id.item_dish_simple_tv_price);
            View dividerLine = view.findViewById(R.id.item_dish_simple_divider);
            nameText.setText(dishes.get(i).getDishName());
            countText.setText("x" + dishes.get(i).getCount());
            // The line total is count times unit price, e.g. 2 portions at a unit price of 3 give
            // 6.
            priceText.setText("￥" + dishes.get(i).getCount() * dishes.get(i).getUnitPrice());
            // Only the last dish hides its divider, e.g. with 3 dishes only i = 2 matches. Each
            // row is freshly inflated, so the earlier rows keep a visible divider without any
            // reset.
            if (i + 1 == size) {
                dividerLine.setVisibility(View.GONE);
            }
            holder.dishesLayout.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return deliveries.size();
    }
}
