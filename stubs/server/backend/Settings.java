// Replaces the app's backend for tests and the start command: the settings tab
// (ModifyUserInfo.php, ViewUserInfo.php, DelUserId.php, ViewNotice.php,
// Contents.xml). Notices and update notes come from the data folder's notices.txt and update.txt.
package backend;

import static backend.Accounts.p;

import backend.Users.User;

final class Settings {
	private Settings() {
	}

	static void register(BackendServer s) {
		Users us = s.users;
		s.routes.put("ViewUserInfo.php", q -> {
			User u = us.byDevice(p(q, "DeviceId"));
			return new Xml().a("UserEmail", u == null ? null : u.email).toString();
		});
		// Refused (N) for an unknown device, an empty nick or a nick another user has; an empty password keeps the old one.
		s.routes.put("ModifyUserInfo.php", q -> {
			User u = us.byDevice(p(q, "DeviceId"));
			String pw = p(q, "UserPW"), nic = p(q, "UserNic").trim();
			boolean taken = false;
			for (User o : us.all()) taken |= o != u && o.nic.equals(nic);
			if (u == null || nic.isEmpty() || taken) return new Xml().a("check", "N").toString();
			if (!pw.isEmpty()) u.pw = pw;
			u.nic = nic;
			u.email = p(q, "UserEmail").trim();
			return new Xml().a("UserNic", u.nic).a("UserEmail", u.email).a("check", "Y").toString();
		});
		s.routes.put("DelUserId.php", q -> {
			User u = us.byDevice(p(q, "DeviceId"));
			if (u != null) us.remove(u);
			return new Xml().a("check", u == null ? "N" : "Y").toString();
		});
		// update.txt: the notes, line by line.
		s.routes.put("Broadcast/UpDate/Contents.xml", q -> new Xml().t("Contents", String.join("\n", s.dataLines("update.txt"))).toString());
		// notices.txt: one notice a line, title TAB contents (\n for a line break); empty parts are left out (an empty element stops the list).
		s.routes.put("Broadcast/Notice/ViewNotice.php", q -> {
			Xml x = new Xml();
			int k = 0;
			for (String l : s.dataLines("notices.txt")) {
				String[] f = l.split("\t", 2);
				if (f.length < 2 || f[0].trim().isEmpty() || f[1].trim().isEmpty()) continue;
				x.t("Title" + k, f[0].trim()).t("Contents" + k, f[1].trim().replace("\\n", "\n"));
				k++;
			}
			return x.toString();
		});
	}
}
