/*
 * Callback that PriceSubscriber calls for each BasicSpotPrice received on its topic, subclasses
 * included.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.rates.BasicSpotPrice;

public interface PriceListener {
	void priceReceived(BasicSpotPrice price);
}
