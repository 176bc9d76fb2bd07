/*
 * Builds a horizontal bar of toggle buttons, one per tab with dividers between them, and drops one
 * shared PopupWindow below the bar to hold the selected tab's content. setTabs must run before any
 * clicks: it wraps each content view in a RelativeLayout, wires ToggleClickListener to the buttons
 * and wires ContentClickListener to the wrappers. A button click sets selectedButton and
 * currentIndex, then togglePopup opens, closes or switches the popup. A switch dismisses the popup
 * first and reopens it in onDismiss. Content views that implement ExpandTabContent get onShow
 * before showing and onHide when hidden.
 */
package com.fenridex.laiba.widget.expandtabview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenridex.laiba.R;

import app.core.ScreenUtils;

import java.util.ArrayList;

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

    private Context context;

    private PopupWindow popupWindow;

    /**
     * 屏幕宽度， 高度
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * 保存toggleBar和PopupWindow关闭事件
     */
    ToggleButton selectedButton;
    /**
     * Stays null until setOnButtonClickListener is called. ToggleClickListener calls it only when
     * a button ends up checked.
     */
    OnButtonClickListener buttonClickListener;

    /**
     * 当前打开的索引
     */
    int currentIndex;

    /**
     * 容器
     */
    private int contentHeight;

    /**
     * 各个标签名称
     */
    private ArrayList<String> titles = new ArrayList<String>();
    /**
     * 每个标签下的内容
     */
    private ArrayList<RelativeLayout> contentLayouts = new ArrayList<RelativeLayout>();
    private ArrayList<ToggleButton> toggleButtons = new ArrayList<ToggleButton>();

    private final int defaultIndex = 0;

    public interface OnButtonClickListener {
        void onButtonClick(int buttonIndex);
    }

    public ExpandTabView(Context context) {
        super(context);
        initView(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Indexes at or past the button count are ignored.
     */
    public void setButtonText(String text, int indexTab) {
        if (indexTab < toggleButtons.size()) {

            toggleButtons.get(indexTab).setText(text);
        }
    }

    public String getButtonText(int indexTab) {
        String str = "";
        if (indexTab < toggleButtons.size()) {
            if (toggleButtons.get(indexTab).getText() != null)
                str = toggleButtons.get(indexTab).getText().toString();
        }
        return str;
    }

    /**
     * 初始化控件
     *
     * @param titles   展开控件的title
     * @param contents 展开控件所显示的内容
     */
    public void setTabs(ArrayList<String> titles, ArrayList<View> contents) {

        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            this.titles = titles;

            RelativeLayout.LayoutParams params;

            /**
             * 初始化
             */
            for (int i = 0; i < contents.size(); i++) {
                RelativeLayout r = new RelativeLayout(context);
                // Each wrapper holds its content at 70% of the screen height, for example 1344px
                // of 1920. The rest of the full-screen popup shows the wrapper's background, and
                // clicking there closes the popup.
                contentHeight = (int) (screenHeight * 0.7);
                params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentHeight);
                r.addView(contents.get(i), params);

                contentLayouts.add(r);
                r.setTag(0);

                // The last argument is false so the button is only inflated here; addView then
                // attaches it in order.
                ToggleButton toggleButton = (ToggleButton) inflater.inflate(R.layout.toggle_button2,
                        ExpandTabView.this, false);

                addView(toggleButton);

                TextView tv = new TextView(context);
                tv.setBackgroundResource(R.mipmap.choosebar_line);
                // Dividers go only between buttons, so n tabs get n - 1 dividers, for example 2
                // for 3 tabs.
                if (i < contents.size() - 1) {
                    LayoutParams dividerParams = new LayoutParams(2,
                            LayoutParams.MATCH_PARENT);

                    addView(tv, dividerParams);
                }

                toggleButtons.add(toggleButton);
                // ToggleClickListener reads this tag back into currentIndex.
                toggleButton.setTag(i);
                // titles needs at least as many entries as contents, or this get throws.
                toggleButton.setText(this.titles.get(i));
                r.setOnClickListener(new ContentClickListener(this));
                r.setBackgroundColor(context.getResources().getColor(R.color.result_view));
                toggleButton.setOnClickListener(new ToggleClickListener(this));

            }
        }
    }

    /**
     * 显示和消失PopupWindow
     */
    final void togglePopup() {

        // The popup is created lazily on the first toggle and then reused for every tab, with only
        // its content swapped.
        if (popupWindow == null) {

            // It is sized to the whole screen, so the wrapper's uncovered area fills the space
            // below the content.
            popupWindow = new PopupWindow(contentLayouts.get(currentIndex), screenWidth, screenHeight);
            popupWindow.setAnimationStyle(R.style.popupWindow_animation_expand);

            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }
        // The button's checked state after the click decides the action. For example, with tab 0
        // open, a click on tab 1 finds it checked and the popup showing, so it takes the switch
        // branch.
        if (selectedButton.isChecked()) {
            if (!popupWindow.isShowing()) {
                showPopup(currentIndex);
            } else {
                // 关闭后在onDismiss中重新弹出
                popupWindow.setOnDismissListener(this);
                notifyContentHidden();
                popupWindow.dismiss();
            }
        } else {
            // An unchecked button means the open tab was clicked again, so the popup closes with
            // no reopen.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                notifyContentHidden();
            }
        }
    }

    /**
     * 弹出PopupWindow
     */
    private void showPopup(int index) {
        // onShow goes to currentIndex's content. Every caller passes currentIndex as index, so
        // both refer to the same tab.
        View v = contentLayouts.get(currentIndex).getChildAt(0);
        if (v instanceof ExpandTabContent) {
            ((ExpandTabContent) v).onShow();
        }

        // The content is replaced only when the tab differs from the one last shown in the popup.
        if (popupWindow.getContentView() != contentLayouts.get(index)) {
            popupWindow.setContentView(contentLayouts.get(index));
        }
        // Offsets of 0 place the popup directly under the bar's bottom-left corner.
        popupWindow.showAsDropDown(this, 0, 0);
    }

    /**
     * 隐藏PopupWindow
     */
    public boolean dismissPopup() {
        // Returns true only when a popup that was showing got closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            notifyContentHidden();
            // Unchecking keeps the button in step with the closed popup, so the next click on it
            // opens the popup again.
            if (selectedButton != null) {
                selectedButton.setChecked(false);
            }
            return true;
        } else {
            return false;
        }
    }

    private void notifyContentHidden() {
        // The popup's own content is the one hidden, which after a tab switch is not currentIndex's.
        View v = ((RelativeLayout) popupWindow.getContentView()).getChildAt(0);
        if (v instanceof ExpandTabContent) {
            ((ExpandTabContent) v).onHide();
        }
    }

    /**
     *  获取屏幕尺寸并设置水平方向
     */
    private void initView(Context context) {
        this.context = context;
        // The cast requires an Activity context. Element 0 of the returned size is used as the
        // width and element 1 as the height.
        screenWidth = ScreenUtils.getScreenSize((Activity) context)[0];
        screenHeight = ScreenUtils.getScreenSize((Activity) context)[1];


        setOrientation(HORIZONTAL);
    }


    @Override
    public void onDismiss() {
        // This runs only after togglePopup set this listener for a tab switch. It reopens the
        // popup at currentIndex, which ToggleClickListener has already set to the new tab.
        showPopup(currentIndex);
        // The listener is cleared so that later plain dismissals, from dismissPopup or an
        // unchecked button, do not reopen the popup.
        popupWindow.setOnDismissListener(null);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

}
