/*
 Stand-in for the repository naming service: finds the object versions of the
 connection's context workarea by path. A path is folder/.../name (a leading '/' or
 none: the first name is an object that is in no folder), each name may hold the
 wildcards '*' and '?' (case sensitive), and "=SHORTNAME" at its end keeps only the
 objects of the element type with that short name. getObjects counts the objects found;
 getFirst and getNext hand them out in turn.
*/
package oracle.repos.services.naming;

import java.util.Vector;

import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.file.Wildcard;
import oracle.repos.tools.cws.alert.CWException;

public class NamingService
{
    private RepositoryConnection m_connection;
    private Vector<RID>          m_found = new Vector<RID>();
    private int                  m_next;

    public NamingService(RepositoryConnection aConnection)
    {
        m_connection = aConnection;
    }

    /** Finds the objects at the path; the character is not used */
    public long getObjects(String aPath, char aChar) throws CWException
    {
        String type = null;
        int typeAt = aPath.lastIndexOf('=');
        if (typeAt >= 0) {
            type = aPath.substring(typeAt + 1);
            aPath = aPath.substring(0, typeAt);
        }
        Vector<RID> found = new Vector<RID>();
        found.addElement(null);
        String[] names = aPath.replaceFirst("^/+", "").split("/");
        RepositoryCursor cursor = new RepositoryCursor(m_connection);
        try {
            for (int ix = 0; ix < names.length; ix++) {
                boolean typed = ix == names.length - 1 && type != null;
                Vector<RID> folders = found;
                found = new Vector<RID>();
                for (RID folder : folders) {
                    Vector<Object> binds = new Vector<Object>();
                    if (folder != null)
                        binds.addElement(folder.getIRID());
                    if (typed)
                        binds.addElement(type);
                    cursor.doQuery("SELECT o.IRID, o.IVID, o.NAME FROM SDD_OBJECT_VERSIONS o WHERE "
                        + (folder == null
                           ? "NOT EXISTS (SELECT 1 FROM SDD_FOLDER_MEMBERS m WHERE m.MEMBER_OBJECT = o.IRID)"
                           : "o.IRID IN (SELECT MEMBER_OBJECT FROM SDD_FOLDER_MEMBERS WHERE FOLDER_REFERENCE = ?)")
                        + (typed ? " AND o.LOGICAL_TYPE_ID IN (SELECT ID FROM RM_ELEMENT_TYPES WHERE SHORT_NAME = ?)" : ""),
                        binds, true);
                    while (cursor.fetch())
                        if (Wildcard.match(names[ix], cursor.getQueryString(3)))
                            found.addElement(new RID(cursor.getQueryGID(1), cursor.getQueryGID(2)));
                    cursor.close();
                }
            }
        }
        finally {
            cursor.close();
        }
        m_found = found;
        m_next = 0;
        return found.size();
    }

    public RID getFirst()
    {
        m_next = 0;
        return getNext();
    }

    public RID getNext()
    {
        return m_next < m_found.size() ? m_found.elementAt(m_next++) : null;
    }
}
