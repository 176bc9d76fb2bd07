/*
 * Dialog button handler for RegisterActivity that starts an ACTION_CALL intent for a fixed tel:
 * URI, which places the call directly; both dialog arguments are ignored.
 */
package com.fenridex.laiba.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RegisterCallListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;

	RegisterCallListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:0000-00000000"));
		activity.startActivity(callIntent);
	}
}
