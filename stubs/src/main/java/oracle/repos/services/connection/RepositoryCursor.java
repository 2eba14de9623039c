/*
 Stand-in for the repository services' RepositoryCursor: runs the clients' Oracle SQL and
 PL/SQL on the stand-in repository (see RepositoryConnection and OracleSql). Binds are
 queued with addBind (for ? in order, or for :1, :2 ...), given as a Vector (?), as a
 Hashtable keyed by ":name", or by position with addInputBind/addOutputBind for doDispatch.
 Numbers are read as GIDs, characters as Strings. A closed cursor can be used again.
*/
package oracle.repos.services.connection;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.tools.cws.alert.CWException;

public class RepositoryCursor
{
    private RepositoryConnection        m_connection;
    private Vector<Object>              m_binds         = new Vector<Object>();
    private Hashtable<Integer, Object>  m_inputBinds    = new Hashtable<Integer, Object>();
    private Hashtable<Integer, Object>  m_outputBinds   = new Hashtable<Integer, Object>();
    private PreparedStatement           m_statement;
    private ResultSet                   m_resultSet;

    public RepositoryCursor(RepositoryConnection aConnection)
    {
        m_connection = aConnection;
    }

    public void addBind(Object aValue)
    {
        m_binds.addElement(aValue);
    }

    public void addInputBind(int aPosition, Object aValue)      { m_inputBinds.put(aPosition, aValue); }
    public void addInputBind(Object aPosition, Object aValue)   { addInputBind(((Integer) aPosition).intValue(), aValue); }
    public void addOutputBind(int aPosition, Object aPrototype) { m_outputBinds.put(aPosition, aPrototype); }
    public void addOutputBind(Object aPosition, Object aPrototype) { addOutputBind(((Integer) aPosition).intValue(), aPrototype); }

    public Object getOutputBind(Object aPosition)
    {
        return m_outputBinds.get(aPosition);
    }

    /** Runs a query (or a PL/SQL block) with the binds queued by addBind */
    public void doQuery(String aSql) throws CWException
    {
        if (OracleSql.isBlock(aSql))
            dispatch(aSql, m_binds);
        else
            query(aSql, m_binds, null);
        m_binds = new Vector<Object>();
    }

    public void doQuery(String aSql, Vector someBinds, boolean anRMOK) throws CWException
    {
        query(aSql, someBinds, null);
    }

    public void doQueryBindByName(String aSql, Hashtable someBinds, boolean anRMOK) throws CWException
    {
        query(aSql, null, someBinds);
    }

    /** Runs PL/SQL with the binds given by position; out binds can be read afterwards */
    public void doDispatch(String aPlsql) throws CWException
    {
        dispatch(aPlsql, m_binds);
    }

    private void query(String aSql, Vector someBinds, Hashtable someNamedBinds) throws CWException
    {
        close();
        Vector<String> names = new Vector<String>();
        String sql = OracleSql.translateBinds(aSql, names);
        try {
            m_statement = m_connection.jdbc().prepareStatement(sql);
            int count = m_statement.getParameterMetaData().getParameterCount();
            for (int nIdx = 0; nIdx < count; nIdx++)
                bind(m_statement, nIdx + 1, names.size() > 0 ? someNamedBinds.get(names.elementAt(nIdx))
                    : someBinds != null && nIdx < someBinds.size() ? someBinds.elementAt(nIdx) : null);
            if (m_statement.execute())
                m_resultSet = m_statement.getResultSet();
        }
        catch (SQLException e) {
            close();
            throw new ReposServiceException(this, e);
        }
    }

    private void dispatch(String aPlsql, Vector someNumberedBinds) throws CWException
    {
        close();
        try {
            for (OracleSql.Statement each : OracleSql.splitBlock(aPlsql)) {
                String sql = OracleSql.translateBinds(each.m_sql, new Vector<String>());
                try (PreparedStatement statement = m_connection.jdbc().prepareStatement(sql)) {
                    int count = statement.getParameterMetaData().getParameterCount();
                    for (int nIdx = 0; nIdx < count; nIdx++)
                        bind(statement, nIdx + 1, each.m_inputs.size() > 0
                            ? m_inputBinds.get(each.m_inputs.elementAt(nIdx))
                            : nIdx < someNumberedBinds.size() ? someNumberedBinds.elementAt(nIdx) : null);
                    if (!each.m_isQuery)
                        statement.execute();
                    else try (ResultSet rs = statement.executeQuery()) {
                        if (!rs.next())
                            throw new SQLException("ORA-01403: no data found", "02000", 1403);
                        for (int nIdx = 0; nIdx < each.m_outputs.size(); nIdx++) {
                            Object value = value(rs, nIdx + 1);
                            if (value == null)
                                m_outputBinds.remove(each.m_outputs.elementAt(nIdx));
                            else
                                m_outputBinds.put(each.m_outputs.elementAt(nIdx), value);
                        }
                        if (rs.next())
                            throw new SQLException("ORA-01422: exact fetch returns more than requested number of rows", "21000", 1422);
                    }
                }
            }
        }
        catch (SQLException e) {
            throw new ReposServiceException(this, e);
        }
    }

    private static void bind(PreparedStatement aStatement, int anIndex, Object aValue) throws SQLException
    {
        if (aValue instanceof GID)
            ((GID) aValue).setParameter(aStatement, anIndex);
        else
            aStatement.setObject(anIndex, aValue);
    }

    /** A column's value: a GID for a number, a String for characters */
    static Object value(ResultSet aResultSet, int aColumn) throws SQLException
    {
        Object value = aResultSet.getObject(aColumn);
        if (value instanceof BigDecimal)
            return new GID(((BigDecimal) value).toBigIntegerExact().longValue());
        if (value instanceof Number)
            return new GID(((Number) value).longValue());
        if (value instanceof Clob)
            return aResultSet.getString(aColumn);
        return value;
    }

    public boolean fetch() throws CWException
    {
        try {
            return m_resultSet != null && m_resultSet.next();
        }
        catch (SQLException e) {
            throw new ReposServiceException(this, e);
        }
    }

    public Object getQueryData(int aColumn) throws CWException
    {
        try {
            return value(m_resultSet, aColumn);
        }
        catch (SQLException e) {
            throw new ReposServiceException(this, e);
        }
    }

    public GID getQueryGID(int aColumn) throws CWException
    {
        Object value = getQueryData(aColumn);
        return value == null ? GID.referenceGIDNull() : (GID) value;
    }

    public GID getQueryGID(String aColumn) throws CWException
    {
        return getQueryGID(column(aColumn));
    }

    public String getQueryString(int aColumn) throws CWException
    {
        try {
            return m_resultSet.getString(aColumn);
        }
        catch (SQLException e) {
            throw new ReposServiceException(this, e);
        }
    }

    public String getQueryString(String aColumn) throws CWException
    {
        return getQueryString(column(aColumn));
    }

    private int column(String aColumn) throws CWException
    {
        try {
            return m_resultSet.findColumn(aColumn);
        }
        catch (SQLException e) {
            throw new ReposServiceException(this, e);
        }
    }

    /** The result set, for the stand-in's own classes */
    ResultSet resultSet()
    {
        return m_resultSet;
    }

    public void close() throws CWException
    {
        try {
            if (m_statement != null)
                m_statement.close();
        }
        catch (SQLException e) {
            throw new ReposServiceException(this, e);
        }
        finally {
            m_statement = null;
            m_resultSet = null;
        }
    }
}
