// Stand-in for the Zendesk Support SDK's help centre screen: it holds the configuration it was
// opened with (extras "config" and "childConfigs"); no article can be fetched here.
package zendesk.support.guide;

import android.app.Activity;

public class HelpCenterActivity extends Activity {

    public static HelpCenterUiConfig.Builder builder() {
        return new HelpCenterUiConfig.Builder();
    }
}
