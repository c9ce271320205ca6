/*
 * Builds drum rudiments as lists of notes and places them into a BeatTrack. Each rudiment id
 * combines a category bit above bit 16 with a variant number in the low bits. createRudiment turns
 * an id into notes whose positions scale with the track length, placeRudiment hands those notes to
 * the inherited placeNotes for a step range, and fillPattern derives those ranges from a boolean
 * step mask. randomizePattern drives fillPattern with random ids from randomRudiment and the fixed
 * mask tables, while isPartOfRudiment checks whether a note sits in an evenly spaced group of
 * three.
 */
package com.lanrolia.rudiment.logic;

import android.util.Log;

import com.lanrolia.common.collection.NoteList;
import com.lanrolia.common.model.BeatTrack;
import com.lanrolia.common.model.Note;
import com.lanrolia.shared.util.PatternGenerator;
import com.lanrolia.shared.util.RandomUtil;

public class RudimentGenerator extends PatternGenerator {

	/**
	 * Each category is a separate power of two shifted left by 16, so the high bits give the
	 * category and the low bits the variant; for example, Stroke6Right5Left2Right is 0x20000 | 3 =
	 * 131075.
	 */
	public static final int CategoryRoll = 1 << 16;
	public static final int Stroke4Right7Left = CategoryRoll | 0x00;
	public static final int Stroke4Right7Left1Right = CategoryRoll | 0x01;
	public static final int Stroke4Right7Left1Left = CategoryRoll | 0x02;
	public static final int Stroke4Right7Left2Right = CategoryRoll | 0x03;

	public static final int CategoryDrag = 2 << 16;
	public static final int Stroke6Right5Left = CategoryDrag | 0x00;
	public static final int Stroke6Right5Left1Left = CategoryDrag | 0x01;
	public static final int Stroke6Right5Left2Left = CategoryDrag | 0x02;
	public static final int Stroke6Right5Left2Right = CategoryDrag | 0x03;
	public static final int Stroke6Right5Left1Right = CategoryDrag | 0x04;
	public static final int Stroke6Right5Left3Right = CategoryDrag | 0x05;

	public static final int CategoryFlam = 4 << 16;
	public static final int Stroke8Right9Left = CategoryFlam | 0x00;
	public static final int Stroke8Right9Left1Right = CategoryFlam | 0x01;
	public static final int Stroke8Right9Left2Right = CategoryFlam | 0x02;
	public static final int Stroke8Right9Left2Left = CategoryFlam | 0x03;

	public static final int CategoryParadiddle = 8 << 16;
	public static final int Stroke10Right = CategoryParadiddle | 0x00;
	public static final int Stroke10Right2Left = CategoryParadiddle | 0x01;
	public static final int Stroke10Right3Left = CategoryParadiddle | 0x02;

	public static final int CategoryBasic = 16 << 16;
	public static final int Stroke1 = CategoryBasic | 0x00;
	public static final int Stroke2 = CategoryBasic | 0x01;
	public static final int Stroke4 = CategoryBasic | 0x02;
	public static final int Stroke8 = CategoryBasic | 0x03;

	/**
	 * Step masks per track length, used by randomizePattern for the filler; each run of true steps
	 * becomes one placement range. The all-false row here never places anything, so fillPattern
	 * returns false for it and another mask is drawn.
	 */
	public static boolean[][] twoStepMasks = new boolean[][]{
		{ false, false },
		{ true, true },
	};

	public static boolean[][] threeStepMasks = new boolean[][]{
		{ true, true, false },
		{ false, true, true },
		{ true, true, true },
	};

	public static boolean[][] fourStepMasks = new boolean[][]{
		{ true, true, false, false },
		{ false, false, true, true },
		{ false, true, true, false },
	};

	/**
	 * Masks with two runs of true steps, such as {T,T,F,T,F}, place the filler rudiment twice,
	 * over steps 0..2 and 3..4.
	 */
	public static boolean[][] fiveStepMasks = new boolean[][]{
		{ true, true, false, false, false },
		{ false, false, true, true, false },
		{ false, false, false, true, true },

		{ true, true, false, true, false },
		{ true, true, false, true, true },
	};

	/**
	 * repeatCount scales the fractional positions: with 4, the quarter marks become 1.0, 2.0 and
	 * 3.0 and the third marks 1.33332 and 2.66664. The last note of each case is held in n1 and
	 * appended after the switch.
	 */
	public static NoteList<Note> createRudiment(int rudiment, int repeatCount) {
		NoteList<Note> notes = new NoteList<Note>();

		float position_1_4 = 0.25f * repeatCount;
		float position_1_2 = 0.5f * repeatCount;
		float position_3_4 = 0.75f * repeatCount;

		float position_1_3 = 0.33333f * repeatCount;
		float position_2_3 = 0.66666f * repeatCount;

		Note n1;

		switch (rudiment) {
		case Stroke4Right7Left:
			notes.add(new Note(0F, 3, "RLR", 0, 5));
			n1 = new Note(position_3_4, 0, "L", 0, 32);
			break;

		case Stroke4Right7Left1Right:
			notes.add(new Note(0F, 2, "RL", 0, 1));
			notes.add(new Note(position_1_2, 0, "R", 0, 32));
			n1 = new Note(position_3_4, 1, "L", 0, 4);
			break;

		case Stroke4Right7Left1Left:
			notes.add(new Note(0F, 1, "R", 0, 1));
			notes.add(new Note(position_1_4, 0, "L", 0, 32));
			n1 = new Note(position_1_2, 2, "RL", 0, 4);
			break;

		case Stroke4Right7Left2Right:
			notes.add(new Note(0F, 0, "R", 0, 32));
			n1 = new Note(position_1_4, 3, "LRL", 0, 5);
			break;

		case Stroke6Right5Left:
			notes.add(new Note(0F, 2, "RL", 0, 5));
			notes.add(new Note(position_1_2, 0, "R", 0, 32));
			n1 = new Note(position_3_4, 0, "L", 0, 32);
			break;

		case Stroke6Right5Left1Left:
			notes.add(new Note(0F, 1, "R", 0, 1));
			notes.add(new Note(position_1_4, 0, "L", 0, 32));
			notes.add(new Note(position_1_2, 0, "R", 0, 32));
			n1 = new Note(position_3_4, 1, "L", 0, 4);
			break;

		case Stroke6Right5Left2Left:
			notes.add(new Note(0F, 0, "R", 0, 32));
			notes.add(new Note(position_1_4, 0, "L", 0, 32));
			n1 = new Note(position_1_2, 2, "RL", 0, 5);
			break;

		case Stroke6Right5Left2Right:
			notes.add(new Note(0F, 0, "R", 0, 32));
			notes.add(new Note(position_1_4, 2, "LR", 0, 5));
			n1 = new Note(position_3_4, 0, "L", 0, 32);
			break;

		case Stroke6Right5Left1Right:
			notes.add(new Note(0F, 1, "R", 0, 1));
			notes.add(new Note(position_1_4, 0, "L", 0, 32));
			notes.add(new Note(position_1_2, 1, "R", 0, 4));
			n1 = new Note(position_3_4, 0, "L", 0, 32);
			break;

		case Stroke6Right5Left3Right:
			notes.add(new Note(0F, 0, "R", 0, 32));
			notes.add(new Note(position_1_4, 1, "L", 0, 1));
			notes.add(new Note(position_1_2, 0, "R", 0, 32));
			n1 = new Note(position_3_4, 1, "L", 0, 4);
			break;

		case Stroke8Right9Left:
			notes.add(new Note(0F, 1, "R", 0, 5));
			notes.add(new Note(position_1_4, 0, "L", 0, 32));
			notes.add(new Note(position_1_2, 0, "R", 0, 32));
			n1 = new Note(position_3_4, 0, "L", 0, 32);
			break;

		case Stroke8Right9Left1Right:
			notes.add(new Note(0F, 0, "R", 0, 32));
			notes.add(new Note(position_1_4, 1, "L", 0, 5));
			notes.add(new Note(position_1_2, 0, "R", 0, 32));
			n1 = new Note(position_3_4, 0, "L", 0, 32);
			break;

		case Stroke8Right9Left2Right:
			notes.add(new Note(0F, 0, "R", 0, 32));
			notes.add(new Note(position_1_4, 0, "L", 0, 32));
			notes.add(new Note(position_1_2, 1, "R", 0, 5));
			n1 = new Note(position_3_4, 0, "L", 0, 32);
			break;

		case Stroke8Right9Left2Left:
			notes.add(new Note(0F, 0, "R", 0, 32));
			notes.add(new Note(position_1_4, 0, "L", 0, 32));
			notes.add(new Note(position_1_2, 0, "R", 0, 32));
			n1 = new Note(position_3_4, 1, "L", 0, 5);
			break;

		case Stroke10Right:
			notes.add(new Note(0F, 1, "R", 0, 1));
			notes.add(new Note(position_1_3, 1, "R", 0, 4));
			n1 = new Note(position_2_3, 0, "R", 0, 32);
			break;

		case Stroke10Right2Left:
			notes.add(new Note(0F, 1, "R", 0, 1));
			notes.add(new Note(position_1_3, 0, "R", 0, 32));
			n1 = new Note(position_2_3, 1, "R", 0, 4);
			break;

		case Stroke10Right3Left:
			notes.add(new Note(0F, 0, "R", 0, 32));
			notes.add(new Note(position_1_3, 1, "R", 0, 1));
			n1 = new Note(position_2_3, 1, "R", 0, 4);
			break;

		case Stroke1:
			n1 = new Note(0F, 1, "R", 0, 1);
			break;

		case Stroke2:
			n1 = new Note(0F, 2, "RL", 0, 1);
			break;

		case Stroke4:
			n1 = new Note(0F, 4, "RLRL", 0, 1);
			break;

		case Stroke8:
			n1 = new Note(0F, 8, "RRLLRRLL", 0, 1);
			break;

		// Returning here skips the append of n1, so an unknown id yields an empty list.
		default:
			Log.d("-_-", "GetRudiment Failed : " + rudiment);
			return notes;
		}

		notes.add(n1);

		return notes;
	}

	/**
	 * Uses the track length as repeatCount so the note positions span the track; the result is
	 * whatever placeNotes reports for the range posStart..posEnd.
	 */
	public static boolean placeRudiment(BeatTrack p, int rudiment, float posStart, float posEnd) {
		NoteList<Note> notesToMerge = createRudiment(rudiment, p.length);

		return placeNotes(p, notesToMerge, posStart, posEnd);
	}

	/**
	 * Returns true if at least one range was placed. It returns false for a null track, for an
	 * all-false mask, or on the first failed placement; in that last case, ranges placed earlier
	 * stay in the track.
	 */
	public static boolean fillPattern(BeatTrack p, int rudiment, boolean[] stepMask) {
		if (p == null) {
			return false;
		}

		boolean added = false;
		for (int i = 0; i < p.length; ++i) {
			if (i >= stepMask.length || !stepMask[i]) {
				continue;
			}

			// Extend the range over the following set steps; it ends at the first unset step or at the
			// end of the track or of the mask, whichever comes first. Positions are in steps: mask
			// {T,T,F,F} on a length-4 track gives the range 0..2.
			float posStart = i;
			float posEnd = Math.min(p.length, stepMask.length);
			// When this loop stops on an unset step, the for loop's ++i moves past that step,
			// which is harmless because it is unset.
			while (++i < p.length && i < stepMask.length) {
				if (!stepMask[i]) {
					posEnd = i;
					break;
				}
			}

			if (posStart < posEnd) {
				if (!placeRudiment(p, rudiment, posStart, posEnd)) {
					return false;
				}
				added = true;
			}
		}

		return added;
	}

	/**
	 * Tries offsets of 0.33333 and 0.66666 first and then twice those, so a note in a group at
	 * 2.0, 2.66666 and 3.33332 also counts.
	 */
	public static boolean isPartOfRudiment(NoteList<Note> notes, Note note) {
		return matchesSpacing(notes, note, 1.0F) || matchesSpacing(notes, note, 2.0F);
	}

	/**
	 * Only neighbours in list order are compared, and fewer than three notes always give false.
	 * Positions use exact float equality, so with a at 1 and repeatCount 1, b must be exactly 1 +
	 * 0.33333f and c exactly 1 + 0.66666f.
	 */
	protected static boolean matchesSpacing(NoteList<Note> notes, Note note, float repeatCount) {
		// Verify triplet spacing
		for (int i = 0; i < notes.size() - 2; ++i) {
			Note a = notes.get(i);
			// only groups starting on a whole beat from 0 to 6
			if (a.position != 0 &&
				a.position != 1 &&
				a.position != 2 &&
				a.position != 3 &&
				a.position != 4 &&
				a.position != 5 &&
				a.position != 6) {
				continue;
			}

			Note b = notes.get(i + 1);
			Note c = notes.get(i + 2);

			// Reference comparison: the note must be this very object, not an equal copy.
			if (note != a && note != b && note != c) {
				continue;
			}

			if (b.position != a.position + 0.33333f * repeatCount || c.position != a.position + 0.66666f * repeatCount) {
				continue;
			}

			return true;
		}

		return false;
	}

	/**
	 * First tries to give every step its own roll rudiment, then adds one filler rudiment over a
	 * random mask chosen for the track length. It returns true only if the filler was placed; for
	 * lengths other than 2 to 5 it returns false after the per-step pass has already changed the
	 * track.
	 */
	public static boolean randomizePattern(BeatTrack p) {
		if (p == null) {
			return false;
		}

		for (int mi = 0; mi < p.length; ++mi) {
			// Only step mi is set, so fillPattern places over mi..mi+1; the mask has seven
			// entries, so mi must stay below 7.
			boolean[] stepMask = new boolean[]{ false, false, false, false, false, false, false };
			stepMask[mi] = true;

			// Up to five random roll variants are tried; a step that fails all five is left
			// without one.
			for (int i = 0; i < 5; ++i) {

				if (fillPattern(p, randomRudiment(3), stepMask)) {
					break;
				}
			}
		}

		// Add rudiment filler
		{
			boolean[][] masks;

			int fillerRudiment = randomRudiment(3);
			randomRudiment(2);

			switch (p.length) {
			case 2:
				masks = twoStepMasks;
				break;

			case 3:
				masks = threeStepMasks;
				break;

			case 4:
				masks = fourStepMasks;
				break;

			case 5:
				masks = fiveStepMasks;
				break;

			default:
				return false;
			}

			// Five random draws, which may repeat the same mask, are made before giving up.
			for (int i = 0; i < 5; ++i) {

				int maskIndex = RandomUtil.nextInt(masks.length);

				if (fillPattern(p, fillerRudiment, masks[maskIndex])) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Indexes 0 to 4 follow the row order of the sequence and slot tables in RudimentActivity; any
	 * other id gets getDefaultCategory's result.
	 */
	public static int getCategoryIndex(int categoryId) {
		switch (categoryId) {
		case RudimentGenerator.CategoryRoll:
			return 0;

		case RudimentGenerator.CategoryDrag:
			return 1;

		case RudimentGenerator.CategoryFlam:
			return 2;

		case RudimentGenerator.CategoryParadiddle:
			return 3;

		case RudimentGenerator.CategoryBasic:
			return 4;
		}

		return PatternGenerator.getDefaultCategory(categoryId);
	}

	/**
	 * The nextInt(21) draw is replaced for complexity 1 (13 + nextInt(4), the flam labels), 2 (4 +
	 * nextInt(9), the drag and paradiddle labels) or 3 (the roll labels 0..3). Any other
	 * complexity keeps the full draw, including the basic strokes 17..20. The index is then offset
	 * into its category: 15 becomes Stroke8Right9Left + 2, which is Stroke8Right9Left2Right.
	 */
	public static int randomRudiment(int complexity) {
		int ind = RandomUtil.nextInt(21);

		switch (complexity) {
		case 1:
			ind = 13 + RandomUtil.nextInt(4);
			break;

		case 2:
			ind = 4 + RandomUtil.nextInt(9);
			break;

		case 3:
			ind = RandomUtil.nextInt(4);
			break;
		}

		switch (ind) {
		case 0:
		case 1:
		case 2:
		case 3:
			ind = Stroke4Right7Left + ind;
			break;

		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			ind = Stroke6Right5Left + (ind - 4);
			break;

		case 10:
		case 11:
		case 12:
			ind = Stroke10Right + (ind - 10);
			break;

		case 13:
		case 14:
		case 15:
		case 16:
			ind = Stroke8Right9Left + (ind - 13);
			break;

		case 17:
		case 18:
		case 19:
		case 20:
			ind = Stroke1 + (ind - 17);
			break;

		default:
			ind = -1;
			break;
		}

		return ind;
	}
}
