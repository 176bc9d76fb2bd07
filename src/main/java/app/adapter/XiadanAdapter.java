/*
 * Shows a list of orders, each row with its creation time, shop name, amount, item count, a status
 * label and up to two action buttons. bindView maps the order's numeric status, and for some
 * statuses its type, to the label text and to which buttons are visible and what they say. Each
 * button gets a fresh click listener that carries the row position and the status at bind time.
 * The click hands both values to the first or second OnOrderActionListener, so the receiver can
 * tell the actions apart by status.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.Xiadan;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单中心 订单列表
 */
public class XiadanAdapter extends BaseAdapter {
  public List<Xiadan> orders = new ArrayList<>();
  public Context context;

  /**
   * Must be set before any first button is clicked, because the click calls it directly.
   */
  private OnOrderActionListener firstListener;
  /**
   * The same rule applies here for the second button.
   */
  private OnOrderActionListener secondListener;

  public interface OnOrderActionListener {
    /**
     * status is the order status at bind time. The first button reads 付款 at status 1 and 确认收货 at 3
     * to 5, so handlers branch on it.
     */
    void onOrderAction(int position, int status);
  }

  public XiadanAdapter(Context context) {
    this.context = context;
  }

  public void setFirstButtonListener(OnOrderActionListener listener) {
    this.firstListener = listener;
  }

  public void setSecondButtonListener(OnOrderActionListener listener) {
    this.secondListener = listener;
  }

  @Override
  public int getCount() {
    return orders.size();
  }

  @Override
  public Object getItem(int position) {
    // Delegates to getOrder, which returns the order typed as Xiadan.
    return getOrder(position);
  }

  public Xiadan getOrder(int position) {
    return orders.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    XiadanViewHolder holder;
    // New rows are inflated and their views cached in a holder on the tag; reused rows take that
    // holder back.
    if (convertView == null) {
      holder = new XiadanViewHolder();
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_xiadan, parent, false);
      holder.firstButton = convertView.findViewById(R.id.xiadan_btn_1);
      holder.secondButton = convertView.findViewById(R.id.xiadan_btn_2);
      holder.statusView = convertView.findViewById(R.id.xiadan_tv_status);
      holder.timeView = convertView.findViewById(R.id.xiadan_tv_time);
      holder.shopNameView = convertView.findViewById(R.id.xiadan_tv_shop_name);
      holder.countView = convertView.findViewById(R.id.xiadan_tv_count);
      holder.priceView = convertView.findViewById(R.id.xiadan_tv_price);
      convertView.setTag(holder);
    } else {
      holder = (XiadanViewHolder) convertView.getTag();
    }
    bindView(holder, position);
    return convertView;
  }

  private void bindView(XiadanViewHolder holder, int position) {
    try {
      holder.timeView.setText(orders.get(position).getCreateTime());
      holder.shopNameView.setText(orders.get(position).getShopName());
      holder.priceView.setText("￥" + orders.get(position).getAmount());
      // The count is wrapped in text, e.g. 3 shows as 共3份.
      holder.countView.setText("共" + orders.get(position).getCount() + "份");
      // Every listed case sets both buttons' visibility because rows are reused, while button text
      // is set only where a button is shown. A status outside -1 to 8 keeps the label and buttons
      // from the row's previous order.
      switch (orders.get(position).getStatus()) {
        case -1:
          holder.statusView.setText("已取消");
          holder.firstButton.setVisibility(View.GONE);
          holder.secondButton.setVisibility(View.GONE);
          break;
        case 0:
          holder.statusView.setText("已取消");
          holder.firstButton.setVisibility(View.GONE);
          holder.secondButton.setVisibility(View.GONE);
          break;
        case 1:
          holder.statusView.setText("待付款");
          holder.firstButton.setVisibility(View.VISIBLE);
          holder.secondButton.setVisibility(View.VISIBLE);
          holder.firstButton.setText("付款");
          holder.secondButton.setText("取消订单");
          break;
        case 2:
          // Type "1" gets the label 待进行 and any other type gets 待接单; a null type throws and is
          // caught below, which skips the rest of this bind.
          if (orders.get(position).getType().equals("1")) {
            holder.statusView.setText("待进行");
          } else {
            holder.statusView.setText("待接单");
          }
          holder.firstButton.setVisibility(View.GONE);
          holder.secondButton.setVisibility(View.VISIBLE);
          holder.secondButton.setText("取消订单");
          break;
        case 3:
        case 4:
        case 5:
          // For type "1" both buttons are hidden; other types show only the first button, labelled
          // 确认收货.
          if (orders.get(position).getType().equals("1")) {
            holder.statusView.setText("进行中");
            holder.firstButton.setVisibility(View.GONE);
            holder.secondButton.setVisibility(View.GONE);
          } else {
            holder.statusView.setText("配送中");
            holder.firstButton.setVisibility(View.VISIBLE);
            holder.secondButton.setVisibility(View.GONE);
            holder.firstButton.setText("确认收货");
          }
          break;
        case 6:
          holder.statusView.setText("完成");
          holder.firstButton.setVisibility(View.GONE);
          holder.secondButton.setVisibility(View.GONE);
          break;
        case 7:
          holder.statusView.setText("申请退款中");
          holder.firstButton.setVisibility(View.GONE);
          holder.secondButton.setVisibility(View.GONE);
          break;
        case 8:
          holder.statusView.setText("退款中");
          holder.firstButton.setVisibility(View.GONE);
          holder.secondButton.setVisibility(View.GONE);
          break;
      }


      // Listeners are rebuilt on each bind so that reused rows report their current position and
      // status; they are attached even to hidden buttons.
      FirstButtonClickListener firstClickListener = new FirstButtonClickListener(position, orders.get(position).getStatus());
      SecondButtonClickListener secondClickListener = new SecondButtonClickListener(position, orders.get(position).getStatus());
      holder.firstButton.setOnClickListener(firstClickListener);
      holder.secondButton.setOnClickListener(secondClickListener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Holds the position and status captured when the row was bound.
   */
  private class FirstButtonClickListener implements View.OnClickListener {
    private int status;
    private int position;

    FirstButtonClickListener(int position, int status) {
      this.status = status;
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      firstListener.onOrderAction(position, status);
    }
  }

  private class SecondButtonClickListener implements View.OnClickListener {
    private int status;
    private int position;

    SecondButtonClickListener(int position, int status) {
      this.status = status;
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      secondListener.onOrderAction(position, status);
    }
  }

  public class XiadanViewHolder {
    public TextView statusView;
    public TextView timeView;
    public TextView shopNameView;
    public TextView priceView;
    public TextView countView;

    public Button firstButton;
    public Button secondButton;
  }
}
