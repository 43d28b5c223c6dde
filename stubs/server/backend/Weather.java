// Replaces the app's backend for tests and the start command: the weather service's forecast per
// grid (wid/queryDFS.jsp, answered in UTF-8).
package backend;

import java.util.List;
import java.util.Locale;

final class Weather {
	/** day, hour, temp, wfKor, pop, r12, ws, wdKor, reh: the order the app reads them in. */
	static final String[] TAGS = {"day", "hour", "temp", "wfKor", "pop", "r12", "ws", "wdKor", "reh"};

	private Weather() {
	}

	/**
	 * weather/{gridx}_{gridy}.txt: one forecast slot a line, the nine TAGS tab-separated; temp, ws
	 * and r12 go out with one decimal (the app reads them up to the '.'); at most 24 slots, as the
	 * app holds.
	 */
	static void register(BackendServer s) {
		s.routes.put("wid/queryDFS.jsp", q -> {
			Xml xml = new Xml("utf-8");
			List<String> lines = s.dataLines("weather/" + Accounts.p(q, "gridx") + "_" + Accounts.p(q, "gridy") + ".txt");
			for (String line : lines.subList(0, Math.min(24, lines.size()))) {
				String[] f = line.split("\t");
				for (int i = 0; i < TAGS.length; i++) {
					String v = f[i].trim();
					xml.t(TAGS[i], i == 2 || i == 5 || i == 6 ? String.format(Locale.ROOT, "%.1f", Double.parseDouble(v)) : v);
				}
			}
			return xml.toString();
		});
	}
}
