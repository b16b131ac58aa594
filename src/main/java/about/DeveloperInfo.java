package about;

import android.app.AlertDialog;
import android.content.Context;

public class DeveloperInfo {

	// Opens a dialog that names the developer; its button closes it.
	public static void show(Context context) {
		new AlertDialog.Builder(context)
				.setTitle("Developer")
				.setMessage("nornera")
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
