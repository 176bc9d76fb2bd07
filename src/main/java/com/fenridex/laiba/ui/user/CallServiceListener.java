/*
 * Dialog button handler for Register2Activity that starts an ACTION_CALL intent for a fixed tel:
 * URI, which places the call directly; both dialog arguments are ignored.
 */
package com.fenridex.laiba.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallServiceListener implements DialogInterface.OnClickListener {
	final Register2Activity activity;

	CallServiceListener(Register2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:0000-00000000"));
		activity.startActivity(callIntent);
	}
}
