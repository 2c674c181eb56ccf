package com.db.reflex.cache;

import com.db.reflex.messages.jms.PriceListener;
import com.db.reflex.messages.jms.PriceSubscriber;
import com.db.reflex.messages.rates.BasicSpotPrice;
import com.db.reflex.reflexIIutils.ConfigurationException;
import com.db.reflex.reflexIIutils.Utils;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Holds the latest spot price for each currency pair as delivered by the subscriber. Entries are
 * replaced but never removed.
 */
public class SpotCache implements PriceListener
{
    private static Logger log = Utils.getLogger(SpotCache.class);

    Hashtable cache;
    private PriceSubscriber sub;

    /**
     * Creates a new instance of SpotCache.
     */
    public SpotCache()
    {
        try
        {
            cache = new Hashtable();
            sub = new PriceSubscriber("OutputSpotRate");
            // The listener is registered only after the cache exists, so priceReceived never meets
            // a null cache.
            sub.addListener(this);
        }
        catch (JMSException ex)
        {
            log.fatal("Jms exception",ex);
            // Any failure to subscribe ends the process, since the cache has no use without its
            // feed.
            System.exit(-1);
        }
        catch (NamingException ex)
        {
            log.fatal("Naming exception",ex);
            System.exit(-1);
        }
        catch (ConfigurationException ex)
        {
            log.fatal("Configuration exception",ex);
            System.exit(-1);
        }
    }

    /**
     * Adds a spot price to the cache.
     *
     * @param fr spot price to add.
     */
    public void addRate(BasicSpotPrice fr)
    {
        // A later price for the same pair overwrites the earlier one. Hashtable rejects a null key
        // or value.
        cache.put(fr.getCcyPair(), fr);
    }

    /**
     * Retrieves the spot price for the given currency pair.
     *
     * @param ccyPair currency pair to get the rate for.
     *
     * @return BasicSpotPrice corresponding to the given ccy pair.
     */
    public BasicSpotPrice getRate(String ccyPair)
    {
        // Null for a pair that has not been received.
        return (BasicSpotPrice) cache.get(ccyPair);
    }

    public void priceReceived(BasicSpotPrice price)
    {
        addRate(price);
    }

}
