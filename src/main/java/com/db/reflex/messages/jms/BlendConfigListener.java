/*
 * Callbacks that ConfigSubscriber calls for CcyConfig, BlendConfig and MoveAlertClear messages. A
 * listener that also implements FutureSourceListener gets FutureSource messages as well.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.config.BlendConfig;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.MoveAlertClear;

public interface BlendConfigListener {
	void ccyConfigReceived(CcyConfig ccyConfig);

	void blendConfigReceived(BlendConfig blendConfig);

	void moveAlertClearReceived(MoveAlertClear moveAlertClear);
}
