/*
 * Shows a payment dialog at once from its constructor. buildDialog inflates dialog_pay, sets the
 * price and title texts, wires the cancel button to PayCancelClickListener and the confirm button
 * to PayConfirmClickListener, then shows an inner AlertDialog made by a Builder. That inner dialog
 * is the one on screen, so the cancel listener and dismiss() both close it. A caller reacts to
 * confirm through PayConfirmListener and reads the typed text with getPassword.
 */
package com.fenridex.laiba.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenridex.laiba.R;

public class PayDialog extends AlertDialog {
    private Context context;

    /**
     * The dialog actually shown. It is package-visible so that PayCancelClickListener can dismiss
     * it.
     */
    AlertDialog dialog;
    private String price;
    private String title;
    private Button cancelButton;
    private Button confirmButton;

    private TextView priceView;
    private TextView titleView;
    private EditText passwordInput;

    /**
     * Stays null until setConfirmListener is called. PayConfirmClickListener reads it on each
     * click, so it can be set after the dialog is already showing.
     */
    PayConfirmListener confirmListener;

    public interface PayConfirmListener {
        void onConfirm();
    }

    public PayDialog(Context context, String price, String title) {
        super(context);
        this.context = context;
        this.price = price;
        this.title = title;
        buildDialog();
    }

    private void buildDialog() {
        Builder builder = new Builder(context);
        //用于添加自定义的内容
        View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);
        priceView = (TextView) view.findViewById(R.id.dialog_pay_tv_price);
        cancelButton = (Button) view.findViewById(R.id.dialog_pay_btn_cancel);
        confirmButton = (Button) view.findViewById(R.id.dialog_pay_btn_confirm);
        passwordInput = (EditText) view.findViewById(R.id.dialog_pay_et_password);
        titleView = (TextView) view.findViewById(R.id.dialog_pay_tv_title);

        priceView.setText(price);
        titleView.setText(title);
        cancelButton.setOnClickListener(new PayCancelClickListener(this));
        confirmButton.setOnClickListener(new PayConfirmClickListener(this));

        builder.setView(view);
        dialog = builder.create();
        // Outside touches do not close this dialog. Only the cancel button or dismiss() does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void setConfirmListener(PayConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Reads the input's current text, so it can be called from onConfirm while the dialog is still
     * open.
     */
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }
}
