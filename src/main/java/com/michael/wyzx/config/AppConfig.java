/*
 * Static app-wide settings: the backend base URL, a period code-to-name table kept in insertion
 * order, and a fixed colour cycle for chart rows.
 */
package com.michael.wyzx.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppConfig {
	public static String SERVER_URL = "http://127.0.0.1:8080/wyzx/";

	public static String DEFAULT_PERIODSESSION = "";

	private static final String[] COLORS = { "#C62828", "#1565C0", "#2E7D32", "#EF6C00", "#6A1B9A", "#00838F", "#4E342E", "#AD1457" };

	private static Map<String, String> periodMap = new LinkedHashMap<String, String>();

	public static void setPeriodMap(Map<String, String> map) {
		// Copies into a LinkedHashMap, so index lookups follow the given map's iteration order.
		periodMap = new LinkedHashMap<String, String>(map);
	}

	public static String getPeriodCode(int i) {
		List<String> codes = new ArrayList<String>(periodMap.keySet());
		// An index past the end yields an empty string.
		return i < codes.size() ? codes.get(i) : "";
	}

	public static String getPeriodName(int i) {
		List<String> names = new ArrayList<String>(periodMap.values());
		return i < names.size() ? names.get(i) : "";
	}

	public static void addColor(List<Map<String, String>> items) {
		for (int i = 0; i < items.size(); i++)
			items.get(i).put("color", COLORS[i % COLORS.length]);
	}
}
