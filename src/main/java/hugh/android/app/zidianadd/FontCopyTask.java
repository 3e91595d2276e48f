/*
 * Copies the bundled font asset into the directory passed as the task's first parameter, on a
 * background thread. The copy replaces any existing file of that name. Progress and the final
 * status go to the owner's shared progress dialog and to a toast. FontInstallListener creates the
 * directory and dismisses nothing itself; this task dismisses the dialog when it ends.
 */
package hugh.android.app.zidianadd;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class FontCopyTask extends AsyncTask {

	private final ZiDian owner;

	FontCopyTask(ZiDian zd) {
		owner = zd;
	}

	private String copyFontFile(String... dir) {
		String path = dir[0];
		InputStream in = null;
		OutputStream out = null;
		try {
			in = owner.getAssets().open("mi.ttf");
			// The directory must already end in a slash, since the file name is appended directly.
			path = path + "mi.ttf";
			File f = new File(path);
			if (f.exists())
				f.delete();

			out = new FileOutputStream(path);
			byte[] buf = new byte[102400];
			int len = 0;
			int total = 0;
			while ((len = in.read(buf)) > 0) {
				total += len;
				out.write(buf, 0, len);
				// Progress is measured against a fixed total byte count; for example, 5,892,190
				// bytes written gives 5,892,190 × 100 / 11,784,380 = 50.
				publishProgress(new Integer[] { (int) ((long) total * 100 / 11784380) });// 进度提示
			}

			out.flush();
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A partial font file is removed and the failure is reported.
			ZiDian.close(in);
			ZiDian.close(out);
			// out is null when the failure came before the target was opened, and path may then
			// still be the bare directory, so nothing is deleted.
			if (out != null)
				new File(path).delete();
			return "FAIL";
		}
		return "FINISH";
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The message is reset here because the same dialog may still show another task's text.
		owner.progressDialog.setMessage(owner.context.getString(R.string.copy_mi));
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.copyFontFile((String[]) params);
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] params = (Integer[]) values;
		owner.progressDialog.setMessage(owner.context.getString(R.string.copy_mi)
				+ params[0]+"/100");
	}

	@Override
	protected final void onPostExecute(Object result) {
		owner.progressDialog.dismiss();
		Toast.makeText(owner.context, "FINISH".equals(result) ? R.string.succ : R.string.fail,
				Toast.LENGTH_LONG).show();
	}

}
