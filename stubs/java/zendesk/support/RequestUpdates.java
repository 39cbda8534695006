// Stand-in for the Zendesk Support SDK's request updates: unread replies per request id.
package zendesk.support;

import java.util.Map;

public class RequestUpdates {

    private final Map<String, Integer> requestUpdates;

    RequestUpdates(Map<String, Integer> requestUpdates) {
        this.requestUpdates = requestUpdates;
    }

    public boolean hasUpdatedRequests() {
        return !requestUpdates.isEmpty();
    }
}
