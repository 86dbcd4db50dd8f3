// Stand-in for the old Jena 1 RDQL class com.hp.hpl.jena.rdf.query.Query (keltsi's use only):
// an RDQL query, translated into SPARQL for Apache Jena's query engine.
package com.hp.hpl.jena.rdf.query;

import com.hp.hpl.mesa.rdf.jena.common.ModelCom;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;

import java.util.ArrayList;
import java.util.List;

/**
 * RDQL: SELECT vars [SOURCE ...] WHERE (s, p, o) ... [AND expression ...] [USING prefix FOR &lt;uri&gt; ...].
 * Triple patterns become basic graph patterns, AND expressions FILTERs (the comparison operators; the
 * =~ pattern match is not taken), USING prefixes PREFIX declarations. SOURCE is skipped: the data
 * comes from setSource.
 */
public class Query {
	private final String sparql;
	private ModelCom source;
	private List<String> tokens;
	private int pos;

	public Query(String rdql) {
		tokens = tokenize(rdql);
		sparql = translate();
		tokens = null;
	}

	public void setSource(ModelCom source) {
		this.source = source;
	}

	ModelCom getSource() {
		return source;
	}

	String getSPARQL() {
		return sparql;
	}

	private String translate() {
		StringBuilder select = new StringBuilder("SELECT");
		StringBuilder where = new StringBuilder();
		StringBuilder prefixes = new StringBuilder();
		expect("SELECT");
		while (more() && !keyword("SOURCE", "FROM", "WHERE")) {
			String t = next();
			if (t.equals("*") || t.startsWith("?"))
				select.append(' ').append(t);
			else if (!t.equals(","))
				throw error("variable expected, not " + t);
		}
		while (more() && !keyword("WHERE"))
			next();
		expect("WHERE");
		while (more() && (peek().equals("(") || peek().equals(","))) {
			if (next().equals(","))
				continue;
			where.append(node()).append(' ');
			comma();
			where.append(node()).append(' ');
			comma();
			where.append(node()).append(" .\n");
			expect(")");
		}
		while (more() && keyword("AND")) {
			next();
			StringBuilder expr = new StringBuilder();
			while (more() && !keyword("AND", "USING") && !(peek().equals(",") && pos + 1 < tokens.size()
					&& tokens.get(pos + 1).equalsIgnoreCase("AND")))
				expr.append(' ').append(operator(next()));
			where.append("FILTER(").append(expr).append(" )\n");
			if (more() && peek().equals(","))
				next();
		}
		if (more() && keyword("USING")) {
			next();
			while (more()) {
				String prefix = next();
				if (prefix.equals(","))
					continue;
				expect("FOR");
				prefixes.append("PREFIX ").append(prefix).append(": ").append(next()).append('\n');
			}
		}
		if (more())
			throw error("unexpected " + peek());
		return prefixes + select.toString() + "\nWHERE {\n" + where + "}";
	}

	private String node() {
		String t = next();
		if (t.equals("(") || t.equals(")") || t.equals(","))
			throw error("node expected, not " + t);
		return t.startsWith("\"") || t.startsWith("'") ? literal(t) : t;
	}

	private String operator(String t) {
		if (t.equalsIgnoreCase("eq") || t.equals("=="))
			return "=";
		if (t.equalsIgnoreCase("ne"))
			return "!=";
		if (t.equals("=~") || t.equals("!~"))
			throw error("pattern match " + t + " is not supported");
		return t.startsWith("\"") || t.startsWith("'") ? literal(t) : t;
	}

	/** Re-quotes an RDQL string token (with its @lang or ^^type suffix) as a SPARQL literal. */
	private static String literal(String t) {
		char quote = t.charAt(0);
		StringBuilder sb = new StringBuilder("\"");
		int i = 1;
		for (; t.charAt(i) != quote; i++) {
			char c = t.charAt(i);
			if (c == '\\') {
				c = t.charAt(++i);
				c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c;
			}
			switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default: sb.append(c);
			}
		}
		return sb.append('"').append(t.substring(i + 1)).toString();
	}

	private void comma() {
		if (more() && peek().equals(","))
			next();
	}

	private boolean more() {
		return pos < tokens.size();
	}

	private String peek() {
		return tokens.get(pos);
	}

	private String next() {
		if (!more())
			throw error("unexpected end");
		return tokens.get(pos++);
	}

	private boolean keyword(String... words) {
		for (String w : words)
			if (peek().equalsIgnoreCase(w))
				return true;
		return false;
	}

	private void expect(String word) {
		String t = next();
		if (!t.equalsIgnoreCase(word))
			throw error(word + " expected, not " + t);
	}

	private RDFException error(String message) {
		return new RDFException("RDQL: " + message);
	}

	/** Splits into tokens: &lt;uri&gt;, quoted strings with their suffix, ( ) , and runs of other characters. */
	private static List<String> tokenize(String q) {
		List<String> result = new ArrayList<>();
		int n = q.length();
		for (int i = 0; i < n;) {
			char c = q.charAt(i);
			int j = i + 1;
			if (Character.isWhitespace(c)) {
				i++;
				continue;
			} else if (c == '<' && uriEnd(q, i) > 0) {
				j = uriEnd(q, i) + 1;
			} else if (c == '"' || c == '\'') {
				while (j < n && q.charAt(j) != c)
					j += q.charAt(j) == '\\' ? 2 : 1;
				if (j >= n)
					throw new RDFException("RDQL: unterminated string");
				j++;
				if (j < n && q.charAt(j) == '@' || q.startsWith("^^", j)) {
					if (q.startsWith("^^<", j) && uriEnd(q, j + 2) > 0)
						j = uriEnd(q, j + 2) + 1;
					while (j < n && !Character.isWhitespace(q.charAt(j)) && "(),".indexOf(q.charAt(j)) < 0)
						j++;
				}
			} else if ("(),".indexOf(c) < 0) {
				boolean word = isWord(c);
				while (j < n && !Character.isWhitespace(q.charAt(j)) && "(),<\"'".indexOf(q.charAt(j)) < 0
						&& isWord(q.charAt(j)) == word)
					j++;
			}
			result.add(q.substring(i, j));
			i = j;
		}
		return result;
	}

	private static boolean isWord(char c) {
		return Character.isLetterOrDigit(c) || "?_:.-#".indexOf(c) >= 0;
	}

	/** The index of the '&gt;' closing a URI that starts at i, or -1 when the '&lt;' is an operator. */
	private static int uriEnd(String q, int i) {
		for (int j = i + 1; j < q.length(); j++) {
			char c = q.charAt(j);
			if (c == '>')
				return j > i + 1 ? j : -1;
			if (Character.isWhitespace(c) || c == '=' && j == i + 1)
				return -1;
		}
		return -1;
	}
}
