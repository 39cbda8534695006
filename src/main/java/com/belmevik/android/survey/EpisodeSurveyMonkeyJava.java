/*
 * Wraps the SurveyMonkey SDK as a single shared instance tied to the Cocos2d-x activity. Creating
 * an instance starts the SDK with the survey hash through onStart, and presentSurvey launches the
 * feedback activity with request code kSMRequestCode. The activity result comes back through the
 * static handleActivityResult. Both outcomes end in one native call: the response goes in the
 * first argument on success, the error description goes in the second on failure, and the other
 * argument is left empty.
 */
package com.belmevik.android.survey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;
import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

import org.cocos2dx.lib.Cocos2dxActivity;

public class EpisodeSurveyMonkeyJava {

    private static EpisodeSurveyMonkeyJava _instance;

    private Context context = null;
    private Activity navRootActivity =null;

    private SurveyMonkey surveymonkeyInstance = new SurveyMonkey();
    private String surveyHash;

    // app specific
    public static final String kAppName = "Episode";
    public static final String kSMRespondent = "smRespondent";
    public static final String kSMError = "smError";
    public static final int kSMRequestCode = 754;
    public static final String QUESTION_ID = "question_id";
    public static final String RESPONSES = "responses";

    /**
     * Replaces any earlier instance, so presentSurvey uses the hash given last.
     */
    public static void createInstance(String surveyHash)
    {
        _instance = new EpisodeSurveyMonkeyJava(surveyHash);
    }

    public static EpisodeSurveyMonkeyJava getInstance()
    {
        if(_instance==null)
        {
            // Falls back to an empty survey hash when no instance was created first.
            createInstance("");
        }
        return _instance;
    }


    /**
     * Returns false for any other request code, so the caller can pass that result on. For a
     * matching code, every result code other than RESULT_OK is handled as an error read from the
     * kSMError extra.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == kSMRequestCode) {
            Log.d("SurveyMonkeyInMainActivity", "got called to onActivityResult().");
            if(resultCode == Activity.RESULT_OK){
                //handle respondent response back
                String respondentString = data.getStringExtra(kSMRespondent);
                getInstance().gotSurveyResult(respondentString);
            }else{
                SMError smError = (SMError) data.getSerializableExtra(kSMError);
                getInstance().gotSurveyError(smError);
            }
            return true;
        } else {
            return false;
        }
    }

    public EpisodeSurveyMonkeyJava(String surveyHash)
    {
        this.context = Cocos2dxActivity.getContext();
        // The Cocos2d-x context is cast to Activity and the SDK is started against it right away,
        // so construction needs that activity to be current.
        this.navRootActivity = (Activity) context;
        this.surveyHash = surveyHash;
        this.initializeSurveyMonkeySDK();
    }

    // init
    private void initializeSurveyMonkeySDK()
    {
        this.surveymonkeyInstance.onStart(this.navRootActivity, kAppName, kSMRequestCode, this.surveyHash);
    }

    // callbacks native
    native void respondentDidEndSurvey_error(String respondentString, String error);

    // Callback by SurveyMonkey SDK handleActivityResult
    public void gotSurveyError(SMError smError)
    {
        Log.d("SurveyMonkey", smError.getDescription());
        this.respondentDidEndSurvey_error("", smError.getDescription());
    }
    public void gotSurveyResult(String result)
    {
        Log.d("SurveyMonkey", result);
        this.respondentDidEndSurvey_error(result, "");
    }

    // public functions
    public void presentSurvey()
    {
        // Uses the current Cocos2d-x context rather than the activity captured at construction.
        // The result returns with kSMRequestCode for handleActivityResult.
        this.surveymonkeyInstance.startSMFeedbackActivityForResult((Activity) Cocos2dxActivity.getContext(), kSMRequestCode, this.surveyHash);
    }

}
