/*
 * Holds a loyalty account summary received as JSON and not tied to a table. Points and rewards go
 * through the key/value store inherited from BaseObject under literal keys. The FAQ list, customer
 * id, limits and dates are plain fields. pendingPoint appears only in the V4 view, and the ignored
 * getter of loyaltyCustomerId keeps it out of JSON output.
 */
package com.cydevia.api.app.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;
import com.cydevia.api.app.objects.meta.Views;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class LoyaltyInfo extends BaseObject  {
	private static final long serialVersionUID = 1L;

	private List<LoyaltyFaq> fagList; 
	/**
	 * Package-private fields, readable directly within this package.
	 */
	long loyaltyCustomerId;
	long limitPoint;
	long limitPeriod;
	private Date validDateFrom;
	private Date terminatedAt;
	
	@JsonView(Views.V4.class)
	public Long getPendingPoint() {
		return getLong("pendingPoint");
	}
	
	public void setPendingPoint(Long pendingPoint) {
		put("pendingPoint", pendingPoint);
	}

	public long getPointBalance() {
		return getInt("pointBalance");
	}
	
	public void setPointBalance(long pointBalance) {
		put("pointBalance", pointBalance);
	}
	
	public long getPointTotal() {
		return getInt("pointTotal");
	}
	
	public void setPointTotal(long pointTotal) {
		put("pointTotal", pointTotal);
	}
	
	public List<LoyaltyReward> getRewards() {
		Object value = getValue("rewards");
		// When no rewards are stored, a fresh empty list is returned, so adding to it changes
		// nothing stored; call setRewards to keep changes. Otherwise the stored object is cast
		// unchecked and must be a list of LoyaltyReward.
		return value == null ? new ArrayList<LoyaltyReward>(0) : (List<LoyaltyReward>) value;
	}
	
	public void setRewards(List<LoyaltyReward> rewards) {
		put("rewards", rewards);
	}

	public List<LoyaltyFaq> getFagList() {
		return fagList;
	}
	
	public void setFagList( List<LoyaltyFaq> fagList ){
		this.fagList = fagList;
	}

	public long getLimitPoint() {
		return limitPoint;
	}
	
	public void setLimitPoint(long limitPoint) {
		this.limitPoint = limitPoint;
	}

	public long getLimitPeriod() {
		return limitPeriod;
	}
	
	public void setLimitPeriod(long limitPeriod) {
		this.limitPeriod = limitPeriod;
	}

	public Date getValidDateFrom() {
		return validDateFrom;
	}
	
	public void setValidDateFrom(Date validDateFrom) {
		this.validDateFrom = validDateFrom;
	}

	public Date getTerminatedAt() {
		return terminatedAt;
	}
	
	public void setTerminatedAt(Date terminatedAt) {
		this.terminatedAt = terminatedAt;
	}

	@JsonIgnore
	public long getLoyaltyCustomerId() {
		return loyaltyCustomerId;
	}
	
	public void setLoyaltyCustomerId(long loyaltyCustomerId) {
		this.loyaltyCustomerId = loyaltyCustomerId;
	}
	
	
}
