/*
 * Handles the dictionary button. It copies only when checkDataFile asks for a copy and
 * getFreeSpacePath reports usable storage.
 */
package hugh.android.app.zidianadd;

import android.view.View;

final class XjInstallListener implements android.view.View.OnClickListener {

	private final ZiDian owner;
	
	XjInstallListener(ZiDian zd){
		owner = zd;
	}

	@Override
	public final void onClick(View v) {
		// checkDataFile also sets dictPath, and it has already shown its own message whenever it
		// returns false.
		if(!owner.checkDataFile())
			return;

		String dir = ZiDian.getFreeSpacePath();
		if ("-1".equals(dir)) 
			owner.showMessage(R.string.sdbad);
		else if ("0".equals(dir)) 
			owner.showMessage(R.string.sdlack);
		else {
			owner.progressDialog.show();
			// The string argument is ignored by DictCopyTask, which writes to ZiDian.dictPath.
			new DictCopyTask(owner).execute(new String[] { "" });
		}
	}
}
