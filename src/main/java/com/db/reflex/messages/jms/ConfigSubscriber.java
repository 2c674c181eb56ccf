/*
 * Subscribes to the spot admin config topic and starts delivery during construction, then sorts
 * each received object by its class. The three config kinds go to every registered
 * BlendConfigListener, and FutureSource goes through the same list. Interest API carriers go to a
 * single listener held apart from that list. Registration and delivery can run on different
 * threads.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.config.BlendConfig;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.FutureSource;
import com.db.reflex.messages.config.MoveAlertClear;
import com.db.reflex.messages.interestapi.InterestAPIConfigCarrier;
import com.db.reflex.messages.interestapi.InterestConfigCarrierListener;
import com.db.reflex.reflexIIutils.ConfigurationException;

import javax.jms.JMSException;
import javax.naming.NamingException;

/**
 * Spot admin configuration from the topic "SpotAdminConfig" (or the one named by an alias).
 * FutureSource messages go only to listeners that also implement FutureSourceListener;
 * InterestAPIConfigCarrier messages go only to the interest API listener.
 */
public class ConfigSubscriber extends AbstractSubscriber {

	/**
	 * Holds one listener only; the setter replaces it rather than adding another. It is volatile,
	 * so a listener set from another thread is seen by the JMS delivery thread.
	 */
	private volatile InterestConfigCarrierListener interestListener;

	public ConfigSubscriber() throws JMSException, NamingException, ConfigurationException {
		this("SpotAdminConfig");
	}

	public ConfigSubscriber(String alias) throws JMSException, NamingException, ConfigurationException {
		super(alias, true);
	}

	public void addListener(BlendConfigListener listener) {
		add(listener);
	}

	public void setInterestAPIMessageListener(InterestConfigCarrierListener listener) {
		interestListener = listener;
	}

	protected boolean dispatch(Object message) {
		Object[] l = listeners();
		if (message instanceof CcyConfig) {
			for (int i = 0; i < l.length; i++) ((BlendConfigListener)l[i]).ccyConfigReceived((CcyConfig)message);
		}
		else if (message instanceof BlendConfig) {
			for (int i = 0; i < l.length; i++) ((BlendConfigListener)l[i]).blendConfigReceived((BlendConfig)message);
		}
		else if (message instanceof MoveAlertClear) {
			for (int i = 0; i < l.length; i++) ((BlendConfigListener)l[i]).moveAlertClearReceived((MoveAlertClear)message);
		}
		else if (message instanceof FutureSource) {
			// Listeners that lack FutureSourceListener are skipped; the message is still reported
			// as handled when none of them implements it.
			for (int i = 0; i < l.length; i++) {
				if (l[i] instanceof FutureSourceListener) ((FutureSourceListener)l[i]).futureSourceReceived((FutureSource)message);
			}
		}
		else if (message instanceof InterestAPIConfigCarrier) {
			// Read once into a local, so a concurrent setInterestAPIMessageListener(null) cannot
			// slip between the check and the call. With no listener the carrier is dropped, yet it
			// still counts as handled, so nothing is logged.
			InterestConfigCarrierListener listener = interestListener;
			if (listener != null) listener.onConfigUpdate((InterestAPIConfigCarrier)message);
		}
		else {
			return false;
		}
		return true;
	}
}
