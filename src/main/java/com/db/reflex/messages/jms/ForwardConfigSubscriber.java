/*
 * Subscribes to the "ForwardConfig" topic and starts delivery during construction. Each
 * CurveConfig or ForwardConfig goes to the matching callback of every ForwardConfigListener
 * registered at that moment.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.fwdmessages.CurveConfig;
import com.db.reflex.messages.fwdmessages.ForwardConfig;
import com.db.reflex.reflexIIutils.ConfigurationException;

import javax.jms.JMSException;
import javax.naming.NamingException;

/**
 * Curve and forward configuration from the topic "ForwardConfig".
 */
public class ForwardConfigSubscriber extends AbstractSubscriber {

	public ForwardConfigSubscriber() throws JMSException, NamingException, ConfigurationException {
		super("ForwardConfig", true);
	}

	public void addListener(ForwardConfigListener listener) {
		add(listener);
	}

	protected boolean dispatch(Object message) {
		Object[] l = listeners();
		if (message instanceof CurveConfig) {
			for (int i = 0; i < l.length; i++) ((ForwardConfigListener)l[i]).curveConfigReceived((CurveConfig)message);
		}
		else if (message instanceof ForwardConfig) {
			for (int i = 0; i < l.length; i++) ((ForwardConfigListener)l[i]).forwardConfigReceived((ForwardConfig)message);
		}
		else {
			// Any other class, including null, is reported as unhandled, and the base class logs
			// and drops it.
			return false;
		}
		return true;
	}
}
