/*
 * Shows saved beat slots in pages of four previews and lets the user either save the host's
 * selected beats into a slot or load one, with a button to switch modes. The hosting context must
 * implement StorageHost, because it is cast to that type for every load, save and slot check.
 * Slots are named "data" plus a global index of page times four plus position, over pages 0 to 3,
 * so data0 to data15. After a page change, mode change or save, refreshPreviews reloads the four
 * visible slots and updates the page number and arrows. Closing and loading report to listeners
 * through postEvent.
 */
package com.lanrolia.drumbeatmetronome.CustomView.Composite;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolia.common.app.StorageHost;
import com.lanrolia.common.model.BeatTrack;
import com.lanrolia.drumbeatmetronome.CustomView.CustomBaseView;
import com.lanrolia.drumbeatmetronome.CustomView.PreviewSlot;
import com.lanrolia.drumpatternplayer.R;

public class SaveLoadPreviewView extends CustomBaseView implements View.OnClickListener {

    Context context = null;

    boolean isSaveMode = false;
    /**
     * Pages run from 0 to 3; onClick and refreshPreviews both hard-code 3 as the last page, so
     * they must change together.
     */
    int pageIndex = 0;

    public SaveLoadPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    private void initViews() {
        View layout = LinearLayout.inflate(getContext(), R.layout.view_saveloadpreview, null);

        // With no layout, nothing is added and no listeners are registered.
        if (layout == null) {
            return;
        }
        addView(layout);
        setOnClickListener(this);
        findViewById(R.id.textView_Title).setOnClickListener(this);
        findViewById(R.id.imageView_Close).setOnClickListener(this);
        findViewById(R.id.imageView_ChangeMode).setOnClickListener(this);
        findViewById(R.id.imageView_PreviousPage).setOnClickListener(this);
        findViewById(R.id.imageView_NextPage).setOnClickListener(this);

        findView(R.id.viewPreviewData1).setOnClickListener(this);
        findView(R.id.viewPreviewData2).setOnClickListener(this);
        findView(R.id.viewPreviewData3).setOnClickListener(this);
        findView(R.id.viewPreviewData4).setOnClickListener(this);
    }

    /**
     * Reuses the slot's BeatTrack or makes a new one and loads the named save into it. On failure
     * it clears the notes and shows the no-data notice, so a pattern shown earlier in that slot
     * does not linger.
     */
    void loadPreviewSlot(String name, PreviewSlot slot) {
        if (slot == null) {
            return;
        }

        BeatTrack pattern = slot.getBeatTrack();
        if (pattern == null) {
            pattern = new BeatTrack();
        }

        StorageHost host = (StorageHost)context;
        if (host.loadBeats(name, pattern)) {
            // if pattern successfully loaded :
            slot.texts[0] = "";
            slot.texts[1] = "";
        } else {
            slot.texts[0] = resolveString(R.string.Notice_PreviewTextNoSavedData);
            slot.texts[1] = "";
            pattern.notes.clear();
        }

        slot.setBeatTrack(pattern);
    }

    public void setSaveMode(boolean saveMode) {
        isSaveMode = saveMode;
        ((TextView)findView(R.id.textView_Title)).setText( isSaveMode ? R.string.buttonText_Save : R.string.buttonText_Load);
        findView(R.id.layout_Root).setBackgroundColor( isSaveMode ? 0xff880000 : Color.BLACK );
        refreshPreviews();
    }

    public void refreshPreviews() {
        // Example: on page 2 these load data8 to data11.
        loadPreviewSlot("data" + (pageIndex * 4 + 0), ((PreviewSlot)findView(R.id.viewPreviewData1)) );
        loadPreviewSlot("data" + (pageIndex * 4 + 1), ((PreviewSlot)findView(R.id.viewPreviewData2)) );
        loadPreviewSlot("data" + (pageIndex * 4 + 2), ((PreviewSlot)findView(R.id.viewPreviewData3)) );
        loadPreviewSlot("data" + (pageIndex * 4 + 3), ((PreviewSlot)findView(R.id.viewPreviewData4)) );

        ((TextView)findView(R.id.textView_Description)).setText(Integer.toString(pageIndex + 1) );
        // At either end the arrow is hidden but keeps its space, as INVISIBLE rather than GONE.
        findView(R.id.imageView_PreviousPage).setVisibility(pageIndex == 0 ? View.INVISIBLE : View.VISIBLE);
        findView(R.id.imageView_NextPage).setVisibility((pageIndex == 3) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // tapped on the title or the close button:
        if (view.getId() == R.id.imageView_Close ||
            view.getId() == R.id.textView_Title)
        {
            postEvent(this, 7);
            return;
        }

        // tapped on the "change mode" button:
        if (view.getId() == R.id.imageView_ChangeMode) {
            setSaveMode(!isSaveMode);
            invalidate();
            return;
        }

        if (view.getId() == R.id.imageView_PreviousPage) {
            if (pageIndex > 0) {
                --pageIndex;
            }
            refreshPreviews();
            return;
        }
        if (view.getId() == R.id.imageView_NextPage) {
            if (pageIndex < 3) {
                ++pageIndex;
            }
            refreshPreviews();
            return;
        }

        // tapped on a specific preview slot:
        if (! (view.getId() == R.id.viewPreviewData1 ||
                view.getId() == R.id.viewPreviewData2 ||
                view.getId() == R.id.viewPreviewData3 ||
                view.getId() == R.id.viewPreviewData4) )
        {
            return;
        }

        StorageHost host = (StorageHost)context;
        // Each slot view's tag must contain Preview1 to Preview4, which gives its position on the
        // page; any other tag returns without action.
        String tagText = view.getTag().toString();

        int slotIndex = -1;
        if (tagText.contains("Preview1")) {
            slotIndex = 0;
        }
        else if (tagText.contains("Preview2")) {
            slotIndex = 1;
        }
        else if (tagText.contains("Preview3")) {
            slotIndex = 2;
        }
        else if (tagText.contains("Preview4")) {
            slotIndex = 3;
        }
        else {
            return;
        }

        // Example: the third slot on page 2 gives 2 * 4 + 2 = 10, so slot data10, shown to the
        // user as 11.
        slotIndex = (pageIndex * 4) + slotIndex;

        String slotName = "data" + slotIndex;
        if (isSaveMode) {
            boolean success = host.saveBeats(slotName, host.getSelectedBeats());
            showNotice(success ? R.string.Notice_SaveOK : R.string.Notice_SaveFailed, slotIndex + 1);
            // Redraws the slots with their current content whether or not the save succeeded.
            refreshPreviews();

        } else {
            // Loading only checks that the slot exists. Event 9 carries the slot name for a
            // listener to load, and event 7, the same event the close button posts, follows it.
            if (host.hasSlot(slotName)) {
                showNotice(R.string.Notice_LoadOK, slotIndex + 1);
                postEvent(this, 9, slotName);
                postEvent(this, 7);
            } else {
                showNotice(R.string.Notice_LoadFailed, slotIndex + 1);
            }
        }
    }

}
