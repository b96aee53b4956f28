/*
 * Keeps one user's questionnaire record from Firebase Realtime Database in memory and writes
 * updated counters back to it. fectQuestionnaire points at a path node and attaches a value
 * listener on the user's child, which replaces the cached model and sets the hasQuestion flag
 * whenever data arrives. addQuestionnaire and updateQuestionnaire bump counters through the
 * private getModel, write the result to the user node, then fetch again. Callers read the results
 * through hasQuestionnaire and getModel, which reflect whatever the latest callback left.
 */
package com.huawei.musiclogic.trueutil;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.huawei.musiclogic.model.QuestionnaireModel;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.tools.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuestionnaireConfig {

    private String TAG = "QuestionnaireConfig";

    private static QuestionnaireConfig instance;
    private DatabaseReference mNPSQuestionnaireEnvironmentRef;
    private DatabaseReference mUserRef, mRootRef;
    private DatabaseReference mListenedRef;
    private ValueEventListener mUserListener;
    private String ssoid;

    /**
     * False from the start of each fetch until a callback delivers a non-null node, so it reads
     * false while a fetch is still in flight.
     */
    private boolean hasQuestion = false;
    private QuestionnaireModel mQuestionnaireModel;

    public static QuestionnaireConfig getInstance() {

        if (instance == null) {
            instance = new QuestionnaireConfig();
        }

        return instance;
    }

    public QuestionnaireConfig() {
        // A zeroed model gives getModel and updateQuestionnaire something to read before any data
        // arrives.
        mQuestionnaireModel = new QuestionnaireModel("", "", 0, 0, 0, 0);
        mRootRef = FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Fect questionnaire model. and set to configuration
     *
     * @param ssoid : ssoid
     * @param path  : mNPSQuestionnaireEnvironmentRef
     */
    public void fectQuestionnaire(String ssoid, String path) {
        // Cleared first so a true from an earlier user or path does not carry over.
        hasQuestion = false;
        this.ssoid = ssoid;

        // Must run before addQuestionnaire or updateQuestionnaire, which build the user reference
        // from this one.
        mNPSQuestionnaireEnvironmentRef = mRootRef.child(path);
        getValueOfNode(instance.ssoid);
    }

    /**
     * Get questionnaire model filter by user
     *
     * @param ssoid : ssoid
     */
    private void getValueOfNode(String ssoid) {

        // Each call replaces the persistent listener attached by the previous call.
        if (mListenedRef != null && mUserListener != null) {
            mListenedRef.removeEventListener(mUserListener);
        }
        mUserRef = mNPSQuestionnaireEnvironmentRef.child(ssoid);
        // mListenedRef remembers which node holds mUserListener, so the next call can detach it
        // even after mUserRef has been reassigned.
        mListenedRef = mUserRef;

        // The listener fires once with the current value and again on every later change, so this
        // class's own writes also come back through it.
        mUserListener = mUserRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // A missing node gives null; otherwise the map goes to JSON text and Gson parses
                // it, so the node's keys must match QuestionnaireModel's field names.
                Map<String, String> objRes = (Map<String, String>) dataSnapshot.getValue();

                if (objRes != null) {

                    hasQuestion = true;
                    JSONObject jObj = new JSONObject(objRes);
                    Gson gson = new Gson();
                    String json = jObj.toString();
                    mQuestionnaireModel = gson.fromJson(json, QuestionnaireModel.class);
                }

                if (hasQuestion == false) {
                    mQuestionnaireModel = new QuestionnaireModel("", "", 0, 0, 0, 0);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Insert new QuestionnaireModel to firebase
     *
     * @param ssoid     : String
     * @param isSkip    : boolean
     * @param isSubmit  : boolean
     * @param isNotShow : boolean
     */
    public void addQuestionnaire(String ssoid, boolean isSkip, boolean isSubmit, boolean isNotShow, String path) {
        // Both timestamps are the current time, as this writes a new record.
        QuestionnaireModel model = getModel(TimeUtil.getCurrentTime(), TimeUtil.getCurrentTime(), isSkip, isSubmit, isNotShow);

        if (mUserRef == null) {
            mUserRef = mNPSQuestionnaireEnvironmentRef.child(ssoid);
        }

        mUserRef.setValue(model);

        mQuestionnaireModel = model;

        fectQuestionnaire(ssoid, path);
        // Set after the fetch because fectQuestionnaire clears the flag and the listener answers
        // asynchronously.
        hasQuestion = true;
    }

    /**
     * Update exists QuestionnaireModel
     *
     * @param ssoid     : String
     * @param isSkip    : boolean
     * @param isSubmit  : boolean
     * @param isNotShow : boolean
     * @param path      : NPSQuestionnaire environment
     */
    public void updateQuestionnaire(String ssoid, boolean isSkip, boolean isSubmit, boolean isNotShow, String path) {
        // Keeps the cached creation time; because getModel edits the cached object, model and
        // mQuestionnaireModel are the same object afterwards.
        QuestionnaireModel model = getModel(mQuestionnaireModel.getCreateTime(), TimeUtil.getCurrentTime(), isSkip, isSubmit, isNotShow);

        if (mUserRef == null) {
            mUserRef = mNPSQuestionnaireEnvironmentRef.child(ssoid);
        }

        mUserRef = mNPSQuestionnaireEnvironmentRef.child(ssoid);

        Map<String, Object> stringObjectMap = new HashMap<>();

        if (mQuestionnaireModel != null) {
            stringObjectMap.put("createTime", mQuestionnaireModel.getCreateTime());
            stringObjectMap.put("updateTime", TimeUtil.getCurrentTime());
            stringObjectMap.put("skipCount", model.getSkipCount());
            stringObjectMap.put("submitCount", model.getSubmitCount());
            stringObjectMap.put("dontAskCount", model.getDontAskCount());
            stringObjectMap.put("reaskCountActivate", model.getReaskCountActivate());

            // updateChildren writes only these keys and leaves other children of the user node
            // untouched.
            mUserRef.updateChildren(stringObjectMap);
        }

        // The flag is not set again here, so hasQuestionnaire returns false until the listener
        // delivers the node.
        fectQuestionnaire(ssoid, path);
    }

    /**
     * Edits the cached counters in place: submit and don't-show each add one to their counter and
     * set reaskCountActivate to 1, and don't-show also clears skipCount. With a limit of 3, a
     * stored skipCount of 2 becomes 3, reaches the limit and resets to 0 with reaskCountActivate
     * 1; a stored 1 becomes 2 with reaskCountActivate 0. Later flags win where they set the same
     * field.
     */
    private QuestionnaireModel getModel(String createTime, String updateTime, boolean isSkip, boolean isSubmit, boolean isNotShow) {

        QuestionnaireModel model = mQuestionnaireModel;

        if (isSkip) {
            int count = model.getSkipCount();
            count += 1;

            if (count >= ApplicationRealtimeConfig.TMNpsQuestionnaireDoLaterLimit) {
                model.setSkipCount(0);
                model.setReaskCountActivate(1);
            } else {
                model.setSkipCount(count);
                model.setReaskCountActivate(0);
            }
        }

        if (isSubmit) {
            model.setSubmitCount(model.getSubmitCount() + 1);
            model.setReaskCountActivate(1);
        }

        if (isNotShow) {
            model.setDontAskCount(model.getDontAskCount() + 1);
            model.setReaskCountActivate(1);
            model.setSkipCount(0);
        }

        model.setCreateTime(createTime);
        model.setUpdateTime(updateTime);

        return model;
    }

    public boolean hasQuestionnaire(){
        return  hasQuestion;
    }

    public QuestionnaireModel getModel(){

        return  mQuestionnaireModel;
    }

    public void setModel(QuestionnaireModel model){
        mQuestionnaireModel = model;
    }
}
