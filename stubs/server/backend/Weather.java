// Replaces the app's backend for tests and the start command: the weather service's forecast per
// grid (PROTOCOL E27 wid/queryDFS.jsp, answered in UTF-8).
package backend;

import java.util.Locale;

final class Weather {
	/** day, hour, temp, wfKor, pop, r12, ws, wdKor, reh: the order the app reads them in. */
	static final String[] TAGS = {"day", "hour", "temp", "wfKor", "pop", "r12", "ws", "wdKor", "reh"};

	private Weather() {
	}

	/**
	 * weather/{gridx}_{gridy}.txt: one forecast slot a line, the nine TAGS tab-separated. temp, ws
	 * and r12 go out with one decimal (the app cuts at the '.'); a line with a missing or bad value
	 * is left out, since an empty element ends the app's reading; at most 24 slots, as the app
	 * holds.
	 */
	static void register(BackendServer s) {
		s.routes.put("wid/queryDFS.jsp", q -> {
			String x = Accounts.p(q, "gridx"), y = Accounts.p(q, "gridy");
			Xml xml = new Xml("utf-8");
			if (!(x + "_" + y).matches("\\d+_\\d+")) return xml.toString();
			int n = 0;
			for (String line : s.dataLines("weather/" + x + "_" + y + ".txt")) {
				String[] f = line.split("\t"), v = new String[TAGS.length];
				if (n == 24 || f.length < TAGS.length) continue;
				try {
					for (int i = 0; i < TAGS.length; i++) {
						v[i] = f[i].trim();
						if (i == 2 || i == 5 || i == 6) v[i] = String.format(Locale.ROOT, "%.1f", Double.parseDouble(v[i]));
						if (v[i].isEmpty()) throw new NumberFormatException();
					}
				} catch (NumberFormatException e) {
					continue;
				}
				for (int i = 0; i < TAGS.length; i++) xml.t(TAGS[i], v[i]);
				n++;
			}
			return xml.toString();
		});
	}
}
