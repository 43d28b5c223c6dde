// Replaces the app's backend for tests and the start command: betting (MoveMoney/MoveUserMoney.php,
// Today.php, SaveBetting.php, DelBetting.php, Rank.xml). Today's games and close time come
// from the data folder's today.txt; bets live in memory, a transfer's message goes to the receiver's message box.
package backend;

import static backend.Accounts.p;

import backend.Users.User;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class Betting {
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** A stored bet: BettingMsg holds one digit a game of today.txt (1 away, 2 draw, 3 home, 0 none). */
	record Bet(String id, String userId, LocalDate day, String date, int money, String msg) {
	}

	final BackendServer s;
	final List<Bet> bets = new ArrayList<>();
	int seq;

	private Betting(BackendServer s) {
		this.s = s;
	}

	/** Registers the routes. */
	static void register(BackendServer s) {
		Betting b = new Betting(s);
		Users us = s.users;
		s.routes.put("Today.php", q -> {
			Xml x = new Xml().a("CloseTime", closeText(s));
			User u = us.byDevice(p(q, "DeviceId"));
			if (u != null) x.a("UserMoney", u.money);
			List<String> games = b.games();
			for (int i = 0; i < games.size(); i++) x.a("R" + i, games.get(i));
			return x.toString();
		});
		s.routes.put("SaveBetting.php", q -> {
			User u = us.byDevice(p(q, "DeviceId"));
			if (u == null) return new Xml().a("Result", "N").toString();
			int money = amount(p(q, "Money"));
			String msg = p(q, "BettingMsg"), r;
			if (!b.open()) r = "T";
			else if (money <= 0 || !b.valid(msg)) r = "B";
			else if (money > u.money) r = "M";
			else {
				u.money -= money;
				b.bets.add(new Bet(LocalDate.now() + "-" + ++b.seq, u.id, LocalDate.now(), LocalDateTime.now().format(DATE), money, msg));
				r = "S";
			}
			return new Xml().a("UserMoney", u.money).a("Result", r).toString();
		});
		s.routes.put("DelBetting.php", q -> {
			User u = us.byDevice(p(q, "DeviceId"));
			if (u == null) return new Xml().a("Result", "N").toString();
			String del = p(q, "DelRequsetPosition"), r = "L";
			List<Bet> mine = new ArrayList<>();
			for (Bet bet : b.bets)
				if (bet.userId.equals(u.id) && bet.day.equals(LocalDate.now())) mine.add(bet);
			if (!del.isEmpty()) {
				Bet bet = mine.stream().filter(x -> x.id.equals(del)).findFirst().orElse(null);
				if (bet == null) r = "F";
				else if (!b.open()) r = "T";
				else {
					b.bets.remove(bet);
					mine.remove(bet);
					u.money += bet.money;
					r = "S";
				}
			}
			Xml x = new Xml().a("UserMoney", u.money).a("Result", r);
			for (int i = 0; i < mine.size() && i < 100; i++) {
				Bet bet = mine.get(i);
				x.a("R" + i, bet.date + "~@" + bet.money + "~@" + bet.msg + "~@" + bet.id);
			}
			return x.toString();
		});
		s.routes.put("MoveMoney/MoveUserMoney.php", q -> {
			User from = us.byDevice(p(q, "DeviceId")), to = us.byId(p(q, "ReceiveUserId"));
			if (from == null || to == null) return new Xml().a("Result", "N").a("SendResult", "N").toString();
			String r = "N";
			if (p(q, "checkUserComfirm").equals("Y")) {
				int money = amount(p(q, "toMoney"));
				String text = p(q, "toMessage");
				if (to != from && money > 0 && money <= sendable(from.money, us.rank(from))) {
					from.money -= money;
					to.money += money;
					Community.deliver(to, from, text + "\n(머니 " + money + " 전송)");
					r = "S";
				} else r = "F";
			}
			return new Xml().a("ReceiveUserNic", to.nic).a("ReceiveUserMoney", to.money).a("ReceiveUserRank", us.rank(to))
					.a("SendUserMoney", from.money).a("Result", "Y").a("SendResult", r).toString();
		});
		s.routes.put("Rank.xml", q -> {
			List<User> all = us.all();
			all.sort(Comparator.comparingInt((User u) -> -u.money));
			Xml x = new Xml();
			for (int i = 0; i < all.size() && i <= 100; i++) {
				User u = all.get(i);
				x.a("R" + i, us.rank(u) + "위  " + u.nic + " (" + u.id + ")~@보유 머니 " + String.format(Locale.ROOT, "%,d", u.money));
			}
			return x.toString();
		});
	}

	/** today.txt: the close time (HH:mm today, or yyyy-MM-dd HH:mm), then one game a line, tab-separated:
	 *  away team no., home team no., away text, draw text, home text, away odds, draw odds (0 = no draw), home odds. */
	static String closeText(BackendServer s) {
		List<String> lines = s.dataLines("today.txt");
		return lines.isEmpty() ? "" : lines.get(0).trim();
	}

	/** Today's games (at most 8) as the app's records, fields joined with "~#". */
	List<String> games() {
		List<String> lines = s.dataLines("today.txt"), out = new ArrayList<>();
		for (int i = 1; i < lines.size() && out.size() < 8; i++) out.add(String.join("~#", lines.get(i).trim().split("\t")));
		return out;
	}

	/** Whether the clock is before the close time (an unreadable close time counts as closed). */
	boolean open() {
		String c = closeText(s);
		try {
			LocalDateTime close = c.length() <= 5 ? LocalDate.now().atTime(LocalTime.parse(c)) : LocalDateTime.parse(c.replace(' ', 'T'));
			return LocalDateTime.now().isBefore(close);
		} catch (DateTimeParseException e) {
			return false;
		}
	}

	/** Eight digits 0-3, at least one game chosen, none past today's games. */
	boolean valid(String msg) {
		if (!msg.matches("[0-3]{8}") || msg.equals("00000000")) return false;
		List<String> games = games();
		for (int i = 0; i < 8; i++)
			if (msg.charAt(i) != '0' && i >= games.size()) return false;
		return true;
	}

	/** The number, or -1 when it is none. */
	static int amount(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** What a user may send: nothing in the top 10, at most 1,000,000 above 2,000,000, else half the money. */
	static int sendable(int money, int rank) {
		return rank < 11 ? 0 : money > 2000000 ? 1000000 : money / 2;
	}
}
