/*
 Part of the stand-in repository (see RepositoryConnection): turns the Oracle-flavoured SQL
 and PL/SQL that the repository's clients send into what the H2 database runs. Literals,
 quoted names and comments are never rewritten.
*/
package oracle.repos.services.connection;

import java.util.Vector;

final class OracleSql
{
    /** One statement of a block, with the positions (1-based, over the block) of its ? markers */
    static final class Statement
    {
        String          m_sql;
        Vector<Integer> m_inputs  = new Vector<Integer>();
        Vector<Integer> m_outputs = new Vector<Integer>();
        boolean         m_isQuery;
    }

    private OracleSql()
    {
    }

    /** The end of the literal, quoted name or comment starting at anIdx, or anIdx if there is none */
    private static int skip(String aSql, int anIdx)
    {
        char c = aSql.charAt(anIdx);
        if (c == '\'' || c == '"') {
            int end = anIdx + 1;
            while (end < aSql.length()) {
                if (aSql.charAt(end) == c) {
                    if (end + 1 < aSql.length() && aSql.charAt(end + 1) == c)
                        end += 2;
                    else
                        return end + 1;
                }
                else
                    end++;
            }
            return end;
        }
        if (aSql.startsWith("--", anIdx)) {
            int end = aSql.indexOf('\n', anIdx);
            return end < 0 ? aSql.length() : end;
        }
        if (aSql.startsWith("/*", anIdx)) {
            int end = aSql.indexOf("*/", anIdx + 2);
            return end < 0 ? aSql.length() : end + 2;
        }
        return anIdx;
    }

    /**
     * Rewrites :1 to ?1 and :name to ? (adding the name, colon included, to someNames);
     * a ; at the end is dropped.
     */
    static String translateBinds(String aSql, Vector<String> someNames)
    {
        StringBuffer out = new StringBuffer();
        int idx = 0;
        while (idx < aSql.length()) {
            int end = skip(aSql, idx);
            if (end > idx) {
                out.append(aSql, idx, end);
                idx = end;
                continue;
            }
            char c = aSql.charAt(idx);
            if (c == ':' && idx + 1 < aSql.length()
                && Character.isJavaIdentifierPart(aSql.charAt(idx + 1))) {
                end = idx + 1;
                while (end < aSql.length() && Character.isJavaIdentifierPart(aSql.charAt(end)))
                    end++;
                String name = aSql.substring(idx, end);
                if (Character.isDigit(name.charAt(1)))
                    out.append('?').append(name.substring(1));
                else {
                    out.append('?');
                    someNames.addElement(name);
                }
                idx = end;
                continue;
            }
            out.append(c);
            idx++;
        }
        String sql = out.toString().trim();
        return sql.endsWith(";") ? sql.substring(0, sql.length() - 1) : sql;
    }

    /** Whether the text is a PL/SQL block */
    static boolean isBlock(String aText)
    {
        return aText.trim().toLowerCase().matches("(?s)begin\\b.*");
    }

    /**
     * Splits a PL/SQL block (or a single statement) into the statements H2 runs:
     * pkg.proc(..) becomes CALL pkg.proc(..), ? := pkg.fn(..) a SELECT of the function
     * whose value goes to the out bind, SELECT .. INTO ? .. a SELECT whose row goes to
     * the out binds; anything else runs as it is.
     */
    static Vector<Statement> splitBlock(String aText)
    {
        String text = aText.trim();
        if (isBlock(text)) {
            text = text.substring(5).trim();
            if (text.endsWith(";"))
                text = text.substring(0, text.length() - 1).trim();
            if (text.toLowerCase().endsWith("end"))
                text = text.substring(0, text.length() - 3);
        }
        Vector<Statement> statements = new Vector<Statement>();
        int marker = 0;
        int idx = 0;
        StringBuffer current = new StringBuffer();
        Statement statement = new Statement();
        while (idx <= text.length()) {
            if (idx == text.length() || text.charAt(idx) == ';') {
                String sql = current.toString().trim();
                if (sql.length() > 0) {
                    statement.m_sql = sql;
                    statements.addElement(statement);
                }
                current = new StringBuffer();
                statement = new Statement();
                idx++;
                continue;
            }
            int end = skip(text, idx);
            if (end > idx) {
                current.append(text, idx, end);
                idx = end;
                continue;
            }
            char c = text.charAt(idx);
            if (c == '?')
                statement.m_inputs.addElement(Integer.valueOf(++marker));
            current.append(c);
            idx++;
        }
        for (Statement each : statements)
            shape(each);
        return statements;
    }

    private static void shape(Statement aStatement)
    {
        String sql   = aStatement.m_sql;
        String lower = sql.toLowerCase();
        if (lower.matches("(?s)\\?\\s*:=.*")) {
            aStatement.m_outputs.addElement(aStatement.m_inputs.remove(0));
            aStatement.m_sql = "SELECT " + sql.substring(sql.indexOf(":=") + 2).trim();
            aStatement.m_isQuery = true;
        }
        else if (lower.matches("(?s)select\\b.*\\binto\\s+\\?.*")) {
            int into = lower.indexOf("into");
            int from = lower.indexOf("from", into);
            String targets = sql.substring(into + 4, from);
            for (int nIdx = 0; nIdx < targets.length(); nIdx++)
                if (targets.charAt(nIdx) == '?')
                    aStatement.m_outputs.addElement(aStatement.m_inputs.remove(0));
            aStatement.m_sql = sql.substring(0, into) + sql.substring(from);
            aStatement.m_isQuery = true;
        }
        else if (lower.matches("(?s)[a-z_$#][a-z0-9_$#]*(\\.[a-z_$#][a-z0-9_$#]*)*\\s*\\(.*")
            && !lower.matches("(?s)(select|insert|update|delete|merge|call|with|values)\\b.*"))
            aStatement.m_sql = "CALL " + sql;
        else
            aStatement.m_isQuery = lower.matches("(?s)(select|with)\\b.*");
    }
}
