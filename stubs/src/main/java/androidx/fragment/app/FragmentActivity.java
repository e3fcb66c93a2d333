// Stand-in for androidx.fragment's FragmentActivity (an AAR on Google's Maven only, not served here):
// the game uses it only as a parameter type (FragmentIntentHandler), so it is a plain Activity.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
