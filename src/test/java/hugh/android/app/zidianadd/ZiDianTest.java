/*
 * Robolectric tests for the ZiDian activity: its button labels, the uninstall intent, the three
 * install tasks that copy assets onto external storage, and the unmounted, full-card and
 * unwritable-card failure paths. Each test builds a fresh activity. AsyncTask work goes to a
 * paused executor, so press() can run a task to its end on the test thread. press() then idles the
 * main looper, so results posted back to the UI are shown before the asserts run.
 */
package hugh.android.app.zidianadd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZiDianTest {

	private static final int[] INSTALL_BUTTONS = { R.id.btn_install_xj, R.id.btn_install_py, R.id.btn_install_mi };

	/**
	 * Paused, queued tasks run only when runAll() is called, which keeps each test deterministic.
	 */
	private final PausedExecutorService executor = new PausedExecutorService();
	private ZiDian zd;
	private File card;

	@Before
	public void start() {
		// This must happen before the activity is built, so any task the activity starts is queued
		// here and not on a real background thread.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		zd = Robolectric.buildActivity(ZiDian.class).setup().get();
		card = Environment.getExternalStorageDirectory();
	}

	/** Mounts the card with the given free space in MiB (blocks of 4096 bytes). */
	private void mountCard(int freeMiB) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A 4096-byte block times 256 is one MiB, so mountCard(100) registers 25,600 free and
		// available blocks out of 100,000 total.
		ShadowStatFs.registerStats(card, 100000, freeMiB * 256, freeMiB * 256);
	}

	/** Presses a button and runs the copy task it starts to its end; earlier dialogs are forgotten. */
	private void press(int id) {
		// Clearing earlier dialogs makes message() read only a dialog raised by this press.
		ShadowAlertDialog.reset();
		zd.findViewById(id).performClick();
		executor.runAll();
		// Idling delivers the completion callbacks that the executor posted to the main thread,
		// such as hiding the progress dialog and showing a toast or alert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private void assertCopied(String asset, File f) throws Exception {
		try (InputStream in = zd.getAssets().open(asset)) {
			assertArrayEquals(asset, in.readAllBytes(), Files.readAllBytes(f.toPath()));
		}
	}

	private void assertSucceeded() {
		assertFalse(zd.progressDialog.isShowing());
		assertEquals(zd.getString(R.string.succ), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startShowsFourLabelledButtons() {
		int[] ids = { R.id.btn_install_xj, R.id.btn_install_py, R.id.btn_install_mi, R.id.btn_remove };
		String[] labels = { "安装字典", "安装拼音", "安装字体", "卸载本程序" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(labels[i], ((Button) zd.findViewById(ids[i])).getText().toString());
		assertFalse(zd.progressDialog.isShowing());
	}

	@Test
	public void removeOpensUninstallScreen() {
		zd.findViewById(R.id.btn_remove).performClick();
		Intent intent = shadowOf(zd).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, intent.getAction());
		assertEquals(Uri.parse("package:hugh.android.app.zidianadd"), intent.getData());
	}

	@Test
	public void installDictJoinsPartsInOrderThenSaysInstalled() throws Exception {
		mountCard(100);
		press(R.id.btn_install_xj);
		File dict = new File(card, "hugh.android/ZiDianAdd.DAT");
		// The parts are expected to be joined into one file of exactly this many bytes.
		assertEquals(17721344L, dict.length());
		byte[] data = Files.readAllBytes(dict.toPath());
		// Parts x0 to x17 are checked at 1,000,000-byte strides, which assumes each part except
		// the last is that long and starts with its own index as its first byte.
		for (int i = 0; i <= 17; i++)
			assertEquals("first byte of x" + i, i, data[i * 1000000]);
		assertEquals(zd.getString(R.string.copy_xj) + "94/100", shadowOf(zd.progressDialog).getMessage().toString());
		assertSucceeded();

		// A second press finds the dictionary already present and shows the succed dialog; the
		// unchanged length shows nothing was appended.
		press(R.id.btn_install_xj);
		assertEquals(zd.getString(R.string.succed), message());
		assertFalse(zd.progressDialog.isShowing());
		assertEquals(17721344L, dict.length());
	}

	@Test
	public void installPinyinCopiesEachFileAndKeepsExistingOnes() throws Exception {
		mountCard(100);
		File dir = new File(card, "hugh.android/pinyin");
		dir.mkdirs();
		// The pre-existing "ba" file must survive the install, so the loop skips it and checks its
		// content separately.
		File kept = new File(dir, "ba");
		Files.write(kept.toPath(), "old".getBytes());
		press(R.id.btn_install_py);
		String[] files = zd.getAssets().list("py");
		assertEquals(3, files.length);
		for (String name : files)
			if (!name.equals("ba"))
				assertCopied("py/" + name, new File(dir, name));
		assertEquals("old", new String(Files.readAllBytes(kept.toPath())));
		assertSucceeded();
	}

	@Test
	public void installFontCopiesIt() throws Exception {
		mountCard(100);
		press(R.id.btn_install_mi);
		assertCopied("mi.ttf", new File(card, "hugh.android/font/mi.ttf"));
		assertSucceeded();
	}

	@Test
	public void copyThatCannotWriteSaysFailNotSucc() throws Exception {
		mountCard(100);
		// A plain file where the folder should be makes the copy fail for every install button.
		Files.write(new File(card, "hugh.android").toPath(), "not a folder".getBytes());
		for (int id : INSTALL_BUTTONS) {
			press(id);
			assertFalse(zd.progressDialog.isShowing());
			assertEquals(zd.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void unmountedCardSaysSdbadInADialogThatOkCloses() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		for (int id : INSTALL_BUTTONS) {
			press(id);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(zd.getString(R.string.sdbad), message());
			assertEquals(zd.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
			assertFalse(zd.progressDialog.isShowing());
			// When the card is unmounted, no install folder may be created.
			assertFalse(new File(card, "hugh.android").exists());
			Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			assertEquals(zd.getString(R.string.ok), ok.getText().toString());
			ok.performClick();
			// The dismissal from the OK click takes effect only after the looper is idled.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void twentyMiBFreeSaysSdlack() {
		// Twenty MiB is rejected by all three installs, whereas the 100 MiB used in the other
		// tests is accepted.
		mountCard(20);
		for (int id : INSTALL_BUTTONS) {
			press(id);
			assertEquals(zd.getString(R.string.sdlack), message());
			assertFalse(zd.progressDialog.isShowing());
		}
	}
}
