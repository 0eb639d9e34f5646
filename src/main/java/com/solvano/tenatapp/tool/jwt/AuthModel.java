/*
 * Holds the authorisation data that TataJwt.extractAuth decodes from a token's third part: a
 * root-role flag and a map from string keys to lists of strings.
 */
package com.solvano.tenatapp.tool.jwt;

import java.util.List;
import java.util.Map;

public class AuthModel {

	public static final String root = "root";
	private boolean rootRole;
	private Map<String, List<String>> authModelList;

	public boolean getRootRole() {
		return rootRole;
	}

	public void setRootRole(boolean rootRole) {
		this.rootRole = rootRole;
	}

	public Map<String, List<String>> getAuthModelList() {
		return authModelList;
	}

	public void setAuthModelList(Map<String, List<String>> authModelList) {
		this.authModelList = authModelList;
	}
}
