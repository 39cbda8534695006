// Stand-in for the SurveyMonkey SDK's survey screen: it finishes at once with the outcome a test
// set on SurveyMonkey (RESULT_OK with "smRespondent", else RESULT_CANCELED with "smError").
package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

public class SMFeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        if (SurveyMonkey.respondent != null) {
            data.putExtra(SurveyMonkey.EXTRA_RESPONDENT, SurveyMonkey.respondent);
            setResult(RESULT_OK, data);
        } else {
            SMError smError = SurveyMonkey.error != null ? SurveyMonkey.error
                    : new SMError("Survey " + getIntent().getStringExtra(SurveyMonkey.EXTRA_SURVEY_HASH) + " was not completed");
            data.putExtra(SurveyMonkey.EXTRA_ERROR, smError);
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }
}
