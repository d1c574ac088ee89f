/*
 * Wraps a list of AssociativeWord. The getter returns the very list that was set, or null if none
 * was.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class AssociativeWordList {

	private List<AssociativeWord> words;

	public List<AssociativeWord> getWords() {
		return words;
	}

	public void setWords(List<AssociativeWord> words) {
		this.words = words;
	}

}
