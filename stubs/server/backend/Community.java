// Replaces the app's backend for tests and the start command: the community tab
// (MessageView.php, UserDiaryView.php, ViewQnA.php). Messages, diary rows and
// questions live in memory; the answers to questions come from the data folder's qna_answers.txt.
package backend;

import static backend.Accounts.p;

import backend.Users.User;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Community {
	/** The answer of a question qna_answers.txt doesn't answer yet. */
	static final String NO_ANSWER = "아직 답변이 없습니다. 조금만 기다려 주세요.";
	/** Per DeviceId, newest first: {id, date text, own team, opponent, result, memo}. */
	private final Map<String, List<String[]>> diary = new HashMap<>();
	/** Newest first: {DeviceId, nick, title, body, time}. */
	private final List<String[]> questions = new ArrayList<>();
	private int seq;

	private Community() {
	}

	static void register(BackendServer s) {
		Community c = new Community();
		s.routes.put("UserBoard/MessageBoard/MessageView.php", q -> c.messages(s, q));
		s.routes.put("UserBoard/DiaryBoard/UserDiaryView.php", c::diary);
		s.routes.put("Broadcast/QnA/ViewQnA.php", q -> c.qna(s, q));
	}

	/** Puts a message from one user in another's message box. */
	static void deliver(User to, User from, String text) {
		to.messages.add(0, new String[] {now(), from.id, from.nic, text, from.deviceId});
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** MessageView.php: delete "<date> <nick>", then a send (confirmed with checkUserComfirm=Y), then the device's messages. */
	private String messages(BackendServer s, Map<String, String> q) {
		User me = s.users.byDevice(p(q, "DeviceId"));
		List<String[]> mine = me == null ? new ArrayList<>() : me.messages;
		String del = p(q, "DelRequsetPosition"), to = p(q, "ReceiveUserId"), text = p(q, "Contents");
		for (String[] m : mine)
			if (del.equals(m[0] + " " + m[2])) {
				mine.remove(m);
				break;
			}
		Xml x = new Xml();
		if (to.isEmpty() || text.isEmpty()) x.a("Result", "L").a("SendResult", "L");
		else {
			User r = s.users.byId(to);
			if (me == null || r == null) return x.a("Result", "N").a("SendResult", "N").toString();
			x.a("Result", "Y").a("ReceiveUserNic", r.nic).a("ReceiveUserMoney", r.money).a("ReceiveUserRank", s.users.rank(r));
			if (!p(q, "checkUserComfirm").equals("Y")) return x.a("SendResult", "N").toString();
			deliver(r, me, text);
			x.a("SendResult", "S");
		}
		for (int i = 0; i < mine.size() && i < 100; i++) x.a("R" + i, String.join("~@", mine.get(i)));
		return x.toString();
	}

	/** UserDiaryView.php: all View* given = add (or edit the row WriteDate names), else delete DelRequsetPosition; then the rows. */
	private String diary(Map<String, String> q) {
		List<String[]> rows = diary.computeIfAbsent(p(q, "DeviceId"), k -> new ArrayList<>());
		String[] f = {p(q, "WriteDate"), p(q, "ViewDate"), p(q, "ViewAway"), p(q, "ViewHome"), p(q, "ViewResult"), p(q, "ViewMemo")};
		String[] row = find(rows, f[0]);
		if (!f[1].isEmpty() && !f[2].isEmpty() && !f[3].isEmpty() && !f[4].isEmpty() && !f[5].isEmpty()) {
			if (row == null) {
				f[0] = now().replaceAll("\\D", "") + "-" + ++seq;
				rows.add(0, f);
			} else System.arraycopy(f, 1, row, 1, 5);
		} else rows.remove(find(rows, p(q, "DelRequsetPosition")));
		Xml x = new Xml();
		for (int i = 0; i < rows.size() && i < 100; i++) x.a("R" + i, String.join("~@", rows.get(i)));
		return x.toString();
	}

	private static String[] find(List<String[]> rows, String id) {
		for (String[] r : rows)
			if (!id.isEmpty() && r[0].equals(id)) return r;
		return null;
	}

	/** ViewQnA.php: ask (Title and Contents), delete own by DelTime, then all questions or (MyView=Y) the device's. */
	private String qna(BackendServer s, Map<String, String> q) {
		String dev = p(q, "DeviceId"), title = p(q, "Title"), body = p(q, "Contents"), del = p(q, "DelTime");
		if (!title.isEmpty() && !body.isEmpty()) questions.add(0, new String[] {dev, p(q, "UserNic"), title, body, now()});
		for (String[] question : questions)
			if (!del.isEmpty() && question[0].equals(dev) && question[4].equals(del)) {
				questions.remove(question);
				break;
			}
		Map<String, String> answers = new HashMap<>();
		for (String l : s.dataLines("qna_answers.txt")) {
			int t = l.indexOf('\t');
			if (t > 0 && !l.substring(t + 1).trim().isEmpty()) answers.put(l.substring(0, t).trim(), l.substring(t + 1).trim().replace("\\n", "\n"));
		}
		Xml x = new Xml();
		int i = 0;
		for (String[] question : questions)
			if (!p(q, "MyView").equals("Y") || question[0].equals(dev)) {
				x.t("Title" + i, question[2]).t("Contents" + i, question[3] + "\n~!!~" + question[4] + "~!!~").t("Answer" + i, answers.getOrDefault(question[2].trim(), NO_ANSWER));
				i++;
			}
		return x.toString();
	}
}
