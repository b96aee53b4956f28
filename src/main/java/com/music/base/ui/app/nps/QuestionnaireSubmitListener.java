/*
 * Handles submit. It stores the questionnaire record as answered (third flag true) through
 * QuestionnaireConfig, adding or updating depending on whether a record exists. It then sends all
 * ratings and typed answers as one analytics event, returns RESULT_OK to the caller and finishes.
 */
package com.music.base.ui.app.nps;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.trueutil.QuestionnaireConfig;

class QuestionnaireSubmitListener implements View.OnClickListener {

    final QuestionnaireActivity activity;

    QuestionnaireSubmitListener(QuestionnaireActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public void onClick(View v) {
        if (!QuestionnaireConfig.getInstance().hasQuestionnaire()) {

            QuestionnaireConfig.getInstance().addQuestionnaire(activity.mAccountLogic.getTrueId(), false, true, activity.dontAsk, "NPS_Questionnaire/Prod");
        } else {
            QuestionnaireConfig.getInstance().updateQuestionnaire(activity.mAccountLogic.getTrueId(), false, true, activity.dontAsk, "NPS_Questionnaire/Prod");
        }
        // This check reads the launching intent's "dont ask" extra, not the activity.dontAsk value
        // that was stored just above.
        if (activity.getIntent().getBooleanExtra("dont ask", false)) {
            GATool.getInstance().trackNPSQuestionnaire("DontAsk", "");
        }

        // Each answer is reported as "question,rating,text", joined by "|"
        String ans1 = "1," + activity.no1 + "," + activity.editTextAns1.getText().toString().trim();
        String ans2 = "2," + activity.no2 + "," + activity.editTextAns2.getText().toString().trim();
        // Questions 3 and 4 carry only a rating, so their text part is empty. For example, ratings
        // 9, 7, 5, 8 with texts "good" and "" give "1,9,good|2,7,|3,5,|4,8,".
        String ans3 = "3," + activity.no3 + ",";
        String ans4 = "4," + activity.no4 + ",";
        GATool.getInstance().trackNPSQuestionnaire("Answer", ans1 + "|" + ans2 + "|" + ans3 + "|" + ans4);
        // The result intent carries no extras; the caller only learns that the questionnaire was
        // submitted.
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
