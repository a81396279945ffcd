package es.bellalia.citius.hmb.simplerestclients.http.auth;

import b.ab;
import b.t;
import b.z;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.a.a.a.a_2;
import org.apache.a.a.a.c_2;

public class HmacAuthInterceptor implements t {

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);

	static {
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	private String username;
	private String secret;
	private String algorithm;
	private List<String> headers;


	public HmacAuthInterceptor(String algorithm, String username, String secret, List<String> headers) {
		this.username = username;
		this.secret = secret;

		this.headers = new ArrayList<>();
		if (headers != null) {
			for (String h : headers) {
				if (h != null) {
					this.headers.add(h.toLowerCase());
				}
			}
		}
		if (!"hmac-sha1".equals(algorithm) && !"hmac-sha256".equals(algorithm)) {
			throw new IllegalArgumentException("hmac algorithm not valid. must be one of: hmac-sha1,hmac-sha256");
		}
		this.algorithm = algorithm;
	}

	@Override
	public ab a(t.a_2 chain) throws IOException {
		z request = chain.a();

		String date = null;
		String dateHeader = null;
		boolean addDateHeader = false;
		if (request.a("date") != null) {
			date = request.a("date");
			dateHeader = "date";
		} else if (request.a("x-date") != null) {
			date = request.a("x-date");
			dateHeader = "x-date";
		} else {
			date = dateFormat.format(new Date(System.currentTimeMillis()));
			dateHeader = "date";
			addDateHeader = true;
		}

		// if no date headers present add date anyway
		if (!this.headers.contains("date") && !this.headers.contains("x-date")) {
			this.headers.add(0, dateHeader);
		}
		StringBuilder headersStr = new StringBuilder();
		StringBuilder signatureStr = new StringBuilder();
		for (int i = 0; i < this.headers.size(); i++) {
			String h = this.headers.get(i);
			if (h != null) {
				if ("request-line".equals(h.toLowerCase())) {
					signatureStr.append(request.a().h());
					headersStr.append(h);
				} else {
					String value = request.a(h);
					if (value == null && dateHeader.equals(h)) { // add missing date header
						value = date;
					} else if (value == null) { // skip header
						continue;
					}
					signatureStr.append(h.toLowerCase());
					signatureStr.append(": ");
					signatureStr.append(value);
					headersStr.append(h);
				}
				if (i < this.headers.size() - 1) { // append new line if not last
					signatureStr.append("\n");
					headersStr.append(" ");
				}
			}
		}
		String hmacSignature = null;
		try {
			if ("hmac-sha1".equals(this.algorithm)) {
				hmacSignature = HmacSigner.hmacSha1(signatureStr.toString(), secret);
			} else {
				hmacSignature = HmacSigner.hmacSha256(signatureStr.toString(), secret);
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		String hmacHeader = String.format("hmac username=\"%s\", algorithm=\"%s\", headers=\"%s\", signature=\"%s\"", username, algorithm, headersStr.toString(), hmacSignature);


		z.a_2 builder = request.e();
		if (addDateHeader) {
			builder.b(dateHeader, date);
		}
		builder.b("Authorization", hmacHeader);

		return chain.a(builder.a());
	}

	public static class HmacSigner {
		public static String hmacSha1(String data, String key) throws SignatureException, NoSuchAlgorithmException, InvalidKeyException {
			String type = "HmacSHA1";
			SecretKeySpec secret = new SecretKeySpec(key.getBytes(), type);
			Mac mac = Mac.getInstance(type);
			mac.init(secret);
			byte[] digest = mac.doFinal(data.getBytes());
			return c_2.a(a_2.a(digest, false));
		}

		public static String hmacSha256(String data, String key) throws SignatureException, NoSuchAlgorithmException, InvalidKeyException {
			String type = "HmacSHA256";
			SecretKeySpec secret = new SecretKeySpec(key.getBytes(), type);
			Mac mac = Mac.getInstance(type);
			mac.init(secret);
			byte[] digest = mac.doFinal(data.getBytes());
			return c_2.a(a_2.a(digest, false));
		}
	}

}
