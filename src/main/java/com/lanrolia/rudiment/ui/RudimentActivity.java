/*
 * Screen for practising rudiments on top of BaseDrumActivity. It lets the user choose a rudiment
 * category, shows one slot button per variant, and writes rudiments into the current BeatTrack
 * through RudimentGenerator. The selected category drives both showPatternButtons and
 * onSlotClicked, whose tables are indexed in parallel by getCategoryIndex. Settings live in the
 * shared AppSettings.Options object, which applyDefaultSettings and resetSettings overwrite. After
 * each click, notes that are not in a triplet group are flagged removed and the view is redrawn.
 */
package com.lanrolia.rudiment.ui;

import android.os.Bundle;
import android.view.View;

import com.lanrolia.common.activity.BaseDrumActivity;
import com.lanrolia.common.model.BeatTrack;
import com.lanrolia.core.model.DrumSettings;
import com.lanrolia.common.model.Note;
import com.lanrolia.common.util.AppSettings;
import com.lanrolia.common.util.MathUtil;
import com.lanrolia.drumpatternplayer.CustomView.NotePatternButton;
import com.lanrolia.drumpatternplayer.R;
import com.lanrolia.rudiment.logic.RudimentGenerator;

public class RudimentActivity extends BaseDrumActivity
{
	@Override
	protected int[] getRudimentSlotIds()
	{
		// Order matters: a slot's position here is the slotIndex passed to onSlotClicked and its
		// column in both category tables. Six ids cover the largest category, drag, which has six
		// variants.
		return new int[] { R.id.button_RudimentSlot1, R.id.button_RudimentSlot2, R.id.button_RudimentSlot3,   R.id.button_RudimentSlot4,   R.id.button_RudimentSlot5,   R.id.button_RudimentSlot6 };
	}

	@Override
	protected void applyDefaultSettings()
	{
		super.applyDefaultSettings();

		DrumSettings props = AppSettings.Options;

		props.soundEnabled = true;
		props.metronomeEnabled = true;
		props.accentMode = 0;
		props.strokeType = 3;
		props.beatCount = 3;
		props.swing = 0;

		props.dynamicLevel = 1;
		props.tempoMode = 1;
		props.shuffle = 1;

	}

	@Override
	protected void loadCategoryPatterns()
	{
		// The same mask is edited between calls so that each fillPattern sees only its own steps:
		// 0..1 first, then step 2, then step 3.
		boolean[] steps = new boolean[] { true, true, false, false };

		BeatTrack p = getBeatTrack();

		RudimentGenerator.fillPattern(p, RudimentGenerator.Stroke4Right7Left, steps);

		steps[1] = steps[0] = false;
		steps[2] = true;
		RudimentGenerator.fillPattern(p, RudimentGenerator.Stroke4Right7Left1Left, steps);

		steps[2] = false;
		steps[3] = true;
		RudimentGenerator.fillPattern(p, RudimentGenerator.Stroke8Right9Left1Right, steps);
	}


	@Override
	protected void showPatternButtons()
	{
		int[] slotIds = getRudimentSlotIds();

		for (int i = 0; i < slotIds.length; ++i)
		{
			findViewById(slotIds[i]).setVisibility(View.GONE);
		}

		int categoryIndex = RudimentGenerator.getCategoryIndex(selectedCategory);

		// An id outside the five categories gets getDefaultCategory's result; -1 leaves every slot
		// hidden.
		if (categoryIndex == -1) {
			return;
		}

		// Row i holds the button sequences for category index i; the row lengths 4, 6, 4, 3 and 4
		// must match the rudiment rows in onSlotClicked, since both use the same slot index.
		String[][] lists = new String[][] {
			new String[] { "ooox", "ooxo", "oxoo", "xooo",	},
			new String[] { "ooxx", "oxxo", "xxoo", "xoox", "oxox", "xoxo", 	},
			new String[] { "oxxx", "xoxx", "xxox", "xxxo",	},
			new String[] { "oox", "oxo", "xoo",	},
			new String[] { "_o_", "_oo_", "oooo", "oooooooo", },
		};

		String[] sequences = lists[categoryIndex];

		for (int i = 0; i < sequences.length; ++i)
		{
			NotePatternButton button = findViewById(slotIds[i]);
			button.setVisibility(View.VISIBLE);
			button.setNoteSequence(sequences[i]);
		}

		refreshGrid();
	}

	void refreshGrid()
	{
		patternGrid.countSelected();
	}

	/**
	 * Keeps accentMode only if it is 0, 2, 3 or 5, the values the accent button cycles through,
	 * and strokeType only if it is 0 or 3. It then forces the remaining fields to 1.
	 */
	void resetSettings()
	{
		DrumSettings props = AppSettings.Options;

		switch (props.accentMode)
		{
		case 0:
		case 5:
		case 2:
		case 3:
			break;

		default:
			props.accentMode = 0;
			break;
		}

		switch (props.strokeType)
		{
		case 0:
		case 3:
		break;

		default:
			props.strokeType = 3;
			break;
		}

		props.dynamicLevel = 1;

		props.tempoMode = 1;
		props.volumeLevel = 1;
		props.shuffle = 1;

	}

	/**
	 * Notes at about position 0.5 are exempt. Any other note that isPartOfRudiment rejects is only
	 * flagged removed, not taken out of the list, and nothing here clears the flag.
	 */
	void markInvalidNotes()
	{
		BeatTrack p = getBeatTrack();

		for (Note n:p.notes)
		{
			if (MathUtil.approxEquals(n.position, 0.5f))
			{
				continue;
			}

			if (!RudimentGenerator.isPartOfRudiment(p.notes, n))
			{
				n.removed = true;
			}
		}

		renderer.redraw();
	}

	@Override
	public void onMessage(final Object sender, int cmd, final Object param)
	{
		super.onMessage(sender, cmd, param);

		switch (cmd)
		{
		case 4:
			refreshGrid();
			break;
		}

	}

	@Override
	protected void onSlotClicked(int slotIndex)
	{
		// These rows match showPatternButtons: slot i of row r stands for rudiment
		// selectableSlots[r][i].
		int[][] selectableSlots = new int[][] {
			new int[] { RudimentGenerator.Stroke4Right7Left, RudimentGenerator.Stroke4Right7Left1Right, RudimentGenerator.Stroke4Right7Left1Left, RudimentGenerator.Stroke4Right7Left2Right },
			new int[] { RudimentGenerator.Stroke6Right5Left, RudimentGenerator.Stroke6Right5Left1Left, RudimentGenerator.Stroke6Right5Left2Left, RudimentGenerator.Stroke6Right5Left2Right, RudimentGenerator.Stroke6Right5Left1Right, RudimentGenerator.Stroke6Right5Left3Right },
			new int[] { RudimentGenerator.Stroke8Right9Left, RudimentGenerator.Stroke8Right9Left1Right, RudimentGenerator.Stroke8Right9Left2Right, RudimentGenerator.Stroke8Right9Left2Left },
			new int[] { RudimentGenerator.Stroke10Right, RudimentGenerator.Stroke10Right2Left, RudimentGenerator.Stroke10Right3Left },
			new int[] { RudimentGenerator.Stroke1, RudimentGenerator.Stroke2, RudimentGenerator.Stroke4, RudimentGenerator.Stroke8, },
		};

		int categoryIndex = RudimentGenerator.getCategoryIndex(selectedCategory);

		// Slots past the end of the row are ignored.
		if (selectableSlots[categoryIndex].length <= slotIndex)
		{
			return;
		}

		final int selectedCount = patternGrid.countSelected();

		// With no grid cells selected, only a notice is shown.
		if (selectedCount == 0)
		{
			showToast(R.string.Notice_SelectASlot);
			return;
		}

		// Message 9 is sent only when isBeatSet accepts the chosen rudiment id.
		if (patternGrid.isBeatSet(selectableSlots[categoryIndex][slotIndex]))
		{
			sendMessage(this, 9);
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);

		// Mark invalid notes
		markInvalidNotes();
		renderer.redraw();
	}
	@Override
	public void onClick_Category1(View v)
	{
		DrumSettings props = AppSettings.Options;

		switch (v.getId())
		{
		case R.id.button_Accent:
			// Cycles 0 → 2 → 3 → 5 → 0; any other value restarts at 0.
			switch (props.accentMode)
			{
			case 0:
				props.accentMode = 2;
				break;

			case 2:
				props.accentMode = 3;
				break;

			case 3:
				props.accentMode = 5;
				break;

			default:
				props.accentMode = 0;
				break;
			}

			sendMessage(this, 5);
			break;

		default:
			super.onClick_Category1(v);
			break;
		}


	}

	@Override
	public void onClick_Category2(View v)
	{
		switch (v.getId())
		{

		case R.id.button_Back:
			setCategoryShown(false);
			refreshGrid();
			break;

		case R.id.button_RudimentCategory1:
			selectedCategory = RudimentGenerator.CategoryRoll;
			setCategoryShown(true);
			break;
		case R.id.button_RudimentCategory2:
			selectedCategory = RudimentGenerator.CategoryDrag;
			setCategoryShown(true);
			break;
		case R.id.button_RudimentCategory3:
			selectedCategory = RudimentGenerator.CategoryFlam;
			setCategoryShown(true);
			break;
		case R.id.button_RudimentCategory4:
			selectedCategory = RudimentGenerator.CategoryParadiddle;
			setCategoryShown(true);
			break;
		case R.id.button_RudimentCategory5:
			selectedCategory = RudimentGenerator.CategoryBasic;
			setCategoryShown(true);
			break;




		case R.id.button_RudimentSlot1:
		case R.id.button_RudimentSlot2:
		case R.id.button_RudimentSlot3:
		case R.id.button_RudimentSlot4:
		case R.id.button_RudimentSlot5:
		case R.id.button_RudimentSlot6:

			// Looks up the clicked id in getRudimentSlotIds to get its slot index.
			int[] slotIds = getRudimentSlotIds();

			for (int i = 0; i < slotIds.length; ++i)
			{
				if (slotIds[i] == v.getId())
				{
					onSlotClicked(i);
					break;
				}
			}
			break;
		}
	}

	@Override
	public void onClick_Category3(View v)
	{
		switch (v.getId())
		{

		case R.id.button_RandomPattern:
			// Message 9 is sent whether or not randomizePattern reported success.
			RudimentGenerator.randomizePattern(getBeatTrack());
			sendMessage(this, 9);
			break;


		default:
			super.onClick_Category3(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate so that the base class's creation already sees the roll
		// category.
		selectedCategory = RudimentGenerator.CategoryRoll;

		super.onCreate(savedInstanceState);

		renderer.redraw();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		// Runs after the base class's post-create step, so these clamps overwrite whatever values
		// it leaves.
		super.onPostCreate(savedInstanceState);
		resetSettings();
	}
}
