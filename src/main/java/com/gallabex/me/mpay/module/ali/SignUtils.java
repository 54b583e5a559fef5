package com.gallabex.me.mpay.module.ali;

import android.util.Base64;

import com.gallabex.me.mpay.module.KeyLibs;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单签名 用商户私钥(PKCS8, Base64)做 RSA 签名
 */
public class SignUtils {

	private static final String ALGORITHM = "RSA";
	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * 签名后再做 URL 编码；没有私钥或签名失败时返回 null
	 */
	public static String sign(String content) {
		if (KeyLibs.ali_privateKey == null) {
			return null;
		}
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(KeyLibs.ali_privateKey, Base64.DEFAULT));
			PrivateKey priKey = KeyFactory.getInstance(ALGORITHM).generatePrivate(priPKCS8);
			java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			signature.update(content.getBytes(DEFAULT_CHARSET));
			String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
			return URLEncoder.encode(sign, DEFAULT_CHARSET);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

}
