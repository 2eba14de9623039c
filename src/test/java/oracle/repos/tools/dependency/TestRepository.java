/*
 * Creates an H2 database file in a folder and loads it through the application's
 * RepositoryConnection, the shared fixture first and then any extra classpath scripts. Tests then
 * use plain JDBC on the same file for setup SQL and for checking results.
 */
package oracle.repos.tools.dependency;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.repos.services.connection.RepositoryConnection;

/** A fresh stand-in repository in a folder, loaded with the test fixture */
public class TestRepository
{
    /**
     * Connect string in user/password@location form for the application's connect calls. The text
     * after '@' is the database path.
     */
    public final String m_connect;

    public TestRepository(Path aFolder, String... someScripts) throws Exception
    {
        m_connect = "scott/tiger@" + aFolder.resolve("repo").toAbsolutePath();
        RepositoryConnection connection = new RepositoryConnection(m_connect);
        // The base fixture runs first, so the extra scripts can build on its tables and rows.
        connection.getConnection().createStatement().execute("RUNSCRIPT FROM 'classpath:repository-fixture.sql'");
        for (String each : someScripts)
            connection.getConnection().createStatement().execute("RUNSCRIPT FROM 'classpath:" + each + "'");
        connection.close();
    }

    /** Runs SQL on a connection of its own, committed */
    public void execute(String aSql) throws Exception
    {
        try (Connection c = jdbc(); Statement s = c.createStatement()) {
            s.execute(aSql);
        }
    }

    /** The first column of the query's rows, joined by commas */
    public String query(String aSql) throws Exception
    {
        // Commas go only between values, so no rows give "" and one row gives its value alone.
        StringBuffer rows = new StringBuffer();
        try (Connection c = jdbc(); ResultSet rs = c.createStatement().executeQuery(aSql)) {
            while (rs.next())
                rows.append(rows.length() > 0 ? "," : "").append(rs.getString(1));
        }
        return rows.toString();
    }

    private Connection jdbc() throws Exception
    {
        // AUTO_SERVER=TRUE lets this connection and the application's connection open the same
        // database file at once.
        return DriverManager.getConnection("jdbc:h2:" + m_connect.substring(m_connect.indexOf('@') + 1)
            + ";MODE=Oracle;AUTO_SERVER=TRUE", "scott", "tiger");
    }
}
