/*
 * Callback that reports the index of the candidate the user selected.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.listener;

public interface CandidateSelectListener {
	public void selectCandidate(int item_number);
}
