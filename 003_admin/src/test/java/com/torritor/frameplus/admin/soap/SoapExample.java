package com.torritor.frameplus.admin.soap;

import java.util.Vector;

/**
 * Example target of the SOAP gateway (/soap): param is [class, method, values...]; the values come
 * back upper-cased.
 */
public class SoapExample {

	public Vector upper(Vector param) {
		Vector result = new Vector();
		for (Object value : param.subList(2, param.size())) {
			result.add(value.toString().toUpperCase());
		}
		return result;
	}
}
