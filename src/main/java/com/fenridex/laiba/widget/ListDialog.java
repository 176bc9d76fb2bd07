/*
 * Shows a titled list in a dialog as soon as it is constructed. The constructor stores its
 * arguments and calls buildListDialog, which inflates dialog_listview, fills its ListView through
 * an ArrayAdapter over items and shows a second AlertDialog made by a Builder. That inner dialog,
 * not this instance, is the one on screen, so dismiss forwards to it.
 */
package com.fenridex.laiba.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenridex.laiba.R;

import java.util.List;

public class ListDialog extends AlertDialog {
    private Context context;
    private String title;
    private TextView titleView;
    private ListView listView;
    private AlertDialog dialog;
    private List<String> items;
    private AdapterView.OnItemClickListener itemClickListener;

    public ListDialog(Context context, String title, List<String> items, AdapterView.OnItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.title = title;
        this.items = items;
        this.itemClickListener = itemClickListener;
        buildListDialog();
    }

    private void buildListDialog() {
        Builder builder = new Builder(context);
        //用于添加自定义的内容
        View view = getLayoutInflater().inflate(R.layout.dialog_listview, null);
        titleView = view.findViewById(R.id.dialog_lv_tv_title);
        titleView.setText(title);


        listView = view.findViewById(R.id.dialog_lv_listview);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.dialog_listview_adapter, items);
        listView.setAdapter(adapter);
        // Row taps go straight to the caller's listener, and the dialog stays open until the
        // caller calls dismiss.
        listView.setOnItemClickListener(itemClickListener);

        builder.setView(view);
        dialog = builder.create();
        //设置点击Dialog外部可取消
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void dismiss() {
        // Closes the Builder-made dialog that buildListDialog showed, since this instance itself
        // is never shown.
        dialog.dismiss();
    }
}
