/*
 * Copies every file in the "py" asset folder into the target directory, skipping names already
 * present. It reports progress through the owner's shared progress dialog. The returned status
 * string picks the toast shown after the dialog is dismissed. An empty asset folder copies nothing
 * and still reports success.
 */
package hugh.android.app.zidianadd;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class PinyinCopyTask extends AsyncTask {

	private final ZiDian owner;

	PinyinCopyTask(ZiDian zd) {
		owner = zd;
	}

	private String copyPinyinFiles(String... dir) {
		String path = dir[0];
		InputStream in = null;
		OutputStream out = null;
		File f = null;
		try {
			// The asset list fixes both the file names and the denominator used for progress.
			String[] files = owner.getAssets().list("py");
			for (int i = 0; i < files.length; i++) {
				// dir[0] must end in a slash, since each asset name is appended directly.
				path = dir[0] + files[i];
				f = new File(path);

				// Files already present are skipped, never opened, and report no progress.
				if (!f.exists()) {
					in = owner.getAssets().open("py/" + files[i]);
					out = new FileOutputStream(path);
					byte[] buf = new byte[8000];
					// 每个拼音文件只读取一次
					out.write(buf, 0, in.read(buf));

					out.flush();
					out.close();
					in.close();
					// Progress uses the index before the increment; for example, with 10 files the
					// last one reports 9/10, which is 90.
					publishProgress(new Integer[] { (int) (((float) i / files.length) * 100) });// 进度提示
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The file being written is removed, else the next run would skip it as present.
			ZiDian.close(in);
			ZiDian.close(out);
			if (f != null)
				f.delete();
			return "FAIL";
		}
		return "FINISH";
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The shared dialog's message is replaced so it names this copy rather than an earlier
		// one.
		owner.progressDialog.setMessage(owner.context.getString(R.string.copy_py));
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.copyPinyinFiles((String[]) params);
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] params = (Integer[]) values;
		owner.progressDialog.setMessage(owner.context.getString(R.string.copy_py)
				+ params[0]+"/100");
	}

	@Override
	protected final void onPostExecute(Object result) {
		owner.progressDialog.dismiss();
		Toast.makeText(owner.context, "FINISH".equals(result) ? R.string.succ : R.string.fail,
				Toast.LENGTH_LONG).show();
	}
}
