/*
 * Optional extra interface: ConfigSubscriber sends FutureSource messages only to
 * BlendConfigListeners that also implement it.
 */
package com.db.reflex.messages.jms;

import com.db.reflex.messages.config.FutureSource;

public interface FutureSourceListener {
	void futureSourceReceived(FutureSource futureSource);
}
