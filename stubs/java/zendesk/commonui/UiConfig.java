// Stand-in for the Zendesk SDK's screen configuration, handed to the screen it configures.
package zendesk.commonui;

import java.io.Serializable;

public interface UiConfig extends Serializable {
}
