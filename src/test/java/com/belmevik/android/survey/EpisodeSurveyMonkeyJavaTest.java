/*
 * Tests that the SurveyMonkey bridge starts the survey activity for a result and turns that result
 * into one native call. The native callback is shadowed to record "respondent|error" strings. Each
 * round presents the survey, builds the started SMFeedbackActivity so it finishes at once, and
 * feeds its result code and intent back through handleActivityResult. The first round ends with a
 * respondent, the second with an error.
 */
package com.belmevik.android.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.surveymonkey.surveymonkeyandroidsdk.SMFeedbackActivity;
import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;
import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EpisodeSurveyMonkeyJavaTest.ShadowSurvey.class)
public class EpisodeSurveyMonkeyJavaTest {

    @Implements(EpisodeSurveyMonkeyJava.class)
    public static class ShadowSurvey {
        /**
         * Static, so it collects the calls from both survey rounds within the test.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void respondentDidEndSurvey_error(String respondent, String error) {
            calls.add(respondent + "|" + error);
        }
    }

    @Test
    public void presentSurveyEndsWithTheRespondentOrTheErrorThroughTheActivityResult() {
        Activity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        // The hash given here must come back as the surveyHash extra of every launched survey.
        EpisodeSurveyMonkeyJava.createInstance("HASH1");

        SurveyMonkey.setRespondent("{\"respondent_id\":\"r-1\"}");
        finishSurvey(activity);
        SurveyMonkey.setError(new SMError("No connection"));
        finishSurvey(activity);

        // The respondent round passes an empty error, and the error round passes an empty
        // respondent, in the order the rounds ran.
        assertEquals(List.of("{\"respondent_id\":\"r-1\"}|", "|No connection"), ShadowSurvey.calls);
        // A request code other than the survey's is not handled, and the method returns false.
        assertFalse(EpisodeSurveyMonkeyJava.handleActivityResult(1, Activity.RESULT_OK, new Intent()));
    }

    private static void finishSurvey(Activity activity) {
        EpisodeSurveyMonkeyJava.getInstance().presentSurvey();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("HASH1", started.intent.getStringExtra("surveyHash"));
        // Only create() is run; the survey activity must already be finishing with its result set
        // by then.
        Activity survey = Robolectric.buildActivity(SMFeedbackActivity.class, started.intent).create().get();
        assertTrue(survey.isFinishing());
        // Returns true only when the bridge recognises the request code it started the survey
        // with.
        assertTrue(EpisodeSurveyMonkeyJava.handleActivityResult(started.requestCode,
                shadowOf(survey).getResultCode(), shadowOf(survey).getResultIntent()));
    }
}
