// Replaces the app's backend for tests and the start command: the baseball-info feeds
// (text broadcasts, team rating, VS results, player standings,
// player numbers, post-season, and the score feed of ViewScoreActivity).
//
// Operator files in the data folder (UTF-8, one record a line, '#' lines skipped, read per request):
//   broadcasts.txt     away, home, time, URL (tab-separated; team codes SK SS DS LT LG KI NX HH EA WE); first 4 used
//   team_rating.txt    code W D L ERA AVG HR CONT OBP SA RUN R (space-separated, no spaces inside a field);
//                      ranked by W/(W+L), ties share a rank; the first 8 make the screens' 9 rows
//                      (fewer than 8 teams: an error answer)
//   team_vs.txt        TEAM OPP W D L (space-separated) = TEAM's record against OPP; a missing reverse line is inferred
//   top_hitters.txt    name, then the 15 hitter values of Position 0..14 (tab-separated)
//   top_pitchers.txt   name, then the 14 pitcher values of Position 15..26, 28, 29 (tab-separated);
//                      a value "" or "-" leaves the player out of that category
//   player_numbers.txt TeamId (0 삼성 .. 7 SK as the app numbers them), number (0..99 or 00), name, position,
//                      KBO record path or "-" (tab-separated); numbers not listed are "없음"
//   postseason.txt     part (0 준PO, 1 PO, 2 KS), date, time, place (or 이동일), away, home[, away score, home score]
//                      (tab-separated; team numbers 1 SK 2 삼성 4 롯데 6 KIA; no scores = not played yet)
//   day_scores.txt     date (yyyyMMdd), away, home (team numbers 1..10), away runs by inning, home runs by inning
//                      (space-separated, any text such as X for an inning not played), away "H E", home "H E"
//                      (tab-separated); R is the sum of the innings; first 4 games of a date used
//
// Score feed (ViewScoreActivity): Broadcast/Score/ViewScore.php?ScoreDate=yyyyMMdd answers R0..R3, each
// away~@home~@away innings~@home innings~@away "R H E"~@home "R H E" (innings and R H E space-separated).
// Player-number edits (PlayerNumber.php with a PlayerId) are kept in memory over player_numbers.txt.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class InfoFeeds {
	static final List<String> TEAMS = Arrays.asList("SK", "SS", "DS", "LT", "LG", "KI", "NX", "HH");
	/** ViewPlayerTop5Activity's Position numbers of the pitcher columns (27 is never sent). */
	static final List<Integer> PITCHER_POSITIONS = Arrays.asList(15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 28, 29);

	/** Player-number edits: "TeamId/row" -> {name, position, editor's UserNic, editor's DeviceId}. */
	final Map<String, String[]> numberEdits = new HashMap<>();
	private final BackendServer s;

	private InfoFeeds(BackendServer s) {
		this.s = s;
	}

	static void register(BackendServer s) {
		InfoFeeds f = new InfoFeeds(s);
		s.routes.put("Broadcast/TextBroadcastingList/ViewTodayTextBroadcastList.php", q -> f.broadcasts());
		s.routes.put("TeamRating/ViewKBOTeamRateORG.php", q -> f.rating(false));
		s.routes.put("TeamRating/ViewKBOTeamRateETC.php", q -> f.rating(true));
		s.routes.put("Broadcast/VSResult/ViewVSResult.php", q -> f.vs(Accounts.p(q, "Team")));
		s.routes.put("Broadcast/PlayerTop5/ViewPlayerStanding.php", q -> f.standing(Accounts.p(q, "Position")));
		s.routes.put("player/PlayerNumber.php", f::playerNumbers);
		for (int part = 0; part < 3; part++) {
			String name = Integer.toString(part);
			s.routes.put("Broadcast/PostSeason/" + name + ".xml", q -> f.postSeason(name));
		}
		s.routes.put("Broadcast/Score/ViewScore.php", q -> f.scores(Accounts.p(q, "ScoreDate")));
	}

	private List<String[]> rows(String file, String sep) {
		List<String[]> out = new ArrayList<>();
		for (String l : s.dataLines(file)) out.add(l.trim().split(sep, -1));
		return out;
	}

	String broadcasts() {
		Xml x = new Xml();
		List<String[]> rows = rows("broadcasts.txt", "\t");
		for (int i = 0; i < rows.size() && i < 4; i++) {
			String[] r = rows.get(i);
			x.a("Away" + i, r[0]).a("Home" + i, r[1]).a("Time" + i, r[2]).a("Src" + i, r[3]);
		}
		return x.toString();
	}

	static double rate(String[] t) {
		int w = Integer.parseInt(t[1]), l = Integer.parseInt(t[3]);
		return w + l == 0 ? 0 : (double) w / (w + l);
	}

	/** ViewKBOTeamRateORG (W D L ERA AVG HR) or, with etc, ViewKBOTeamRateETC (CONT OBP SA RUN R): a heading row R0, then the teams by rank. */
	String rating(boolean etc) {
		List<String[]> teams = rows("team_rating.txt", " +");
		teams.sort(Comparator.comparingDouble(t -> -rate(t)));
		Xml x = new Xml().a("R0", etc ? "순위 팀 연속 출루율 장타율 득점 실점" : "순위 팀 승 무 패 ERA AVG HR");
		int rank = 0;
		for (int i = 0; i < 8; i++) {
			String[] t = teams.get(i);
			if (i == 0 || rate(t) != rate(teams.get(i - 1))) rank = i + 1;
			String[] shown = etc ? new String[] {t[7], t[8], t[9], t[10], t[11]} : Arrays.copyOfRange(t, 1, 7);
			x.a("R" + (i + 1), rank + " " + t[0] + " " + String.join(" ", shown));
		}
		return x.toString();
	}

	/** ViewVSResult.php: R0 the team's total, R1..R8 its record against SK .. HH ("0 0 0" against itself or no games). */
	String vs(String team) {
		int[][] rec = new int[8][3];
		for (String[] r : rows("team_vs.txt", " +")) {
			int fromOwnLine = r[0].equals(team) ? TEAMS.indexOf(r[1]) : -1, fromReverseLine = r[1].equals(team) ? TEAMS.indexOf(r[0]) : -1;
			int[] wdl = {Integer.parseInt(r[2]), Integer.parseInt(r[3]), Integer.parseInt(r[4])};
			if (fromOwnLine >= 0) rec[fromOwnLine] = wdl;
			// the reverse line, used unless TEAM's own line for that opponent is there
			else if (fromReverseLine >= 0 && rec[fromReverseLine][0] + rec[fromReverseLine][1] + rec[fromReverseLine][2] == 0) rec[fromReverseLine] = new int[] {wdl[2], wdl[1], wdl[0]};
		}
		int[] total = new int[3];
		for (int i = 0; i < 8; i++) {
			for (int k = 0; k < 3; k++) total[k] += rec[i][k];
		}
		Xml x = new Xml().a("R0", total[0] + " " + total[1] + " " + total[2]);
		for (int i = 0; i < 8; i++) x.a("R" + (i + 1), rec[i][0] + " " + rec[i][1] + " " + rec[i][2]);
		return x.toString();
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** ViewPlayerStanding.php: the top 30 of the Position's column, ERA and WHIP lowest first, the rest highest first. */
	String standing(String position) {
		int p, col;
		String file;
		try {
			p = Integer.parseInt(position);
		} catch (NumberFormatException e) {
			return new Xml().toString();
		}
		if (p >= 0 && p <= 14) {
			file = "top_hitters.txt";
			col = p + 1;
		} else if (PITCHER_POSITIONS.contains(p)) {
			file = "top_pitchers.txt";
			col = PITCHER_POSITIONS.indexOf(p) + 1;
		} else {
			return new Xml().toString();
		}
		List<String[]> players = new ArrayList<>();
		for (String[] r : rows(file, "\t"))
			if (r.length > col && !Double.isNaN(num(r[col]))) players.add(r);
		int sign = p == 28 || p == 29 ? 1 : -1;
		players.sort(Comparator.comparingDouble(r -> sign * num(r[col])));
		Xml x = new Xml();
		int rank = 0;
		for (int i = 0; i < players.size() && i < 30; i++) {
			if (i == 0 || num(players.get(i)[col]) != num(players.get(i - 1)[col])) rank = i + 1;
			x.a("R" + i, rank + "~@" + players.get(i)[0] + "~@" + players.get(i)[col]);
		}
		return x.toString();
	}

	/** PlayerNumber.php: an edit (PlayerId = row 0..100) is kept, then the team's 101 rows are listed. */
	String playerNumbers(Map<String, String> q) {
		String team = Accounts.p(q, "TeamId"), id = Accounts.p(q, "PlayerId");
		if (!id.isEmpty()) {
			String pos = Accounts.p(q, "PlayerPosition");
			numberEdits.put(team + "/" + Integer.parseInt(id), new String[] {pos.equals("없음") ? "없음" : Accounts.p(q, "PlayerName"), pos,
					Accounts.p(q, "UserNic"), Accounts.p(q, "DeviceId")});
		}
		String[][] rows = new String[101][];
		for (String[] r : rows("player_numbers.txt", "\t")) {
			if (r[0].equals(team)) rows[r[1].equals("00") ? 100 : Integer.parseInt(r[1])] = new String[] {r[2], r[3], r[4]};
		}
		Xml x = new Xml();
		for (int i = 0; i <= 100; i++) {
			String[] edit = numberEdits.get(team + "/" + i);
			String[] r = edit != null ? new String[] {edit[0], edit[1], "-"} : rows[i] != null ? rows[i] : new String[] {"없음", "없음", "-"};
			x.a("Name" + i, r[0]).a("Contents" + i, r[1]).a("changedUserNic" + i, r[2]);
		}
		return x.toString();
	}

	/** PostSeason/{part}.xml: a heading row, then the part's games and off days (R0..R19). */
	String postSeason(String part) {
		List<String> out = new ArrayList<>();
		for (String[] r : rows("postseason.txt", "\t")) {
			if (!r[0].equals(part)) continue;
			if (out.isEmpty()) out.add("탑~@-~@-~@-~@-~@-~@-");
			boolean played = r.length > 7;
			out.add(String.join("~@", r[3], r[1], r[2], r[4], r[5], played ? r[6] : "-1", played ? r[7] : "-1"));
		}
		Xml x = new Xml();
		for (int i = 0; i < out.size() && i < 20; i++) x.a("R" + i, out.get(i));
		return x.toString();
	}

	/** The score feed: the date's games, R counted from the innings. */
	String scores(String date) {
		Xml x = new Xml();
		int i = 0;
		for (String[] r : rows("day_scores.txt", "\t")) {
			if (!r[0].equals(date) || i == 4) continue;
			x.a("R" + i++, String.join("~@", r[1], r[2], r[3], r[4], runs(r[3]) + " " + r[5], runs(r[4]) + " " + r[6]));
		}
		return x.toString();
	}

	static int runs(String innings) {
		int sum = 0;
		for (String v : innings.split(" +"))
			if (v.matches("\\d+")) sum += Integer.parseInt(v);
		return sum;
	}
}
