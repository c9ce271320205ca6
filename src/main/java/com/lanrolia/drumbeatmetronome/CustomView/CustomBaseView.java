package com.lanrolia.drumbeatmetronome.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lanrolia.common.event.Notifier;

/**
 * A panel that hands its events to the hosting activity, a Notifier.
 */
public class CustomBaseView extends FrameLayout {

    public CustomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void postEvent(Object sender, int eventId) {
        postEvent(sender, eventId, null);
    }

    public void postEvent(Object sender, int eventId, Object data) {
        ((Notifier) getContext()).onNotify(sender, eventId, data);
    }

    /**
     * Panels that do not override this ignore events.
     */
    public void onNotify(Object sender, int eventId, Object data) {
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public String resolveString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * A toast of the string formatted with the number.
     */
    public void showNotice(int resId, int number) {
        Toast.makeText(getContext(), getResources().getString(resId, number), Toast.LENGTH_SHORT).show();
    }
}
