/*
 * Lists coupons together with their state, using the same row layout and holder caching as the
 * coupon picker, but the background and status label come from each coupon's status. Status 0
 * shows the disabled background with the label "used", and status 1 shows it with "expired", both
 * in the secondary text colour. Status 2 shows the normal background with an empty label in the
 * primary colour. Value, description and end date are filled the same way for every state.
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

public class DiscountCouponStatusAdapter extends BaseAdapter {
    private Context context;

    public List<DiscountCoupon> coupons = new ArrayList<>();

    public DiscountCouponStatusAdapter(Context context) {
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponStatusViewHolder viewHolder;
        // A null convertView means a new row is inflated and its views are looked up once.
        // Otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            viewHolder = new CouponStatusViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_discount_coupon, parent, false);
            viewHolder.background = convertView.findViewById(R.id.discount_coupon_rl_bg);
            viewHolder.couponValueText = convertView.findViewById(R.id.discount_coupon_tv_coupon_value);
            viewHolder.titleText = convertView.findViewById(R.id.discount_coupon_tv_title);
            viewHolder.detailText = convertView.findViewById(R.id.discount_coupon_tv_detail);
            viewHolder.statusText = convertView.findViewById(R.id.discount_coupon_tv_status);
            viewHolder.expiryDateText = convertView.findViewById(R.id.discount_coupon_tv_expiry_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CouponStatusViewHolder) convertView.getTag();
        }
        bindView(viewHolder, position);
        return convertView;
    }

    private void bindView(CouponStatusViewHolder viewHolder, int position) {
        viewHolder.couponValueText.setText("" + coupons.get(position).getReducePrice());
        viewHolder.detailText.setText(coupons.get(position).getContent());
        viewHolder.expiryDateText.setText("截止日期：" +
                coupons.get(position).getEndTime());
        // Values other than 0, 1 and 2 match no case, so the row keeps the background and label
        // left from its previous use.
        switch (coupons.get(position).getStatus()) {
            case 0:
                viewHolder.background.setBackgroundResource(R.mipmap.bg_coupon_disable);
                viewHolder.statusText.setText("已使用");
                // Resources.getColor(int) resolves the colour resource without applying a theme.
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.secondary_text));
                break;
            case 1:
                viewHolder.background.setBackgroundResource(R.mipmap.bg_coupon_disable);
                viewHolder.statusText.setText("已过期");
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.secondary_text));
                break;
            case 2:
                viewHolder.background.setBackgroundResource(R.mipmap.bg_coupon_normal);
                // The label is cleared because a reused row may still hold "used" or "expired"
                // text from an earlier coupon.
                viewHolder.statusText.setText("");
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.primary));
                break;
        }
    }

    public class CouponStatusViewHolder {
        public RelativeLayout background;
        public TextView couponValueText;
        public TextView detailText;
        public TextView expiryDateText;
        public TextView statusText;
        public TextView titleText;
    }
}
