/*
 * Shows an order's track as a list of steps, each step a map of title, time, remark and status
 * strings. getView reuses rows through a holder kept in the tag. bindView sets the title and time,
 * shows the remark only when it is non-empty, and picks the status icon from the numeric status.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenridex.laiba.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackAdapter extends BaseAdapter {
  /**
   * Each map is read by the keys title, time, remark and status, and the status value must parse
   * as an integer.
   */
  public List<Map<String, String>> tracks = new ArrayList<Map<String, String>>();
  public Context context;

  public TrackAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getCount() {
    return tracks.size();
  }

  @Override
  public Object getItem(int position) {
    return tracks.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TrackViewHolder holder;
    if (convertView == null) {
      holder = new TrackViewHolder();
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_track, parent, false);
      holder.statusIcon = convertView.findViewById(R.id.track_iv_status);
      holder.titleView = convertView.findViewById(R.id.track_tv_title);
      holder.timeView = convertView.findViewById(R.id.track_tv_time);
      holder.remarkView = convertView.findViewById(R.id.track_tv_remark);
      convertView.setTag(holder);
    } else {
      holder = (TrackViewHolder) convertView.getTag();
    }
    bindView(holder, position);
    return convertView;
  }

  private void bindView(TrackViewHolder holder, int position) {
    // A missing remark key or a status that is not an integer throws; the exception is printed and
    // the steps after it are skipped for this row.
    try {
      holder.titleView.setText(tracks.get(position).get("title"));
      holder.timeView.setText(tracks.get(position).get("time"));
      // A reused row may still show an earlier remark, so both branches set the visibility.
      if (!tracks.get(position).get("remark").equals("")) {
        holder.remarkView.setVisibility(View.VISIBLE);
        holder.remarkView.setText(tracks.get(position).get("remark"));
      } else {
        holder.remarkView.setVisibility(View.GONE);
      }
      // Statuses share icons in groups: -1 and 0 use one icon and 3 to 5 another, while 7 and 8
      // set an image but hide the icon. A status outside -1 to 8 leaves the icon as the reused row
      // had it.
      switch (Integer.parseInt(tracks.get(position).get("status"))) {
        case -1:
        case 0:
          holder.statusIcon.setVisibility(View.VISIBLE);
          holder.statusIcon.setImageResource(R.mipmap.ic_track_cancle_order);
          break;
        case 1:
          holder.statusIcon.setVisibility(View.VISIBLE);
          holder.statusIcon.setImageResource(R.mipmap.ic_track_wait_for_pay);
          break;
        case 2:
          holder.statusIcon.setVisibility(View.VISIBLE);
          holder.statusIcon.setImageResource(R.mipmap.ic_track_pay);
          break;
        case 3:
        case 4:
        case 5:
          holder.statusIcon.setVisibility(View.VISIBLE);
          holder.statusIcon.setImageResource(R.mipmap.ic_track_deleveing);
          break;
        case 6:
          holder.statusIcon.setVisibility(View.VISIBLE);
          holder.statusIcon.setImageResource(R.mipmap.ic_track_success);
          break;
        case 7:
          holder.statusIcon.setVisibility(View.GONE);
          holder.statusIcon.setImageResource(R.mipmap.ic_track_refund);
          break;
        case 8:
          holder.statusIcon.setVisibility(View.GONE);
          holder.statusIcon.setImageResource(R.mipmap.ic_track_agree_refound);
          break;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Caches the row's four views so that bindView does not search for them again.
   */
  public class TrackViewHolder {
    public ImageView statusIcon;
    public TextView titleView;
    public TextView timeView;
    public TextView remarkView;
  }
}
