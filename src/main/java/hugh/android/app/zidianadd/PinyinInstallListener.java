/*
 * Handles the pinyin button. It reads the storage status codes from ZiDian.getFreeSpacePath, shows
 * an error for "-1" or "0", and otherwise creates the pinyin directory and starts PinyinCopyTask
 * there.
 */
package hugh.android.app.zidianadd;

import android.view.View;

import java.io.File;

final class PinyinInstallListener implements android.view.View.OnClickListener {

	private final ZiDian owner;

	PinyinInstallListener(ZiDian zd) {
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
			// The trailing slash matters because PinyinCopyTask appends each asset name directly.
			dir = dir + "/hugh.android/pinyin/";
			File f = new File(dir);
			if (!f.exists())
				f.mkdirs();
			new PinyinCopyTask(owner).execute(new String[] { dir });
		}
	}
}
