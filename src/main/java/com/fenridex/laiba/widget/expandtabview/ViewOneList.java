/*
 * Single-list tab content for ExpandTabView. It inflates view_one_list into itself and fills the
 * ListView through a ChooseItemAdapter over items, while values holds a code for each entry at the
 * same index. initView selects the entry whose value equals values[0] and takes its text as
 * showText. setData swaps both arrays and rebuilds the view. Clicks go through
 * OneListItemClickListener, which receives this view. onShow and onHide do nothing.
 */
package com.fenridex.laiba.widget.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenridex.laiba.R;

public class ViewOneList extends RelativeLayout implements ExpandTabContent {
    private Context context;

    /**
     * 声明列表控件
     */
    private ListView listView;

    /**
     * 定义适配器
     */
    private ChooseItemAdapter adapter;

    /**
     * The constructor's call to initView overwrites this with items[0], for example "--" with the
     * default arrays.
     */
    String showText = "item1";

    /**
     * 选中回调函数
     */
    OnItemSelectListener onSelectListener;

    /**
     * Package-visible and set to values[0] by each initView.
     */
    String selectedValue;

    /**
     * 列表的选项们
     */
    String[] items = {"--"};
    /**
     * 必须保证和items数组大小完全一致
     */
    String[] values = {"0"};


    public interface OnItemSelectListener {
        void onSelect(String value, String text);
    }

    public ViewOneList(Context context) {
        super(context);
        initView(context);
    }

    public ViewOneList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewOneList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public String getShowText() {
        return showText;
    }


    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_one_list, this, true);
        setBackgroundColor(Color.WHITE);

        listView = findViewById(R.id.listView);

        adapter = new ChooseItemAdapter(context, items, R.mipmap.choose_item_right, R.drawable.choose_area_item_selector);
        adapter.setTextSize(17);

        // values must not be empty, or reading index 0 throws ArrayIndexOutOfBoundsException.
        selectedValue = values[0];

        // selectedValue is values[0] itself, so the loop stops at index 0 unless values[0] is
        // null, in which case it is skipped. items therefore needs at least one entry.
        if (selectedValue != null) {
            for (int i = 0; i < values.length; i++) {
                System.out.println("mDistance = " + selectedValue);
                if (values[i].equals(selectedValue)) {
                    adapter.setPosition(i);
                    showText = items[i];
                    break;
                }
            }
        }
        listView.setAdapter(adapter);
        // A new click listener is made on every initView, so setData rebuilds it along with the
        // adapter.
        adapter.setItemClickListener(new OneListItemClickListener(this));
        // Resets the selection to row 0 without calling notifyDataSetChanged.
        adapter.setPosition(0);
    }


    /**
     * Replaces both arrays and reruns initView on an emptied view, which inflates view_one_list
     * into it again and builds a new adapter.
     */
    public void setData(String[] items, String[] values) {
        this.items = items;
        this.values = values;
        removeAllViews();
        initView(context);
        // onSelectListener survives the rebuild, since it is a field of this view and initView
        // does not touch it.
        adapter.setPosition(0);
    }

    public void setOnSelectListener(OnItemSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

}
