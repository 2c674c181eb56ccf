/*
 * Subscribes to the topic named by the alias and starts delivery during construction. Each
 * ForwardRate, NewForwardRate or ForwardChanges goes to the matching callback of every registered
 * ForwardRateListener. The instanceof branches are tried in order, so an object is delivered
 * through the first branch its class matches.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.fwdmessages.ForwardChanges;
import com.db.reflex.messages.fwdmessages.NewForwardRate;
import com.db.reflex.messages.rates.ForwardRate;
import com.db.reflex.reflexIIutils.ConfigurationException;

import javax.jms.JMSException;
import javax.naming.NamingException;

/**
 * Forward rates and their changes from the topic named by an alias.
 */
public class ForwardRateSubscriber extends AbstractSubscriber {

	public ForwardRateSubscriber(String alias) throws JMSException, NamingException, ConfigurationException {
		super(alias, true);
	}

	public void addListener(ForwardRateListener listener) {
		add(listener);
	}

	protected boolean dispatch(Object message) {
		Object[] l = listeners();
		if (message instanceof ForwardRate) {
			for (int i = 0; i < l.length; i++) ((ForwardRateListener)l[i]).forwardRateReceived((ForwardRate)message);
		}
		else if (message instanceof NewForwardRate) {
			// The cast chooses the NewForwardRate overload of forwardRateReceived at compile time;
			// an uncast Object would match neither overload.
			for (int i = 0; i < l.length; i++) ((ForwardRateListener)l[i]).forwardRateReceived((NewForwardRate)message);
		}
		else if (message instanceof ForwardChanges) {
			for (int i = 0; i < l.length; i++) ((ForwardRateListener)l[i]).forwardUpdateReceived((ForwardChanges)message);
		}
		else {
			// Unmatched classes make the base class log the object and drop it.
			return false;
		}
		return true;
	}
}
