/*
 * Presents ten tappable choices, inflated from a layout, as a 1-to-10 picker. A click on a choice
 * reaches onClick, which maps the view id to its number and reports it to the
 * ChoiceSelectedListener. It then restyles the row so that only the tapped choice looks selected.
 * If no listener has been set, taps are neither reported nor highlighted.
 */
package com.music.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.ambp.ability.log.Logger;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

public class MultiChoices extends LinearLayout implements View.OnClickListener {
    /**
     * Tag for the click log line in onClick.
     */
    String TAG = "QuestionnaireConfig";

    public MultiChoices(Context context) {
        super(context);
        init();
    }

    public MultiChoices(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiChoices(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MultiChoices(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly to this layout. The ids
        // choice_1 to choice_10 must be present in the layout, otherwise the listener wiring below
        // fails.
        inflate(getContext(), R.layout.view_nps_choices, this);
        findViewById(R.id.choice_1).setOnClickListener(this);
        findViewById(R.id.choice_2).setOnClickListener(this);
        findViewById(R.id.choice_3).setOnClickListener(this);
        findViewById(R.id.choice_4).setOnClickListener(this);
        findViewById(R.id.choice_5).setOnClickListener(this);
        findViewById(R.id.choice_6).setOnClickListener(this);
        findViewById(R.id.choice_7).setOnClickListener(this);
        findViewById(R.id.choice_8).setOnClickListener(this);
        findViewById(R.id.choice_9).setOnClickListener(this);
        findViewById(R.id.choice_10).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Logger.d(TAG, "onScroll Click");
        if (listener != null) {
            // The reported number equals the id's suffix; for example, choice_7 reports 7. An id
            // outside the ten reports nothing but still reaches refreshUI.
            switch (view.getId()) {
                case R.id.choice_1:
                    listener.onScrollChange(this, 1);
                    break;
                case R.id.choice_2:
                    listener.onScrollChange(this, 2);
                    break;
                case R.id.choice_3:
                    listener.onScrollChange(this, 3);
                    break;
                case R.id.choice_4:
                    listener.onScrollChange(this, 4);
                    break;
                case R.id.choice_5:
                    listener.onScrollChange(this, 5);
                    break;
                case R.id.choice_6:
                    listener.onScrollChange(this, 6);
                    break;
                case R.id.choice_7:
                    listener.onScrollChange(this, 7);
                    break;
                case R.id.choice_8:
                    listener.onScrollChange(this, 8);
                    break;
                case R.id.choice_9:
                    listener.onScrollChange(this, 9);
                    break;
                case R.id.choice_10:
                    listener.onScrollChange(this, 10);
                    break;
                default:
                    break;
            }
            // Runs only when a listener is set, so the highlight always matches a value that was
            // reported.
            refreshUI(view);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void refreshUI(View view) {
        // The ten ids are walked in order; the tapped view is styled as selected, and every other
        // choice is reset.
        int[] views =
                new int[]{R.id.choice_1, R.id.choice_2, R.id.choice_3, R.id.choice_4, R.id.choice_5, R.id.choice_6,
                        R.id.choice_7, R.id.choice_8, R.id.choice_9, R.id.choice_10};
        for (int i = 0; i < views.length; i++) {
            if (views[i] == view.getId()) {
                // The first and last choices get corner-shaped red backgrounds that match the ends
                // of the row; the middle choices use the plain selected drawable. All of them get
                // white text.
                switch (view.getId()) {
                    case R.id.choice_1:
                        view.setBackgroundResource(R.drawable.bg_red_left_corner);
                        ((TextView) findViewById(views[i])).setTextColor(Color.WHITE);
                        break;
                    case R.id.choice_10:
                        view.setBackgroundResource(R.drawable.bg_red_right_corner);
                        ((TextView) findViewById(views[i])).setTextColor(Color.WHITE);
                        break;
                    default:
                        view.setBackgroundResource(R.drawable.nps_choice_selected);
                        ((TextView) findViewById(views[i])).setTextColor(Color.WHITE);
                        break;
                }
                view.setSelected(true);
            } else {
                // Resets the background, the selected flag and the text colour, so a previous
                // selection is cleared. The cast requires each choice view to be this package's
                // TextView.
                findViewById(views[i]).setBackgroundResource(R.drawable.nps_choice_unselect);
                findViewById(views[i]).setSelected(false);
                ((TextView) findViewById(views[i])).setTextColor(getResources().getColor(R.color.text_title_color));
            }
        }

    }

    /**
     * Replaces any earlier listener; passing null turns off both reporting and highlighting in
     * onClick.
     */
    public void setOnChoiceSelectedListener(ChoiceSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Read in onClick on every tap; it is package-visible as well as set through the setter.
     */
    ChoiceSelectedListener listener;

    public interface ChoiceSelectedListener {
        /**
         * selected is between 1 and 10 and matches the tapped choice's suffix; view is this
         * MultiChoices.
         */
        public void onScrollChange(View view, int selected);
    }
}
