/*
 * Launches the app through Host and prints to standard output the list rows, the current song, the
 * elapsed and total time, and the banner text. It asserts nothing, so it fails only if launching
 * or a view lookup throws.
 */
package net.elrerix.aghaihandiaromantique;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric and prints what its screen shows. A start, not a test. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		testActivity activity = (testActivity) Host.launch().get();
		ListView list = activity.findViewById(R.id.lv);
		System.out.println("Songs:");
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + list.getItemAtPosition(i));
		}
		System.out.println("Playing: " + text(activity, R.id.name));
		System.out.println("Time: " + text(activity, R.id.textViewCurrentTime) + " / "
				+ text(activity, R.id.textViewDuration));
		System.out.println("Banner: " + text(activity, R.id.adView));
	}

	private static CharSequence text(testActivity activity, int id) {
		// Every view is cast to TextView; the banner passes only because the stub AdView is one.
		return ((TextView) activity.findViewById(id)).getText();
	}
}
