/*
 * Stand-in: replaces the brand's order server and the verify (licence) server, which can't be had.
 * One JDK HttpServer on 127.0.0.1 (free port) over an H2 in-memory database; compiled with the
 * tests only.
 *
 * Files (test class path, package folder backend/):
 * - schema.sql, seed.sql: H2 scripts run by start() and reset().
 * - procs.txt: one entry per proname. '#' lines are comments. An entry is
 *       @PRONAME [field=value | field] ...     conditions: the field equals value / is present
 *       answer: IF_ANY [ | IF_NONE]             optional
 *       SQL;                                    statements, ';' at a line end between them
 *   The first entry whose name and conditions match the request runs, in one transaction.
 *   ":name" in the SQL binds the request field "name" (null when absent); ":_base" binds this
 *   server's base URL and, for uploads, ":file" the stored path and ":file_name" the sent name.
 *   The last statement decides: its rows (query) or its update count (any other). The answer is
 *   IF_ANY when that is more than 0, otherwise IF_NONE (or IF_ANY when there is only one);
 *   "$rows" in it becomes the JSON array of the last query's rows, each value a string ("" for
 *   NULL) under its column label, and "$.label" the first row's value under that label, as a JSON
 *   string. Defaults: a query path answers {"rows":$rows}, a work path
 *   {"result":"ok"} | {"result":"error"}. No matching entry: 404; an SQL error: 500.
 *
 * Requests: POST to a path ending in "query" or "work" with ?proname=...; the fields are the
 * query-string parameters plus the urlencoded form (or the plain parts of a multipart form, whose
 * "file" parts are stored in the table files and run the proc once each). Values that are still
 * %-encoded after form decoding (MyUtil.textToUrlCode encodes twice) are decoded again. Any GET
 * serves a row of the table files by its path.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.RunScript;

public class Backend {
	private static final Pattern PERCENT = Pattern.compile("%[0-9A-Fa-f]{2}");
	private static final Pattern COLUMN = Pattern.compile("\\$\\.([A-Za-z_][A-Za-z0-9_]*)");
	private static final Pattern PARAM = Pattern.compile("'(?:[^']|'')*'|::|:([A-Za-z_][A-Za-z0-9_.]*)");

	private static Connection db;
	private static String base;
	private static final List<Proc> procs = new ArrayList<Proc>();
	private static int uploads;

	static class Proc {
		String name;
		Map<String, String> when = new HashMap<String, String>(); // value null: field present
		String answer;
		List<String> sql = new ArrayList<String>();
	}

	public static synchronized String start() {
		if (base != null) {
			return base;
		}
		try {
			db = DriverManager.getConnection("jdbc:h2:mem:backend;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE");
			loadProcs();
			reset();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) {
					Backend.handle(ex);
				}
			});
			server.start();
			base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			return base;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized void reset() {
		try (Statement st = db.createStatement()) {
			st.execute("DROP ALL OBJECTS");
			RunScript.execute(db, new StringReader(resource("schema.sql")));
			RunScript.execute(db, new StringReader(resource("seed.sql")));
			uploads = 0;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized List<Map<String, Object>> sql(String sql, Object... params) {
		try (PreparedStatement ps = db.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			if (ps.execute()) {
				ResultSet rs = ps.getResultSet();
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					for (int c = 1; c <= md.getColumnCount(); c++) {
						row.put(md.getColumnLabel(c), rs.getObject(c));
					}
					rows.add(row);
				}
			}
			return rows;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private static String resource(String name) throws Exception {
		InputStream in = Backend.class.getResourceAsStream("/backend/" + name);
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		return text;
	}

	private static void loadProcs() throws Exception {
		String text = resource("procs.txt");
		Proc p = null;
		StringBuilder sql = new StringBuilder();
		for (String line : (text + "\n@").split("\r?\n")) {
			if (line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("@")) {
				if (p != null) {
					for (String s : sql.toString().split(";\\s*(\n|$)")) {
						if (!s.trim().isEmpty()) {
							p.sql.add(s.trim());
						}
					}
					procs.add(p);
				}
				String[] words = line.substring(1).trim().split("\\s+");
				p = new Proc();
				p.name = words[0];
				for (int i = 1; i < words.length; i++) {
					int eq = words[i].indexOf('=');
					p.when.put(eq < 0 ? words[i] : words[i].substring(0, eq), eq < 0 ? null : words[i].substring(eq + 1));
				}
				sql.setLength(0);
			} else if (p != null && sql.length() == 0 && line.startsWith("answer:")) {
				p.answer = line.substring(7).trim();
			} else {
				sql.append(line).append('\n');
			}
		}
	}

	private static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getRawPath().substring(1);
			if (ex.getRequestMethod().equals("GET")) {
				List<Map<String, Object>> rows = sql("SELECT data FROM files WHERE path = ?", URLDecoder.decode(path, "UTF-8"));
				if (rows.isEmpty()) {
					send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
				} else {
					java.sql.Blob blob = (java.sql.Blob) rows.get(0).get("data");
					String type = URLConnection.guessContentTypeFromName(path);
					send(ex, 200, blob.getBytes(1, (int) blob.length()), type == null ? "application/octet-stream" : type);
				}
				return;
			}
			Map<String, String> fields = new HashMap<String, String>();
			form(ex.getRequestURI().getRawQuery(), fields);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			List<byte[]> files = new ArrayList<byte[]>();
			List<String> names = new ArrayList<String>();
			if (type.startsWith("multipart/")) {
				Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
				boundary.find();
				multipart(body, boundary.group(1), fields, files, names);
			} else {
				form(new String(body, StandardCharsets.UTF_8), fields);
			}
			String answer = answer(path.endsWith("query"), fields, files, names);
			if (answer == null) {
				send(ex, 404, ("{\"result\":\"error\",\"reason\":\"未知接口 " + fields.get("proname") + "\"}")
						.getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
			} else {
				send(ex, 200, answer.getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "{\"result\":\"error\",\"reason\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8),
						"text/plain; charset=UTF-8");
			} catch (Exception ignored) {
			}
		}
	}

	private static synchronized String answer(boolean query, Map<String, String> fields, List<byte[]> files,
			List<String> names) throws Exception {
		Proc proc = null;
		for (Proc p : procs) {
			boolean match = p.name.equals(fields.get("proname"));
			for (Map.Entry<String, String> w : p.when.entrySet()) {
				String v = fields.get(w.getKey());
				match &= v != null && (w.getValue() == null || w.getValue().equals(v));
			}
			if (match) {
				proc = p;
				break;
			}
		}
		if (proc == null) {
			return null;
		}
		fields.put("_base", base);
		long count = 0;
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		db.setAutoCommit(false);
		try {
			for (int f = 0; f < Math.max(1, files.size()); f++) {
				if (!files.isEmpty()) {
					String path = "upload/" + (++uploads) + "_" + names.get(f).replaceAll("[^A-Za-z0-9._-]", "_");
					try (PreparedStatement ps = db.prepareStatement("INSERT INTO files (path, data) VALUES (?, ?)")) {
						ps.setString(1, path);
						ps.setBytes(2, files.get(f));
						ps.executeUpdate();
					}
					fields.put("file", path);
					fields.put("file_name", names.get(f));
				}
				for (String sql : proc.sql) {
					List<String> params = new ArrayList<String>();
					StringBuffer jdbc = new StringBuffer();
					Matcher m = PARAM.matcher(sql);
					while (m.find()) {
						if (m.group(1) != null) {
							params.add(m.group(1));
						}
						m.appendReplacement(jdbc, m.group(1) != null ? "?" : Matcher.quoteReplacement(m.group()));
					}
					m.appendTail(jdbc);
					try (PreparedStatement ps = db.prepareStatement(jdbc.toString())) {
						for (int i = 0; i < params.size(); i++) {
							ps.setString(i + 1, fields.get(params.get(i)));
						}
						if (ps.execute()) {
							rows = new ArrayList<Map<String, String>>();
							ResultSet rs = ps.getResultSet();
							ResultSetMetaData md = rs.getMetaData();
							while (rs.next()) {
								Map<String, String> row = new LinkedHashMap<String, String>();
								for (int c = 1; c <= md.getColumnCount(); c++) {
									String v = rs.getString(c);
									row.put(md.getColumnLabel(c), v == null ? "" : v);
								}
								rows.add(row);
							}
							count = rows.size();
						} else {
							count = ps.getUpdateCount();
						}
					}
				}
			}
			db.commit();
		} catch (Exception e) {
			db.rollback();
			throw e;
		} finally {
			db.setAutoCommit(true);
		}
		String answer = proc.answer != null ? proc.answer : query ? "{\"rows\":$rows}" : "{\"result\":\"ok\"} | {\"result\":\"error\"}";
		String[] both = answer.split(" \\| ");
		Matcher col = COLUMN.matcher(count > 0 || both.length == 1 ? both[0] : both[1]);
		StringBuffer out = new StringBuffer();
		while (col.find()) {
			String v = rows.isEmpty() ? "" : rows.get(0).get(col.group(1));
			col.appendReplacement(out, Matcher.quoteReplacement(JSON.toJSONString(v == null ? "" : v)));
		}
		return col.appendTail(out).toString().replace("$rows", JSON.toJSONString(rows));
	}

	private static void form(String raw, Map<String, String> fields) throws Exception {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			fields.put(key, text(URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8")));
		}
	}

	/** Undoes the app's own encoding: up to twice, while %XX is left (the second time also for '+'). */
	private static String text(String v) {
		try {
			for (int i = 0; i < 2 && (PERCENT.matcher(v).find() || i == 1 && v.indexOf('+') >= 0); i++) {
				v = URLDecoder.decode(v, "UTF-8");
			}
		} catch (Exception e) {
			// not encoding after all: keep as it is
		}
		return v;
	}

	private static void multipart(byte[] body, String boundary, Map<String, String> fields, List<byte[]> files,
			List<String> names) throws Exception {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("\r?\n?--" + Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String content = part.substring(head + 4);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (file.find()) {
				files.add(content.getBytes(StandardCharsets.ISO_8859_1));
				names.add(new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else if (name.find()) {
				fields.put(name.group(1), text(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)));
			}
		}
	}

	private static void send(HttpExchange ex, int status, byte[] body, String type) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
