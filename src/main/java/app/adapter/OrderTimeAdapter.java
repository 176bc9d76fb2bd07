/*
 * Lists one row per day with week, date and chosen pickup time, reporting row taps to an
 * OnTimeSelectedListener. Each bind creates a TimeOnClickListener holding that row's position and
 * holder, so the receiver gets the row's views along with the index. The arrow on every row is
 * shown or hidden for the whole adapter by the constructor flag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.Breakfast;

import java.util.ArrayList;
import java.util.List;

public class OrderTimeAdapter extends BaseAdapter {
    public List<Breakfast> timeList = new ArrayList<>();
    private Context context;
    /**
     * Fixed at construction; false hides the arrow with INVISIBLE, so rows keep the space it would
     * use.
     */
    private boolean showArrow;
    /**
     * May stay null; taps are then ignored.
     */
    private OnTimeSelectedListener clickListener;

    public OrderTimeAdapter(Context context, boolean showArrow) {
        this.context = context;
        this.showArrow = showArrow;
    }

    @Override
    public int getCount() {
        return timeList.size();
    }

    @Override
    public Object getItem(int position) {
        return timeList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TimeViewHolder holder;
        if (convertView == null) {
            holder = new TimeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_breakfast_order_time,
                    parent, false);
            holder.weekText = convertView.findViewById(R.id.adapter_order_time_tv_week);
            holder.dateText = convertView.findViewById(R.id.adapter_order_time_tv_date);
            holder.timeText = convertView.findViewById(R.id.adapter_order_time_tv_time);
            holder.arrowView = convertView.findViewById(R.id.adapter_order_time_iv_arrow);
            holder.itemLayout = convertView.findViewById(R.id.adapter_order_time_item_view);
            convertView.setTag(holder);
        } else {
            holder = (TimeViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(TimeViewHolder holder, int position) {
        if (showArrow) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.INVISIBLE);
        }
        holder.weekText.setText(timeList.get(position).getWeek());
        holder.dateText.setText(timeList.get(position).getDate());
        // Without a take time the row shows the fixed placeholder text.
        if (timeList.get(position).getTakeTime() != null) {
            holder.timeText.setText(timeList.get(position).getTakeTime());
        } else {
            holder.timeText.setText("请选择");
        }
        // A new listener on every bind ties the tap to the position this row now shows, since rows
        // are recycled.
        TimeOnClickListener timeOnClickListener = new TimeOnClickListener(position, holder);
        holder.itemLayout.setOnClickListener(timeOnClickListener);
    }

    public void setClickListener(OnTimeSelectedListener listener) {
        this.clickListener = listener;
    }

    public class TimeViewHolder {
        public TextView weekText;
        public TextView dateText;
        public TextView timeText;
        public ImageView arrowView;
        public RelativeLayout itemLayout;
    }

    public interface OnTimeSelectedListener {
        /**
         * Receives the tapped position and that row's holder, which gives the receiver access to
         * the row's views.
         */
        void onTimeSelected(int position, TimeViewHolder holder);
    }

    public class TimeOnClickListener implements View.OnClickListener {
        private int position;
        private TimeViewHolder holder;

        public TimeOnClickListener(int position, TimeViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // Reads clickListener at tap time, so a listener set after binding still receives
            // taps.
            if (clickListener != null) {
                clickListener.onTimeSelected(position, holder);
            }
        }
    }
}
