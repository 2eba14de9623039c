/*
 Stand-in for the repository services' GID: the repository's numeric identifier
 (IRIDs, IVIDs, type ids, counters). It has value semantics and can hold SQL NULL;
 referenceGIDNull() is the one shared null GID.
*/
package oracle.repos.services;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class GID extends Number
{
    private static final GID s_null = new GID(0);
    static { s_null.setNull(); }

    private long    m_value;
    private boolean m_isNull;

    public GID(long aValue)
    {
        m_value = aValue;
    }

    public GID(String aValue)
    {
        m_value = Long.parseLong(aValue.trim());
    }

    public static GID referenceGIDNull()
    {
        return s_null;
    }

    public void setNull()
    {
        m_isNull = true;
        m_value  = 0;
    }

    public boolean isNull()
    {
        return m_isNull;
    }

    public long longValue()     { return m_value; }
    public int intValue()       { return (int) m_value; }
    public float floatValue()   { return m_value; }
    public double doubleValue() { return m_value; }

    /** Binds this id (or SQL NULL) at the given 1-based index */
    public void setParameter(PreparedStatement aStatement, int anIndex) throws SQLException
    {
        if (m_isNull)
            aStatement.setNull(anIndex, Types.NUMERIC);
        else
            aStatement.setLong(anIndex, m_value);
    }

    public boolean equals(Object anObject)
    {
        return anObject instanceof GID && ((GID) anObject).m_isNull == m_isNull
            && ((GID) anObject).m_value == m_value;
    }

    public int hashCode()
    {
        return m_isNull ? -1 : Long.hashCode(m_value);
    }

    public String toString()
    {
        return m_isNull ? "" : Long.toString(m_value);
    }
}
