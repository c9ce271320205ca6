package com.lanrolia.common.collection;

import java.util.ArrayList;

/**
 * The notes of a track.
 */
public class NoteList<T> extends ArrayList<T> {
}
