// Replaces the app's backend for tests and the start command: accounts
// (Intro{n}.php, C2DM_Register{n}.php, Join.php, Intro.php).
// Join.php with a known id and an empty password sets a new temporary password on that account and
// prints the mail that would carry it (account's e-mail, id, password) to the server's standard output.
package backend;

import backend.Users.User;
import java.security.SecureRandom;
import java.util.Map;

final class Accounts {
	private static final SecureRandom RANDOM = new SecureRandom();

	private Accounts() {
	}

	static void register(BackendServer s) {
		Users us = s.users;
		s.routes.put("Intro{n}.php", q -> {
			User u = us.byDevice(p(q, "DeviceId"));
			if (u == null) return new Xml().a("check", "N").a("ver", us.ver()).toString();
			return fields(new Xml(), us, u).a("check", "Y").a("ver", us.blocked(u) ? "0" : us.ver()).toString();
		});
		s.routes.put("Intro.php", q -> {
			User u = us.byDevice(p(q, "DeviceId"));
			if (u == null) return new Xml().a("check", "N").toString();
			return fields(new Xml(), us, u).a("check", "Y").a("ver", us.ver()).toString();
		});
		s.routes.put("MessageC2DM/C2DM_Register{n}.php", q -> {
			User u = us.byDevice(p(q, "DeviceId"));
			String reg = p(q, "C2DMRegId");
			if (!reg.isEmpty()) {
				if (u != null) u.c2dm = reg;
				return new Xml().a("Result", "Y").toString();
			}
			return new Xml().a("Result", u == null || u.c2dm.isEmpty() ? "N" : "Y").toString();
		});
		s.routes.put("Join.php", q -> {
			String dev = p(q, "DeviceId"), id = p(q, "UserId"), pw = p(q, "UserPW");
			String nic = p(q, "UserNic"), email = p(q, "UserEmail");
			User mine = us.byDevice(dev), owner = us.byId(id);
			if (id.isEmpty()) return new Xml().a("check", "N").toString();
			if (mine != null && mine.id.equals(id)) {
				if (!pw.isEmpty()) mine.pw = pw;
				if (!nic.isEmpty()) mine.nic = nic;
				mine.email = email;
				return fields(new Xml(), us, mine).a("check", "C").toString();
			}
			if (owner == null) {
				User u = new User(dev, id, pw, nic.isEmpty() ? id : nic, email, us.startMoney());
				us.add(u);
				return fields(new Xml(), us, u).a("check", "Y").toString();
			}
			if (!pw.isEmpty() && pw.equals(owner.pw)) {
				us.remove(owner);
				owner.deviceId = dev;
				owner.c2dm = "";
				us.add(owner);
				return fields(new Xml(), us, owner).a("check", "S").toString();
			}
			if (!pw.isEmpty()) return new Xml().a("check", "N").toString();
			owner.pw = String.format("%08d", RANDOM.nextInt(100_000_000));
			System.out.println("Temporary password mail to " + owner.email + ": account " + owner.id + ", password " + owner.pw);
			return new Xml().a("check", "E").toString();
		});
	}

	static String p(Map<String, String> q, String k) {
		return q.getOrDefault(k, "");
	}

	/** The 4 session fields UserId, UserNic, UserMoney, UserRank. */
	static Xml fields(Xml x, Users us, User u) {
		return x.a("UserId", u.id).a("UserNic", u.nic).a("UserMoney", u.money).a("UserRank", us.rank(u));
	}
}
