package com.db.reflex.messages.jms;

import com.db.reflex.reflexIIutils.ConfigurationException;
import com.db.reflex.reflexIIutils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.log4j.Logger;

/**
 * Subscribes through JNDI (jndi.properties) to the topic named by an alias and passes the object of
 * each ObjectMessage to dispatch(), on the JMS session's thread.
 */
public abstract class AbstractSubscriber {

	private final Logger log = Utils.getLogger(getClass());
	private final List listeners = new ArrayList();
	private Connection connection;

	/**
	 * Subscribes to topic alias; with start false nothing is delivered until start().
	 */
	protected AbstractSubscriber(String alias, boolean start)
	throws JMSException, NamingException, ConfigurationException {
		InitialContext ctx = new InitialContext();
		try {
			ConnectionFactory factory = (ConnectionFactory)ctx.lookup("ConnectionFactory");
			String trusted = (String)ctx.getEnvironment().get("reflex.trustedPackages");
			if (trusted != null && factory instanceof ActiveMQConnectionFactory) {
				((ActiveMQConnectionFactory)factory).setTrustedPackages(Arrays.asList(trusted.trim().split("\\s*,\\s*")));
			}
			Topic topic = (Topic)ctx.lookup("dynamicTopics/" + alias);
			connection = factory.createConnection();
			try {
				Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
				session.createConsumer(topic).setMessageListener(new MessageListener() {
					public void onMessage(Message message) {
						receive(message);
					}
				});
			}
			catch (JMSException e) {
				connection.close();
				throw e;
			}
		}
		finally {
			ctx.close();
		}
		if (start) start();
	}

	/**
	 * Starts delivery to the listeners; does nothing if already started.
	 */
	public void start() throws JMSException {
		connection.start();
	}

	/**
	 * Passes message to the listeners; returns false if its type is not one this subscriber handles.
	 */
	protected abstract boolean dispatch(Object message);

	protected synchronized void add(Object listener) {
		listeners.add(listener);
	}

	protected synchronized Object[] listeners() {
		return listeners.toArray();
	}

	private void receive(Message message) {
		try {
			Object o = message instanceof ObjectMessage ? ((ObjectMessage)message).getObject() : message;
			if (!dispatch(o)) log.warn("Dropped message of unknown type " + (o == null ? null : o.getClass().getName()));
		}
		catch (JMSException e) {
			log.warn("Dropped unreadable message", e);
		}
		catch (RuntimeException e) {
			log.error("Listener failed on message", e);
		}
	}
}
