// Stand-in for the Zendesk Support SDK's help centre configuration; show() opens the help centre
// screen with it and the configurations of the screens it leads to.
package zendesk.support.guide;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

import zendesk.commonui.UiConfig;

public class HelpCenterUiConfig implements UiConfig {

    static final String EXTRA_CONFIG = "config";
    static final String EXTRA_CHILD_CONFIGS = "childConfigs";

    private final boolean contactUsButtonVisible;
    private final boolean showConversationsMenuButton;

    private HelpCenterUiConfig(boolean contactUsButtonVisible, boolean showConversationsMenuButton) {
        this.contactUsButtonVisible = contactUsButtonVisible;
        this.showConversationsMenuButton = showConversationsMenuButton;
    }

    public boolean isContactUsButtonVisible() {
        return contactUsButtonVisible;
    }

    public boolean isShowConversationsMenuButton() {
        return showConversationsMenuButton;
    }

    public static class Builder {

        private boolean contactUsButtonVisible = true;
        private boolean showConversationsMenuButton = true;

        public Builder withContactUsButtonVisible(boolean visible) {
            this.contactUsButtonVisible = visible;
            return this;
        }

        public Builder withShowConversationsMenuButton(boolean show) {
            this.showConversationsMenuButton = show;
            return this;
        }

        public void show(Context context, UiConfig... configs) {
            Intent intent = new Intent(context, HelpCenterActivity.class);
            intent.putExtra(EXTRA_CONFIG, new HelpCenterUiConfig(contactUsButtonVisible, showConversationsMenuButton));
            intent.putExtra(EXTRA_CHILD_CONFIGS, new ArrayList<>(Arrays.asList(configs)));
            context.startActivity(intent);
        }
    }
}
