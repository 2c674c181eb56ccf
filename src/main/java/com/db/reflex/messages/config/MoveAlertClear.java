package com.db.reflex.messages.config;

import java.io.Serializable;

/**
 * Asks to clear the move alert of a pair's ladder; a null ladder name means all ladders.
 */
public class MoveAlertClear implements Serializable {

	private String ccyPair;
	private String ladderName;

	public MoveAlertClear(String ccyPair, String ladderName) {
		this.ccyPair = ccyPair;
		this.ladderName = ladderName;
	}

	public String getCcyPair() {
		return ccyPair;
	}

	public String getLadderName() {
		return ladderName;
	}
}
