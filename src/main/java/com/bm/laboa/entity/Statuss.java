/*
 * Holds one status string, "" until it is filled, and exposes it through a getter.
 */
package com.bm.laboa.entity;

public class Statuss {

	private String status = "";

	public String getStatus() {
		return status;
	}
}
