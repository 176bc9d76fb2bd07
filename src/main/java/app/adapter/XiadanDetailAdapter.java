/*
 * Lists an order's dishes, each dish a map of dishName, count and unitPrice strings, showing its
 * name, count, unit price and line total. getView reuses rows through a holder kept in the tag.
 * bindView fills the texts and computes the total from the parsed count and unit price.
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

/**
 * 订单详情 菜品列表
 */
public class XiadanDetailAdapter extends BaseAdapter {
  public List<Map<String, String>> items = new ArrayList<>();
  public Context context;

  public XiadanDetailAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    XiadanDetailViewHolder holder;
    if (convertView == null) {
      holder = new XiadanDetailViewHolder();
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_xiadan_detail, parent, false);
      holder.nameView = convertView.findViewById(R.id.adapter_xiadan_detail_tv_name);
      holder.countView = convertView.findViewById(R.id.adapter_xiadan_detail_tv_count);
      holder.perPriceView = convertView.findViewById(R.id.adapter_xiadan_detail_tv_per_price);
      holder.priceView = convertView.findViewById(R.id.adapter_xiadan_detail_tv_price);
      convertView.setTag(holder);
    } else {
      holder = (XiadanDetailViewHolder) convertView.getTag();
    }
    bindView(holder, position);
    return convertView;
  }

  private void bindView(XiadanDetailViewHolder holder, int position) {
    // If count is not an integer or unitPrice is not a number, parsing throws after the name,
    // count and unit price are already set. The exception is printed, and the total keeps its
    // previous text.
    try {
      holder.nameView.setText(items.get(position).get("dishName"));
      holder.countView.setText(items.get(position).get("count"));
      holder.perPriceView.setText("￥" + items.get(position).get("unitPrice"));
      // The total is count times unit price as a float, e.g. count "2" and unitPrice "3.5" show as
      // ￥7.0.
      int count = Integer.parseInt(items.get(position).get("count"));
      float perPrice = Float.parseFloat(items.get(position).get("unitPrice"));
      holder.priceView.setText("￥" + (count * perPrice));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Caches the row's four text views so that binding skips findViewById.
   */
  public class XiadanDetailViewHolder {
    public TextView nameView;
    public TextView countView;
    public TextView perPriceView;
    public TextView priceView;
  }
}
