/*
 * OkHttp interceptor that signs each request with an HMAC and adds an Authorization header. The
 * constructor lowercases the configured header names and checks the algorithm. intercept picks a
 * date, builds a newline-joined signing string from the listed headers and signs it with the
 * secret through HmacSigner. It then sends a copy of the request carrying the new headers.
 */
package es.bellalia.citius.hmb.simplerestclients.http.auth;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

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

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

public class HmacAuthInterceptor implements Interceptor {

	/**
	 * SimpleDateFormat is not thread-safe, so intercept formats under a lock on this shared
	 * instance. The pattern, the English locale and the GMT zone set below give HTTP-style date
	 * strings.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);

	static {
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	private String username;
	private String secret;
	private String algorithm;
	private List<String> headers;


	/**
	 * Null header names are dropped and the rest lowercased. Any algorithm other than hmac-sha1 or
	 * hmac-sha256 throws IllegalArgumentException.
	 */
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
	public Response intercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();

		String date = null;
		String dateHeader = null;
		boolean addDateHeader = false;
		// An existing date header wins over x-date. If neither is present, the current time is
		// formatted here and added later as a date header, so the sent value matches the signed
		// one.
		if (request.header("date") != null) {
			date = request.header("date");
			dateHeader = "date";
		} else if (request.header("x-date") != null) {
			date = request.header("x-date");
			dateHeader = "x-date";
		} else {
			synchronized (dateFormat) {
				date = dateFormat.format(new Date(System.currentTimeMillis()));
			}
			dateHeader = "date";
			addDateHeader = true;
		}

		// if no date headers present add date anyway
		List<String> headers = this.headers;
		// When the configured list names neither date header, a copy gets the chosen one
		// prepended. The shared field stays untouched for later requests.
		if (!headers.contains("date") && !headers.contains("x-date")) {
			headers = new ArrayList<>(headers);
			headers.add(0, dateHeader);
		}
		StringBuilder headersStr = new StringBuilder();
		StringBuilder signatureStr = new StringBuilder();
		for (int i = 0; i < headers.size(); i++) {
			String h = headers.get(i);
			if (h != null) {
				// The request-line pseudo-header adds only the encoded URL path, with no name
				// prefix.
				if ("request-line".equals(h.toLowerCase())) {
					signatureStr.append(request.url().encodedPath());
					headersStr.append(h);
				} else {
					// Headers missing from the request are skipped, except the chosen date header,
					// which takes the date value. Each header used adds a line of the form name:
					// value and its name to the headers list.
					String value = request.header(h);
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
				signatureStr.append("\n");
				headersStr.append(" ");
			}
		}
		// Example: with headers [date, request-line] the signing string is "date: D", a newline,
		// then the path, and headers becomes "date request-line". Here the trailing newline and
		// space are cut. When no header was used nothing was appended, so nothing is cut.
		if (headersStr.length() > 0) { // drop the separator after the last header
			signatureStr.setLength(signatureStr.length() - 1);
			headersStr.setLength(headersStr.length() - 1);
		}
		String hmacSignature = null;
		try {
			if ("hmac-sha1".equals(this.algorithm)) {
				hmacSignature = HmacSigner.hmacSha1(signatureStr.toString(), secret);
			} else {
				hmacSignature = HmacSigner.hmacSha256(signatureStr.toString(), secret);
			}
		} catch (Exception e) {
			// Crypto failures are wrapped so intercept keeps to the IOException signature of
			// Interceptor.
			throw new IOException(e);
		}
		String hmacHeader = String.format("hmac username=\"%s\", algorithm=\"%s\", headers=\"%s\", signature=\"%s\"", username, algorithm, headersStr.toString(), hmacSignature);


		Request.Builder builder = request.newBuilder();
		// The date header is added only when it was generated here, so the server sees the same
		// date that was signed.
		if (addDateHeader) {
			builder.addHeader(dateHeader, date);
		}
		builder.addHeader("Authorization", hmacHeader);

		return chain.proceed(builder.build());
	}

	public static class HmacSigner {
		/**
		 * Key and data become bytes in the platform default charset. The digest is Base64 encoded
		 * without line breaks.
		 */
		public static String hmacSha1(String data, String key) throws SignatureException, NoSuchAlgorithmException, InvalidKeyException {
			String type = "HmacSHA1";
			SecretKeySpec secret = new SecretKeySpec(key.getBytes(), type);
			Mac mac = Mac.getInstance(type);
			mac.init(secret);
			byte[] digest = mac.doFinal(data.getBytes());
			return StringUtils.newStringUtf8(Base64.encodeBase64(digest, false));
		}

		public static String hmacSha256(String data, String key) throws SignatureException, NoSuchAlgorithmException, InvalidKeyException {
			String type = "HmacSHA256";
			SecretKeySpec secret = new SecretKeySpec(key.getBytes(), type);
			Mac mac = Mac.getInstance(type);
			mac.init(secret);
			byte[] digest = mac.doFinal(data.getBytes());
			return StringUtils.newStringUtf8(Base64.encodeBase64(digest, false));
		}
	}

}
