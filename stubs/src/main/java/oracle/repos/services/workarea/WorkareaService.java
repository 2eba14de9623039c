/*
 Stand-in for the repository services' WorkareaService: makes a workarea the context
 workarea of a connection (JR_CONTEXT.SET_WORKAREA of the stand-in repository).
*/
package oracle.repos.services.workarea;

import java.sql.SQLException;
import java.util.Vector;

import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.tools.cws.alert.CWException;

public class WorkareaService
{
    private RepositoryConnection m_connection;

    public WorkareaService(RepositoryConnection aConnection)
    {
        m_connection = aConnection;
    }

    public void setContextWorkarea(String aName) throws CWException
    {
        RepositoryCursor cursor = new RepositoryCursor(m_connection);
        try {
            Vector<Object> binds = new Vector<Object>();
            binds.addElement(aName);
            cursor.doQuery("SELECT IRID FROM I$SDD_WORKAREAS WHERE NAME = ?", binds, true);
            if (!cursor.fetch())
                throw new ReposServiceException(this, new SQLException("no workarea " + aName));
            cursor.addInputBind(1, cursor.getQueryGID(1));
            cursor.doDispatch("jr_context.set_workarea(?);");
        }
        finally {
            cursor.close();
        }
    }
}
