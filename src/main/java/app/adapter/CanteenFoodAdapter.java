/*
 * Supplies ListView rows for canteen dishes from the public foods list, each row showing picture,
 * name, total sales, price, a hot badge and minus/plus buttons with the chosen count. getView
 * inflates a row once and caches its views in a FoodViewHolder kept as the row's tag, so reused
 * rows skip the lookups. bindView then fills that holder for the given position. Button clicks are
 * not handled here: they are forwarded, with the holder and position, to the OnFoodActionListener
 * set by the caller.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.CanteenFood;

import java.util.ArrayList;
import java.util.List;

public class CanteenFoodAdapter extends BaseAdapter {
    public Context context;

    /**
     * Dishes shown by the list. Callers fill or replace it and then notify the adapter so that
     * getCount and getView see the change.
     */
    public List<CanteenFood> foods = new ArrayList<>();

    private OnFoodActionListener listener;

    public void setOnActionListener(OnFoodActionListener listener) {
        this.listener = listener;
    }

    public CanteenFoodAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    @Override
    public Object getItem(int position) {
        return foods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an id only identifies a dish while the list order
        // stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FoodViewHolder viewHolder;
        // A null convertView means no row is available to reuse, so the layout is inflated and its
        // views are looked up once. Otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            viewHolder = new FoodViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_eat_at_shop, parent, false);
            viewHolder.picture = convertView.findViewById(R.id.adapter_eat_at_shop_iv_pic);
            viewHolder.hotBadge = convertView.findViewById(R.id.adapter_eat_at_shop_iv_hot);
            viewHolder.minusButton = convertView.findViewById(R.id.adapter_eat_at_shop_btn_minus);
            viewHolder.plusButton = convertView.findViewById(R.id.adapter_eat_at_shop_btn_plus);
            viewHolder.nameText = convertView.findViewById(R.id.adapter_eat_at_shop_tv_name);
            viewHolder.countText = convertView.findViewById(R.id.adapter_eat_at_shop_tv_count);
            viewHolder.numText = convertView.findViewById(R.id.adapter_eat_at_shop_tv_num);
            viewHolder.priceText = convertView.findViewById(R.id.adapter_eat_at_shop_tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FoodViewHolder) convertView.getTag();
        }
        bindView(viewHolder, position);
        return convertView;
    }

    private class FoodClickListener implements View.OnClickListener{
        private FoodViewHolder parent;
        private int position;

        FoodClickListener(FoodViewHolder parent, int position) {
            this.parent = parent;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // One listener object serves both buttons, so the receiver tells minus from plus by
            // the clicked view v.
            listener.onAction(v,parent,position);
        }
    }

    private void bindView(FoodViewHolder viewHolder, final int position) {
        // Exceptions are printed and swallowed. A dish with no image shows the loading placeholder.
        try {
            Glide.with(context).load(foods.get(position).getImageList().isEmpty() ? null : foods.get(position).getImageList().get(0)).placeholder(R.mipmap.loading).crossFade().into(viewHolder.picture);
            viewHolder.nameText.setText(foods.get(position).getDishName());
            viewHolder.countText.setText("总销量" + foods.get(position).getSalesCount() + "份");
            viewHolder.priceText.setText("￥" + foods.get(position).getPrice());
            // Only 0 and 1 are matched, so any other value keeps whatever badge visibility the
            // reused row already had.
            if (foods.get(position).getIsHot() == 0) {
                viewHolder.hotBadge.setVisibility(View.GONE);
            } else if (foods.get(position).getIsHot() == 1) {
                viewHolder.hotBadge.setVisibility(View.VISIBLE);
            }

            // A fresh listener is made on every bind, so a reused row reports its current position
            // rather than the one it was first bound to.
            FoodClickListener onClickListener = new FoodClickListener(viewHolder, position);
            viewHolder.minusButton.setOnClickListener(onClickListener);
            viewHolder.plusButton.setOnClickListener(onClickListener);

            // With a count of 0 only the plus button shows. Once at least one is chosen, for
            // example count 2, the minus button and the number "2" appear too.
            if (foods.get(position).getCount() != 0){
                viewHolder.minusButton.setVisibility(View.VISIBLE);
                viewHolder.numText.setVisibility(View.VISIBLE);
                viewHolder.numText.setText("" + foods.get(position).getCount());
            } else {
                viewHolder.minusButton.setVisibility(View.GONE);
                viewHolder.numText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives button clicks from a row. itemView is the clicked button and position indexes
     * foods.
     */
    public interface OnFoodActionListener{
        public void onAction(View itemView, FoodViewHolder viewHolder, int position);
    }

    public class FoodViewHolder {
        public TextView countText;
        public TextView priceText;
        public TextView nameText;
        public ImageView hotBadge;
        public ImageView picture;
        public Button minusButton;
        public Button plusButton;
        public TextView numText;
    }
}
