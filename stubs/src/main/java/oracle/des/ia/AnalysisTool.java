/*
 Stand-in for the impact analysis engine's AnalysisTool, which parses source files and
 repository objects for their dependencies. It parses nothing: process records the object
 (a file of the workarea by its path, or a repository object by its ids and type),
 finishedProcessing writes dependency XML that names the recorded objects as parsed objects
 without dependencies to the output file, and performImport imports that file with the
 Dependency Manager's own importer on the cache user's connection, deleting their earlier
 dependencies first when asked. The mapping, filter and DTD files and the parser settings
 are taken and not read.
*/
package oracle.des.ia;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.xml.Import;

public class AnalysisTool
{
    private PrintWriter         m_log;
    private RepositoryCacheUser m_cacheUser;
    private String              m_outputFileName;
    private boolean             m_deleteBeforeImport;
    private boolean             m_cleanup;
    /** The recorded objects, each as the XML of a parsed object */
    private Vector<String>      m_parsed = new Vector<String>();

    public AnalysisTool(PrintWriter aLog, RepositoryCacheUser aCacheUser, String anXMLDTDFileName)
    {
        m_log       = aLog;
        m_cacheUser = aCacheUser;
    }

    public void setCacheUser(RepositoryCacheUser aCacheUser) throws CWException
    {
        m_cacheUser = aCacheUser;
    }

    public void setMappingFileName(String aFileName)            { }
    public void setFilterFileName(String aFileName)             { }
    public void setIncludeDirectories(String[] someDirectories) { }
    public void setDefines(String[] someDefines)                { }
    public void setClassPath(String aClassPath)                 { }

    public void setDeleteBeforeImport(boolean aPreference)
    {
        m_deleteBeforeImport = aPreference;
    }

    /** Whether the output file is deleted when the importing is finished */
    public void cleanupXMLFile(boolean aPreference)
    {
        m_cleanup = aPreference;
    }

    /** Starts a new output: the objects recorded so far are dropped */
    public void setOutputFileName(String aFileName)
    {
        m_outputFileName = aFileName;
        m_parsed.clear();
    }

    /** Records a file of the workarea; -1 when it is not there, -4 when its name has no extension */
    public int process(String aFileName) throws CWException
    {
        File file = new File(aFileName);
        if (!file.isFile())
            return -1;
        if (file.getName().indexOf('.') < 0)
            return -4;
        RepositoryConnection connection = m_cacheUser.getConnection();
        String reposPath = Names.getReposPathFromFilePath(aFileName, connection.getUID(),
            connection.getActiveWorkArea().getId().getIRID(), connection);
        RID id = reposPath == null ? null : Names.getRIDFromName(reposPath, connection);
        if (id == null)
            return -1;
        m_log.println("Parsing " + aFileName);
        record(typeName(id.getIVID()), "<file name=\"" + escape(file.getAbsolutePath()) + "\"/>");
        return 0;
    }

    /** Records a repository object */
    public int process(String anIRID, String anIVID, String aTypeName) throws CWException
    {
        m_log.println("Parsing " + aTypeName + " " + anIRID + "/" + anIVID);
        record(aTypeName, "<repos_object irid=\"" + anIRID + "\" ivid=\"" + anIVID + "\"/>");
        return 0;
    }

    /** Writes the objects recorded since the last import to the output file */
    public void finishedProcessing() throws CWException
    {
        try {
            StringBuffer xml = new StringBuffer("<?xml version=\"1.0\"?>\n<dependencies><parse_context workarea_name=\""
                + escape(m_cacheUser.getConnection().getActiveWorkArea().getName()) + "\"/>\n");
            for (String each : m_parsed)
                xml.append(each).append('\n');
            Files.write(new File(m_outputFileName).toPath(), xml.append("</dependencies>\n").toString()
                .getBytes(StandardCharsets.UTF_8));
            m_log.println("Dependencies written to " + m_outputFileName);
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Imports the output file; the number of dependencies imported */
    public int performImport() throws CWException
    {
        try {
            Import importer = new Import(m_cacheUser.getConnection());
            try (Reader in = new FileReader(m_outputFileName, StandardCharsets.UTF_8)) {
                int count = importer.write(in, m_log, false, false, m_deleteBeforeImport);
                importer.endImport();
                return count;
            }
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        finally {
            m_parsed.clear();
        }
    }

    /** Ends the importing: the output file is deleted when asked */
    public void finishedImporting() throws CWException
    {
        if (m_cleanup && m_outputFileName != null)
            new File(m_outputFileName).delete();
    }

    private void record(String aTypeName, String aSource)
    {
        m_parsed.addElement("<parsed_object type=\"" + escape(aTypeName) + "\"><source>" + aSource
            + "</source></parsed_object>");
    }

    /** The name of the element type of the object version */
    private String typeName(GID anIVID) throws CWException
    {
        RepositoryCursor cursor = new RepositoryCursor(m_cacheUser.getConnection());
        try {
            Vector<Object> binds = new Vector<Object>();
            binds.addElement(anIVID);
            cursor.doQuery("SELECT t.NAME FROM I$SDD_OBJECT_VERSIONS o, RM_ELEMENT_TYPES t"
                + " WHERE o.IVID = ? AND t.ID = o.LOGICAL_TYPE_ID", binds, true);
            cursor.fetch();
            return cursor.getQueryString(1);
        }
        finally {
            cursor.close();
        }
    }

    private static String escape(String aText)
    {
        return aText.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
