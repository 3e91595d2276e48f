/*
 * Gives message dialogs an OK-button handler that does nothing, so pressing OK only closes the
 * dialog.
 */
package hugh.android.app.zidianadd;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {

	private final ZiDian owner;

	DialogCloseListener(ZiDian zd) {
		owner = zd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
