/*
 * Inflates a panel of tempo buttons, changes the shared tempo setting by each button's tagged
 * step, and hides itself when its close button is tapped. Every tempo change posts event 8, and a
 * step the setting refuses first posts event 13 with the allowed range as text.
 */
package com.lanrolia.drumbeatmetronome.CustomView.Composite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.lanrolia.common.event.Notifier;
import com.lanrolia.common.util.AppSettings;
import com.lanrolia.drumbeatmetronome.CustomView.CustomBaseView;
import com.lanrolia.drumpatternplayer.R;

public class BPMEditView extends CustomBaseView implements View.OnClickListener, Notifier {

    public BPMEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view;

        LayoutInflater inflater = (LayoutInflater)(getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        view = inflater.inflate(R.layout.view_bpmedit, this, false);
        addView(view);

        // The four tempo buttons carry their step as a tag, which onClick reads; a button without
        // a tag does nothing.
        view.findViewById(R.id.button_BPM_Increase1).setOnClickListener(this);
        view.findViewById(R.id.button_BPM_Decrease1).setOnClickListener(this);
        view.findViewById(R.id.button_BPM_IncreaseMore).setOnClickListener(this);
        view.findViewById(R.id.button_BPM_DecreaseMore).setOnClickListener(this);
        view.findViewById(R.id.button_Close).setOnClickListener(this);
    }

    protected String describeBpmRange() {
        return "BPM : " + AppSettings.Options.minBpm + " ~ " + AppSettings.Options.maxBpm + "." ;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_Close) {
            setVisibility(GONE);
            return;
        }

        int increment = 0;
        // Tags must hold an integer string such as "5" or "-1"; a non-numeric tag makes parseInt
        // throw.
        if (view.getTag() != null) {
            increment = Integer.parseInt(view.getTag().toString());
        }

        if (increment != 0) {
            // When adjustBpm reports false, the range event is posted before event 8, so event 8
            // still follows a refused step.
            if ( ! AppSettings.Options.adjustBpm(increment)) {
                postEvent(this, 13, describeBpmRange());
            }
            postEvent(this, 8);
        }
    }

}
