/*
 * Callback contract for receiving interest-API configuration objects as they arrive, one object
 * per call. Removal is reported separately from the other notifications.
 */
package com.db.reflex.cache.interestapi;

import com.db.reflex.messages.interestapi.InterestCcyLimitsConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairCommonConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairConfig;
import com.db.reflex.messages.interestapi.InterestConfigActivation;
import com.db.reflex.messages.interestapi.InterestTradeability;
import com.db.reflex.messages.interestapi.TimeSlot;

public interface DomainObjectsListener {
    void commonConfigReceived(InterestCcyPairCommonConfig commonConfig) ;
    void ccyPairConfigReceived(InterestCcyPairConfig ccyPairConfig) ;
    void ccyConfigReceived(InterestCcyLimitsConfig ccyConfig) ;
    void tradeabilityReceived(InterestTradeability tradeability) ;
    /**
     * Removal is identified by a TimeSlot, not by a config object as the other callbacks use.
     */
    void configRemoved(TimeSlot timeSlot) ;
    void activationReceived(InterestConfigActivation activation) ;
}
