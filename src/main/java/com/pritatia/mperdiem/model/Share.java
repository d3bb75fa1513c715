/*
 * Plain holder for two invitation counts and two bonus amounts, one pair with the week prefix and
 * one with the last prefix, with a getter and a setter for each field.
 */
package com.pritatia.mperdiem.model;

public class Share {
	
	/**
	 * Bonus amounts are float and stay 0 until set.
	 */
	private float weekBonus;
	private int weekInvitedNumber;
	private int lastInvitedNumber;
	private float lastBonus;
	
	public float getWeekBonus() {
		return weekBonus;
	}
	public void setWeekBonus(float weekBonus) {
		this.weekBonus = weekBonus;
	}
	public int getWeekInvitedNumber() {
		return weekInvitedNumber;
	}
	public void setWeekInvitedNumber(int weekInvitedNumber) {
		this.weekInvitedNumber = weekInvitedNumber;
	}
	public int getLastInvitedNumber() {
		return lastInvitedNumber;
	}
	public void setLastInvitedNumber(int lastInvitedNumber) {
		this.lastInvitedNumber = lastInvitedNumber;
	}
	

	public float getLastBonus() {
		return lastBonus;
	}
	public void setLastBonus(float lastBonus) {
		this.lastBonus = lastBonus;
	}

}
