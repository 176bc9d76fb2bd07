/*
 * Renders dorms as rows that show a name and an open-state label. getView inflates adapter_dorm,
 * or reuses a recycled row through the holder kept in its tag, then bindView writes the dorm name
 * and picks the label text and colors from the dorm's status. Colors are resolved through the
 * context passed to the constructor, while inflation uses the parent's context.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.Dorm;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists dorms with an open-state label. Status 0 shows the row in grey, and statuses 1 and 2 show
 * it in black.
 */
public class DormListAdapter extends BaseAdapter {
    public Context context;

    /**
     * Public and filled from outside; the adapter only reads it, by position, through getCount,
     * getItem and bindView.
     */
    public List<Dorm> dorms = new ArrayList<>();

    public DormListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dorms.size();
    }

    @Override
    public Object getItem(int position) {
        return dorms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they do not follow a dorm when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DormViewHolder viewHolder;
        // There is no row to recycle, so one is inflated and its two TextViews are kept in a
        // holder tag; later binds then skip findViewById.
        if (convertView == null) {
            viewHolder = new DormViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dorm, parent, false);
            viewHolder.nameText = convertView.findViewById(R.id.dorm_tv_name);
            viewHolder.statusText = convertView.findViewById(R.id.dorm_tv_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DormViewHolder) convertView.getTag();
        }
        bindView(viewHolder, position);
        return convertView;
    }

    private void bindView(DormViewHolder viewHolder, int position) {
        // Any exception in here is printed and swallowed. The row then stays partly bound instead
        // of failing the whole list.
        try {

            // The name is set on every bind because a recycled row still holds the previous dorm's
            // text.
            viewHolder.nameText.setText(dorms.get(position).getDorName());
            // Each branch sets both text colors because a recycled row may still carry grey from a
            // status-0 dorm. A status outside 0–2 keeps the previous row's label and colors.
            if (dorms.get(position).getStatus() == 0) {
                viewHolder.statusText.setText("未开通");
                // This needs a non-null constructor context. Otherwise this line throws after
                // setText has already run, the catch prints the error, and the new label shows
                // with the recycled row's colors.
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.gray));
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.gray));
            } else if (dorms.get(position).getStatus() == 1) {
                viewHolder.statusText.setText("营业中");
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.black));
            } else if (dorms.get(position).getStatus() == 2) {
                viewHolder.statusText.setText("休息中");
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class holding the row's name and status views; it is stored as the row view's tag.
     */
    public class DormViewHolder {
        public TextView nameText;
        public TextView statusText;
    }
}
