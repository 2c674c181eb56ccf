/*
 * Callback that CurveSubscriber calls with each Curve received on its topic.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.fwdmessages.Curve;

public interface CurveListener {
	void curveReceived(Curve curve);
}
