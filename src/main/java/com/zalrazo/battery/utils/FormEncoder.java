/*
 * Builds a URL-encoded query string, UTF-8 encoding each key and value and joining pairs with '&'.
 * For example, new FormEncoder("a b", "x&y") followed by addParam("k", "v") gives a+b=x%26y&k=v.
 */
package com.zalrazo.battery.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FormEncoder {

	private String query = "";

	public FormEncoder(String key, String value) {
		appendEncoded(key, value);
	}

	private void appendEncoded(String key, String value) {
		try {
			query += URLEncoder.encode(key, "UTF-8");
			query += "=";
			query += URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Broken VM does not support UTF-8");
		}
	}

	public String getQuery() {
		return query;
	}

	public void addParam(String key, String val) {
		query += "&";
		appendEncoded(key, val);
	}

	public String toString() {
		return getQuery();
	}
}
