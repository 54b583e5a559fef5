package com.gallabex.me.mpay.module.ali;

import android.text.TextUtils;

/**
 * 支付宝返回结果 形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;

		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = gatValue(resultParam, "resultStatus");
			}
		}
	}

	private String gatValue(String content, String key) {
		String prefix = key + "={";
		return content.substring(prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
