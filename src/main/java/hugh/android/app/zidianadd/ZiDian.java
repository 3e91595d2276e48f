/*
 * Hosts the installer screen. Each of its four buttons gets its own listener, and those listeners
 * call back into this activity's helpers: showMessage, close, getFreeSpacePath and checkDataFile.
 * The copy listeners show the single shared progress dialog and start an AsyncTask. That task then
 * updates and dismisses the dialog from the UI thread. checkDataFile must run before the
 * dictionary copy, because it sets the static dictPath the copy writes to.
 */
package hugh.android.app.zidianadd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Button;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * 入口类
 */
public class ZiDian extends Activity {
	/**
	 * Null until checkDataFile finds mounted storage; DictCopyTask reads it afterwards.
	 */
	public static String dictPath = null;
	Context context; // 当前的context
	String slogan = "《请尊重他人劳动支持正版软件--张三》";

	Button installXjButton;
	Button installPyButton;
	Button installMiButton;
	Button removeButton;
	/**
	 * Shared by all three copy tasks, which each overwrite its message; it is built once in
	 * onCreate.
	 */
	ProgressDialog progressDialog;

	/**
	 * 显示消息
	 */
	final void showMessage(int stringId) {
		new AlertDialog.Builder(this).setIcon(R.drawable.icon)
				.setTitle(R.string.app_name).setMessage(stringId)
				.setPositiveButton(R.string.ok, new DialogCloseListener(this))
				.create().show();
	}

	/**
	 * 关闭流（可为null），忽略关闭时的异常
	 */
	static void close(Closeable c) {
		if (c != null)
			try {
				c.close();
			} catch (IOException e) {
			}
	}

	/**
	 * 返回SD卡路径；剩余空间不足20MB时返回"0"，SD卡不可用时返回"-1"
	 */
	public static String getFreeSpacePath() {
		String path = "";
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			// The long cast keeps the byte product from overflowing int on large cards.
			long freeSize = sf.getFreeBlocks() * (long) sf.getBlockSize();
			// Long division truncates before rounding; for example, 25,165,824 free bytes gives 24
			// MB.
			freeSize = Math.round(freeSize / 1048576);
			// Exactly 20 MB free is treated as too little and returns "0".
			if (freeSize > 20) {
				path = sdcardDir.toString();
			} else {
				path = "0";
			}
		} else {
			path = "-1";
		}
		return path;
	}

	/**
	 * 检查字典文件，需要复制时返回true
	 */
	public final boolean checkDataFile() {
		boolean copyDict = false;
		boolean isSucc = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			isSucc = true;
			dictPath = Environment.getExternalStorageDirectory()
					+ "/hugh.android/ZiDianAdd.DAT";
		}
		if (!isSucc) {
			showMessage(R.string.sdbad);
		} else {
			File f = new File(dictPath);
			boolean exist = f.exists();
			// A missing file, or one whose length differs from the fixed expected size, triggers a
			// copy.
			if (!exist || f.length() != 17721344L) {
				copyDict = true;
				f.mkdirs();
				f.deleteOnExit();
			} else {
				showMessage(R.string.succed);
			}
		}
		return copyDict;
	}
	
	/**
	 * 本app的入口
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		context = this;
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.copy_xj));
		progressDialog.setIndeterminate(true);
		// The dialog cannot be cancelled, so it stays up until a task's onPostExecute dismisses
		// it.
		progressDialog.setCancelable(false);
		installXjButton = (Button) this.findViewById(R.id.btn_install_xj);
		installPyButton = (Button) this.findViewById(R.id.btn_install_py);
		installMiButton = (Button) this.findViewById(R.id.btn_install_mi);
		removeButton = (Button) this.findViewById(R.id.btn_remove);
		installXjButton.setOnClickListener(new XjInstallListener(this));
		installPyButton.setOnClickListener(new PinyinInstallListener(this));
		installMiButton.setOnClickListener(new FontInstallListener(this));
		removeButton.setOnClickListener(new RemoveListener(this));
	}
}
