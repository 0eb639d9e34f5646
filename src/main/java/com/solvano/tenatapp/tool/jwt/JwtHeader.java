/*
 * Holds the expires value that TataJwt.extractHeader decodes from a token's first part.
 */
package com.solvano.tenatapp.tool.jwt;

public class JwtHeader {
	private long expires;

	public long getExpires() {
		return expires;
	}

	public void setExpires(long expires) {
		this.expires = expires;
	}
}
