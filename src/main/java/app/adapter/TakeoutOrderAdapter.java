/*
 * Shows delivery orders in a RecyclerView, one card per order with status, delivery time, fee,
 * shop, amount, address, remark and a nested list of dishes. onBindViewHolder maps the order's
 * status string to a label and colour, then bindDishes rebuilds the dish rows inside the card's
 * LinearLayout. Clicks on a card go through an OrderClickListener. It reads the package-visible
 * listener field at click time and passes the order's position to the OrderClickCallback set by
 * the caller.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.Jiedan;

import java.util.ArrayList;
import java.util.List;

public class TakeoutOrderAdapter extends RecyclerView.Adapter {
    private Context context;
    public List<Jiedan> orders = new ArrayList<>();

    /**
     * Package-private so that OrderClickListener can read it. While it is null, card clicks are
     * ignored.
     */
    OrderClickCallback listener;

    public TakeoutOrderAdapter(Context context) {
        this.context = context;
    }

    public void setOnOrderClickListener(OrderClickCallback callback) {
        this.listener = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every position uses the same order layout, so viewType is not consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_jiedan_order, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OrderViewHolder) {
            OrderViewHolder viewHolder = (OrderViewHolder) holder;
            viewHolder.takeTimeText.setText("送达时间：" + orders.get(position).getTakeTime());
            // Status "3" reads as awaiting pickup, "4" and "5" both read as delivering, and "6" as
            // completed. The first two groups use the primary colour and completed orders the
            // secondary text colour. Any other status leaves the label and colours from the row's
            // previous binding.
            switch (orders.get(position).getStatus()) {
                case "3":
                    viewHolder.statusText.setText("待取餐");
                    viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.primary));
                    viewHolder.takeTimeText.setTextColor(context.getResources().getColor(R.color.primary));
                    break;
                case "4":
                case "5":
                    viewHolder.statusText.setText("配送中");
                    viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.primary));
                    viewHolder.takeTimeText.setTextColor(context.getResources().getColor(R.color.primary));
                    break;
                case "6":
                    viewHolder.statusText.setText("已完成");
                    viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.secondary_text));
                    viewHolder.takeTimeText.setTextColor(context.getResources().getColor(R.color.secondary_text));
                    break;
            }
            viewHolder.deliveryPriceText.setText(orders.get(position).getDeliveryPrice() + "元");
            viewHolder.shopNameText.setText(orders.get(position).getShopName());
            viewHolder.amountText.setText("￥" + orders.get(position).getAmount());
            viewHolder.addressText.setText(orders.get(position).getAddress());
            viewHolder.remarkText.setText("备注：" + orders.get(position).getRemark());

            bindDishes(viewHolder, position);
            // The position is captured at bind time, so the callback gets the index into orders
            // that the card showed when it was last bound.
            viewHolder.itemView.setOnClickListener(new OrderClickListener(this, position));
        }
    }

    private void bindDishes(OrderViewHolder viewHolder, int position) {
        // Holders are reused, so dish rows from the previously bound order are removed first.
        // Without this step a card would keep piling up dishes.
        viewHolder.dishesLayout.removeAllViews();
        List<Jiedan.Dish> dishes = orders.get(position).getDishList();
        // An empty dish list adds no rows and leaves the layout empty.
        int count = dishes.size();
        for (int i = 0; i < count; i++) {
            View dishView = LayoutInflater.from(context).inflate(R.layout.list_item_dish_simple, null);
            TextView nameText = dishView.findViewById(R.id.item_dish_simple_tv_name);
            TextView countText = dishView.findViewById(R.id.item_dish_simple_tv_count);
            TextView priceText = dishView.findViewById(R.id.item_dish_simple_tv_price);
            View divider = dishView.findViewById(R.id.item_dish_simple_divider);
            nameText.setText(dishes.get(i).getDishName());
            countText.setText("x" + dishes.get(i).getCount());
            // The line total is count times unit price, so 2 of a dish at 3 each shows a total of
            // 6.
            priceText.setText("￥" + dishes.get(i).getCount() * dishes.get(i).getUnitPrice());
            // Hides the divider under the last dish only. With 3 dishes it is hidden when i is 2.
            if (i + 1 == count) {
                divider.setVisibility(View.GONE);
            }
            viewHolder.dishesLayout.addView(dishView);
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Holds the card's views, which are looked up once when the holder is created.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView statusText;
        private TextView takeTimeText;
        private TextView deliveryPriceText;
        private TextView shopNameText;
        private TextView amountText;
        private LinearLayout dishesLayout;
        private TextView addressText;
        private TextView remarkText;

        public OrderViewHolder(View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.item_jiedan_order_tv_status);
            takeTimeText = itemView.findViewById(R.id.item_jiedan_order_tv_take_time);
            deliveryPriceText = itemView.findViewById(R.id.item_jiedan_order_tv_delivery_price);
            shopNameText = itemView.findViewById(R.id.item_jiedan_order_tv_shop_name);
            amountText = itemView.findViewById(R.id.item_jiedan_order_tv_dishes_amount);
            dishesLayout = itemView.findViewById(R.id.item_jiedan_order_ll_dishes);
            addressText = itemView.findViewById(R.id.item_jiedan_order_tv_address);
            remarkText = itemView.findViewById(R.id.item_jiedan_order_tv_remark);
        }
    }

    public interface OrderClickCallback {
        void onOrderClick(int position);
    }
}
