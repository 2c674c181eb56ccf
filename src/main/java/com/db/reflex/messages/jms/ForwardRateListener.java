/*
 * Callbacks from ForwardRateSubscriber: two forwardRateReceived overloads, one for ForwardRate and
 * one for NewForwardRate, plus forwardUpdateReceived for ForwardChanges.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.fwdmessages.ForwardChanges;
import com.db.reflex.messages.fwdmessages.NewForwardRate;
import com.db.reflex.messages.rates.ForwardRate;

public interface ForwardRateListener {
	void forwardRateReceived(ForwardRate rate);

	void forwardRateReceived(NewForwardRate rate);

	void forwardUpdateReceived(ForwardChanges changes);
}
