/*
 * Builds the questionnaire screen. Four choice widgets feed the scores no1 to no4, the first two
 * also reveal a text answer box, and a checkbox feeds dontAsk. Every choice and every keystroke
 * runs the same QuestionnaireInputWatcher check, which turns the submit button on or off through
 * submitActive and submitInactive. The submit and close buttons get listeners built with this
 * activity, which can read these package-visible fields.
 */
package com.music.base.ui.app.nps;

import android.view.View;
import android.widget.CompoundButton;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.widget.MultiChoices;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.CheckBox;
import com.music.base.widget.as.EditText;
import com.drabevex.truemusic.R;

/**
 * The NPS questionnaire: four questions rated 1 to 10, the first two with a reason once rated;
 * submit sends the answers, "later" closes (and records "don't ask again" when ticked).
 */
public class QuestionnaireActivity extends MusicBaseActivity {
    private static final String TAG = "QuestionnaireActivity";

    /**
     * Account logic taken from the logic centre when the activity is constructed.
     */
    IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);
    /**
     * Starts from the "dont ask" intent extra, false when the extra is absent, and then follows
     * the checkbox.
     */
    boolean dontAsk;
    /**
     * Each score stays 0 until its widget reports a selection.
     */
    int no1;
    int no2;
    int no3;
    int no4;
    EditText editTextAns1;
    EditText editTextAns2;
    private Button submitBtn;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_questionnaire_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        editTextAns1 = (EditText) subView.findViewById(R.id.nps_answer_1);
        editTextAns2 = (EditText) subView.findViewById(R.id.nps_answer_2);
        editTextAns1.addTextChangedListener(new QuestionnaireInputWatcher(this));
        editTextAns2.addTextChangedListener(new QuestionnaireInputWatcher(this));
        // All four widgets share one listener, which tells them apart by view id.
        int[] choiceIds = {R.id.nps_choices_1, R.id.nps_choices_2, R.id.nps_choices_3, R.id.nps_choices_4};
        for (int id : choiceIds) {
            ((MultiChoices) subView.findViewById(id)).setOnChoiceSelectedListener(choiceListener);
        }
        dontAsk = getIntent().getBooleanExtra("dont ask", false);
        CheckBox dontAskBox = (CheckBox) subView.findViewById(R.id.nps_dont_ask);
        // This is set before the listener is attached, so the initial state does not fire
        // onCheckedChanged.
        dontAskBox.setChecked(dontAsk);
        dontAskBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dontAsk = isChecked;
            }
        });
        submitBtn = (Button) subView.findViewById(R.id.nps_submit);
        submitBtn.setOnClickListener(new QuestionnaireSubmitListener(this));
        subView.findViewById(R.id.nps_close).setOnClickListener(new QuestionnaireDontAskListener(this));
    }

    private final MultiChoices.ChoiceSelectedListener choiceListener = new MultiChoices.ChoiceSelectedListener() {
        @Override
        public void onScrollChange(View view, int selected) {
            switch (view.getId()) {
                case R.id.nps_choices_1:
                    // Rating the first or second question reveals its answer box; the box is never
                    // hidden again here.
                    no1 = selected;
                    editTextAns1.setVisibility(View.VISIBLE);
                    break;
                case R.id.nps_choices_2:
                    no2 = selected;
                    editTextAns2.setVisibility(View.VISIBLE);
                    break;
                case R.id.nps_choices_3:
                    no3 = selected;
                    break;
                // Any other id is taken as the fourth widget, because only these four views get
                // this listener.
                default:
                    no4 = selected;
                    break;
            }
            // The same rule as typing an answer decides whether submit is ready.
            new QuestionnaireInputWatcher(QuestionnaireActivity.this).onTextChanged("", 0, 0, 0);
        }
    };

    /**
     * submitBtn is assigned late in initViewAndEventListeners, so this and submitInactive find it
     * null if called before that point.
     */
    void submitActive() {
        submitBtn.setEnabled(true);
    }

    void submitInactive() {
        submitBtn.setEnabled(false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_nps_pagetitle;
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }
}
