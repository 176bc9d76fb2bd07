/*
 * Backs a list of canteen dishes that have quantity controls. getView inflates a row or recycles
 * one, then bindView fills in the name, the count and the line total from the CanteenFood at that
 * position. The minus and plus buttons of a row share one QuantityClickListener, which passes the
 * click, the row's holder and its position to the single OnQuantityChangeListener set on the
 * adapter. The adapter never changes counts itself, so the receiver must update the dish and the
 * row; the foods list is the state both sides share.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.core.PriceUtil;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.CanteenFood;

import java.util.ArrayList;
import java.util.List;

/**
 * 食堂下单
 */
public class CartAdapter extends BaseAdapter {
  /**
   * Rows read this list by position, and a click reports the position captured when its row was
   * last bound.
   */
  public List<CanteenFood> foods = new ArrayList<>();
  public Context context;

  /**
   * Receives every quantity click from every row; there is only one, and a later setListener
   * replaces the earlier one.
   */
  private OnQuantityChangeListener listener;

  public CartAdapter(Context context) {
    this.context = context;
  }

  public interface OnQuantityChangeListener {
    /**
     * 菜品数量改变的时候
     * @param v 点击的按钮
     * @param holder DishViewHolder
     * @param position item position
     */
    void onQuantityChange(View v, DishViewHolder holder, int position);
  }

  public void setListener(OnQuantityChangeListener listener){
    this.listener = listener;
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
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    DishViewHolder holder;
    // A null convertView means there is no row to recycle. The row is inflated once and its views
    // are cached in a holder stored as the view's tag, so recycled rows skip the findViewById
    // lookups.
    if (convertView == null) {
      holder = new DishViewHolder();
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.canteen_popupwindow_adapter, parent, false);
      holder.nameView = convertView.findViewById(R.id.adapter_popupwindow_tv_name);
      holder.priceView = convertView.findViewById(R.id.adapter_popupwindow_tv_price);
      holder.countView = convertView.findViewById(R.id.adapter_popupwindow_tv_num);
      holder.minusButton = convertView.findViewById(R.id.adapter_popupwindow_btn_minus);
      holder.plusButton = convertView.findViewById(R.id.adapter_popupwindow_btn_plus);
      convertView.setTag(holder);
    } else {
      holder = (DishViewHolder) convertView.getTag();
    }
    bindView(holder, position);
    return convertView;
  }

  /**
   * Runs on every getView, recycled rows included, so every visible property is set again here;
   * anything left unset would still show the previous dish.
   */
  private void bindView(DishViewHolder holder, int position) {
    try {
      holder.nameView.setText(foods.get(position).getDishName());
      holder.countView.setText("" + foods.get(position).getCount());
      // Shows the line total, count × price, formatted by PriceUtil with 2 as the second argument.
      // For example, count 2 at price 3.5 gives 7.0 before formatting.
      holder.priceView.setText("￥" + PriceUtil.format(foods.get(position).getCount() * foods.get(position).getPrice(), 2));
      // One listener serves both buttons. The receiver tells minus from plus by the clicked view
      // v, and gets the holder so it can update the row directly.
      QuantityClickListener listener = new QuantityClickListener(holder, position);
      holder.minusButton.setOnClickListener(listener);
      holder.plusButton.setOnClickListener(listener);

      // A dish with a nonzero special flag can be ordered at most once, so plus is hidden from
      // count 1 up. INVISIBLE keeps the button's space, so the row does not shift.
      if (!(foods.get(position).getIsSpecial() == 0) && foods.get(position).getCount() >= 1) {
        holder.plusButton.setVisibility(View.INVISIBLE);
      } else {
        holder.plusButton.setVisibility(View.VISIBLE);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Each instance is fixed to one holder and one position at bind time. Because bindView installs
   * a fresh instance on each bind, a recycled row reports its current position, not the one it
   * showed before.
   */
  private class QuantityClickListener implements View.OnClickListener {
    private DishViewHolder holder;
    private int position;

    QuantityClickListener(DishViewHolder holder, int position) {
      this.holder = holder;
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      // There is no null check here, so setListener must be called before any button can be
      // clicked.
      listener.onQuantityChange(v, holder, position);
    }

  }

  /**
   * A non-static inner class, so a holder is created through an adapter instance. Its public
   * fields give the quantity listener access to all five views of a row.
   */
  public class DishViewHolder {
    public TextView nameView;
    public TextView priceView;
    public TextView countView;
    public Button minusButton;
    public Button plusButton;
  }
}
