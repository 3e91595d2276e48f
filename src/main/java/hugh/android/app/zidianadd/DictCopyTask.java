/*
 * Rebuilds the dictionary file in the background by joining eighteen asset parts in order into
 * ZiDian.dictPath, which checkDataFile must have set before the task starts. After each part,
 * progress goes to the owner's shared progress dialog. When the copy ends, the dialog is dismissed
 * and the returned status string picks the success or failure toast.
 */
package hugh.android.app.zidianadd;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

final class DictCopyTask extends AsyncTask {

	private final ZiDian owner;

	DictCopyTask(ZiDian zd) {
		owner = zd;
	}

	/**
	 * 将资源x0到x17依次拼接为字典文件
	 */
	private String copyDictFile() {
		File f = new File(ZiDian.dictPath);
		// Any old copy is removed first, because the parts are appended in sequence and must start
		// from an empty file.
		if (f.exists())
			f.delete();
		InputStream in = null;
		OutputStream out = null;
		try {
			out = new FileOutputStream(ZiDian.dictPath);
			for (int i = 0; i <= 17; i++) {
				in = owner.getAssets().open("x" + i);
				byte[] buf = new byte[1048576];

				int len = 0;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				// After part i the percentage is i/18 of 100, so part 0 shows 0 and part 17 shows
				// 94.
				publishProgress(new Integer[] { (int) (i / 18f * 100) });
			}
			out.flush();
			out.close();
		} catch (Exception e) {
			// A partial dictionary is removed and the failure is reported.
			ZiDian.close(in);
			ZiDian.close(out);
			f.delete();
			return "FAIL";
		}
		return "FINISH";
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.copyDictFile();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] params = (Integer[]) values;
		owner.progressDialog.setMessage(owner.context.getString(R.string.copy_xj)
				+ params[0]+"/100");
	}

	@Override
	protected final void onPostExecute(Object result) {
		owner.progressDialog.dismiss();
		// Only the exact string "FINISH" counts as success, so a null or "FAIL" result shows the
		// failure toast.
		Toast.makeText(owner.context, "FINISH".equals(result) ? R.string.succ : R.string.fail,
				Toast.LENGTH_LONG).show();
	}

}
