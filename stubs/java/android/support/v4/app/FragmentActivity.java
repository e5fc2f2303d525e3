// Stand-in for the Android support library's FragmentActivity: an Activity whose support fragment manager is the platform's.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

	public FragmentManager getSupportFragmentManager() {
		// The support library returns its own manager type.
		return getFragmentManager();
	}
}
