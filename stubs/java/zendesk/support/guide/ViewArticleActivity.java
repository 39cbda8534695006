// Stand-in for the Zendesk Support SDK's article screen; here only its configuration builder.
package zendesk.support.guide;

public class ViewArticleActivity {

    public static ArticleUiConfig.Builder builder() {
        return new ArticleUiConfig.Builder();
    }
}
