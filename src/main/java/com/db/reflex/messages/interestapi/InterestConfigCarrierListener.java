package com.db.reflex.messages.interestapi;

/**
 * Told of each interest API update.
 */
public interface InterestConfigCarrierListener {

	public void onConfigUpdate(InterestAPIConfigCarrier update);
}
