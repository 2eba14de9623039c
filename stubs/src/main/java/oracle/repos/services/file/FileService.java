/*
 Stand-in for the repository services' FileService: synchronize writes the stored content
 of a file of the workarea (I$SDD_FILE_CONTENTS of the stand-in repository; none is an
 empty file) to its place in the file system, the file path that Names gives for its
 repository path.
*/
package oracle.repos.services.file;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cws.alert.CWException;

public class FileService
{
    private RepositoryConnection    m_connection;
    private PrintWriter             m_log;

    public FileService(RepositoryConnection aConnection, PrintWriter aLog)
    {
        m_connection = aConnection;
        m_log        = aLog;
    }

    /** Writes the file at the repository folder path and name of the workarea to the file system */
    public void synchronize(String aUID, GID aWorkareaIRID, String aFolderPath, String aFileName,
        boolean aRecursive, boolean aForce, boolean aCheckOut) throws FileServiceException
    {
        String reposPath = (aFolderPath + "/" + aFileName).replace(File.separatorChar, '/');
        RepositoryCursor cursor = new RepositoryCursor(m_connection);
        try {
            RID id = Names.getRIDFromName(reposPath, m_connection);
            if (id == null)
                throw new ReposServiceException(this, new SQLException("no file " + reposPath));
            Vector<Object> binds = new Vector<Object>();
            binds.addElement(id.getIVID());
            cursor.doQuery("SELECT CONTENT FROM I$SDD_FILE_CONTENTS WHERE IVID = ?", binds, true);
            String content = cursor.fetch() ? cursor.getQueryString(1) : null;
            File file = new File(Names.getFilePathFromReposPath(reposPath, aUID, aWorkareaIRID, m_connection));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), (content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            m_log.println(reposPath + " -> " + file);
        }
        catch (IOException e) {
            throw new FileServiceException(new ReposServiceException(this, new SQLException(e.toString())));
        }
        catch (CWException e) {
            throw new FileServiceException(e);
        }
        finally {
            cursor.close();
        }
    }

    public void close() throws FileServiceException
    {
    }
}
