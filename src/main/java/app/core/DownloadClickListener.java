/*
 * Handles the positive button of the update prompt: it opens the download progress dialog, which
 * also starts the download, and then closes the prompt.
 */
package app.core;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener{

	final UpdateManager manager;
	DownloadClickListener(UpdateManager manager){
		this.manager = manager;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.showDownloadDialog();
		dialog.dismiss();
	}

}
