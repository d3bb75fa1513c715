/*
 * Read-only record of a score, an active time and its Campaign; it has no setters, so it is filled
 * only through reflection.
 */
package com.pritatia.mperdiem.model;

import java.util.Date;

public class UserAction {

	private Long id;
	private int score;
	private Date activeTime;
	private Campaign campaign;

	public Long getId() {
		return id;
	}
	public int getScore() {
		return score;
	}
	public Date getActiveTime() {
		return activeTime;
	}
	public Campaign getCampaign() {
		return campaign;
	}
}
