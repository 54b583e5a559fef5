/*
 * Builds the string parameters for a section list request once in the constructor. Callers read
 * them back by name.
 */
package com.telrotro.jinghan.dto.section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SectionParam {
	private HashMap<String, String> params = new HashMap<String, String>();

	/**
	 * A count of 0 or less becomes "20", and a negative cursor becomes "0". user_id and course_id
	 * are stored only when positive, so getKeys still names them but getParamByKey returns null
	 * for them.
	 */
	public SectionParam(long user_id, long course_id, int count, int cursor) {
		params.put("count",  (count > 0)  ? (""+count): "20");
		params.put("cursor", (cursor >= 0)? (""+cursor): "0");

		if (user_id > 0) {
			params.put("user_id",""+user_id);
		}
		if (course_id > 0) {
			params.put("course_id",""+course_id);
		}
	}

	public String getParamByKey(String keyName) {
		return params.containsKey(keyName)  ?  params.get(keyName) : null;
	}

	public List<String> getKeys() {
		List<String> keys = new ArrayList<String>();
		keys.add("user_id");
		keys.add("course_id");
		keys.add("count");
		keys.add("cursor");

		return keys;
	}

}
