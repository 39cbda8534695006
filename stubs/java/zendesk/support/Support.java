// Stand-in for the Zendesk Support SDK: keeps the help centre locale override and its providers.
package zendesk.support;

import java.util.Locale;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private Locale helpCenterLocaleOverride;
    private final ProviderStore providerStore = new ProviderStore();

    /**
     * Empty here, while the real SDK sets Support up on this Zendesk.
     */
    public void init(Zendesk zendesk) {
    }

    public void setHelpCenterLocaleOverride(Locale locale) {
        this.helpCenterLocaleOverride = locale;
    }

    public Locale getHelpCenterLocaleOverride() {
        return helpCenterLocaleOverride;
    }

    public ProviderStore provider() {
        return providerStore;
    }
}
