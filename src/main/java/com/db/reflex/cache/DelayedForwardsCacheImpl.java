package com.db.reflex.cache;

import com.db.reflex.messages.rates.ForwardRate;
import com.db.reflex.reflexIIutils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * This implementation of DelayedForwardsCache extends ForwardsCache, taking
 * advantage of its forward rate caching and distribution functionality.
 * 
 * Two snapshot caches are kept and swapped at half past each hour; the
 * current one is served while the other is refreshed.
 */
public class DelayedForwardsCacheImpl extends ForwardsCache
implements DelayedForwardsCache
{
	// snapshots of the superclass cache
	Hashtable delayCache1 = new Hashtable();
	Hashtable delayCache2 = new Hashtable();
	// value date caches
	HashMap delayValueDatesCache1 = new HashMap();
	HashMap delayValueDatesCache2 = new HashMap();
	// pointers to "current" caches
	volatile HashMap currentValueDatesCache;
	/**
	 * Always points at one of the two snapshots. The other one is refilled at the next swap.
	 */
	volatile Hashtable currentCache;
	// timer
	Timer timer;
	SpotAdminConfigCache spotAdminConfigCache = null;

	private static Logger log = Utils.getLogger(DelayedForwardsCacheImpl.class);
	
	/**
	 * Constructor - prepopulate the caches.
	 */
	public DelayedForwardsCacheImpl(SpotAdminConfigCache spotAdminConfigCache)
	{
		super();
		this.spotAdminConfigCache = spotAdminConfigCache;
		timer = new Timer();
		try
		{
			// Wait 60 seconds to allow forward rates to populate the cache
			// before taking the initial snapshots.
			log.info("Sleeping for 60 seconds to allow for Forward Rates to populate the cache");
			// Blocks the constructing thread for a full minute. If interrupted, the snapshots are
			// taken at once.
			Thread.sleep(60000);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		} 
		// Both snapshots start identical, so the first swap serves the same data as before.
		snap(delayCache1, delayValueDatesCache1);
		snap(delayCache2, delayValueDatesCache2);
		currentCache = delayCache1;
		currentValueDatesCache = delayValueDatesCache1;
		scheduleCalculations();
	}

	/** 
	 * Swap the current caches and refresh the other pair with a new snapshot.
	 */
	protected void doValueCalcs()
	{
		// The pointer moves before the old cache is refilled, so the cache being cleared is not
		// the one served. The served data is the snapshot from the previous swap: at 11:30 the
		// 10:30 snapshot goes live and stays until 12:30, a lag of one to two hours.
		if ( currentCache == delayCache1 ) 
		{
			currentCache = delayCache2;				//make the complete cache (2) the current
			currentValueDatesCache = delayValueDatesCache2;
			snap(delayCache1, delayValueDatesCache1);	//make the hot cache one the new delayed cache
		} else
		{
			currentCache = delayCache1;				//make the other current
			currentValueDatesCache = delayValueDatesCache1;
			snap(delayCache2, delayValueDatesCache2);
		}
		scheduleCalculations();
	}

	/** 
	 * Make a snapshot of the current caches, to make the basis for future
	 * calculations.
	 */
	private void snap(Hashtable oldCache, HashMap oldValueDatesCache)
	{
		oldCache.clear();
		oldValueDatesCache.clear();
		// Holding the source Hashtable's lock stops addRate changing it while putAll copies it.
		synchronized (cache)
		{
			oldCache.putAll(cache);
		}
		// value dates are taken from the currency configurations.
		synchronized (spotAdminConfigCache)
		{
			Iterator iter = spotAdminConfigCache.getCurrencies().iterator();
			while ( iter.hasNext() )
			{
				String ccyPair = (String)iter.next();
				oldValueDatesCache.put(ccyPair, spotAdminConfigCache.getCcyConfig(ccyPair).getValueDate());
			}
		}
	}
	
	/** 
	 * @return a forward rate from the current delayed snapshot 
	 */
	public ForwardRate getDelayedRate(String ccyPair)
	{
		return (ForwardRate) currentCache.get(ccyPair);
	}

	/** 
	 * @return a value date from the current delayed snapshot 
	 */
	public String getDelayedValueDate(String ccyPair)
	{
		return (String) currentValueDatesCache.get(ccyPair);
	}

	/** 
	 * Schedule the next cache swap.
	 */
	protected void scheduleCalculations()
	{
		// The next run is at half past the following hour. A call at 10:10 or at 10:45 both give
		// 11:30, and the timer run at 10:30 also gives 11:30.
		Calendar nextCalculation = Calendar.getInstance();
		nextCalculation.setTime(new Date());
		nextCalculation.add(Calendar.HOUR, 1); 			// run calculations in the next hour
		nextCalculation.set(Calendar.MINUTE, 30); 		// at half past
		nextCalculation.set(Calendar.SECOND, 0);
		nextCalculation.set(Calendar.MILLISECOND, 0);
		timer.schedule(new TimerTask(){
			public void run(){
				doValueCalcs();
			}
		}, nextCalculation.getTime());
	}
}
