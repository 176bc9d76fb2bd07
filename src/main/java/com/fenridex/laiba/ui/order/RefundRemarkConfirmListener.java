/*
 * Positive-button listener for the refund remark dialog. It reads the typed remark from the
 * inflated view, stores the remark and the order id at the saved row on the fragment, then calls
 * the fragment's applyRefund with both.
 */
package com.fenridex.laiba.ui.order;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.fenridex.laiba.R;

class RefundRemarkConfirmListener implements DialogInterface.OnClickListener {
    final RefundRemarkCallback parent;
    final View view;

    RefundRemarkConfirmListener(RefundRemarkCallback parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditText remarkEditText = view.findViewById(R.id.dialog_et_remark);
        // The remark is stored in the fragment's refundRemark field. An empty box sends an empty
        // string, not null.
        parent.parent.fragment.refundRemark = remarkEditText.getText().toString();
        // The row position is resolved against the adapter's list at click time, so that list must
        // still contain that index or get throws.
        parent.parent.fragment.orderId = parent.parent.fragment.orderAdapter.orders.get(parent.position).getOrderId();
        parent.parent.fragment.applyRefund(parent.parent.fragment.orderId, parent.parent.fragment.refundRemark);
    }
}
