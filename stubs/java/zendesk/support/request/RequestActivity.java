// Stand-in for the Zendesk Support SDK's new-request screen; here only its configuration builder.
package zendesk.support.request;

public class RequestActivity {

    public static RequestUiConfig.Builder builder() {
        return new RequestUiConfig.Builder();
    }
}
