/*
 * Holds interest API configuration in memory, filled from the database by start and then kept
 * current by update carriers from the messaging channel. Pair and currency configs sit in
 * two-level maps, from a category key built by TimeSlot from the pair or currency and the
 * category, to time slot name, to config. Tradeabilities, common configs and activations are flat
 * maps. Every put, removal and activation notifies DomainObjectsListeners through a copy of the
 * listener list. Both setters must be called before start, and database results are merged under
 * the instance lock without replacing entries already present.
 */
package com.db.reflex.cache.interestapi;

import com.db.reflex.cache.SpotAdminConfigCache;
import com.db.reflex.database.interestapi.DatabaseCallback;
import com.db.reflex.database.interestapi.LoadAndPersistingManager;
import com.db.reflex.messages.interestapi.InterestAPIConfigCarrier;
import com.db.reflex.messages.interestapi.InterestCcyLimitsConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairCommonConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairConfig;
import com.db.reflex.messages.interestapi.InterestConfigActivation;
import com.db.reflex.messages.interestapi.InterestConfigCarrierListener;
import com.db.reflex.messages.interestapi.InterestTradeability;
import com.db.reflex.messages.interestapi.TimeSlot;
import com.db.reflex.reflexIIutils.Status;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class DomainObjectsCacheImpl implements InterestConfigCarrierListener,DomainObjectsCache{

	private static Logger logger = Logger.getLogger(DomainObjectsCacheImpl.class);
	
	//from ccy pair => to category => to time slot
	private final Map ccyPairConfigsByCategory = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Same layout as the pair map, for currency limits: category key to time slot name to config.
	 */
	private final Map ccyConfigsByCategory = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Category key to tradeability; pair and currency entries share this map and are told apart
	 * only by their keys.
	 */
	private final Map tradeabilities = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Currency pair to its common config.
	 */
	private final Map commonConfigs = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Activation category key to the latest activation, replayed once common configs load so that
	 * configs loaded later receive their active flags.
	 */
	private final Map activations = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Fire methods copy this list before calling out, so a listener may add or remove listeners
	 * during a callback.
	 */
	private final List listeners = Collections.synchronizedList(new LinkedList());
	
	
	private LoadAndPersistingManager databaseLoader;
	
	private SpotAdminConfigCache spotAdminConfigCache;
		
	/**
	 * Only the first non-null part of a carrier is applied, checked in the order pair config,
	 * currency limits, tradeability, activation, common config. A config whose time slot is marked
	 * removed deletes that slot instead of being stored. Any exception is logged and the update
	 * dropped.
	 */
	public synchronized void onConfigUpdate(InterestAPIConfigCarrier update) {
		try{
			if(update.getCcyPairConfigUpdate() != null){ //is configuration 
				InterestCcyPairConfig ccyPairConfigUpdate = update.getCcyPairConfigUpdate();
				if(ccyPairConfigUpdate.getTimeSlot().isRemoved()){
					removeConfig(ccyPairConfigUpdate.getTimeSlot());
				}else{
					putCcyPairConfig(ccyPairConfigUpdate);
				}
			}else if(update.getCcyLimitsConfigUpdate() != null){
				InterestCcyLimitsConfig limitsConfig = update.getCcyLimitsConfigUpdate();
				if(limitsConfig.getTimeSlot().isRemoved()){
					removeConfig(limitsConfig.getTimeSlot());
				}else{
					putCcyConfig(limitsConfig);
				}
			}else if(update.getTradeability() != null){//is tradeability
				putTradeability(update.getTradeability());
			}else if(update.getConfigActivation() != null){//is activation
				putActivation(update.getConfigActivation());
			}else if(update.getCcyPairCommonConfig() != null){//is common config
				putCommonConfig(update.getCcyPairCommonConfig());
			}
		}catch(Exception e){
			logger.error("Error occured populating update from JMS channel ",e);
		}
	}
	
	/**
	 * The message listener is registered before the loads, so updates arriving meanwhile are kept;
	 * because the callbacks only fill empty slots, a message wins over the database copy. Any load
	 * failure ends the process with exit code -1.
	 */
	public void start() throws InterruptedException, InvocationTargetException{ 
		spotAdminConfigCache.setInterestAPIMessageListener(this);
		Status.set("Interest API configs loading...");
		this.databaseLoader.loadCcyPairs(new DatabaseCallback(){
			public void completed(){
				if(getException() != null){
					logger.fatal("Error occured retrieving configs from database", getException());
					System.exit(-1);
				}
				
				InterestCcyPairConfig[] ccyPairconfigs = (InterestCcyPairConfig[]) getLoadedData();
				// Holding the same instance lock as onConfigUpdate keeps a message from slipping
				// between the null check and the put.
				synchronized (DomainObjectsCacheImpl.this) {
					for(int i=0; i < ccyPairconfigs.length; i ++){
						if(getCcyPairConfig(ccyPairconfigs[i].getCcyPair(),
								ccyPairconfigs[i].getCategoryName(),
								ccyPairconfigs[i].getTimeSlotName()) == null){
							putCcyPairConfig(ccyPairconfigs[i]);
						}
					
						//TODO hack to put in tradeabilities
						InterestTradeability tradeability = new InterestTradeability();
						tradeability.setCategory(ccyPairconfigs[i].getCategoryName());
						tradeability.setCcyPair(ccyPairconfigs[i].getCcyPair());
						tradeability.setManualTradeable(ccyPairconfigs[i].isCategoryTradeable());
						// Every time slot of a category builds a tradeability, but only the first
						// one for a pair and category is stored, so later slots' tradeable flags
						// are ignored.
						if(getTradeability(ccyPairconfigs[i].getCcyPair(),
								ccyPairconfigs[i].getCategoryName()) == null){
							putTradeability(tradeability);
						}//TODO shall we send this absent tradebilities to DB ??
					}
				}
			}
		});
		
		this.databaseLoader.loadCcys(new DatabaseCallback(){
			public void completed(){

				if(getException() != null){
					logger.fatal("Error occured retrieving configs from database", getException());
					System.exit(-1);
				}
				
				InterestCcyLimitsConfig[] ccyConfigs = (InterestCcyLimitsConfig[]) getLoadedData();
				synchronized (DomainObjectsCacheImpl.this) {
					for(int i=0; i < ccyConfigs.length; i ++){
						if(getCcyConfig(ccyConfigs[i].getCcy(),
								ccyConfigs[i].getCategoryName(),
								ccyConfigs[i].getTimeSlotName()) == null){
							putCcyConfig(ccyConfigs[i]);
						}
					
					
						//TODO hack to put in tradeabilities
						InterestTradeability tradeability = new InterestTradeability();
						tradeability.setCategory(ccyConfigs[i].getCategoryName());
						tradeability.setCcy(ccyConfigs[i].getCcy());
						// For currencies the flag comes from isTradeable rather than from a
						// category flag.
						tradeability.setManualTradeable(ccyConfigs[i].isTradeable());
						if(getTradeability(ccyConfigs[i].getCcy(),
								ccyConfigs[i].getCategoryName()) == null){
							putTradeability(tradeability);
						}//TODO shall we send this absent tradebilities to DB ??
					
					}
				}
			}
		});
		
		this.databaseLoader.loadCcyPairCommons(new DatabaseCallback(){
			public void completed(){
				if(getException() != null){
					logger.fatal("Error occured retrieving configs from database", getException());
					System.exit(-1);
				}
				
				InterestCcyPairCommonConfig[] commonConfigs = (InterestCcyPairCommonConfig[]) getLoadedData();
				synchronized (DomainObjectsCacheImpl.this) {
					for(int i=0; i < commonConfigs.length; i ++){
						if(getCommonConfig(commonConfigs[i].getCcyPair()) == null){
							putCommonConfig(commonConfigs[i]);
						}
					}
				
				
					List list;
					// The map is copied under its own lock because iterating a synchronized map's
					// views needs it; reapplying each activation sets flags on configs just loaded
					// and notifies listeners again.
					synchronized (activations){
						 list = new LinkedList(activations.values());
					}
				
					for(int i=0; i < list.size(); i ++){
						putActivation((InterestConfigActivation) list.get(i));
					}
				}
				
			}
		});
	}
	
	public void addListener(DomainObjectsListener listener){
		this.listeners.add(listener);
	}
	
	public void removeListener(DomainObjectsListener listener){
		this.listeners.remove(listener);
	}
	
	/**
	 * Each category map is reached through a key that includes the pair, so the inner loop stops
	 * at the first config of another pair and moves to the next category. The set drops
	 * duplicates, and the array order is unspecified.
	 */
	public InterestCcyPairConfig[] getConfigsForCcyPair(String ccyPair) {
		Set ret = new HashSet();
		synchronized (ccyPairConfigsByCategory) {
			for(Iterator iter = ccyPairConfigsByCategory.values().iterator();iter.hasNext();){
				Map categoryConfigs = (Map) iter.next();
				synchronized (categoryConfigs) {
					for(Iterator iter1 = categoryConfigs.values().iterator();iter1.hasNext();){
						InterestCcyPairConfig config = (InterestCcyPairConfig) iter1.next();
						if(!config.getCcyPair().equals(ccyPair)){
							break;
						}
						ret.add(config);
					}
				}
			}
		}
		return (InterestCcyPairConfig[]) ret.toArray(new InterestCcyPairConfig[0]);
	}

	/**
	 * Same search as getConfigsForCcyPair, over currency limits matched by currency.
	 */
	public InterestCcyLimitsConfig[] getConfigsForCcy(String ccy) {
		Set ret = new HashSet();
		synchronized (ccyConfigsByCategory) {
			for(Iterator iter = ccyConfigsByCategory.values().iterator();iter.hasNext();){
				Map categoryConfigs = (Map) iter.next();
				synchronized (categoryConfigs) {
					for(Iterator iter1 = categoryConfigs.values().iterator();iter1.hasNext();){
						InterestCcyLimitsConfig config = (InterestCcyLimitsConfig) iter1.next();
						if(!config.getCcy().equals(ccy)){
							break;
						}
						ret.add(config);
					}
				}
			}
		}
		return (InterestCcyLimitsConfig[]) ret.toArray(new InterestCcyLimitsConfig[0]);
	}
	
	/**
	 * Null until a common config for the pair arrives by message or from the database.
	 */
	public InterestCcyPairCommonConfig getCommonConfig(String ccyPair) {
		return (InterestCcyPairCommonConfig) commonConfigs.get(ccyPair);
	}
	
	public InterestCcyPairCommonConfig[] getCommonConfigs() {
		synchronized (commonConfigs) {
			return (InterestCcyPairCommonConfig[]) commonConfigs.values().toArray(new InterestCcyPairCommonConfig[0]);			
		}
	}
	
	
	/**
	 * getCcyPairCategoryMap creates an empty category map when none exists, so a lookup of an
	 * unknown pair or category leaves an empty map behind and returns null.
	 */
	public InterestCcyPairConfig getCcyPairConfig(String ccyPair,String category,String timeSlot) {
		Map map = getCcyPairCategoryMap(TimeSlot.getCategoryPK(ccyPair, category));
		return ((InterestCcyPairConfig)map.get(timeSlot));
	}

	/**
	 * Also leaves an empty currency category map behind when the key is unknown.
	 */
	public InterestCcyLimitsConfig getCcyConfig(String ccy, String category, String timeSlot) {
		Map map = getCcyCategoryMap(TimeSlot.getCategoryPK(ccy, category));
		return ((InterestCcyLimitsConfig)map.get(timeSlot));
	}
	
	public InterestTradeability getTradeability(String ccyOrCcyPair,String category) {
		return (InterestTradeability) tradeabilities.get(TimeSlot.getCategoryPK(ccyOrCcyPair, category));
	}
	

	private void putCommonConfig(InterestCcyPairCommonConfig config){
		commonConfigs.put(config.getCcyPair(), config);
		fireCommonConfigReceived(config);
	}
	
	private void putCcyPairConfig(InterestCcyPairConfig config) {
		Map map = getCcyPairCategoryMap(config.getTimeSlot().getCategoryPK());
		map.put(config.getTimeSlot().getTimeSlotName(),config);
		fireCcyPairConfigReceived(config);
	}
	
	private void putCcyConfig(InterestCcyLimitsConfig config) {
		Map map = getCcyCategoryMap(config.getTimeSlot().getCategoryPK());
		map.put(config.getTimeSlot().getTimeSlotName(),config);
		fireCcyConfigReceived(config);
	}
	
	private void putTradeability(InterestTradeability tradeability) {
		// Pair tradeabilities are keyed by the pair and the others by the currency, which matches
		// the single argument of getTradeability.
		String ccyOrCcyPair = tradeability.isCcyPairTradeability() ? tradeability.getCcyPair() : tradeability.getCcy();
		tradeabilities.put(TimeSlot.getCategoryPK(ccyOrCcyPair, tradeability.getCategory()),tradeability);
		fireTradeabilityReceived(tradeability);
	}
	
	/**
	 * The slot type selects the map. Removing a name that isn't there changes nothing, but
	 * listeners are still notified.
	 */
	private void removeConfig(TimeSlot slot){
		Map map = null;
		if(slot.isCcyPairTimeSlot()){
			 map = getCcyPairCategoryMap(slot.getCategoryPK());
		}else{
			 map = getCcyCategoryMap(slot.getCategoryPK());
		}
		
		map.remove(slot.getTimeSlotName());
		fireRemovedReceived(slot);
	}
	
	/**
	 * Activates the config whose time slot name equals the activation's and deactivates every
	 * other config in that category; if no name matches, all end inactive. The activation is
	 * stored first so that the start replay can apply it again.
	 */
	private void putActivation(InterestConfigActivation activation) {
		activations.put(TimeSlot.getCategoryPKForActivation(activation),activation);
		if(activation.isCcyPairActivation()){
			Map map = getCcyPairCategoryMap(TimeSlot.getCategoryPKForActivation(activation));
			// Iterating a synchronized map's values needs the map's own lock.
			synchronized (map) {
				for(Iterator iter = map.values().iterator();iter.hasNext();){
					InterestCcyPairConfig config = (InterestCcyPairConfig) iter.next();
					if (config.getTimeSlot().getTimeSlotName().equals(activation.getTimeSlot())) {
						config.setActive(true);
					} else {
						config.setActive(false);
					}
				}
			}
		}else{
			Map map = getCcyCategoryMap(TimeSlot.getCategoryPKForActivation(activation));
			synchronized (map) {
				for(Iterator iter = map.values().iterator();iter.hasNext();){
					InterestCcyLimitsConfig config = (InterestCcyLimitsConfig) iter.next();
					if (config.getTimeSlot().getTimeSlotName().equals(activation.getTimeSlot())) {
						config.setActive(true);
					} else {
						config.setActive(false);
					}
				}
			}
		}
		fireActivationReceived(activation);
	}
	
	/**
	 * Get-or-create runs under the outer map's lock so two threads can't install different inner
	 * maps for the same key.
	 */
	private Map getCcyCategoryMap(String categoryPk){
		Map ret;
		synchronized (ccyConfigsByCategory) {
			ret = (Map) ccyConfigsByCategory.get(categoryPk);
			if(ret == null){
				ret = Collections.synchronizedMap(new HashMap());
				ccyConfigsByCategory.put(categoryPk,ret);
			}
		}
		return ret;
	}
	
	private Map getCcyPairCategoryMap(String categoryPk){
		Map ret;
		synchronized (ccyPairConfigsByCategory) {
			ret = (Map) ccyPairConfigsByCategory.get(categoryPk);
			if(ret == null){
				ret = Collections.synchronizedMap(new HashMap());
				ccyPairConfigsByCategory.put(categoryPk,ret);
			}
		}
		return ret;
	}
	
	/**
	 * Listeners run on the calling thread, which during updates and loads holds the instance lock.
	 */
	private void fireCcyPairConfigReceived(InterestCcyPairConfig config){
		List clonedListeners = cloneListeners();
		for(int i = 0; i < clonedListeners.size();i ++){
			((DomainObjectsListener) clonedListeners.get(i)).ccyPairConfigReceived(config);
		}
	}
	
	private void fireCcyConfigReceived(InterestCcyLimitsConfig config){
		List clonedListeners = cloneListeners();
		for(int i = 0; i < clonedListeners.size();i ++){
			((DomainObjectsListener) clonedListeners.get(i)).ccyConfigReceived(config);
		}
	}
	
	private void fireCommonConfigReceived(InterestCcyPairCommonConfig config){
		List clonedListeners = cloneListeners();
		for(int i = 0; i < clonedListeners.size();i ++){
			((DomainObjectsListener) clonedListeners.get(i)).commonConfigReceived(config);
		}
	}
	
	private void fireTradeabilityReceived(InterestTradeability tradeability){
		List clonedListeners = cloneListeners();
		for(int i = 0; i < clonedListeners.size();i ++){
			((DomainObjectsListener) clonedListeners.get(i)).tradeabilityReceived(tradeability);
		}
	}
	
	private void fireActivationReceived(InterestConfigActivation activation){
		List clonedListeners = cloneListeners();
		for(int i = 0; i < clonedListeners.size();i ++){
			((DomainObjectsListener) clonedListeners.get(i)).activationReceived(activation);
		}
	}
	
	private void fireRemovedReceived(TimeSlot timeSlot){
		List clonedListeners = cloneListeners();
		for(int i = 0; i < clonedListeners.size();i ++){
			((DomainObjectsListener) clonedListeners.get(i)).configRemoved(timeSlot);
		}
	}
	
	/**
	 * The copy is taken under the list's lock so it never sees a half-finished add or remove.
	 */
	private List cloneListeners(){
		List clonedListeners;
		synchronized (listeners) {
			clonedListeners = new LinkedList(listeners);
		}
		return clonedListeners;
	}

	/**
	 * Must be set before start, which calls the three load methods on it.
	 */
	public void setDatabaseLoader(LoadAndPersistingManager persistor) {
		this.databaseLoader = persistor;
	}

	public LoadAndPersistingManager getDatabaseLoader() {
		return databaseLoader;
	}

	/**
	 * Must be set before start, which registers this object on it for message updates.
	 */
	public void setSpotAdminConfigCache(SpotAdminConfigCache spotAdminConfigCache) {
		this.spotAdminConfigCache = spotAdminConfigCache;
	}

}
