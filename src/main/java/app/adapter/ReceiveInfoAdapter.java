/*
 * Fills a list with receive-info entries, each row showing a name with a title chosen by sex, a
 * phone number, and the school and dorm as the address. getView reuses rows through a view holder
 * stored in each row's tag. bindView restyles and refills the row and attaches a
 * DeleteClickListener and a ModifyClickListener for its position. Those listeners read the
 * package-visible listener field when clicked, so a tap reaches OnReceiveInfoListener with the row
 * position only after setListener has been given a non-null listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.ReceiveInfo;

import java.util.List;

public class ReceiveInfoAdapter extends BaseAdapter {
    /**
     * The constructor stores the caller's list itself, so changes to it appear once the caller
     * notifies the adapter.
     */
    public List<ReceiveInfo> receiveInfos;
    private Context context;
    /**
     * Package-visible so the two click listener classes can read it; while it is null, taps are
     * dropped.
     */
    OnReceiveInfoListener listener;

    /**
     * Both callbacks receive the row position from bind time, which is an index into receiveInfos.
     */
    public interface OnReceiveInfoListener {
        void onDeleteClick(int position);
        void onModifyClick(int position);
    }

    public ReceiveInfoAdapter(List<ReceiveInfo> receiveInfos, Context context) {
        this.receiveInfos = receiveInfos;
        this.context = context;
    }

    public void setListener(OnReceiveInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return receiveInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return receiveInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so an entry's id changes when entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceiveInfoViewHolder holder;
        // A null convertView means a new row: inflate it, look up its views once and keep them in
        // a holder on the tag, so later reuses skip findViewById.
        if (convertView == null) {
            holder = new ReceiveInfoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_receive_info, parent, false);
            holder.frontLayout = convertView.findViewById(R.id.adapter_receive_info_front);
            holder.nameView = convertView.findViewById(R.id.adapter_receive_info_tv_name);
            holder.telView = convertView.findViewById(R.id.adapter_receive_info_tv_tel);
            holder.addressView = convertView.findViewById(R.id.adapter_receive_info_tv_address);
            holder.modifyIcon = convertView.findViewById(R.id.adapter_receive_info_iv_modify);
            holder.backLayout = convertView.findViewById(R.id.adapter_receive_info_back);
            holder.deleteButton = convertView.findViewById(R.id.adapter_receive_info_btn_delete);
            convertView.setTag(holder);
        } else {
            holder = (ReceiveInfoViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;

    }

    private void bindView(ReceiveInfoViewHolder holder, int position) {
        try {
            // Flag "1" swaps the whole scheme: accent background with white text, a white delete
            // button with accent text, and the white modify icon. Both branches set every one of
            // these values because rows are reused. A null flag counts as not "1".
            if ("1".equals(receiveInfos.get(position).getFlag())) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
                holder.addressView.setTextColor(context.getResources().getColor(R.color.white));
                holder.telView.setTextColor(context.getResources().getColor(R.color.white));
                holder.frontLayout.setBackgroundColor(context.getResources().getColor(R.color.accent));
                holder.deleteButton.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.deleteButton.setTextColor(context.getResources().getColor(R.color.accent));
                holder.modifyIcon.setImageResource(R.mipmap.ic_modify_white);
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
                holder.addressView.setTextColor(context.getResources().getColor(R.color.black));
                holder.telView.setTextColor(context.getResources().getColor(R.color.black));
                holder.frontLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.deleteButton.setBackgroundColor(context.getResources().getColor(R.color.accent));
                holder.deleteButton.setTextColor(context.getResources().getColor(R.color.white));
                holder.modifyIcon.setImageResource(R.mipmap.ic_modify_accent);
            }
            // Only sex "2" gets the 女士 suffix; any other value, including null, gets 先生.
            if ("2".equals(receiveInfos.get(position).getSex())) {
                holder.nameView.setText(receiveInfos.get(position).getName() + " 女士");
            } else {
                holder.nameView.setText(receiveInfos.get(position).getName() + " 先生");
            }
            // The address line joins school and dorm number with one space; a null part shows as
            // the text null.
            holder.addressView.setText(receiveInfos.get(position).getSchool() + " " + receiveInfos.get(position).getDormNo());
            holder.telView.setText(receiveInfos.get(position).getTel());
            // Listeners are replaced on every bind, so a reused row reports its current position.
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));
            holder.modifyIcon.setOnClickListener(new ModifyClickListener(this,position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches each row's views so that binding does not search the view tree again.
     */
    static class ReceiveInfoViewHolder {
        public LinearLayout frontLayout;
        public LinearLayout backLayout;
        public TextView nameView;
        public TextView telView;
        public TextView addressView;
        public ImageView modifyIcon;
        public Button deleteButton;
    }
}
