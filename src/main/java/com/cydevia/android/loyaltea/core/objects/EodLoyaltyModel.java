/*
 * Reads the end-of-day loyalty settings from a campaign's configuration once, at construction. It
 * then reports whether the feature is on, which messages to show, whether push notices are visible
 * and how many points are still pending. Pending points do not come from configuration; they are
 * summed from the persisted loyalty history on each call.
 */
package com.cydevia.android.loyaltea.core.objects;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.objects.LoyaltyActivity;
import com.cydevia.api.app.objects.loyaltea.EodLoyalty;
import com.cydevia.api.app.objects.loyaltea.LoyalTeaConfiguration;

import java.util.List;

public class EodLoyaltyModel {	
	private boolean enabledEodLoyalty = false;
	private long pendingPoints;
	private String eodPendingPrompt;
	private String eodSuccessfulVerification;
	private EodLoyalty.EodPushModes eodPushMode; 
	private PersistenceService persistence;
	
	public EodLoyaltyModel(AppCampaign ac, ObjectMapper mapper, 
			PersistenceService persistenceService, Context ctx){
		if(ac != null){
			// Any failure while mapping the configuration is logged and swallowed, which leaves
			// the feature disabled and both messages null.
			try {
				LoyalTeaConfiguration conf = ac.getConfigurationAsMap(mapper, LoyalTeaConfiguration.class);
				Ln.d(conf.toString());
				EodLoyalty eodLoyalty = conf.getEodLoyalty();
				if(eodLoyalty != null){
					this.enabledEodLoyalty = true;
					this.eodPendingPrompt = eodLoyalty.getMessageScanComplete();
					this.eodSuccessfulVerification = eodLoyalty.getMessageSuccessfulVerification();
					this.eodPushMode = eodLoyalty.getEodPushMode();
				}
			} catch (Exception e) {
				Ln.d("Exception!!");
				e.printStackTrace();
			}
		}
		else{
			Ln.d("AppCampaign is null");
		}
		this.persistence = persistenceService;
	}
	
	public boolean isEnabledEodLoyalty(){
		return this.enabledEodLoyalty;
	}
	
	public String getMessageScanComplete(){
		return this.eodPendingPrompt;
	}
	
	public String getMessageSuccessfulVerification(){
		return this.eodSuccessfulVerification;
	}	
	
	/**
	 * Recomputes from scratch on each call by resetting the total and adding the points of every
	 * PENDING activity; for example, activities PENDING 10, another type 5 and PENDING 3 give 13.
	 */
	public long getPendingPoints(){
		this.pendingPoints = 0;
		List<LoyaltyActivity> loyaltyActivities = this.persistence.getLoyaltyHistory();
		
		for(LoyaltyActivity la : loyaltyActivities){
			if(la.getType() == LoyaltyActivity.Type.PENDING){
				this.pendingPoints += la.getPoint();
			}
		}
		return pendingPoints;
	}
	
	public boolean isVisiblePushNoti(){
		// A push mode that was never set (null) does not equal no, so the result is true in that
		// case.
		if(eodPushMode == EodLoyalty.EodPushModes.no){
			return false;
		}else{
			return true;
		}
	}

}
