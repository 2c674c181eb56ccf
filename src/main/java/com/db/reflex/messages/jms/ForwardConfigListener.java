/*
 * Callbacks that ForwardConfigSubscriber calls for each CurveConfig and each ForwardConfig
 * received on its topic.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.fwdmessages.CurveConfig;
import com.db.reflex.messages.fwdmessages.ForwardConfig;

public interface ForwardConfigListener {
	void curveConfigReceived(CurveConfig curveConfig);

	void forwardConfigReceived(ForwardConfig forwardConfig);
}
