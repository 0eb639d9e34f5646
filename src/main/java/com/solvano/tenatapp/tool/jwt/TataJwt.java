/*
 * Splits a dot-separated token and decodes one part as Base64 JSON into a model: the first part as
 * JwtHeader, the second as S and the third as AuthModel.
 */
package com.solvano.tenatapp.tool.jwt;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.tool.JsonTool;

import java.io.IOException;

public class TataJwt {

	public static JwtHeader extractHeader(String token) {
		String[] jwtDotArray = StrUtil.split(token, ".");
		// Any token that does not split into exactly four parts yields null; the fourth part is
		// never decoded by these methods.
		if (jwtDotArray.length != 4) {
			return null;
		}
		String strHeader = jwtDotArray[0];
		try {
			return JsonTool.OBJECT_MAPPER.readValue(Base64.decode(strHeader), JwtHeader.class);
		} catch (IOException e) {
			// Undecodable JSON surfaces as an unchecked RuntimeException, so null means only a
			// wrong part count.
			throw new RuntimeException(e);
		}
	}

	public static S extractS(String token) {
		String[] jwtDotArray = StrUtil.split(token, ".");
		if (jwtDotArray.length != 4) {
			return null;
		}
		String strPayload = jwtDotArray[1];
		try {
			return JsonTool.OBJECT_MAPPER.readValue(Base64.decode(strPayload), S.class);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static AuthModel extractAuth(String token) {
		String[] jwtDotArray = StrUtil.split(token, ".");
		if (jwtDotArray.length != 4) {
			return null;
		}
		String strAuth = jwtDotArray[2];
		try {
			return JsonTool.OBJECT_MAPPER.readValue(Base64.decode(strAuth), AuthModel.class);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
