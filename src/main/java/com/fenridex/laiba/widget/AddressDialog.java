/*
 * Lets the user pick a school and then one of its dorms from two linked scroll wheels, in a dialog
 * that the constructor builds and shows at once. School and dorm names are precomputed into arrays
 * that run parallel to the school list. loadDorms refreshes the dorm wheel and all four selection
 * fields when the school changes, and the wheel listener updates only the dorm fields when the
 * dorm wheel moves. The dialog on screen is an inner AlertDialog made by a builder, so dismiss is
 * routed to it. Callers read the picked ids and names through the getters, typically from the
 * confirm callback.
 */
package com.fenridex.laiba.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.core.ScreenUtils;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.Dorm;
import com.fenridex.laiba.bean.SchoolDorm;
import com.fenridex.laiba.widget.wheelview.WheelAdapter;
import com.fenridex.laiba.widget.wheelview.WheelScrollListener;
import com.fenridex.laiba.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AddressDialog extends AlertDialog {
    private int schoolId;
    private int dormId;
    private String schoolName;
    private String dormName;

    private Context context;

    private Button confirmButton;
    private WheelView schoolWheel;
    private WheelView dormWheel;
    private List<SchoolDorm> schools = new ArrayList<SchoolDorm>(); // 学校宿舍信息
    /**
     * Dorm names for each school, at the same index as schools; a school without dorms gets a
     * one-item placeholder array, so the dorm wheel is never empty.
     */
    private ArrayList<String[]> dormNames = new ArrayList<>(); // 宿舍名称
    private String[] schoolNames;

    /**
     * The dialog the constructor shows; dismiss and setDialogWidth act on it rather than on this
     * object.
     */
    private AlertDialog dialog;
    AddressCallback callback;
    private int initSchoolId;
    private int initDormId;

    public AddressDialog(Context context, List<SchoolDorm> data, int initSchoolId, final int
            initDormId) {
        super(context);
        this.context = context;
        this.schools = data;
        this.initSchoolId = initSchoolId;
        this.initDormId = initDormId;

        int schoolSize = schools.size();
        schoolNames = new String[schoolSize];
        for (int i = 0; i < schoolSize; i++) {
            schoolNames[i] = schools.get(i).getSchName();
            int dormSize = schools.get(i).getDorList().size();
            String dorm[];
            if (dormSize == 0) {
                dorm = new String[]{"暂未开通"};
            } else {
                dorm = new String[dormSize];
                for (int j = 0; j < dormSize; j++) {
                    dorm[j] = schools.get(i).getDorList().get(j).getDorName();
                }
            }
            dormNames.add(dorm);
        }

        showDialog();
    }

    private void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);

        View v = getLayoutInflater().inflate(R.layout.dialog_address, null);
        schoolWheel = v.findViewById(R.id.dialog_address_school);
        dormWheel = v.findViewById(R.id.dialog_address_dorm);
        confirmButton = v.findViewById(R.id.dialog_address_btn_confirm);

        AddressWheelListener listener = new AddressWheelListener();
        schoolWheel.addScrollListener(listener);
        dormWheel.addScrollListener(listener);

        schoolWheel.setViewAdapter(new WheelAdapter<>(context, schoolNames));
        schoolWheel.setVisibleItems(7);
        dormWheel.setVisibleItems(7);
        // The school adapter and wheel sizes are set before this call, because the initial
        // selection reads the school wheel's current item.
        setInitialSelection(initSchoolId, initDormId);
        confirmButton.setOnClickListener(new AddressConfirmListener(this));

        builder.setView(v);
        dialog = builder.create();
        // 设置对话框宽度为屏幕的4/5
        if (context instanceof Activity)
            setDialogWidth(ScreenUtils.getScreenSize((Activity) context)[0] * 4 / 5);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    public void setCallback(AddressCallback callback) {
        this.callback = callback;
    }

    /**
     * Rebuilds the dorm wheel for the school wheel's current item, selects defaultIndex in it and
     * updates all four selection fields. A school with no dorms shows its placeholder name and
     * gets dormId 0. defaultIndex must be a valid index into that school's dorm array.
     */
    private void loadDorms(int defaultIndex) {
        int pos = schoolWheel.getCurrentItem();
        schoolName = schoolNames[pos];
        schoolId = schools.get(pos).getSchId();
        String dorm[] = dormNames.get(pos);
        if (dorm == null) {
            dorm = new String[]{""};
        }
        dormWheel.setViewAdapter(new WheelAdapter<>(context, dorm));
        dormWheel.setCurrentItem(defaultIndex);
        dormName = dorm[defaultIndex];
        if (schools.get(schoolWheel.getCurrentItem()).getDorList().size() == 0) {
            dormId = 0;
        } else {
            dormId = schools.get(schoolWheel.getCurrentItem()).getDorList().get(defaultIndex)
                    .getDorId();
        }
    }

    class AddressWheelListener implements WheelScrollListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            switch (wheel.getId()) {
                case R.id.dialog_address_school:// 学校
                    loadDorms(0);
                    break;
                case R.id.dialog_address_dorm:// 宿舍
                    if (schools.get(schoolWheel.getCurrentItem()).getDorList().size() > 0) {
                        dormName = dormNames.get(schoolWheel.getCurrentItem())[newValue];
                        dormId = schools.get(schoolWheel.getCurrentItem()).getDorList()
                                .get(newValue).getDorId();
                    }
                    break;
            }
        }
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    public int getSchoolId() {
        return schoolId;
    }

    public int getDormId() {
        return dormId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getDormName() {
        return dormName;
    }

    public interface AddressCallback {
        void onConfirm();
    }

    /**
     * Sets an explicit pixel width on the shown dialog's window; the dialog is given four fifths
     * of the screen width, e.g. 864 px on a 1080 px screen.
     */
    private void setDialogWidth(int width) {
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = width;
        w.setAttributes(lp);
    }

    /**
     * Maps the stored ids to wheel positions; an initDormId of 0 leaves both wheels on their first
     * item. The scan keeps the last school whose id matches, and the last dorm in any school whose
     * id matches, taking that dorm's index within its own school's list. For example, with schools
     * A (dorms 5, 6) and B (dorms 7, 8), ids B and 8 select school 1 and dorm 1.
     */
    private void setInitialSelection(int initSchoolId, int initDormId) {
        int schoolSelection = 0;
        int dormSelection = 0;
        if (initDormId != 0) {
            for (int i = 0; i < schools.size(); i++) {
                if (schools.get(i).getSchId() == initSchoolId) {
                    schoolSelection = i;
                }
                List<Dorm> dorms = schools.get(i).getDorList();
                for (int j = 0; j < dorms.size(); j++) {
                    if (dorms.get(j).getDorId() == initDormId) {
                        dormSelection = j;
                    }
                }
            }
        }

        schoolWheel.setCurrentItem(schoolSelection);
        loadDorms(dormSelection);
    }

}
