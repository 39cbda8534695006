// Stand-in for the Helpshift SDK's FAQ screen: it holds the config it was opened with (extra
// "config"); no FAQ content can be fetched here.
package com.helpshift;

import android.app.Activity;

public class HelpshiftFAQsActivity extends Activity {
}
