/*
 * Connects a ConfigSubscriber named SpotAdminConfig to the static-data manager. The constructor
 * takes the current StaticDataManager singleton, creates the subscriber and registers itself, so
 * incoming currency and blend configs are passed to objectUpdated. Move-alert clear messages also
 * go to objectUpdated. In addition, the matching ladders' active sub-ladder move alerts are
 * deactivated directly on the CcyConfig fetched from the manager. Shade messages are accepted and
 * dropped.
 */
package com.db.reflex.cache.staticdata.updates;

import com.db.reflex.cache.staticdata.StaticDataManager;
import com.db.reflex.messages.config.BlendConfig;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.MoveAlertClear;
import com.db.reflex.messages.config.Shade;
import com.db.reflex.messages.config.SubLadder;
import com.db.reflex.messages.interestapi.InterestConfigCarrierListener;
import com.db.reflex.messages.jms.BlendConfigListener;
import com.db.reflex.messages.jms.ConfigSubscriber;
import com.db.reflex.reflexIIutils.ConfigurationException;
import com.db.reflex.reflexIIutils.Utils;

import javax.jms.JMSException;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class StaticDataDbusListener implements BlendConfigListener, StaticDataUpdateListener {
    ConfigSubscriber sub;
    StaticDataManager staticDataManager;
    private Logger log=Utils.getLogger(this.getClass().getName());

    /**
     * The manager singleton is fetched first, so it may be built from configuration here.
     * Subscriber creation can then fail with JMS, naming or configuration errors.
     */
    public StaticDataDbusListener() throws JMSException, NamingException, ConfigurationException {
        staticDataManager=StaticDataManager.getInstance();
        sub=new ConfigSubscriber("SpotAdminConfig");
        sub.addListener(this);
    }

    /**
     * Delegates to the subscriber; none of those interest-API messages pass through this class.
     */
    public void setInterestAPIMessageListener(InterestConfigCarrierListener interestAPIMessageListener){
        sub.setInterestAPIMessageListener(interestAPIMessageListener);
    }

    public void ccyConfigReceived(CcyConfig conf) {
        staticDataManager.objectUpdated(conf);
    }

    public void shadeReceived(Shade conf) {

    }

    public StaticDataManager getStaticDataManager() {
        return staticDataManager;
    }

    /**
     * Swapping the manager leaves the subscription unchanged; later messages go to the new
     * manager.
     */
    public void setStaticDataManager(StaticDataManager staticDataManager) {
        this.staticDataManager = staticDataManager;
    }

    public void moveAlertClearReceived(MoveAlertClear mac) {
        // The config fetched here, before objectUpdated runs, is the object whose move alerts are
        // cleared below.
        CcyConfig ccd=staticDataManager.getCcyConfigData(mac.getCcyPair());
        staticDataManager.objectUpdated(mac);
        if (ccd!=null) {
            // A named ladder clears only that ladder's alert; with no name, the alert of every
            // ladder group is cleared.
            if (mac.getLadderName()!=null) {
            LadderGroup lg=ccd.getLadder(mac.getLadderName());
            // A missing ladder or active sub-ladder leaves nothing to clear and logs nothing.
            SubLadder sl=lg!=null ? lg.getActiveSubLadder() : null;
            if (sl!=null && sl.getMoveAlert()!=null) sl.getMoveAlert().setActive(false);
            }
            else {
                LadderGroup[] g = ccd.getLadders();
                for (int i = 0; i < g.length; i++) {
                    // These warnings appear only when debug is enabled. The ladder name printed is
                    // always null in this branch.
                    if( log.isDebugEnabled() ) {
                        if( g[i] != null ) {
                            if( g[i].getActiveSubLadder() != null ) {
                                if( g[i].getActiveSubLadder().getMoveAlert() == null ){
                                    log.warn(mac.getCcyPair()+" "+mac.getLadderName()+" ladder group "+i+" active subladder (" + g[i].getActiveSubLadder().getSubName() + ") has null move alert");
                                }
                            }
                            else {
                                log.warn(mac.getCcyPair()+" "+mac.getLadderName()+" ladder group "+i+" has no active subladder" );
                            }
                        }
                        else {
                            log.warn(mac.getCcyPair()+" "+mac.getLadderName()+" ladder group "+i+" is null");
                        }
                    }
                    // Each link is checked, so an incomplete group is skipped without stopping the
                    // loop.
                    if( null != g[i] && null != g[i].getActiveSubLadder() && null != g[i].getActiveSubLadder().getMoveAlert() ){
                        g[i].getActiveSubLadder().getMoveAlert().setActive(false);
                    }
                }
            }
        }
        else {
            // objectUpdated has already run; only the direct alert clearing is skipped.
            log.error(new StringBuffer().append("No config to clear move for ").append(mac.getCcyPair()).toString());
        }
    }

    public void blendConfigReceived(BlendConfig bc) {
        staticDataManager.objectUpdated(bc);
    }
}
