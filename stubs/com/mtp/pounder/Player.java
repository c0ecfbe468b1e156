package com.mtp.pounder;

/** TEMPORARY: to be written (issue 8) */
public class Player {
	public Player(String file) {
	}

	public void play() {
		throw new UnsupportedOperationException("replay");
	}
}
