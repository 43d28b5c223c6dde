// Replaces the app's backend for tests and the start command: builds its XML answers.
package backend;

/** {@code new Xml().a("UserId", v).t("Title", text).toString()}; null values are left out. */
public class Xml {
	private final StringBuilder b;

	public Xml() {
		this("euc-kr");
	}

	public Xml(String encoding) {
		b = new StringBuilder("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n<betroid>");
	}

	/** {@code <name v="value"/>}: the value as the element's first (only) attribute. */
	public Xml a(String name, Object value) {
		if (value != null) b.append('<').append(name).append(" v=\"").append(esc(value.toString())).append("\"/>");
		return this;
	}

	/** {@code <name>text</name>}: the value as text content. */
	public Xml t(String name, Object text) {
		if (text != null) b.append('<').append(name).append('>').append(esc(text.toString())).append("</").append(name).append('>');
		return this;
	}

	public static String esc(String s) {
		StringBuilder o = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
				case '&': o.append("&amp;"); break;
				case '<': o.append("&lt;"); break;
				case '>': o.append("&gt;"); break;
				case '"': o.append("&quot;"); break;
				case '\n': o.append("&#10;"); break;
				case '\r': o.append("&#13;"); break;
				case '\t': o.append("&#9;"); break;
				default: o.append(c);
			}
		}
		return o.toString();
	}

	@Override
	public String toString() {
		return b + "</betroid>";
	}
}
