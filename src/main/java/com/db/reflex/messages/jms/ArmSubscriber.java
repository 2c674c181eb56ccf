/*
 * Subscribes to the "Arm" topic and starts delivery during construction. Each received object is
 * routed by its class to every registered ArmListener, on the JMS session's thread.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.config.ArmPosition;
import com.db.reflex.messages.config.ArmShade;
import com.db.reflex.reflexIIutils.ConfigurationException;

import javax.jms.JMSException;
import javax.naming.NamingException;

/**
 * ARM positions and shades from the topic "Arm".
 */
public class ArmSubscriber extends AbstractSubscriber {

	public ArmSubscriber() throws JMSException, NamingException, ConfigurationException {
		super("Arm", true);
	}

	public void addListener(ArmListener listener) {
		add(listener);
	}

	protected boolean dispatch(Object message) {
		// A copy of the listener list, so a listener added while this message is being delivered
		// is called only from the next message on.
		Object[] l = listeners();
		if (message instanceof ArmPosition) {
			for (int i = 0; i < l.length; i++) ((ArmListener)l[i]).armPositionReceived((ArmPosition)message);
		}
		else if (message instanceof ArmShade) {
			for (int i = 0; i < l.length; i++) ((ArmListener)l[i]).armShadeReceived((ArmShade)message);
		}
		else {
			// False makes the base class log the object's class as unknown and drop it.
			return false;
		}
		return true;
	}
}
