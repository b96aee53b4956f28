/*
 * Handles a click that closes the questionnaire screen. When the activity's dontAsk flag is set,
 * it stores the questionnaire record through QuestionnaireConfig and logs a DontAsk analytics
 * event; it adds the record if none exists and updates it otherwise. The activity is finished in
 * every case.
 */
package com.music.base.ui.app.nps;

import android.view.View;

import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.trueutil.QuestionnaireConfig;

class QuestionnaireDontAskListener implements View.OnClickListener {
    final QuestionnaireActivity activity;

    QuestionnaireDontAskListener(QuestionnaireActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public void onClick(View v) {
        // With dontAsk false nothing is stored or tracked, so the click just closes the screen.
        if (activity.dontAsk == true) {
            if (QuestionnaireConfig.getInstance().hasQuestionnaire()) {
                QuestionnaireConfig.getInstance().updateQuestionnaire(activity.mAccountLogic.getTrueId(), false, false, activity.dontAsk, "NPS_Questionnaire/Prod");
            } else {
                QuestionnaireConfig.getInstance().addQuestionnaire(activity.mAccountLogic.getTrueId(), false, false, activity.dontAsk, "NPS_Questionnaire/Prod");
            }
            GATool.getInstance().trackNPSQuestionnaire("DontAsk", "");
        }
        activity.finish();
    }

}
