// Replaces the app's backend for tests and the start command: its users, in memory,
// loaded from the data folder's users.txt, and the operator settings of settings.properties.
package backend;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Users {
	public static class User {
		public String deviceId, id, pw, nic, email, c2dm = "";
		public int money;
		/** Received messages, newest first: {date, sender UserId, sender nick, text, sender DeviceId}. */
		public final List<String[]> messages = new ArrayList<>();

		public User(String deviceId, String id, String pw, String nic, String email, int money) {
			this.deviceId = deviceId;
			this.id = id;
			this.pw = pw;
			this.nic = nic;
			this.email = email;
			this.money = money;
		}
	}

	private final Map<String, User> byDevice = new LinkedHashMap<>();
	/** settings.properties: ver, blocked (comma-separated UserIds), startMoney. */
	public final Properties settings = new Properties();

	/** users.txt: DeviceId, UserId, password, nick, e-mail, money (tab-separated, one user a line). */
	public Users(BackendServer s) throws IOException {
		settings.load(new StringReader(s.dataFile("settings.properties")));
		for (String line : s.dataLines("users.txt")) {
			String[] f = Arrays.copyOf(line.split("\t", -1), 6);
			for (int i = 0; i < f.length; i++) f[i] = f[i] == null ? "" : f[i].trim();
			add(new User(f[0], f[1], f[2], f[3], f[4], f[5].isEmpty() ? 0 : Integer.parseInt(f[5])));
		}
	}

	public User byDevice(String deviceId) {
		return byDevice.get(deviceId);
	}

	public User byId(String id) {
		for (User u : byDevice.values())
			if (u.id.equals(id)) return u;
		return null;
	}

	/** Adds the user under its DeviceId (replacing that device's user). */
	public void add(User u) {
		byDevice.put(u.deviceId, u);
	}

	public void remove(User u) {
		byDevice.remove(u.deviceId, u);
	}

	/** 1 + the number of users with more money. */
	public int rank(User u) {
		int r = 1;
		for (User o : byDevice.values())
			if (o.money > u.money) r++;
		return r;
	}

	public List<User> all() {
		return new ArrayList<>(byDevice.values());
	}

	public String ver() {
		return settings.getProperty("ver", "1.0").trim();
	}

	public boolean blocked(User u) {
		for (String id : settings.getProperty("blocked", "").split(","))
			if (id.trim().equals(u.id)) return true;
		return false;
	}

	public int startMoney() {
		return Integer.parseInt(settings.getProperty("startMoney", "100000").trim());
	}
}
