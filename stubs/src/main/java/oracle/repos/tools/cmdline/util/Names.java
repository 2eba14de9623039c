/*
 Stand-in for the repository command-line tools' Names: conversions between repository
 paths (/folder/.../name, in the connection's context workarea), object versions and the
 file system. A workarea's files lie under <files>/<workarea name>, where <files> is the
 system property repository.files (default: the folder "workareas" of the current
 directory). Temporary files go to the folder java.io.tmpdir.
*/
package oracle.repos.tools.cmdline.util;

import java.io.File;
import java.nio.file.Path;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.tools.cws.alert.CWException;

public class Names
{
    /** The folder that holds the files of the workarea, or null when there is no such workarea */
    private static File getWorkareaFolder(GID aWorkareaIRID, RepositoryConnection aConnection) throws CWException
    {
        RepositoryCursor cursor = new RepositoryCursor(aConnection);
        try {
            Vector<Object> binds = new Vector<Object>();
            binds.addElement(aWorkareaIRID);
            cursor.doQuery("SELECT NAME FROM I$SDD_WORKAREAS WHERE IRID = ?", binds, true);
            return cursor.fetch()
                ? new File(System.getProperty("repository.files", "workareas"), cursor.getQueryString(1)) : null;
        }
        finally {
            cursor.close();
        }
    }

    /** The repository path of a file of the workarea, or null when the file is not in it */
    public static String getReposPathFromFilePath(String aFileName, String aUID, GID aWorkareaIRID,
        RepositoryConnection aConnection) throws CWException
    {
        if (aWorkareaIRID == null || aWorkareaIRID.isNull())
            return null;
        File folder = getWorkareaFolder(aWorkareaIRID, aConnection);
        if (folder == null)
            return null;
        Path root = folder.toPath().toAbsolutePath().normalize();
        Path file = new File(aFileName).toPath().toAbsolutePath().normalize();
        if (!file.startsWith(root) || file.equals(root))
            return null;
        return "/" + root.relativize(file).toString().replace(File.separatorChar, '/');
    }

    /** The object version at the repository path in the context workarea, or null */
    public static RID getRIDFromName(String aReposPath, RepositoryConnection aConnection) throws CWException
    {
        RepositoryCursor cursor = new RepositoryCursor(aConnection);
        try {
            RID rid = null;
            for (String name : aReposPath.replaceFirst("^/+", "").split("/")) {
                Vector<Object> binds = new Vector<Object>();
                binds.addElement(name);
                if (rid == null)
                    cursor.doQuery("SELECT o.IRID, o.IVID FROM SDD_OBJECT_VERSIONS o WHERE o.NAME = ?"
                        + " AND NOT EXISTS (SELECT 1 FROM SDD_FOLDER_MEMBERS m WHERE m.MEMBER_OBJECT = o.IRID)",
                        binds, true);
                else {
                    binds.insertElementAt(rid.getIRID(), 0);
                    cursor.doQuery("SELECT o.IRID, o.IVID FROM SDD_OBJECT_VERSIONS o, SDD_FOLDER_MEMBERS m"
                        + " WHERE m.FOLDER_REFERENCE = ? AND m.MEMBER_OBJECT = o.IRID AND o.NAME = ?", binds, true);
                }
                if (!cursor.fetch())
                    return null;
                rid = new RID(cursor.getQueryGID(1), cursor.getQueryGID(2));
            }
            return rid;
        }
        finally {
            cursor.close();
        }
    }

    /** The file of the workarea at the repository path (/folder/.../name, or folder/.../name) */
    public static String getFilePathFromReposPath(String aReposPath, String aUID, GID aWorkareaIRID,
        RepositoryConnection aConnection) throws CWException
    {
        return new File(getWorkareaFolder(aWorkareaIRID, aConnection), aReposPath).getAbsolutePath();
    }

    /**
     * The path of the object version in the context workarea: the property (a column of its
     * version) of each folder that owns it, from the top, and its own, joined by the separator
     */
    public static String getFullPath(GID anIVID, String aProperty, String aSeparator,
        RepositoryConnection aConnection) throws CWException
    {
        RepositoryCursor cursor = new RepositoryCursor(aConnection);
        try {
            String path = null;
            Vector<Object> binds = new Vector<Object>();
            binds.addElement(anIVID);
            cursor.doQuery("SELECT " + aProperty + ", IRID FROM I$SDD_OBJECT_VERSIONS WHERE IVID = ?", binds, true);
            while (cursor.fetch()) {
                path = path == null ? cursor.getQueryString(1) : cursor.getQueryString(1) + aSeparator + path;
                binds.setElementAt(cursor.getQueryGID(2), 0);
                cursor.doQuery("SELECT f." + aProperty + ", f.IRID FROM SDD_OBJECT_VERSIONS f, I$SDD_FOLDER_MEMBERS m"
                    + " WHERE m.MEMBER_OBJECT = ? AND m.OWNERSHIP_FLAG = 'Y' AND f.IVID = m.PARENT_IVID", binds, true);
            }
            return path;
        }
        finally {
            cursor.close();
        }
    }

    /** A new name for a temporary file, to which the caller adds an extension */
    public static String getTempFileName(String aPrefix) throws CWException
    {
        return new File(System.getProperty("java.io.tmpdir"), aPrefix + System.nanoTime()).getPath();
    }
}
