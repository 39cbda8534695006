// Stand-in for the Zendesk Support SDK's article screen configuration.
package zendesk.support.guide;

import zendesk.commonui.UiConfig;

public class ArticleUiConfig implements UiConfig {

    private final boolean contactUsButtonVisible;

    private ArticleUiConfig(boolean contactUsButtonVisible) {
        this.contactUsButtonVisible = contactUsButtonVisible;
    }

    public boolean isContactUsButtonVisible() {
        return contactUsButtonVisible;
    }

    public static class Builder {

        private boolean contactUsButtonVisible = true;

        public Builder withContactUsButtonVisible(boolean visible) {
            this.contactUsButtonVisible = visible;
            return this;
        }

        public UiConfig config() {
            return new ArticleUiConfig(contactUsButtonVisible);
        }
    }
}
