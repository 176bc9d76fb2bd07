/*
 * Lists breakfast selections in a ListView without any click handling, one row per day with its
 * week label, date and a nested strip of dish views showing name, price, count and image. getView
 * reuses rows through a holder kept in the view tag, and bindView rebuilds the nested dish views
 * on every bind. The public list is filled by the caller, who must call notifyDataSetChanged
 * afterwards for the rows to update.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.Breakfast;

import java.util.ArrayList;
import java.util.List;

public class BreakfastDetailAdapter extends BaseAdapter {
    /**
     * Read directly by getCount, getItem and bindView; the adapter never copies it.
     */
    public List<Breakfast> breakfastList = new ArrayList<>();
    private Context context;

    public BreakfastDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return breakfastList.size();
    }

    @Override
    public Object getItem(int position) {
        return breakfastList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder;
        // A new row is inflated only when nothing is recycled; its views are looked up once and
        // kept in the tag for later binds.
        if (convertView == null) {
            holder = new DetailViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_breakfast_order_dishes,
                    parent, false);
            holder.weekText = convertView.findViewById(R.id.breakfast_order_dishes_tv_week);
            holder.dateText = convertView.findViewById(R.id.breakfast_order_dishes_tv_date);
            holder.dishContainer = convertView.findViewById(R.id.breakfast_order_dishes_ll_right);
            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(DetailViewHolder holder, int position) {
        List<Breakfast.Dish> dishList = breakfastList.get(position).getDishList();
        holder.weekText.setText(breakfastList.get(position).getWeek());
        holder.dateText.setText(breakfastList.get(position).getDate());
        // A recycled row still holds the previous day's dish views, so they are removed before one
        // view per dish is added.
        holder.dishContainer.removeAllViews();
        for (int i = 0; i < dishList.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.include_breakfast_item, null);
            ImageView dishImage = view.findViewById(R.id.include_breakfast_item_iv_pic);
            TextView dishName = view.findViewById(R.id.include_breakfast_item_tv_name);
            TextView dishPrice = view.findViewById(R.id.include_breakfast_item_tv_price);
            TextView countText = view.findViewById(R.id.include_breakfast_item_tv_count);

            dishName.setText(dishList.get(i).getDishName());
            // The unit price is shown as returned, without the PriceUtil formatting used in
            // BreakfastAdapter.
            dishPrice.setText("￥ " + dishList.get(i).getUnitPrice());
            countText.setText(dishList.get(i).getCount() + "");
            Glide.with(context)
                    .load(dishList.get(i).getImageUrl())
                    .centerCrop()
                    .placeholder(R.mipmap.loading)
                    .crossFade()
                    .into(dishImage);

            holder.dishContainer.addView(view);
        }
    }

    public class DetailViewHolder {
        public TextView weekText;
        public TextView dateText;
        public LinearLayout dishContainer;
    }
}
