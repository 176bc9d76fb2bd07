/*
 * When the API callback fires, submits the name held in activity.newName through submitName and
 * ignores the result string.
 */
package com.fenridex.laiba.ui.user;

import com.fenridex.laiba.http.LaiBaApi;

class ModifyNameCallback implements LaiBaApi.ResultCallback {
    final ModifyNameActivity activity;
    
    ModifyNameCallback( ModifyNameActivity act ) {
        activity = act;
    }
    
	@Override
	public void onResult(String result) {
		activity.submitName(activity.newName);
	}
}
