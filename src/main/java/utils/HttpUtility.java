/*
 * Builds a UTF-8 form body from the map and writes it over an HttpURLConnection with a 10 s
 * connect timeout and a 30 s read timeout. It then reads the whole body into memory and passes it
 * through an HttpPostModel holder before returning it. The connection is disconnected in finally
 * on every path.
 */
package utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking form POST on the calling thread. The body comes back unchanged; any failure, a status
 * other than 200 included, comes back as "neterror", never null.
 */
public class HttpUtility {

	public static String postUrl(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			// Pairs are joined with & in the map's iteration order; a null value is sent as empty,
			// so {a=null} gives a=, while a null key makes URLEncoder throw and the call returns
			// neterror.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Writing the body commits the request; getResponseCode afterwards blocks until the
			// server's status line arrives.
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			HttpPostModel model = new HttpPostModel();
			model.set_ResponseCode(conn.getResponseCode());
			if (model.get_ResonseCode() != HttpURLConnection.HTTP_OK) {
				return "neterror";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4 KB chunks until read returns -1 at end of stream; the body is decoded
			// only once it is complete, so a multi-byte character split across two chunks stays
			// intact.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			model.set_ResponseString(body.toString("UTF-8"));
			return model.get_ResponseString();
		} catch (Exception e) {
			Log.e("HttpUtility", url + " " + e);
			return "neterror";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
