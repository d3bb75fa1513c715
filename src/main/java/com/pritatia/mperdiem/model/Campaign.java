/*
 * Holds one campaign mapped to and from JSON by Gson. Gson fills fields directly by field name,
 * except the three flags annotated with SerializedName, which use the JSON keys show, click and
 * open instead of isShow, isClick and isOpen. Apart from getClickId, every accessor just reads or
 * writes its field.
 */
package com.pritatia.mperdiem.model;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class Campaign {
	
	/**
	 * Boxed, so it stays null when the JSON has no id, unlike the primitive fields, which default
	 * to false or 0.
	 */
	private Long id;
	/**
	 * Gson matches the key show here, not the field name, so renaming the field keeps the mapping,
	 * but editing the annotation changes which key is read and written.
	 */
	@SerializedName("show")
	private boolean isShow;
	@SerializedName("click")
	private boolean isClick;
	@SerializedName("open")
	private boolean isOpen;
	private boolean isMiddle;
	private boolean isofferClick;
	private boolean isFixUrl;
	private String name;
	private String category;
	private String tag;
	private String ioSource;
	private String trackingUrl;
	private String deliveryMethod;
	private String creativesIcon;
	private String creativesTitle;
	private String creativesText;
	private String finishAction;
	/**
	 * Held as text despite the flag-like name; getIsUrge returns the raw string.
	 */
	private String isUrge;
	/**
	 * Budgets and bid amounts are float, so dollar values are binary approximations; for example,
	 * 0.1 is not stored exactly.
	 */
	private float totalBudget;
	private float dailyBudget;
	private float biddingDollar;
	private int biddingCpi;
	/**
	 * No setter exists, so apart from Gson it is filled only by getClickId.
	 */
	private String clickId;
	private String packageName;
	
	public boolean isofferClick() {
		return isofferClick;
	}
	public void setIsofferClick(boolean isofferClick) {
		this.isofferClick = isofferClick;
	}
	public boolean isMiddle() {
		return isMiddle;
	}
	public void setMiddle(boolean isMiddle) {
		this.isMiddle = isMiddle;
	}
	

	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public boolean isShow() {
		return isShow;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	public boolean isClick() {
		return isClick;
	}
	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}
	public boolean isFixUrl() {
		return isFixUrl;
	}
	public void setFixUrl(boolean isFixUrl) {
		this.isFixUrl = isFixUrl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getIoSource() {
		return ioSource;
	}
	public void setIoSource(String ioSource) {
		this.ioSource = ioSource;
	}
	public String getTrackingUrl() {
		return trackingUrl;
	}
	public void setTrackingUrl(String trackingUrl) {
		this.trackingUrl = trackingUrl;
	}
	public float getTotalBudget() {
		return totalBudget;
	}
	public void setTotalBudget(float totalBudget) {
		this.totalBudget = totalBudget;
	}
	public float getDailyBudget() {
		return dailyBudget;
	}
	public void setDailyBudget(float dailyBudget) {
		this.dailyBudget = dailyBudget;
	}
	public int getBiddingCpi() {
		return biddingCpi;
	}
	public void setBiddingCpi(int biddingCpi) {
		this.biddingCpi = biddingCpi;
	}
	public float getBiddingDollar() {
		return biddingDollar;
	}
	public void setBiddingDollar(float biddingDollar) {
		this.biddingDollar = biddingDollar;
	}
	public String getDeliveryMethod() {
		return deliveryMethod;
	}
	public void setDeliveryMethod(String deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}
	public String getCreativesIcon() {
		return creativesIcon;
	}
	public void setCreativesIcon(String creativesIcon) {
		this.creativesIcon = creativesIcon;
	}
	public String getCreativesTitle() {
		return creativesTitle;
	}
	public void setCreativesTitle(String creativesTitle) {
		this.creativesTitle = creativesTitle;
	}
	public String getCreativesText() {
		return creativesText;
	}
	public void setCreativesText(String creativesText) {
		this.creativesText = creativesText;
	}
	public String getFinishAction() {
		return finishAction;
	}
	public void setFinishAction(String finishAction) {
		this.finishAction = finishAction;
	}
	public String getIsUrge() {
		return isUrge;
	}
	public void setIsUrge(String isUrge) {
		this.isUrge = isUrge;
	}
	
	// Generates a click id on first use when none was supplied
	public String getClickId() {
		// Null and empty both count as missing. The new random UUID is stored back, so every later
		// call returns the same 36-character id in the form xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx.
		if (clickId == null || clickId.length() == 0)
			clickId = UUID.randomUUID().toString();
		return clickId;
	}

}
