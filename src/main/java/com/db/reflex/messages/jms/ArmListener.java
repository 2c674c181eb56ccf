/*
 * Callbacks that ArmSubscriber calls for each ArmPosition and each ArmShade received on the "Arm"
 * topic.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.config.ArmPosition;
import com.db.reflex.messages.config.ArmShade;

public interface ArmListener {
	void armPositionReceived(ArmPosition armPosition);

	void armShadeReceived(ArmShade armShade);
}
