package com.db.reflex.messages.fwdmessages;

import java.io.Serializable;
import java.util.Map;

/**
 * The forward points of a pair and source that changed, by tenor.
 */
public class ForwardChanges implements Serializable {

	private String ccyPair;
	private String source;
	private Map points;

	public ForwardChanges(String ccyPair, String source, Map points) {
		this.ccyPair = ccyPair;
		this.source = source;
		this.points = points;
	}

	public String getCcyPair() {
		return ccyPair;
	}

	public String getSource() {
		return source;
	}

	public Map getPoints() {
		return points;
	}
}
