package com.db.reflex.cache.exception;

import com.db.reflex.common.exception.UncheckedReflexException;

/**
 * <p>Title: Reflex</p>
 * <p>Description: Exception denoting an error in the currency configuration.</p>
 */
public class IncorrectCcyConfigException extends UncheckedReflexException
{
    /**
     * Kept apart from the message, so handlers can read the pair without parsing text.
     */
    private final String ccyPair;

    /**
     * Creates a new instance of IncorrectCcyConfigException.
     */
    public IncorrectCcyConfigException(String ccyPair, String reason)
    {
        // The pair comes first in the message, for example "ccyPair=EURUSD, reason".
        super("ccyPair="+ccyPair+", "+reason);
        this.ccyPair=ccyPair;
    }

    /**
     * @return the currency pair whose configuration is incorrect.
     */
    public String getCcyPair()
    {
        return ccyPair;
    }
}
