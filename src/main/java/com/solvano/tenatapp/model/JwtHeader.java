/*
 * Holds one long expiry value, read and written through a getter and setter.
 */
package com.solvano.tenatapp.model;

public class JwtHeader {

	private long expires;

	public long getExpires() {
		return expires;
	}

	public void setExpires(long expires) {
		this.expires = expires;
	}

}
