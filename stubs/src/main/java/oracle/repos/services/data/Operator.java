/*
 Stand-in for the repository services' Operator: the comparison of a property filter,
 by its code (0 equals, 1 not equals, 2 less, 3 less or equal, 4 greater, 5 greater or
 equal). toString() gives it in SQL.
*/
package oracle.repos.services.data;

public class Operator
{
    private static final String[] s_sql = { "=", "!=", "<", "<=", ">", ">=" };

    private int m_code;

    public Operator(int aCode)
    {
        m_code = aCode;
    }

    public String toString()
    {
        return s_sql[m_code];
    }
}
