/*
 * Lists canteens by name in a ListView, each entry a string map whose "shopName" value is shown.
 * Rows are reused through a holder kept in the view tag, and binding hides the divider on the last
 * row only.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenridex.laiba.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CanteenAdapter extends BaseAdapter {
    /**
     * Each entry is a map; only its "shopName" value is displayed.
     */
    public List<Map<String, String>> canteenList = new ArrayList<>();
    public Context context;

    public CanteenAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return canteenList.size();
    }

    @Override
    public Object getItem(int position) {
        return canteenList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CanteenViewHolder holder;
        if (convertView == null) {
            holder = new CanteenViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_choose_canteen,
                    parent, false);
            holder.nameText = convertView.findViewById(R.id.choose_canteen_tv_name);
            holder.divider = convertView.findViewById(R.id.choose_canteen_divider);
            convertView.setTag(holder);
        } else {
            holder = (CanteenViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(CanteenViewHolder holder, int position) {
        try {
            holder.nameText.setText(canteenList.get(position).get("shopName"));
            // INVISIBLE rather than GONE keeps the last row the same height as the others; the
            // else branch restores the divider on a recycled view that was last before.
            if (position == canteenList.size() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class CanteenViewHolder {
        public TextView nameText;
        public View divider;
    }
}
