/*
 Stand-in for the repository services' RepositoryConnection, and the entry to the stand-in
 repository: an embedded H2 database in Oracle mode. The connect string user/password@label
 opens the database file at the path "label" (relative to the current directory, or
 absolute) as that user, shared with other processes through a server on this machine's
 loopback address (H2's AUTO_SERVER); on first use the database is created and the repository's schema
 script, repository.sql beside this class, is laid down. The repository's PL/SQL packages
 are Java methods of RepositoryServer. Activities are transactions.
*/
package oracle.repos.services.connection;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.workarea.IdentifiedItem;
import oracle.repos.tools.cws.alert.CWException;

public class RepositoryConnection
{
    private Connection  m_connection;
    private String      m_uid;
    private int         m_activities;

    public RepositoryConnection(String aConnectString) throws CWException
    {
        int slash = aConnectString.indexOf('/');
        int at    = aConnectString.lastIndexOf('@');
        if (slash < 0 || at < slash)
            throw new ReposServiceException(this, new SQLException(
                "invalid connect string, user/password@label expected: " + aConnectString));
        String label = aConnectString.substring(at + 1);
        m_uid = label;
        if (System.getProperty("h2.bindAddress") == null)
            System.setProperty("h2.bindAddress", "127.0.0.1");
        try {
            m_connection = DriverManager.getConnection("jdbc:h2:"
                + (new File(label).isAbsolute() ? label : "./" + label) + ";MODE=Oracle;AUTO_SERVER=TRUE",
                aConnectString.substring(0, slash), aConnectString.substring(slash + 1, at));
        }
        catch (SQLException e) {
            throw new ReposServiceException(this, e);
        }
        start();
    }

    public RepositoryConnection(Connection aConnection) throws CWException
    {
        m_connection = aConnection;
        m_uid        = "jdbc";
        start();
    }

    /** Lays the schema down in a new repository and clears the session's context */
    private void start() throws CWException
    {
        try {
            ResultSet rs = m_connection.getMetaData().getTables(null, null, "RM_ELEMENT_TYPES", null);
            boolean exists = rs.next();
            rs.close();
            m_connection.setAutoCommit(true);
            if (!exists)
                m_connection.createStatement().execute("RUNSCRIPT FROM 'classpath:"
                    + RepositoryConnection.class.getPackage().getName().replace('.', '/')
                    + "/repository.sql'");
            m_connection.createStatement().execute(
                "DELETE FROM SDD_SESSION_CONTEXT WHERE SESSION_ID = SESSION_ID()");
        }
        catch (SQLException e) {
            throw new ReposServiceException(this, e);
        }
    }

    /** The H2 connection underneath, for the stand-in's own classes */
    Connection jdbc()
    {
        return m_connection;
    }

    public void openActivity() throws CWException
    {
        try {
            if (m_activities++ == 0)
                m_connection.setAutoCommit(false);
        }
        catch (SQLException e) {
            throw new ReposServiceException(this, e);
        }
    }

    public void closeActivity() throws CWException
    {
        endActivity(true);
    }

    public void abortActivity() throws CWException
    {
        endActivity(false);
    }

    private void endActivity(boolean aCommit) throws CWException
    {
        try {
            if (m_activities > 0 && --m_activities == 0) {
                if (aCommit)
                    m_connection.commit();
                else
                    m_connection.rollback();
                m_connection.setAutoCommit(true);
            }
        }
        catch (SQLException e) {
            throw new ReposServiceException(this, e);
        }
    }

    public void close() throws CWException
    {
        try {
            m_connection.close();
        }
        catch (SQLException e) {
            throw new ReposServiceException(this, e);
        }
    }

    public String getUID()
    {
        return m_uid;
    }

    public Object getNewIdValue() throws CWException
    {
        RepositoryCursor cursor = new RepositoryCursor(this);
        try {
            cursor.doQuery("SELECT NEXT VALUE FOR SDD_ID_SEQ");
            cursor.fetch();
            return cursor.getQueryGID(1);
        }
        finally {
            cursor.close();
        }
    }

    /** The context workarea of this session, or null */
    public IdentifiedItem getActiveWorkArea()
    {
        RepositoryCursor cursor = new RepositoryCursor(this);
        try {
            cursor.doQuery("SELECT w.NAME, w.IRID FROM SDD_SESSION_CONTEXT c, I$SDD_WORKAREAS w"
                + " WHERE c.SESSION_ID = SESSION_ID() AND w.IRID = c.WORKAREA_IRID");
            return cursor.fetch() ? new IdentifiedItem(cursor.getQueryString(1),
                new RID(cursor.getQueryGID(2), GID.referenceGIDNull())) : null;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * The JDBC connection: its prepareStatement takes PL/SQL calls with :1 binds and hands
     * out OraclePreparedStatements.
     */
    public Connection getConnection()
    {
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
            new Class[] { Connection.class }, new InvocationHandler() {
                public Object invoke(Object aProxy, java.lang.reflect.Method aMethod, Object[] someArgs)
                    throws Throwable
                {
                    if (aMethod.getName().equals("prepareStatement") && someArgs.length == 1) {
                        // Only the first statement of the split block is prepared and the rest of
                        // the text is dropped. A real Oracle connection sends the whole PL/SQL
                        // block to the database as one statement.
                        Vector<OracleSql.Statement> block = OracleSql.splitBlock((String) someArgs[0]);
                        return batching(m_connection.prepareStatement(
                            OracleSql.translateBinds(block.elementAt(0).m_sql, new Vector<String>())));
                    }
                    try {
                        return aMethod.invoke(m_connection, someArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            });
    }

    /** A statement that runs its updates in batches of the size set by setExecuteBatch */
    private static OraclePreparedStatement batching(final PreparedStatement aStatement)
    {
        return (OraclePreparedStatement) Proxy.newProxyInstance(
            OraclePreparedStatement.class.getClassLoader(),
            new Class[] { OraclePreparedStatement.class }, new InvocationHandler() {
                int m_batchSize = 1;
                int m_pending;

                public Object invoke(Object aProxy, java.lang.reflect.Method aMethod, Object[] someArgs)
                    throws Throwable
                {
                    String name = aMethod.getName();
                    if (name.equals("setExecuteBatch")) {
                        m_batchSize = Math.max(1, ((Integer) someArgs[0]).intValue());
                        return null;
                    }
                    if (name.equals("executeUpdate") && someArgs == null && m_batchSize > 1) {
                        aStatement.addBatch();
                        if (++m_pending >= m_batchSize)
                            return Integer.valueOf(send());
                        return Integer.valueOf(0);
                    }
                    // sendBatch passes on the count that send adds up, where
                    // Statement.SUCCESS_NO_INFO and other negative entries count as 0. Oracle's
                    // driver returns the update count the database reports, so totals from this
                    // stub can be lower.
                    if (name.equals("sendBatch"))
                        return Integer.valueOf(send());
                    try {
                        return aMethod.invoke(aStatement, someArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }

                private int send() throws SQLException
                {
                    int count = 0;
                    if (m_pending > 0)
                        for (int each : aStatement.executeBatch())
                            count += Math.max(each, 0);
                    m_pending = 0;
                    return count;
                }
            });
    }
}
