/*
 * Read-only record of an id, number, cause and creation time; it has no setters, so it is filled
 * only through reflection.
 */
package com.pritatia.mperdiem.model;

import java.util.Date;

public class CreditHistory {

	private Long id;
	private int number;
	private String cause;
	private Date createTime;

	public Long getId() {
		return id;
	}
	public int getNumber() {
		return number;
	}
	public String getCause() {
		return cause;
	}
	public Date getCreateTime() {
		return createTime;
	}
}
