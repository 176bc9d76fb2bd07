/*
 * Lists schools with their name and distance. getView reuses rows through a holder kept in the
 * row's tag, and bindView fills the two texts from the public schools list. Callers fill that list
 * themselves and must then notify the adapter of the change.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.School;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校列表
 */
public class SchoolAdapter extends BaseAdapter {
  public List<School> schools = new ArrayList<>();
  public Context context;

  public SchoolAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getCount() {
    return schools.size();
  }

  @Override
  public Object getItem(int position) {
    return schools.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    SchoolViewHolder holder;
    if (convertView == null) {
      holder = new SchoolViewHolder();
      // Inflates with the parent's context rather than the stored context field.
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_school, parent, false);
      holder.nameView = convertView.findViewById(R.id.school_tv_name);
      holder.distanceView = convertView.findViewById(R.id.school_tv_distance);
      convertView.setTag(holder);
    } else {
      holder = (SchoolViewHolder) convertView.getTag();
    }
    bindView(holder, position);
    return convertView;
  }

  private void bindView(SchoolViewHolder holder, int position) {
    // Any exception while binding is printed, and the row's remaining text stays as the reused row
    // had it.
    try {
      holder.nameView.setText(schools.get(position).getSchName());
      // The distance gets a km suffix, e.g. 1.5 becomes 1.5km.
      holder.distanceView.setText(schools.get(position).getDistance() + "km");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public class SchoolViewHolder {
    public TextView nameView;
    public TextView distanceView;
  }
}
