/*
 * Loads currency, blend and future-source configuration from the database into slots of the
 * inherited multi-slot Cache, and keeps it current from messages delivered by a config subscriber.
 * The subscriber is attached before loading, and until each kind finishes loading its handlers
 * write to a temporary slot. Once a real slot is filled, the active index is switched and move is
 * called from the temporary slot into it, both inside the lock that the message handlers also
 * take. Status push and pop bracket the load.
 */
package com.db.reflex.cache;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.exception.DBConnectException;
import com.db.reflex.database.exception.DBException;
import com.db.reflex.database.exception.DBReadException;
import com.db.reflex.database.load.BlendConfigLoad;
import com.db.reflex.database.load.CcyConfigLoad;
import com.db.reflex.database.load.FutureSourceLoad;
import com.db.reflex.messages.config.BlendConfig;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.FutureSource;
import com.db.reflex.messages.config.LadderAlert;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.MoveAlert;
import com.db.reflex.messages.config.MoveAlertClear;
import com.db.reflex.messages.config.SubLadder;
import com.db.reflex.messages.interestapi.InterestConfigCarrierListener;
import com.db.reflex.messages.jms.BlendConfigListener;
import com.db.reflex.messages.jms.ConfigSubscriber;
import com.db.reflex.messages.jms.FutureSourceListener;
import com.db.reflex.reflexIIutils.ConfigurationException;
import com.db.reflex.reflexIIutils.Status;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.jms.JMSException;
import javax.naming.NamingException;

public class SpotAdminConfigCacheImpl extends Cache implements BlendConfigListener,FutureSourceListener,ExtendedSpotAdminConfigCache{

	private ConfigSubscriber sub;
	/**
	 * Indexes into the six slots requested by super(6); each real slot has a temporary twin used
	 * while loading.
	 */
	private static final int CCYCONFIG_CACHE = 0;
	private static final int TEMP_CCYCONFIG_CACHE = 1;
	private static final int BLENDCONFIG_CACHE = 2;
	private static final int TEMP_BLENDCONFIG_CACHE = 3;
	private static final int FUTURESOURCE_CACHE = 4;
	private static final int TEMP_FUTURESOURCE_CACHE = 5;
	
	/**
	 * Active slot for each kind: it starts as the temporary slot and is switched to the real one
	 * once that kind's load finishes. The message handlers write through these fields.
	 */
	private int ccyConfigCache = TEMP_CCYCONFIG_CACHE;
	private int blendConfigCache = TEMP_BLENDCONFIG_CACHE;
	private int futureSourceCache = TEMP_FUTURESOURCE_CACHE;
	
	public SpotAdminConfigCacheImpl (DBConnection conn, ConfigSubscriber configSub) throws DBReadException, DBConnectException{
		super(6);
		try {
			// popStatus in finally keeps push and pop balanced even when loading throws.
			Status.pushStatus();
			init(conn,configSub);
		}
		finally {
			Status.popStatus();
		}
		
	}
	
	public SpotAdminConfigCacheImpl(DBConnection conn) throws JMSException 
	, NamingException
	, ConfigurationException, DBException {
		super(6);
		try { 
			Status.pushStatus();
			init(conn,createConfigSubscriber());
		}
		finally {
			Status.popStatus();
		}
	}
	
	protected void init(DBConnection conn, ConfigSubscriber configSub) throws DBConnectException , DBReadException { 
		sub = configSub;
		// Listening starts before the load, so messages received before each switch below land in
		// the temporary slot.
		sub.addListener(this);
		
		Status.set("loading currency configuration", 4000);

		CcyConfigLoad ccyConfigLoad = new CcyConfigLoad(conn);
		CcyConfig[] ccyConfigs = ccyConfigLoad.loadAll();

		Status.set("processing currency configuration", 20);

		// Group CcyConfigs by ccyPair
		for (int i=0; i < ccyConfigs.length; i++) {
			String ccyPair = ccyConfigs[i].getCcyPair();
			// Loaded configs go straight into the real slot, which no handler writes to until the
			// switch below.
			put(CCYCONFIG_CACHE,ccyPair,ccyConfigs[i]);
		}
		
		Status.set("merging currency configurations", 10);
		// Synchronizing on this excludes the synchronized message handlers, so none can write
		// between the index switch and the move.
		synchronized (this) {
			ccyConfigCache = CCYCONFIG_CACHE;
			move(TEMP_CCYCONFIG_CACHE,CCYCONFIG_CACHE);
		}

		// Now load up the blend configs into the blend config cache, keyed by blend config key
		Status.set("loading blend configuration", 100);

		BlendConfigLoad blendConfigLoad = new BlendConfigLoad(conn);
		BlendConfig[] blendConfigs = blendConfigLoad.loadAll();

		Status.set("processing blend configuration", 10);
		
		for (int i=0; i < blendConfigs.length; i++) {
			put(BLENDCONFIG_CACHE,blendConfigs[i].getKey(),blendConfigs [i]);
		}
		
		synchronized (this) {
			blendConfigCache = BLENDCONFIG_CACHE;
			move(TEMP_BLENDCONFIG_CACHE,BLENDCONFIG_CACHE);
		}

		// Load up the future sources into the future source cache, keyed by future source key
		Status.set("loading future source configuration", 100);

		FutureSourceLoad futureSourceLoad = new FutureSourceLoad(conn);
		FutureSource[] futureSources = futureSourceLoad.loadAll();

		Status.set("processing future source configuration", 10);
		
		for (int i=0; i < futureSources.length; i++) {
			put(FUTURESOURCE_CACHE,futureSources[i].getKey(),futureSources [i]);
		}
		
		synchronized (this) {
			futureSourceCache = FUTURESOURCE_CACHE;
			move(TEMP_FUTURESOURCE_CACHE,FUTURESOURCE_CACHE);
		}
	}
	
	private ConfigSubscriber createConfigSubscriber() 
	throws JMSException, NamingException, ConfigurationException { 
		Status.set("creating configuration subscriber", 1000);
		return new ConfigSubscriber();
	}
	
	public void setInterestAPIMessageListener(InterestConfigCarrierListener aListener)
	{
		sub.setInterestAPIMessageListener(aListener);
	}
	
	public void addSpotAdminConfigCacheListener(CacheListener adderListener)
	{
		addCacheListener(CCYCONFIG_CACHE,adderListener);
	}
	
	public void addFutureSourceCacheListener(CacheListener adderListener)
	{
		addCacheListener(FUTURESOURCE_CACHE,adderListener);
	}
	
	public synchronized void futureSourceReceived(FutureSource futureSource) {
		Object futureSourceKey = futureSource.getKey();
		put(futureSourceCache,futureSourceKey,futureSource);
	}

	/**
	 * Walks from the pair's config to the named ladder, its active sub-ladder and its alerts; any
	 * missing step ends silently. Only the first alert whose class name is "Move"
	 * (case-insensitive) is deactivated, in place on the cached object.
	 */
	public synchronized void moveAlertClearReceived(MoveAlertClear mac) {
		CcyConfig ccyConfig = (CcyConfig)get(ccyConfigCache,mac.getCcyPair());
		
		if(null == ccyConfig) return;
		
		String ladderName = mac.getLadderName();
		LadderGroup ladderGroup = ccyConfig.getLadder(ladderName);
		
		if(null == ladderGroup) return;
		
		SubLadder subLadder = ladderGroup.getActiveSubLadder();
		
		if (null == subLadder) return;
		
		
		LadderAlert ladderAlerts[] = subLadder.getAlerts();
		
		if (null == ladderAlerts) return;
		
		for (int j=0; j < ladderAlerts.length; j++) {
			if (ladderAlerts[j].getClassName().equalsIgnoreCase("Move")) {
				// The class-name check above is what this cast to MoveAlert relies on.
				MoveAlert moveAlert = (MoveAlert)ladderAlerts[j];
				moveAlert.setActive(false);
				return;
			}
		}
		return ;
	}
	
	public synchronized void ccyConfigReceived(CcyConfig ccyConfig) {
		put(ccyConfigCache,ccyConfig.getCcyPair(),ccyConfig);
	}
	
	public synchronized void blendConfigReceived(BlendConfig blendConfig) {
		put(blendConfigCache,blendConfig.getKey(),blendConfig);
	}
	
	/**
	 * Unlike the handlers, this is not synchronized; it reads whichever slot is active, so during
	 * loading it sees only the messages received so far.
	 */
	public CcyConfig getCcyConfig(String ccyPair) {
		return (CcyConfig)get(ccyConfigCache,ccyPair);
	}
	
	public synchronized BlendConfig[] getBlendConfigs(String ccyPair) {
		Set blendConfigs = new HashSet();
		// Linear scan of all blend configs; the HashSet collapses equal entries and leaves the
		// result order unspecified.
		for (Iterator i = values(blendConfigCache).iterator() ; i.hasNext();) {
			BlendConfig bc = (BlendConfig)i.next();
			if (bc.getCcyPair().equals(ccyPair)) blendConfigs.add(bc);
		}
		return (BlendConfig[])blendConfigs.toArray(new BlendConfig[0]);
	}
	
	public synchronized BlendConfig[] getBlendConfigs() {
		return (BlendConfig[])values(blendConfigCache).toArray(new BlendConfig[0]);
	}

	public int size() {
		// Counts the real currency slot even before the switch, whereas getCurrencies reads the
		// active slot.
		return size(CCYCONFIG_CACHE);
	}
	public Set getCurrencies() {
		return keySet(ccyConfigCache);
	}
	
	/**
	 * include_ladders is ignored; the full config is returned either way.
	 */
	public CcyConfig getConfig(String ccyPair, boolean include_ladders) {
		return getCcyConfig(ccyPair);
	}
	
	public FutureSource getFutureSourceByKey(Object source) {
		return (FutureSource)get(futureSourceCache,source);
	}
	
	public FutureSource getFutureSource(String ccypair, String priceSource) {
		// The key is the pair and source concatenated, e.g. "EURUSD" + "X" gives "EURUSDX". The
		// lookup succeeds only when FutureSource.getKey, used when storing, yields that same
		// concatenation.
		return (FutureSource)get(futureSourceCache,ccypair + priceSource);
	}
	
	public synchronized FutureSource[] getFutureSources() {
		return (FutureSource[])values(futureSourceCache).toArray(new FutureSource[0]);
	}
}
