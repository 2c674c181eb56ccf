/*
 * Keeps the latest ForwardRate for each currency pair, fed by a ForwardRateSubscriber on a named
 * channel. The subscriber calls back forwardRateReceived, which stores the rate through addRate,
 * and readers fetch it with getRate. NewForwardRate and ForwardChanges messages are accepted but
 * ignored. If the subscription cannot be set up, the process ends.
 */
package com.db.reflex.cache;

import com.db.reflex.messages.fwdmessages.ForwardChanges;
import com.db.reflex.messages.fwdmessages.NewForwardRate;
import com.db.reflex.messages.jms.ForwardRateListener;
import com.db.reflex.messages.jms.ForwardRateSubscriber;
import com.db.reflex.messages.rates.ForwardRate;
import com.db.reflex.reflexIIutils.ConfigurationException;
import com.db.reflex.reflexIIutils.Utils;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * This class caches forward rates received on a forward rate channel,
 * keyed by currency pair.
 *
 */
public class ForwardsCache implements ForwardRateListener{

  private static Logger log = Utils.getLogger(ForwardsCache.class);
  /**
   * Package-visible so that subclasses here can read it. Hashtable locks each single put and get,
   * and DelayedForwardsCacheImpl locks on this map to copy it whole.
   */
  Hashtable cache;
  
  private ForwardRateSubscriber sub;
  
  /**
   * With no argument, the cache listens on the "OutputForwardRate" channel.
   */
  public ForwardsCache(){this("OutputForwardRate");}
  public ForwardsCache(String channelName)
  {
  	try
  	{
  		cache = new Hashtable();
  		sub = new ForwardRateSubscriber(channelName);
  		sub.addListener(this);
	}
  	catch(JMSException ex)
  	{
	  	log.fatal("Jms exception", ex);
	  	// A JMS, naming or configuration failure is logged as fatal and exits the JVM with status
	  	// -1, so the constructor never returns a cache without a subscriber.
	  	System.exit(-1);
  	} 
  	catch (NamingException ex) 
  	{
	  	log.fatal("Naming exception", ex);
	  	System.exit(-1);
	}
	catch(ConfigurationException ex)
  	{
	  	log.fatal("Configuration exception", ex);
	  	System.exit(-1);
  	} 
  }
  public void addRate(ForwardRate fr){
  	// Rates are keyed by their own pair, so a newer rate for a pair replaces the older one. A null
  	// pair or rate makes Hashtable throw NullPointerException.
  	cache.put(fr.getCcyPair(), fr);
  }
  public ForwardRate getRate(String ccyPair){
  	return (ForwardRate)cache.get(ccyPair);
  }
  
  public void forwardRateReceived(ForwardRate forwardRate)
  {	
	addRate(forwardRate);  	
  }

/**
 * forwardRateReceived
 * 
 * New forward rates are not handled by this cache.
 */
public void forwardRateReceived(NewForwardRate forwardRate)
{
}
/**
 * forwardUpdateReceived
 * 
 * Forward updates are not handled by this cache.
 */
public void forwardUpdateReceived(ForwardChanges forwardChanges)
{
}
}
