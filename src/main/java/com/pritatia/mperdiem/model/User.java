/*
 * Account values with getters for every field. id, name, country, redeemed and registerDate have
 * no setters and are filled only through reflection, such as JSON deserialization. currCpi, paypal
 * and cellphone can also be changed in place.
 */
package com.pritatia.mperdiem.model;

import java.util.Date;

public class User {

	private Long id;
	private String name;
	private String country;
	private float currCpi;
	private float redeemed;
	private Date registerDate;
	private String paypal;
	private String cellphone;

	public Long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getCountry() {
		return country;
	}
	public float getCurrCpi() {
		return currCpi;
	}
	public void setCurrCpi(float currCpi) {
		this.currCpi = currCpi;
	}
	public float getRedeemed() {
		return redeemed;
	}
	public Date getRegisterDate() {
		return registerDate;
	}
	public String getPaypal() {
		return paypal;
	}
	public void setPaypal(String paypal) {
		this.paypal = paypal;
	}
	public String getCellphone() {
		return cellphone;
	}
	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}
}
