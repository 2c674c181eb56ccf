package com.db.reflex.cache;

import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.CrossConfig;
import com.db.reflex.reflexIIutils.MultiMap;
import com.db.reflex.reflexIIutils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 
 * This class manages the dependencies detailed in the cross currency pair
 * definitions and the reciprocal definitions. In the cases where we have
 * any definitions which causes reflex to have to wait for some 
 * interdependency, then this would be stored and also registered. If circular
 * dependencies occur, then that is detected and reported. <br>
 * If a currency configuration is updated, the affected currency pairs will have 
 * their dependencies rebuilt accordingly by this class.
 * <br>
 * 
 */
public class CrossDependenciesCache implements CacheListener {
  private Logger log = Utils.getLogger(CrossDependenciesCache.class);
  /**
   * Maps each pair to the pairs it is priced from. parentToChild holds the same edges reversed,
   * and every change updates both maps so they stay mirrored.
   */
  protected MultiMap childToParent;
  protected MultiMap parentToChild;
  protected SpotAdminConfigCache spotAdminConfigCache;
  /**
   * Constructor
   * 
   * @param spotAdminConfigCache
   * @param doInitialise
   * @throws Exception
   */
  public CrossDependenciesCache(SpotAdminConfigCache spotAdminConfigCache, boolean doInitialise) throws Exception{
    // With doInitialise false, the maps stay unset and no listener is registered until initialise
    // is called.
    this.spotAdminConfigCache = spotAdminConfigCache;
    if(doInitialise) initialise();
  }
  /**
   * Initialise the cache
   * 
   * @throws Exception
   */
  protected void initialise() throws Exception{
    childToParent = new MultiMap();
	parentToChild = new MultiMap();
    
    // Both maps are rebuilt from the whole configuration. A circular or recursive definition
    // throws here and stops initialisation before the listener is registered.
    Set ccyPairs = spotAdminConfigCache.getCurrencies();
    Iterator iter = ccyPairs.iterator();
    while(iter.hasNext()){
      String ccyPair = (String)iter.next();
      buildDependencies(ccyPair);
    }
    spotAdminConfigCache.addSpotAdminConfigCacheListener(this);
  }
  /**
   * Only CcyConfig values matter here, and the key is taken to be the currency pair.
   */
  public void onCacheUpdate(Object key, Object value, Object oldValue) {
	  if(value instanceof CcyConfig){
		  // A currency configuration changed - rebuild its dependencies
		  // from the current configuration
		  updateDependencies((String)key);
	  }
  }
  /**
   * Update the dependencies for the given currency pair
   * @param ccyPair
   */
  protected synchronized void updateDependencies(String ccyPair){
    // Only edges leading out of ccyPair are dropped. Pairs that depend on ccyPair keep their
    // edges, since their own configuration has not changed.
    Set s = childToParent.getSet(ccyPair);
	if(s != null){
	    Iterator iter = s.iterator();
	
	    // Remove the dependencies
	    while(iter.hasNext()){
	      String depends = (String) iter.next();
	      parentToChild.remove(depends, ccyPair);
	    }
	    childToParent.removeAll(ccyPair);
	}

    // A failed rebuild is logged rather than thrown, so one bad configuration does not break
    // listener delivery.
    try{
      buildDependencies(ccyPair);
    }catch(Exception ex){
      log.warn("Exception during dependency build", ex);
    }
  }
  /**
   * getDependents - return a set of dependents for
   * a CcyPair
   */
  public Set getDependents(String ccyPair){
    // Returns dependents transitively. For example, if EURJPY is built from EURUSD and USDJPY, and
    // another cross is built from EURJPY, both are returned for EURUSD.
    return getDependents(ccyPair, new HashSet());
  }
  private synchronized Set getDependents(String ccyPair, Set toAddTo){
    // First make sure all of the childs are handled
    Set t = parentToChild.getSet(ccyPair);
    if(t == null) return toAddTo;

    // Children are added before recursing. A pair reached along two paths is visited again but
    // appears once in the set, and the reentrant lock lets the recursion re-enter.
    toAddTo.addAll(t);
    Iterator iter = t.iterator();
    while(iter.hasNext()){
      String child = (String)iter.next();
      getDependents(child, toAddTo);
    }
    
    return toAddTo;
  }
  /**
   * Build the dependency map for a particular currency pair
   *
   * @param ccyPair
   * @throws Exception
   */
  private void buildDependencies(String ccyPair) throws Exception{
    // Only "Cross" and "Reciprocal" sources create edges. Any other source, or a cross without a
    // CrossConfig, leaves the pair with no parents.
    CcyConfig conf = spotAdminConfigCache.getConfig(ccyPair, true);
    if(conf.getSource().equals("Cross")){
      CrossConfig cross = conf.getCrossConfig();
      if(cross != null)
        buildCrossDependency(ccyPair, conf, cross);
    }else if(conf.getSource().equals("Reciprocal")){
        buildReciprocalDependency(ccyPair, conf);
    }
  }
  /**
   * Build the cross dependency
   * 
   * @param ccyPair
   * @param conf
   * @param cross
   * @throws Exception
   */
  protected synchronized void buildCrossDependency(String ccyPair, CcyConfig conf, CrossConfig cross) throws Exception{
    Set s = new HashSet();
    dependsOn(ccyPair, s, cross); // ccyPair should not depend on itself        
    // Checked before any edge is stored, so a rejected cross leaves none.
    if(detectCircular(cross))
      throw new Exception("Circular dependency for cross "+cross.getCcyPair());
    childToParent.putAll(ccyPair, s);
      
    Iterator iter = s.iterator();
    while(iter.hasNext()){
      Object item = iter.next();
      parentToChild.put(item, ccyPair);
    }
  }
  /**
   * Build the reciprocal dependency
   * @param ccyPair
   * @param conf
   */
  protected void buildReciprocalDependency(String ccyPair, CcyConfig conf) throws Exception{
    // Assumes a six-letter pair and swaps its halves, so "EURUSD" gives "USDEUR". Shorter keys
    // throw StringIndexOutOfBoundsException.
    String ccyPairR = ccyPair.substring(3,6)+ccyPair.substring(0,3);
    conf = spotAdminConfigCache.getConfig(ccyPairR, true);
    if(null == conf){
      log.warn("Null config for "+ccyPairR + " - cannot build dependency.");
      return;
    }
    // A reciprocal of a reciprocal would leave two pairs each priced from the other, so it is
    // rejected.
    if(conf.getSource().equals("Reciprocal"))
      throw new Exception("Recursive reciprocal price ("+ccyPair+")");
    if(detectCircular(spotAdminConfigCache.getConfig(ccyPair, true), "Reciprocal"))
      throw new Exception("Circular dependency for reciprocal "+ccyPair);
    
    buildReciprocalDependency(ccyPair, ccyPairR);
  }
  /**
   * Build the reciprocal dependency
   * @param ccyPair
   * @param ccyPairR
   */
  protected synchronized void buildReciprocalDependency(String ccyPair, String ccyPairR){
    childToParent.put(ccyPair, ccyPairR);
    parentToChild.put(ccyPairR, ccyPair);
  }
  /**
   * Add the source currency pairs of the cross to the given set
   * @param dependent
   * @param sources
   * @param cross
   */
  public void dependsOn(String dependent, Set sources, CrossConfig cross) throws Exception{
    // Rejects a cross whose first source is the pair itself. Both sources then go into the set,
    // where a repeat collapses.
    String ccyPair1 = cross.getCcyPair1();
    if(dependent.equals(ccyPair1))
      throw new Exception("Recursive crosses for "+dependent);
    
    sources.add(cross.getCcyPair1());
    sources.add(cross.getCcyPair2());
  }
  
  /**
   * The CrossConfig may have substitutions defined which would
   * introduce cycles, we need to detect that here.
   * @param conf
   * @return true if a circular dependency was found
   */
  public boolean detectCircular(CrossConfig conf){
    // The cross's own pair is the target, and the walk starts from its two sources.
    String topCcyPair = conf.getCcyPair();
    ArrayList toExpand = new ArrayList();
    toExpand.add(conf.getCcyPair1());
    toExpand.add(conf.getCcyPair2());
    return detectCircular(topCcyPair, toExpand);
  }
  
  /**
   * This method checks a new source for a CcyConfig for circular
   * conditions.
   */
  public boolean detectCircular(CcyConfig conf, String newSource){
    // Checks a proposed source before it is applied. A source other than "Cross" or "Reciprocal"
    // seeds nothing and so reports no cycle.
    String topCcyPair = conf.getCcyPair();
    ArrayList toExpand = new ArrayList();
    
    if(newSource.equals("Cross")){
	  CrossConfig crossConf = conf.getCrossConfig();  
      toExpand.add(crossConf.getCcyPair1());
      toExpand.add(crossConf.getCcyPair2());
    }else if(newSource.equals("Reciprocal")){
		String ccyPair2 = topCcyPair.substring(3,6)+topCcyPair.substring(0,3);
		toExpand.add(ccyPair2);
    }
    
    return detectCircular(topCcyPair, toExpand);
  }
  
  /**
   * Breadth-first walk over configured sources that returns true as soon as topCcyPair is reached.
   * Expanded pairs are never queued again, so the walk ends even when a loop elsewhere does not
   * pass through topCcyPair. A missing config is logged and treated as a leaf.
   */
  private boolean detectCircular(String topCcyPair, ArrayList toExpand){
    ArrayList expanded = new ArrayList();
    while(toExpand.size() > 0){
      String ccyPair = (String) toExpand.get(0);
      if(ccyPair.equals(topCcyPair)) return true;

      CcyConfig conf2 = spotAdminConfigCache.getConfig(ccyPair, false);
      if(null == conf2){
        log.warn("Null currency configuration for "+ccyPair);
	  }else{
	    if(conf2.getSource().equals("Reciprocal")){
  	      String ccyPair2 = ccyPair.substring(3,6)+ccyPair.substring(0,3);
	      if(!expanded.contains(ccyPair2)) toExpand.add(ccyPair2);
	    }
        if(conf2.getSource().equals("Cross")){
          CrossConfig cross2 = conf2.getCrossConfig();
		  if(null != cross2){
            String ccyPair2 = cross2.getCcyPair1();
		    if(!expanded.contains(ccyPair2)) toExpand.add(ccyPair2);
		    ccyPair2 = cross2.getCcyPair2();
    	    if(!expanded.contains(ccyPair2)) toExpand.add(ccyPair2);
          }		  		
        }
	  }

      expanded.add(ccyPair);
      // remove(Object) drops the first equal entry, which is the head just taken. A duplicate
      // further down the queue stays and is checked again without effect.
      toExpand.remove(ccyPair);
    }
    
    return false;
  }

}
