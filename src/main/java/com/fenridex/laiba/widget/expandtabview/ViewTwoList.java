/*
 * Two-level tab content for ExpandTabView. The left ListView shows groups, and the right one shows
 * the entries of the group at leftIndex, taken from itemsByGroup. Each side has its own
 * ChooseItemAdapter. setData loads the groups, setSelectedValues picks a left entry and a right
 * entry by text, and showText holds the chosen right entry with 不限 removed. scrollToSelection
 * moves both lists to leftIndex and rightIndex. Clicks go through LeftListItemClickListener and
 * RightListItemClickListener, which receive this view.
 */
package com.fenridex.laiba.widget.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenridex.laiba.R;

import java.util.ArrayList;
import java.util.List;

public class ViewTwoList extends LinearLayout implements ExpandTabContent {

    /**
     * 声明列表控件
     */
    private ListView leftList;

    /**
     * 声明列表控件
     */
    private ListView rightList;

    /**
     * 定义适配器
     */
    private ChooseItemAdapter leftAdapter;

    /**
     * 定义适配器
     */
    ChooseItemAdapter rightAdapter;

    /**
     * 列表选中索引以及其对应的显示
     */
    private ArrayList<String> leftItems = new ArrayList<String>();
    /**
     * This list object is shared with rightAdapter, so when setSelectedValues clears and refills
     * it, the right list changes once the adapter refreshes.
     */
    ArrayList<String> rightItems = new ArrayList<String>();
    /**
     * Keys run from 0 to n - 1 as setData puts them, so i < size() means group i exists.
     */
    SparseArray<ArrayList<String>> itemsByGroup = new SparseArray<ArrayList<String>>();

    int leftIndex = 0;
    private int rightIndex = 0;
    /**
     * initView removes 不限 from this, so with no data loaded it holds no text until setData or
     * setSelectedValues sets it.
     */
    String showText = "不限";

    /**
     * 选中回调函数
     */
    OnPairSelectListener listener;

    private List<List<String>> groups = new ArrayList<List<String>>();

    public interface OnPairSelectListener {
        void onSelect(int leftIndex, int rightIndex, String showText);
    }


    public ViewTwoList(Context context) {
        super(context);
        initView(context);
    }

    public ViewTwoList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 设置初始值
     */
    public void setSelectedValues(String key1Value, String key2Value) {
        // Does nothing unless both keys are non-null.
        if (key1Value != null && key2Value != null) {
            for (int i = 0; i < leftItems.size(); i++) {
                if (leftItems.get(i).equals(key1Value)) {
                    leftAdapter.selectPosition(i);
                    rightItems.clear();
                    // A matching left entry without a group leaves the right list empty.
                    if (i < itemsByGroup.size()) {
                        rightItems.addAll(itemsByGroup.get(i));
                    }
                    leftIndex = i;
                    break;
                }
            }
            // If key1Value matched nothing, this searches the group already loaded.
            for (int i = 0; i < rightItems.size(); i++) {
                // 不限 is stripped from each entry but only key2Value is trimmed, so " A " matches
                // an entry "A不限".
                if (rightItems.get(i).replace("不限", "").equals(key2Value.trim())) {
                    rightAdapter.selectPosition(i);
                    rightIndex = i;
                    showText = rightItems.get(i).replace("不限", "");
                    break;
                }
            }
            // Scrolls both lists even when nothing matched, using the indices from before the
            // call.
            scrollToSelection();
        }
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_two_list, this, true);
        leftList = findViewById(R.id.listView);
        rightList = findViewById(R.id.listView2);
        setBackgroundColor(Color.WHITE);

        leftAdapter = new ChooseItemAdapter(context, leftItems, R.mipmap.choose_item_selected, R.drawable.choose_area_item_selector);
        leftAdapter.setTextSize(17);
        leftAdapter.setPosition(leftIndex);
        leftList.setAdapter(leftAdapter);

        leftAdapter.setItemClickListener(new LeftListItemClickListener(this));

        // At construction leftItems and itemsByGroup are still empty, so this adds nothing until
        // setData supplies groups.
        if (leftIndex < itemsByGroup.size())
            rightItems.addAll(itemsByGroup.get(leftIndex));
        // It receives the rightItems object itself, which setSelectedValues later refills in
        // place.
        rightAdapter = new ChooseItemAdapter(context, rightItems, R.mipmap.choose_item_right, R.drawable.choose_plate_item_selector);
        rightAdapter.setTextSize(15);
        rightAdapter.setPosition(rightIndex);
        rightList.setAdapter(rightAdapter);
        rightAdapter.setItemClickListener(new RightListItemClickListener(this));

        // An out-of-range rightIndex leaves showText unchanged.
        if (rightIndex < rightItems.size())
            showText = rightItems.get(rightIndex);
        // Removing 不限 means showText shows only the rest of the entry's text.
        if (showText.contains("不限")) {
            showText = showText.replace("不限", "");
        }

        scrollToSelection();

    }

    public void scrollToSelection() {
        leftList.setSelection(leftIndex);
        rightList.setSelection(rightIndex);
    }

    public String getShowText() {
        return showText;
    }

    public void setOnSelectListener(OnPairSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    /**
     * 设置数据集，并初始化显示
     */
    public void setData(List<String> leftItems, List<List<String>> itemsByLeft) {
        // leftItems and every inner list are copied into ArrayLists. leftIndex and rightIndex carry over; if rightIndex is past the new
        // group, showText keeps its previous value.
        this.leftItems = new ArrayList<String>();
        this.rightItems = new ArrayList<String>();
        this.itemsByGroup = new SparseArray<ArrayList<String>>();

        this.leftItems = new ArrayList<String>(leftItems);

        this.groups = itemsByLeft;
        // Each group's key is its index in itemsByLeft, which lines it up with the left list's
        // positions.
        for (int i = 0; i < groups.size(); i++) {
            this.itemsByGroup.put(i, new ArrayList<String>(itemsByLeft.get(i)));
        }
        // Loads the right list for the carried-over leftIndex. For example, leftIndex 2 with only
        // 2 groups gives an empty right list.
        if (leftIndex < itemsByGroup.size())
            rightItems.addAll(itemsByGroup.get(leftIndex));

        // setItems refreshes each list, and setPosition then sets the carried-over selection
        // without a further refresh.
        leftAdapter.setItems(leftItems);
        rightAdapter.setItems(rightItems);
        leftAdapter.setPosition(leftIndex);
        rightAdapter.setPosition(rightIndex);

        if (rightIndex < rightItems.size())
            showText = rightItems.get(rightIndex);
        if (showText.contains("不限")) {
            showText = showText.replace("不限", "");
        }

        scrollToSelection();
    }
}
