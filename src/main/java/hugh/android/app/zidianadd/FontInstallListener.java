/*
 * Handles the font button. It reads the storage status codes from ZiDian.getFreeSpacePath, shows
 * an error for "-1" or "0", and otherwise creates the font directory and starts FontCopyTask
 * there.
 */
package hugh.android.app.zidianadd;

import android.view.View;

import java.io.File;

final class FontInstallListener implements android.view.View.OnClickListener {

	private final ZiDian owner;

	FontInstallListener(ZiDian zd) {
		owner = zd;
	}

	@Override
	public final void onClick(View v) {
		String dir = ZiDian.getFreeSpacePath();
		if ("-1".equals(dir)) 
			owner.showMessage(R.string.sdbad);
		else if ("0".equals(dir)) 
			owner.showMessage(R.string.sdlack);
		else {
			owner.progressDialog.show();
			// The trailing slash is needed because FontCopyTask appends the file name directly.
			dir = dir + "/hugh.android/font/";
			File f = new File(dir);
			if (!f.exists())
				f.mkdirs();
			new FontCopyTask(owner).execute(new String[] { dir });
		}
	}
}
