/*
 * Opens the system uninstall screen for this app when the remove button is pressed, using an
 * ACTION_DELETE intent on the app's package URI.
 */
package hugh.android.app.zidianadd;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RemoveListener implements android.view.View.OnClickListener {

	private final ZiDian owner;

	RemoveListener(ZiDian zd) {
		owner = zd;
	}

	@Override
	public final void onClick(View v) {
		Uri packageURI = Uri.parse("package:hugh.android.app.zidianadd");
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		owner.startActivity(uninstallIntent);
	}
}
