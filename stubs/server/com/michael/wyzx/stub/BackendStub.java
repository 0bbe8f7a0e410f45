/*
 * Stand-in for the wyzx backend web service: answers each APIw method, posted to SERVER_URL + method,
 * from data.json; reports live in memory. signIn is the sign-in stand-in, caching a user for UserInfoCache.
 */
package com.michael.wyzx.stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.content.Context;

import com.im.UserInfoCache;
import com.michael.wyzx.config.AppConfig;
import com.michael.wyzx.protocol.APIw;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendStub {
	public static final int PAGE_SIZE = 10;
	private static final String DIR = "stubs/server/";
	private static final String[] FIELDS = { "tel", "address", "year", "quarter", "w1", "w2", "w3" };
	private final List<Map<String, String>> reports = new ArrayList<>();
	private JSONObject data;
	private HttpServer server;
	private String base;
	private int nextId = 1;

	public static BackendStub start() throws Exception {
		BackendStub stub = new BackendStub();
		stub.data = new JSONObject(Files.readString(Paths.get(DIR, "data.json")));
		InetAddress loopback = InetAddress.getLoopbackAddress();
		stub.server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		stub.server.createContext("/", stub::handle);
		stub.server.start();
		stub.base = "http://" + loopback.getHostAddress() + ":" + stub.server.getAddress().getPort() + "/";
		AppConfig.SERVER_URL = stub.base + "wyzx/";
		return stub;
	}

	public void stop() {
		server.stop(0);
	}

	public void signIn(Context context, String loginname) throws JSONException {
		String user = find("users", "loginname", loginname).toString();
		context.getSharedPreferences(UserInfoCache.NAME, 0).edit().putString(UserInfoCache.KEY, user).commit();
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath();
		String method = path.substring(path.lastIndexOf('/') + 1);
		byte[] answer;
		if (path.startsWith("/image/")) {
			answer = Files.readAllBytes(Paths.get(DIR, method));
		} else {
			Map<String, String> params = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&"))
				if (pair.contains("="))
					params.put(URLDecoder.decode(pair.split("=", 2)[0], UTF_8), URLDecoder.decode(pair.split("=", 2)[1], UTF_8));
			StringBuilder xml = new StringBuilder("<root><head><code>0</code></head><body>");
			try {
				for (Map<String, String> row : answer(method, params)) {
					xml.append("<row>");
					row.forEach((key, value) -> xml.append('<').append(key).append('>')
							.append(value.replace("&", "&amp;").replace("<", "&lt;")).append("</").append(key).append('>'));
					xml.append("</row>");
				}
			} catch (Exception e) {
				xml.setLength(0);
				xml.append("<root><head><code>1</code></head><body>");
			}
			answer = xml.append("</body></root>").toString().getBytes(UTF_8);
		}
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	/** The rows of a method's answer; an exception is a failed answer. */
	public synchronized List<Map<String, String>> answer(String method, Map<String, String> p) throws JSONException {
		List<Map<String, String>> rows = new ArrayList<>();
		switch (method) {
		case APIw.PROPOSAL_PERIOD -> {
			Map<String, String> periods = new LinkedHashMap<>();
			for (JSONObject period : list("periods"))
				periods.put(period.getString("code"), period.getString("name"));
			rows.add(periods);
		}
		case APIw.PROPOSAL_STATISTIC_COLUMN -> {
			String period = find("periods", "code", need(p, "period")).getString("code");
			Map<String, Integer> counts = new LinkedHashMap<>();
			for (JSONObject proposal : list("proposals"))
				counts.merge(proposal.getString("column"), period.equals(proposal.getString("period")) ? 1 : 0, Integer::sum);
			int total = counts.values().stream().mapToInt(Integer::intValue).sum();
			counts.forEach((column, num) -> rows.add(row("columnname", column, "num", "" + num, "nocolumnnum", "" + total)));
		}
		case APIw.HOME_IMAGE -> {
			for (JSONObject advert : list("adverts"))
				rows.add(row("id", advert.getString("id"), "title", advert.getString("title"), "image", base + "image/" + advert.getString("image")));
		}
		case APIw.HOME_COUNT -> {
			String userid = find("users", "id", need(p, "userid")).getString("id");
			int count = 0;
			for (JSONObject message : list("messages"))
				count += userid.equals(message.getString("userid")) && "0".equals(message.getString("read")) ? 1 : 0;
			rows.add(row("messagecount", "" + count));
		}
		case APIw.PROPOSAL_PEOPLES -> {
			for (JSONObject user : list("users"))
				if ("1".equals(user.getString("weiyuan")))
					rows.add(row("id", user.getString("id"), "username", user.getString("username")));
		}
		case APIw.QUARTER_SUBMIT -> {
			List<JSONObject> people = new ArrayList<>();
			for (String id : need(p, "userid").split(";"))
				people.add(find("users", "id", id));
			for (JSONObject user : people) {
				Map<String, String> report = row("id", "" + nextId++, "username", user.getString("username"), "loginname", user.getString("loginname"),
						"ps", "", "psstatus", "0", "tjsj", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				for (String field : FIELDS)
					report.put(field, need(p, field));
				reports.add(report);
			}
		}
		case APIw.QUARTER_LIST -> {
			int page = Integer.parseInt(need(p, "pageindex"));
			String name = p.get("name");
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> report : reports)
				if (matches(report, "psstatus", p.get("passtatus")) && matches(report, "year", p.get("year")) && matches(report, "quarter", p.get("quarter"))
						&& (matches(report, "loginname", name) || report.get("username").contains(name)))
					found.add(0, report);
			rows.addAll(found.subList(Math.min(found.size(), (page - 1) * PAGE_SIZE), Math.min(found.size(), page * PAGE_SIZE)));
		}
		case APIw.QUARTER_CONTENT -> rows.add(report(need(p, "id")));
		case APIw.QUARTER_UPDATE -> {
			Map<String, String> report = report(need(p, "id"));
			for (String field : FIELDS)
				report.put(field, need(p, field));
			report.put("ps", need(p, "ps"));
		}
		case APIw.QUARTER_DIRECT -> report(need(p, "id")).putAll(row("ps", need(p, "ps"), "psstatus", "1"));
		case APIw.QUARTER_DELETE -> reports.remove(report(need(p, "id")));
		default -> throw new IllegalArgumentException(method);
		}
		return rows;
	}

	private static boolean matches(Map<String, String> report, String field, String filter) {
		return filter == null || filter.isEmpty() || filter.equals(report.get(field));
	}

	private static String need(Map<String, String> p, String name) {
		if (!p.containsKey(name))
			throw new IllegalArgumentException(name);
		return p.get(name);
	}

	private Map<String, String> report(String id) {
		for (Map<String, String> report : reports)
			if (report.get("id").equals(id))
				return report;
		throw new IllegalArgumentException(id);
	}

	private List<JSONObject> list(String name) throws JSONException {
		JSONArray array = data.getJSONArray(name);
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++)
			list.add(array.getJSONObject(i));
		return list;
	}

	private JSONObject find(String name, String key, String value) throws JSONException {
		for (JSONObject item : list(name))
			if (item.getString(key).equals(value))
				return item;
		throw new IllegalArgumentException(value);
	}

	private static Map<String, String> row(String... keyValues) {
		Map<String, String> row = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2)
			row.put(keyValues[i], keyValues[i + 1]);
		return row;
	}
}
