/*
 * Describes one transfer request with its amounts, times and state, mapped to JSON by Jackson. The
 * JsonFormat annotations make both dates use the text pattern yyyy-MM-dd HH:mm:ss instead of
 * Jackson's default numeric timestamp.
 */
package com.pritatia.mperdiem.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class Transfer {

	private Long id;
	private Date requestTime;
	private Date transferTime;
	private float transferCpi;
	private float transferDollar;
	/**
	 * A numeric state code read by getStatus rather than a boolean, despite the name.
	 */
	private int isDone;
	private String pendingCause;
	private String transferType;

	
	public void setId(Long id) {
		this.id = id;
	}
	public Long getId() {
		return id;
	}
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss")
	public Date getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(Date requestTime) {
		this.requestTime = requestTime;
	}

	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss")
	public Date getTransferTime() {
		return transferTime;
	}

	public void setTransferTime(Date transferTime) {
		this.transferTime = transferTime;
	}

	public float getTransferCpi() {
		return transferCpi;
	}

	public void setTransferCpi(float transferCpi) {
		this.transferCpi = transferCpi;
	}

	public float getTransferDollar() {
		return transferDollar;
	}

	public void setTransferDollar(float transferDollar) {
		this.transferDollar = transferDollar;
	}

	public int getIsDone() {
		return isDone;
	}

	public void setIsDone(int isDone) {
		this.isDone = isDone;
	}

	public String getPendingCause() {
		return pendingCause;
	}

	public void setPendingCause(String pendingCause) {
		this.pendingCause = pendingCause;
	}
	
	/**
	 * Turns the numeric isDone code into a label: 0 gives Waiting, 1 Finish and 2 Rejected. Any
	 * other value, negative or above 2, gives Pending.
	 */
	public String getStatus(){
		if(isDone == 0){
			return "Waiting";
		}else if (isDone == 1){
			return "Finish";
		}else if (isDone == 2){
			return "Rejected";
		}else {
			return "Pending";
		}
	}

	public String getTransferType() {
		return transferType;
	}

	public void setTransferType(String transferType) {
		this.transferType = transferType;
	}
	
	
}
