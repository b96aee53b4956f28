/*
 * Re-evaluates the submit button on every text change in the questionnaire activity's answer
 * fields. It reads the activity's fields directly rather than the changed text.
 */
package com.music.base.ui.app.nps;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Enables submit once every visible answer is filled in and all questions are rated.
 */
class QuestionnaireInputWatcher implements TextWatcher {

    final QuestionnaireActivity activity;

    QuestionnaireInputWatcher(QuestionnaireActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks run in order: a visible, empty first answer disables submit before the second is
        // examined. A hidden field counts as filled. If no visible field is empty but any of
        // no1..no4 is still 0, neither method is called, so the button keeps its previous state.
        if (activity.editTextAns1.getVisibility() == View.VISIBLE && TextUtils.isEmpty(activity.editTextAns1.getText().toString())) {
            activity.submitInactive();
        } else if (activity.editTextAns2.getVisibility() == View.VISIBLE && TextUtils.isEmpty(activity.editTextAns2.getText().toString())) {
            activity.submitInactive();
        } else if (activity.no1 != 0 && activity.no2 != 0 && activity.no4 != 0 && activity.no3 != 0) {
            activity.submitActive();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
