// Stand-in for the Zendesk Support SDK's request (ticket) provider: it keeps the requests with
// replies the user has not read (a test adds them, as an agent would) and answers the updates
// for this device from them, on the main thread. No Zendesk server is reached.
package zendesk.support;

import android.os.Handler;
import android.os.Looper;

import com.zendesk.service.ZendeskCallback;

import java.util.HashMap;
import java.util.Map;

public class RequestProvider {

    private final Map<String, Integer> unreadReplies = new HashMap<>();

    public void getUpdatesForDevice(ZendeskCallback<RequestUpdates> callback) {
        final RequestUpdates updates = new RequestUpdates(new HashMap<>(unreadReplies));
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(updates));
    }

    /** For tests: an agent replies to this request. */
    public void addReply(String requestId) {
        Integer count = unreadReplies.get(requestId);
        unreadReplies.put(requestId, count == null ? 1 : count + 1);
    }
}
