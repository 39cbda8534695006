// Stand-in for the Zendesk Support SDK's new-request (contact us) screen configuration: the
// ticket custom fields the request is sent with.
package zendesk.support.request;

import java.util.ArrayList;
import java.util.List;

import zendesk.commonui.UiConfig;
import zendesk.support.CustomField;

public class RequestUiConfig implements UiConfig {

    private final ArrayList<CustomField> customFields;

    private RequestUiConfig(List<CustomField> customFields) {
        this.customFields = new ArrayList<>(customFields);
    }

    public List<CustomField> getCustomFields() {
        return customFields;
    }

    public static class Builder {

        private List<CustomField> customFields = new ArrayList<>();

        public Builder withCustomFields(List<CustomField> customFields) {
            this.customFields = customFields;
            return this;
        }

        public UiConfig config() {
            return new RequestUiConfig(customFields);
        }
    }
}
