/*
 * Adapter for a single-choice list of TextView rows, backed by a List or a String array, with the
 * list winning wherever it is non-null. Every row carries its position as a tag and shares one
 * AdapterItemClickListener, which updates the selection and then calls listener. The selection is
 * kept both as selectedIndex and as selectedText. getView highlights rows by comparing their text
 * with selectedText, and getSelectedPosition reports the index. selectPosition refreshes the list,
 * while setPosition sets the same state without a refresh.
 */
package com.fenridex.laiba.widget.expandtabview;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenridex.laiba.R;

import java.util.List;

/**
 * item适配器
 */
public class ChooseItemAdapter extends ArrayAdapter<String> {

    private Context context;

    /**
     * 定义选中时背景色
     */
    private int selectedBackground;

    /**
     * 定义普通背景
     */
    private int normalBackground;

    /**
     * 定义字体大小
     */
    private float textSize;

    /**
     * 定义存放列表的容器
     */
    private List<String> items;

    /**
     * 以及字符数组的容器
     */
    private String[] itemArray;

    /**
     * 定义列表选中索引
     */
    int selectedIndex = -1;

    private String selectedText = "";

    private View.OnClickListener itemClickListener;

    /**
     * Called after the adapter has updated its own selection. It stays null until
     * setItemClickListener is called.
     */
    ItemClickListener listener;

    @Override
    public int getCount() {
        // Counts whichever source the fields hold now, including after setItems, and gives 0 when
        // both are null.
        int count = 0;
        if (items != null)
            count = items.size();
        else if (itemArray != null)
            count = itemArray.length;
        return count;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public ChooseItemAdapter(Context context, List<String> items, int selectedBackground, int normalBackground) {
        super(context, R.string.no_data, items);
        this.context = context;
        this.items = items;
        this.selectedBackground = selectedBackground;
        this.normalBackground = normalBackground;
        initItemClickListener();
    }

    public ChooseItemAdapter(Context context, String[] itemArray, int selectedBackground, int normalBackground) {
        super(context, R.string.no_data, itemArray);
        this.context = context;
        this.itemArray = itemArray;
        this.selectedBackground = selectedBackground;
        this.normalBackground = normalBackground;
        initItemClickListener();
    }

    private void initItemClickListener() {
        itemClickListener = new AdapterItemClickListener(this);

    }

    /**
     * 单击事件选中position
     */
    public void selectPosition(int position) {
        // With a single source, a position at or past its end is ignored, for example 5 on a
        // 3-entry list. A negative position is not guarded.
        if (items != null && position < items.size()) {
            selectedIndex = position;
            selectedText = items.get(position);
            notifyDataSetChanged();
        } else if (itemArray != null && position < itemArray.length) {
            selectedIndex = position;
            selectedText = itemArray[position];
            notifyDataSetChanged();
        }
    }

    /**
     * 初始显示position值
     */
    public void setPosition(int position) {
        // The index is stored even when out of range, while selectedText then keeps its old value.
        // For example, setPosition(10) on a 3-entry list makes getSelectedPosition return -1.
        selectedIndex = position;
        if (items != null && position < items.size()) {
            selectedText = items.get(position);
        } else if (itemArray != null && position < itemArray.length) {
            selectedText = itemArray[position];
        }
    }

    /**
     * 获得列表的position位置值
     */
    public int getSelectedPosition() {
        // This checks the array before the list, the reverse of the other methods. The initial -1
        // passes either check and is returned unchanged.
        if (itemArray != null && selectedIndex < itemArray.length)
            return selectedIndex;
        else if (items != null && selectedIndex < items.size())
            return selectedIndex;
        else
            return -1;
    }

    /**
     * 设置字体大小
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.choose_item, parent, false);
        } else {
            view = convertView;
        }
        // The cast requires the root of choose_item to be a TextView.
        TextView text = (TextView) view;
        // AdapterItemClickListener reads this tag back to learn the clicked position.
        text.setTag(position);
        String item = "";
        if (items != null) {
            if (position < items.size()) {
                item = items.get(position);
            }
        } else if (itemArray != null) {
            if (position < itemArray.length) {
                item = itemArray[position];
            }
        }
        // A row whose text contains 不限 displays only 不限, but the highlight check below still uses
        // the full item text.
        if (item.contains("不限")) {
            text.setText("不限");
        } else {
            text.setText(item);
        }

        // textSize stays 0f until setTextSize is called. ViewOneList passes 17, and ViewTwoList
        // passes 17 on the left and 15 on the right.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // Matching is by text, so if two rows hold the same string, both are highlighted.
        if (selectedText != null && selectedText.equals(item)) {
            text.setBackgroundResource(selectedBackground);

        } else {
            text.setBackgroundResource(normalBackground);
        }
        // The 20 is in pixels, and it replaces any padding set in the row layout.
        text.setPadding(20, 0, 0, 0);
        text.setOnClickListener(itemClickListener);
        return view;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    /**
     * The list wins wherever both sources are set, so a new array only shows while items is null.
     */
    public void setItems(String[] items) {
        this.itemArray = items;
        notifyDataSetChanged();
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
