/*
 * Part of the Oracle driver stand-in (see oracle.jdbc.driver.OracleDriver): rewrites the Oracle
 * SQL that H2's Oracle mode does not accept into SQL it does, leaving all else as it is given:
 *  - the old outer-join marker (+) in a WHERE clause becomes LEFT OUTER JOIN ... ON in the FROM
 *    clause (each SELECT, also in subqueries and set operations);
 *  - TRUNC(?) on a parameter becomes TRUNC(CAST(? AS DATE)), since H2 cannot type the parameter;
 *  - TRANSLATE(x, 'from', 'to') with a shorter 'to' first removes the characters of 'from' that
 *    have no counterpart in 'to', as Oracle does (H2 keeps them);
 *  - a string literal 'DD.MM.YYYY' becomes TO_DATE('DD.MM.YYYY', 'DD.MM.YYYY'), as Oracle with a
 *    Finnish date format reads it where a date is wanted.
 */
package oracle.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cuts the SQL into typed tokens that keep white space and comments, so joining their texts gives
 * back the input exactly, then runs the TRUNC, TRANSLATE, date-literal and outer-join passes in
 * that order on the one token list. Rewritten pieces go back in as RAW tokens, which later passes
 * copy as they are. The outer-join pass works from the innermost parentheses outwards and handles
 * each SELECT of a set operation on its own. Wherever a SELECT's shape is not one it handles, it
 * returns that SELECT's tokens unchanged instead of guessing.
 */
public final class SqlRewriter {

    private SqlRewriter() {
    }

    private static final int WS = 0, WORD = 1, QUOTED = 2, STRING = 3, NUMBER = 4, SYMBOL = 5, RAW = 6;

    private static final class Tok {
        final int type;
        final String text;

        Tok(int type, String text) {
            this.type = type;
            this.text = text;
        }

        boolean is(String s) {
            return (type == SYMBOL || type == WORD) && text.equalsIgnoreCase(s);
        }

        boolean name() {
            return type == WORD || type == QUOTED;
        }

        String key() {
            return type == QUOTED ? text.substring(1, text.length() - 1) : text.toUpperCase();
        }
    }

    private static final Set<String> SET_OPERATORS = new HashSet<>(Arrays.asList("UNION", "MINUS", "INTERSECT", "EXCEPT"));
    /** What ends a WHERE clause: a word, and the word that must follow it ("" for none). */
    private static final Map<String, String> WHERE_ENDS = Map.of(
            "ORDER", "BY", "GROUP", "BY", "HAVING", "", "CONNECT", "BY", "START", "WITH", "FOR", "UPDATE",
            "OFFSET", "", "FETCH", "");

    /** The given SQL in a form H2's Oracle mode accepts. */
    public static String rewrite(String sql) {
        if (sql == null) {
            return null;
        }
        List<Tok> t = tokenize(sql);
        truncParameters(t);
        t = translates(t);
        dateLiterals(t);
        return text(outerJoins(t));
    }

    // ------------------------------------------------------------------ tokens

    private static List<Tok> tokenize(String s) {
        List<Tok> out = new ArrayList<>();
        int i = 0, n = s.length();
        while (i < n) {
            char c = s.charAt(i);
            int j = i + 1;
            int type;
            if (Character.isWhitespace(c)) {
                while (j < n && Character.isWhitespace(s.charAt(j))) j++;
                type = WS;
            } else if (s.startsWith("--", i)) {
                j = s.indexOf('\n', i);
                j = j < 0 ? n : j;
                type = WS;
            } else if (s.startsWith("/*", i)) {
                j = s.indexOf("*/", i + 2);
                j = j < 0 ? n : j + 2;
                type = WS;
            } else if (s.startsWith("$$", i)) {
                j = s.indexOf("$$", i + 2);
                j = j < 0 ? n : j + 2;
                type = STRING;
            } else if (c == '\'' || c == '"') {
                while (j < n && (s.charAt(j) != c || (j + 1 < n && s.charAt(j + 1) == c && j++ >= 0))) j++;
                j = Math.min(j + 1, n);
                type = c == '\'' ? STRING : QUOTED;
            } else if (Character.isLetter(c) || c == '_') {
                while (j < n && (Character.isLetterOrDigit(s.charAt(j)) || "_$#".indexOf(s.charAt(j)) >= 0)) j++;
                type = WORD;
            } else if (Character.isDigit(c)) {
                while (j < n && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.')) j++;
                type = NUMBER;
            } else {
                type = SYMBOL;
            }
            out.add(new Tok(type, s.substring(i, j)));
            i = j;
        }
        return out;
    }

    private static String text(List<Tok> t) {
        StringBuilder b = new StringBuilder();
        for (Tok k : t) b.append(k.text);
        return b.toString();
    }

    /** Index of the next token after i that is not white space or a comment, or -1. */
    private static int next(List<Tok> t, int i) {
        for (int j = i + 1; j < t.size(); j++) {
            if (t.get(j).type != WS) return j;
        }
        return -1;
    }

    private static int previous(List<Tok> t, int i) {
        for (int j = i - 1; j >= 0; j--) {
            if (t.get(j).type != WS) return j;
        }
        return -1;
    }

    private static boolean isAt(List<Tok> t, int i, String... texts) {
        for (String s : texts) {
            if (i < 0 || !t.get(i).is(s)) return false;
            i = next(t, i);
        }
        return true;
    }

    /** Index of the ')' that closes the '(' at i, or -1. */
    private static int close(List<Tok> t, int i) {
        int depth = 0;
        for (int j = i; j < t.size(); j++) {
            if (t.get(j).is("(")) depth++;
            else if (t.get(j).is(")") && --depth == 0) return j;
        }
        return -1;
    }

    // ------------------------------------------------------------------ TRUNC(?)

    private static void truncParameters(List<Tok> t) {
        for (int i = 0; i < t.size(); i++) {
            // Unlike Oracle, where TRUNC(?) can also truncate a number, every TRUNC on a lone
            // parameter is cast to DATE here, so a numeric parameter in this place is read as a
            // date.
            if (t.get(i).is("TRUNC") && isAt(t, next(t, i), "(", "?", ")")) {
                int q = next(t, next(t, i));
                t.set(q, new Tok(RAW, "CAST(? AS DATE)"));
            }
        }
    }

    // ------------------------------------------------------------------ 'DD.MM.YYYY'

    private static void dateLiterals(List<Tok> t) {
        for (int i = 0; i < t.size(); i++) {
            Tok k = t.get(i);
            int open = previous(t, i), function = previous(t, open);
            boolean converted = open >= 0 && t.get(open).is("(") && function >= 0 && t.get(function).text.toUpperCase().startsWith("TO_");
            // Unlike Oracle, which reads such a string as a date only where a date is wanted,
            // every literal of this exact shape becomes a DATE, including one compared with or
            // stored into a text column; only a literal directly after "(" of a function whose
            // name starts with TO_ keeps its text, as in TO_DATE('01.02.2003', 'DD.MM.YYYY').
            if (k.type == STRING && !converted && k.text.matches("'\\d\\d\\.\\d\\d\\.\\d\\d\\d\\d'")) {
                t.set(i, new Tok(RAW, "TO_DATE(" + k.text + ", 'DD.MM.YYYY')"));
            }
        }
    }

    // ------------------------------------------------------------------ TRANSLATE

    private static List<Tok> translates(List<Tok> t) {
        List<Tok> out = new ArrayList<>();
        for (int i = 0; i < t.size(); i++) {
            int open = next(t, i), end;
            if (t.get(i).is("TRANSLATE") && isAt(t, open, "(") && (end = close(t, open)) > 0) {
                List<List<Tok>> args = split(translates(new ArrayList<>(t.subList(open + 1, end))), ",");
                if (args.size() == 3 && args.get(1).size() == 1 && args.get(1).get(0).type == STRING
                        && args.get(2).size() == 1 && args.get(2).get(0).type == STRING) {
                    String from = unquote(args.get(1).get(0).text), to = unquote(args.get(2).get(0).text);
                    StringBuilder removed = new StringBuilder();
                    for (int k = to.length(); k < from.length(); k++) {
                        if (from.indexOf(from.charAt(k)) == k) {
                            removed.append(String.format("\\u%04x", (int) from.charAt(k)));
                        }
                    }
                    // With an empty 'to' nothing is rewritten and H2 evaluates the call as it is;
                    // in Oracle an empty string is NULL, so TRANSLATE with an empty 'to' gives
                    // NULL.
                    if (removed.length() > 0 && !to.isEmpty()) {
                        out.add(new Tok(RAW, "TRANSLATE(REGEXP_REPLACE(" + text(args.get(0)) + ", '[" + removed
                                + "]', ''), '" + from.substring(0, to.length()).replace("'", "''") + "', "
                                + args.get(2).get(0).text + ")"));
                        i = end;
                        continue;
                    }
                }
            }
            out.add(t.get(i));
        }
        return out;
    }

    private static String unquote(String literal) {
        return literal.substring(1, literal.length() - 1).replace("''", "'");
    }

    // ------------------------------------------------------------------ (+)

    /** True if a (+) marker starts at i. */
    private static boolean marker(List<Tok> t, int i) {
        return isAt(t, i, "(", "+", ")");
    }

    private static List<Tok> outerJoins(List<Tok> t) {
        List<Tok> out = new ArrayList<>();
        for (int i = 0; i < t.size(); i++) {
            int j;
            if (t.get(i).is("(") && !marker(t, i) && (j = close(t, i)) > 0) {
                out.add(t.get(i));
                out.addAll(outerJoins(new ArrayList<>(t.subList(i + 1, j))));
                out.add(t.get(j));
                i = j;
            } else {
                out.add(t.get(i));
            }
        }
        // Each SELECT of a set operation on its own.
        List<Tok> result = new ArrayList<>();
        int start = 0, depth = 0;
        for (int i = 0; i <= out.size(); i++) {
            if (i == out.size() || (depth == 0 && out.get(i).type == WORD && SET_OPERATORS.contains(out.get(i).key()))) {
                result.addAll(select(out.subList(start, i)));
                if (i < out.size()) result.add(out.get(i));
                start = i + 1;
            } else if (out.get(i).is("(")) {
                depth++;
            } else if (out.get(i).is(")")) {
                depth--;
            }
        }
        return result;
    }

    /** Indexes of the top-level (depth 0) tokens of t. */
    private static List<Integer> topLevel(List<Tok> t) {
        List<Integer> top = new ArrayList<>();
        int depth = 0;
        for (int i = 0; i < t.size(); i++) {
            if (t.get(i).is(")")) depth--;
            if (depth == 0) top.add(i);
            if (t.get(i).is("(")) depth++;
        }
        return top;
    }

    /** The first top-level keyword at or after from (a word not after '.') among words, or -1. */
    private static int find(List<Tok> t, List<Integer> top, int from, Map<String, String> words) {
        for (int i : top) {
            String then = t.get(i).type == WORD ? words.get(t.get(i).key()) : null;
            if (i >= from && then != null && !isAt(t, previous(t, i), ".") && (then.isEmpty() || isAt(t, next(t, i), then))) {
                return i;
            }
        }
        return -1;
    }

    private static List<Tok> trim(List<Tok> t) {
        int a = 0, b = t.size();
        while (a < b && t.get(a).type == WS) a++;
        while (b > a && t.get(b - 1).type == WS) b--;
        return new ArrayList<>(t.subList(a, b));
    }

    /** Splits t at the top-level tokens that is() the given text (AND: not the AND of BETWEEN or CASE). */
    private static List<List<Tok>> split(List<Tok> t, String at) {
        List<List<Tok>> parts = new ArrayList<>();
        int start = 0, between = 0, cases = 0;
        for (int i : topLevel(t)) {
            Tok k = t.get(i);
            if (k.is("BETWEEN")) between++;
            else if (k.is("CASE")) cases++;
            else if (k.is("END")) cases--;
            else if (k.is(at)) {
                if (at.equals("AND") && (between > 0 || cases > 0)) {
                    between -= cases > 0 ? 0 : 1;
                    continue;
                }
                parts.add(trim(t.subList(start, i)));
                start = i + 1;
            }
        }
        parts.add(trim(t.subList(start, t.size())));
        return parts;
    }

    /** One SELECT with (+) in its WHERE clause as a SELECT with LEFT OUTER JOINs; else as it is. */
    private static List<Tok> select(List<Tok> t) {
        List<Integer> top = topLevel(t);
        int from = find(t, top, 0, Map.of("FROM", ""));
        int where = find(t, top, from + 1, Map.of("WHERE", ""));
        if (from < 0 || where < 0) return t;
        int end = find(t, top, where + 1, WHERE_ENDS);
        end = end < 0 ? t.size() : end;
        List<Tok> whereClause = t.subList(where + 1, end);
        List<Tok> fromClause = t.subList(from + 1, where);
        boolean marked = false;
        for (int i : topLevel(whereClause)) {
            if (whereClause.get(i).is("OR")) return t;
            marked |= marker(whereClause, i);
        }
        for (int i : topLevel(fromClause)) {
            if (fromClause.get(i).is("JOIN")) return t;
        }
        if (!marked) return t;

        // The FROM items by alias (the last name of the item).
        Map<String, List<Tok>> items = new LinkedHashMap<>();
        for (List<Tok> item : split(fromClause, ",")) {
            if (item.isEmpty() || !item.get(item.size() - 1).name()) return t;
            if (items.put(item.get(item.size() - 1).key(), item) != null) return t;
        }
        // The conditions: those with (+) go to the ON of the table they mark.
        Map<String, List<List<Tok>>> on = new LinkedHashMap<>();
        Map<String, Set<String>> needs = new LinkedHashMap<>();
        List<List<Tok>> plain = new ArrayList<>();
        for (List<Tok> c : split(whereClause, "AND")) {
            String outer = null;
            List<Tok> cond = new ArrayList<>();
            for (int i = 0; i < c.size(); i++) {
                if (marker(c, i)) {
                    int column = previous(c, i), dot = previous(c, column), table = previous(c, dot);
                    if (table < 0 || !c.get(dot).is(".") || !c.get(table).name()) return t;
                    String alias = c.get(table).key();
                    if (!items.containsKey(alias) || (outer != null && !outer.equals(alias))) return t;
                    outer = alias;
                    i = next(c, next(c, i));
                } else {
                    cond.add(c.get(i));
                }
            }
            if (outer == null) {
                plain.add(c);
                continue;
            }
            on.computeIfAbsent(outer, k -> new ArrayList<>()).add(cond);
            Set<String> need = needs.computeIfAbsent(outer, k -> new HashSet<>());
            for (int i = 0; i < cond.size(); i++) {
                int dot = next(cond, i);
                if (cond.get(i).name() && dot > 0 && cond.get(dot).is(".") && items.containsKey(cond.get(i).key())
                        && !cond.get(i).key().equals(outer)) {
                    need.add(cond.get(i).key());
                }
            }
        }
        // Inner tables first (in FROM order), then each outer table once all it joins to are in.
        StringBuilder b = new StringBuilder(" ");
        Set<String> placed = new HashSet<>();
        for (Map.Entry<String, List<Tok>> e : items.entrySet()) {
            if (!on.containsKey(e.getKey())) {
                b.append(placed.isEmpty() ? "" : " CROSS JOIN ").append(text(e.getValue()));
                placed.add(e.getKey());
            }
        }
        if (placed.isEmpty()) return t;
        while (placed.size() < items.size()) {
            String ready = null;
            for (String alias : on.keySet()) {
                if (!placed.contains(alias) && placed.containsAll(needs.get(alias))) {
                    ready = alias;
                    break;
                }
            }
            if (ready == null) return t;
            b.append(" LEFT OUTER JOIN ").append(text(items.get(ready))).append(" ON ");
            List<List<Tok>> conds = on.get(ready);
            for (int i = 0; i < conds.size(); i++) {
                b.append(i == 0 ? "" : " AND ").append(text(conds.get(i)));
            }
            placed.add(ready);
        }
        for (int i = 0; i < plain.size(); i++) {
            b.append(i == 0 ? " WHERE " : " AND ").append(text(plain.get(i)));
        }
        List<Tok> result = new ArrayList<>(t.subList(0, from + 1));
        result.add(new Tok(RAW, b.append(' ').toString()));
        result.addAll(t.subList(end, t.size()));
        return result;
    }
}
