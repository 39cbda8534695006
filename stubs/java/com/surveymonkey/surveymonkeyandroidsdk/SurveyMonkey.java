// Stand-in for the SurveyMonkey Android SDK's SurveyMonkey: opens the feedback screen
// (SMFeedbackActivity) for a result. No survey can be fetched here, so a survey ends with the
// respondent or error a test sets, else as cancelled.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;
import android.content.Intent;

import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

public class SurveyMonkey {

    static final String EXTRA_SURVEY_HASH = "surveyHash";
    static final String EXTRA_RESPONDENT = "smRespondent";
    static final String EXTRA_ERROR = "smError";

    static String respondent = null;
    static SMError error = null;

    /** For tests: the next survey ends with this respondent (the service's answer). */
    public static void setRespondent(String respondentJSON) {
        respondent = respondentJSON;
        error = null;
    }

    /** For tests: the next survey ends with this error. */
    public static void setError(SMError smError) {
        error = smError;
        respondent = null;
    }

    /**
     * Does nothing here, whereas the SurveyMonkey SDK's onStart may prompt the user to take the
     * survey once enough time has passed.
     */
    public void onStart(Activity activity, String appName, int requestCode, String surveyHash) {
    }

    public void startSMFeedbackActivityForResult(Activity activity, int requestCode, String surveyHash) {
        Intent intent = new Intent(activity, SMFeedbackActivity.class);
        intent.putExtra(EXTRA_SURVEY_HASH, surveyHash);
        activity.startActivityForResult(intent, requestCode);
    }
}
