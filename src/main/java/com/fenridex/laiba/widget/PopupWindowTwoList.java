/*
 * Shows two linked filter lists: the left list holds top-level choices and the right list shows
 * the options for the chosen left index, taken from rightItemsByLeft. setData loads both levels,
 * selectByText picks entries by their text, and showText is the chosen right item with the "不限"
 * marker removed. leftIndex and rightIndex persist across setData calls, so new data opens on the
 * previously chosen positions, and updateSelection moves both list views to them.
 */
package com.fenridex.laiba.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenridex.laiba.R;
import com.fenridex.laiba.widget.expandtabview.ChooseItemAdapter;
import com.fenridex.laiba.widget.expandtabview.ExpandTabContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件筛选两级联动列表
 */
public class PopupWindowTwoList extends LinearLayout implements
		ExpandTabContent {
	private ListView leftListView;
	private ListView rightListView;
	private ChooseItemAdapter leftAdapter;
	ChooseItemAdapter rightAdapter;
	private ArrayList<String> leftItems = new ArrayList<String>();
	ArrayList<String> rightItems = new ArrayList<String>();
	OnSelectListener onSelectListener;
	/**
	 * Keyed by left index 0..n-1 as filled in setData, so size() also bounds the valid left
	 * indexes.
	 */
	SparseArray<ArrayList<String>> rightItemsByLeft = new SparseArray<ArrayList<String>>();
	private int leftIndex = 0;
	private int rightIndex = 0;
	/**
	 * Text of the chosen right option; it keeps its previous value whenever rightIndex is past the
	 * end of rightItems.
	 */
	String showText = "不限";
	private List<List<String>> allItems = new ArrayList<List<String>>();
	int leftPosition = 0;
	int rightPosition = 0;

	public PopupWindowTwoList(Context context) {
		super(context);
		initViews(context);
	}

	public PopupWindowTwoList(final Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public void selectByText(String leftT, String rightT) {
		if (leftT == null || rightT == null)
			return;

		// 选中文字与 leftT 相同的左边项
		for (int i = 0; i < leftItems.size(); i++) {
			if (leftItems.get(i).equals(leftT)) {
				leftAdapter.selectPosition(i);
				rightItems.clear();
				// A left entry with no matching right list leaves the right list empty.
				if (i < rightItemsByLeft.size())
					rightItems.addAll(rightItemsByLeft.get(i));
				leftIndex = i;
				break;
			}
		}

		// 选中文字与 rightT 相同的右边项
		for (int i = 0; i < rightItems.size(); i++) {
			// Right items are compared with "不限" stripped against the trimmed text, so an item
			// "不限" matches a blank rightT. Unmatched text leaves rightIndex unchanged, and
			// showText is not updated here.
			if (rightItems.get(i).replace("不限", "").equals(rightT.trim())) {
				rightAdapter.selectPosition(i);
				rightIndex = i;
				break;
			}
		}

		updateSelection();
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_two_list, this, true);
		leftListView = findViewById(R.id.listView);
		rightListView = findViewById(R.id.listView2);

		setBackgroundColor(Color.WHITE);

		leftAdapter = new ChooseItemAdapter(context, leftItems,
				R.mipmap.choose_item_selected,
				R.drawable.choose_area_item_selector);
		leftAdapter.setTextSize(17f);
		leftAdapter.setPosition(leftIndex);
		leftListView.setAdapter(leftAdapter);
		leftAdapter
				.setItemClickListener(new LeftListItemClickListener(this));

		// 加载当前左边项对应的右边列表
		if (leftIndex < rightItemsByLeft.size())
			rightItems.addAll(rightItemsByLeft.get(leftIndex));
		rightAdapter = new ChooseItemAdapter(context, rightItems,
				R.mipmap.choose_item_right, R.drawable.choose_plate_item_selector);
		rightAdapter.setTextSize(15f);
		rightAdapter.setPosition(rightIndex);
		rightListView.setAdapter(rightAdapter);
		rightAdapter
				.setItemClickListener(new RightListItemClickListener(this));

		// 显示当前右边项的文字
		if (rightIndex < rightItems.size())
			showText = rightItems.get(rightIndex);
		// During construction no data is loaded yet, so showText is still "不限" and ends up empty
		// here.
		if (showText.contains("不限"))
			showText = showText.replace("不限", "");

		updateSelection();
	}

	public void updateSelection() {
		leftListView.setSelection(leftIndex);
		rightListView.setSelection(rightIndex);
	}

	public String getShowText() {
		return showText;
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.onSelectListener = listener;
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onShow() {

	}

	public int getLeftPosition() {
		return leftPosition;
	}

	public int getRightPosition() {
		return rightPosition;
	}

	public void setData(List<String> itemList, List<List<String>> allItemlist) {
		leftItems = new ArrayList<String>();
		rightItems = new ArrayList<String>();
		rightItemsByLeft = new SparseArray<ArrayList<String>>();
		// The fresh lists just above are replaced or refilled: leftItems now refers to the
		// caller's list itself. That list must be an ArrayList, and so must each inner list in
		// allItemlist.
		leftItems = (ArrayList<String>) itemList;
		allItems = allItemlist;

		for (int i = 0; i < allItems.size(); i++)
			rightItemsByLeft.put(i, (ArrayList<String>) allItems.get(i));
		// 加载当前左边项对应的右边列表
		if (leftIndex < rightItemsByLeft.size())
			rightItems.addAll(rightItemsByLeft.get(leftIndex));
		leftAdapter.setItems(itemList);
		rightAdapter.setItems(rightItems);
		leftAdapter.setPosition(leftIndex);
		rightAdapter.setPosition(rightIndex);
		// 显示当前右边项的文字
		if (rightIndex < rightItems.size())
			showText = rightItems.get(rightIndex);
		if (showText.contains("不限"))
			showText = showText.replace("不限", "");

		updateSelection();
	}

	public interface OnSelectListener {
		public void onSelect(int position);
	}
}
