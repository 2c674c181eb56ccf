/*
 * Subscribes to the topic named by the alias and starts delivery during construction. Each Curve
 * goes to every CurveListener registered at that moment.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.fwdmessages.Curve;
import com.db.reflex.reflexIIutils.ConfigurationException;

import javax.jms.JMSException;
import javax.naming.NamingException;

/**
 * Curves from the topic named by an alias.
 */
public class CurveSubscriber extends AbstractSubscriber {

	public CurveSubscriber(String alias) throws JMSException, NamingException, ConfigurationException {
		super(alias, true);
	}

	public void addListener(CurveListener listener) {
		add(listener);
	}

	protected boolean dispatch(Object message) {
		// The type is checked before the listener copy is taken. Returning false makes the base
		// class log the object and drop it.
		if (!(message instanceof Curve)) return false;
		Object[] l = listeners();
		for (int i = 0; i < l.length; i++) ((CurveListener)l[i]).curveReceived((Curve)message);
		return true;
	}
}
