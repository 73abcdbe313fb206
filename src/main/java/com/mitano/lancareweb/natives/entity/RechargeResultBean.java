/*
 * Holds the result of one payment as six String fields behind plain getters and setters, with no
 * logic of its own.
 */
package com.mitano.lancareweb.natives.entity;

public class RechargeResultBean {

	private String state; //付款是否成功
	private String errorMessage;
	private String paydate; //付款时间
	/**
	 * All amounts, like state and paydate, are text: arithmetic needs parsing first, e.g. new
	 * BigDecimal("10.50"), and null or non-numeric input fails at that parse, not here.
	 */
	private String arrivemount; //到账金额
	private String give_pay; //赠送金额
	private String actual_payment; //实际支付

	public String getActual_payment() {
		return actual_payment;
	}

	public void setActual_payment(String actual_payment) {
		this.actual_payment = actual_payment;
	}

	public String getArrivemount() {
		return arrivemount;
	}

	public void setArrivemount(String arrivemount) {
		this.arrivemount = arrivemount;
	}

	public String getGive_pay() {
		return give_pay;
	}

	public void setGive_pay(String give_pay) {
		this.give_pay = give_pay;
	}

	public String getPaydate() {
		return paydate;
	}

	public void setPaydate(String paydate) {
		this.paydate = paydate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
