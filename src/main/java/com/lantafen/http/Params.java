/*
 * Values are collected by chained put calls and encoded afresh on each toString call, so later
 * puts show in the next output.
 */
package com.lantafen.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Request parameters, kept in insertion order; toString is the form-encoded body.
 */
public class Params {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	/**
	 * A repeated key replaces the value but keeps its first position.
	 */
	public Params put(String key, String value) {
		values.put(key, value);
		return this;
	}

	public String get(String key) {
		return values.get(key);
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}

	public Set<String> keySet() {
		return values.keySet();
	}

	@Override
	public String toString() {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : values.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Both sides are URL-encoded: key a b with value x&y becomes a+b=x%26y.
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this line is not reached.
			throw new IllegalStateException(e);
		}
		return body.toString();
	}
}
