/*
 * Lists dorms in a ListView with a name and a status label whose text and colors depend on the
 * status code. Rows are reused through a holder kept in the view tag; bindView fills them and
 * catches any exception.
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

public class DormAdapter extends BaseAdapter {
    /**
     * Public and filled by the caller; the adapter reads it on every bind without copying.
     */
    public List<Dorm> dormList = new ArrayList<>();
    public Context context;

    public DormAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dormList.size();
    }

    @Override
    public Object getItem(int position) {
        return dormList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DormViewHolder holder;
        if (convertView == null) {
            holder = new DormViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dorm,
                    parent, false);
            holder.nameText = convertView.findViewById(R.id.dorm_tv_name);
            holder.statusText = convertView.findViewById(R.id.dorm_tv_status);
            convertView.setTag(holder);
        } else {
            holder = (DormViewHolder) convertView.getTag();
        }
        bindView(holder,position);
        return convertView;
    }

    private void bindView(DormViewHolder holder,int position) {
        try {
            holder.nameText.setText(dormList.get(position).getDorName());
            // Status 0 shows "未开通" in gray for both name and label; 1 and 2 show their own labels
            // in black. Any other code sets neither, so a recycled row keeps its previous label
            // and colors.
            if (dormList.get(position).getStatus()==0){
                holder.statusText.setText("未开通");
                holder.statusText.setTextColor(context.getResources().getColor(R.color.gray));
                holder.nameText.setTextColor(context.getResources().getColor(R.color.gray));
            }else if (dormList.get(position).getStatus()==1) {
                holder.statusText.setText("营业中");
                holder.statusText.setTextColor(context.getResources().getColor(R.color.black));
                holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
            }else if (dormList.get(position).getStatus()==2){
                holder.statusText.setText("休息中");
                holder.statusText.setTextColor(context.getResources().getColor(R.color.black));
                holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class DormViewHolder {
        public TextView nameText;
        public TextView statusText;
    }

}
