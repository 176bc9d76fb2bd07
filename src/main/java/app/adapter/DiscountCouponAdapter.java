/*
 * Lists discount coupons in a ListView, showing each coupon's reduction amount, description and
 * end date, and marking one chosen coupon with the checked background. Each row is inflated once,
 * its views are cached in a CouponViewHolder kept as the tag, and bindView fills them for the
 * current position. The chosen row is tracked only by its index in checkedPosition. That index
 * starts at 0, so the first coupon appears checked until the caller picks another.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.DiscountCoupon;

import java.util.ArrayList;
import java.util.List;

public class DiscountCouponAdapter extends BaseAdapter {
    private Context context;

    public List<DiscountCoupon> coupons = new ArrayList<>();

    /**
     * A plain index, so after coupons is replaced the same index marks whatever coupon now sits at
     * that position.
     */
    private int checkedPosition = 0;

    public DiscountCouponAdapter(Context context) {
        this.context = context;
    }

    public void setCheckedPosition(int position) {
        // Only stores the index. The backgrounds change when rows are next rebound, such as after
        // notifyDataSetChanged.
        this.checkedPosition = position;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return getCoupon(position);
    }

    public DiscountCoupon getCoupon(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder viewHolder;
        // A null convertView means a new row is inflated and its views are looked up once.
        // Otherwise the cached holder is taken from the tag.
        if (convertView == null) {
            viewHolder = new CouponViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_discount_coupon, parent, false);
            viewHolder.background = convertView.findViewById(R.id.discount_coupon_rl_bg);
            viewHolder.couponValueText = convertView.findViewById(R.id.discount_coupon_tv_coupon_value);
            viewHolder.titleText = convertView.findViewById(R.id.discount_coupon_tv_title);
            viewHolder.detailText = convertView.findViewById(R.id.discount_coupon_tv_detail);
            viewHolder.statusText = convertView.findViewById(R.id.discount_coupon_tv_status);
            viewHolder.expiryDateText = convertView.findViewById(R.id.discount_coupon_tv_expiry_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CouponViewHolder) convertView.getTag();
        }
        bindView(viewHolder, position);
        return convertView;
    }

    private void bindView(CouponViewHolder viewHolder, int position) {
        viewHolder.couponValueText.setText("" + coupons.get(position).getReducePrice());
        viewHolder.detailText.setText(coupons.get(position).getContent());
        viewHolder.expiryDateText.setText("截止日期：" +
                coupons.get(position).getEndTime());
        // 根据选中位置设置背景样式
        if (position == checkedPosition) {
            viewHolder.background.setBackgroundResource(R.mipmap.bg_coupon_checked);
        } else {
            viewHolder.background.setBackgroundResource(R.mipmap.bg_coupon_normal);
        }
    }

    public class CouponViewHolder {
        public RelativeLayout background;
        public TextView couponValueText;
        public TextView detailText;
        public TextView expiryDateText;
        public TextView statusText;
        public TextView titleText;
    }
}
