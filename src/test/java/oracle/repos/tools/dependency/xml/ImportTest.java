/*
 * Tests the dependency importer against a fresh repository for each test. It imports once through
 * Import's API, the way the analyzer calls it, and once through Import.main, as the
 * dependency_import command line runs it. xml, source and dependency build the import XML from
 * workarea, parsed-object and dependency pieces, with an optional status. dependencies reads every
 * stored dependency back as type:name:status, sorted, so each test checks what reached the tables.
 * The command-line cases also check the return code and the log file.
 */
package oracle.repos.tools.dependency.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.TestRepository;
import oracle.repos.tools.dependency.xml.imp.AbortException;

class ImportTest
{
    @TempDir Path m_dir;
    TestRepository m_repository;
    /**
     * Collects the importer's log for the whole test.
     */
    StringWriter m_log = new StringWriter();

    @BeforeEach
    void setUp() throws Exception
    {
        m_repository = new TestRepository(m_dir);
    }

    private static String source(String aSource, String... someDependencies)
    {
        StringBuffer xml = new StringBuffer("<parsed_object type=\"JAVA_CLASS\"><source>" + aSource + "</source>");
        for (String each : someDependencies)
            xml.append(each);
        return xml.append("</parsed_object>").toString();
    }

    private static String dependency(String aType, String aName, String aTargetType, String aStatus)
    {
        // Leaves out the status element when aStatus is null, so the stored status stays empty.
        return "<dependency type=\"" + aType + "\"><target name=\"" + aName + "\" type=\"" + aTargetType
            + "\"/>" + (aStatus == null ? "" : "<status value=\"" + aStatus + "\"/>") + "</dependency>";
    }

    /**
     * The source of the repository object used by most tests.
     */
    private static final String ORDER = "<repos_object irid=\"1002\" ivid=\"2002\"/>";

    private static String xml(String... someSources)
    {
        return "<?xml version=\"1.0\"?><dependencies><parse_context workarea_name=\"MAIN\"/>"
            + String.join("", someSources) + "</dependencies>";
    }

    /** Imports through the API as the analyzer does; the import is ended only when write succeeds */
    private int write(String anXml, boolean anAutocommit, boolean aContinue, boolean aDelete) throws Exception
    {
        Import imp = new Import(m_repository.m_connect);
        // The flags are passed as autocommit, continue and delete-before-import; if write throws,
        // endImport is skipped and the exception reaches the test.
        imp.write(new StringReader(anXml), new PrintWriter(m_log, true), anAutocommit, aContinue, aDelete);
        imp.endImport();
        // statusWordsAndLettersMapToCodes expects 4 here after writing four dependencies.
        return imp.getReturnCode();
    }

    private String dependencies() throws Exception
    {
        // Each dependency is joined to its type and to the global name that is its supplier or
        // client; NVL prints a missing status as '-' and ORDER BY 1 sorts the rows.
        return m_repository.query("SELECT t.TYPE || ':' || g.NAME || ':' || NVL(d.STATUS, '-')"
            + " FROM SDD_DEPENDENCIES d, SDD_DEPENDENCY_TYPES t, SDD_GLOBAL_NAMES g"
            + " WHERE t.IRID = d.DEPENDENCY_TYPE_IRID AND g.IRID IN (d.SUPPLIER_IRID, d.CLIENT_IRID) ORDER BY 1");
    }

    /** A file's path relative to the current directory (an absolute one would read as an option) */
    private static String relative(Path aFile)
    {
        return Path.of("").toAbsolutePath().relativize(aFile).toString();
    }

    @Test
    void importsARepositoryObjectAndALocalFileFromTheCommandLine() throws Exception
    {
        // Points repository.files at the temporary directory, so the file path under MAIN/src can
        // be matched to the workarea; the finally block clears it for the other tests.
        System.setProperty("repository.files", m_dir.toString());
        // Only the directories are created; the file itself is never written, and just its path
        // goes into the XML.
        Path file = Files.createDirectories(m_dir.resolve("MAIN/src")).resolve("build.xml");
        Path xml = Files.writeString(m_dir.resolve("deps.xml"), xml(
            source(ORDER, dependency("Uses", "java.util.Vector", "JAVA_CLASS", "certain"),
                dependency("Uses", "com.acme", "JAVA_PACKAGE", "tentative"),
                dependency("Provides", "Order", "JAVA_CLASS", "permanent")),
            source("<file name=\"" + file + "\"/>", dependency("Uses", "Order", "JAVA_CLASS", "C"),
                dependency("Calls", "Order.save", "JAVA_CLASS", null))));
        try {
            // The count passed first matches the array length, 3 here and 6 below.
            assertEquals(2, Import.main(3, new String[] { "dependency_import", m_repository.m_connect, relative(xml) }));
        }
        finally {
            System.clearProperty("repository.files");
        }
        // certain, tentative and permanent are stored as C, T and P, and the dependency without a
        // status is stored empty.
        assertEquals("Calls:Order.save:-,Provides:Order:P,Uses:Order:C,Uses:com.acme:T,Uses:java.util.Vector:C",
            dependencies());
        // Checks the stored supplier ids and type of one dependency, and the type and domain
        // recorded for the names Order and com.acme.
        assertEquals("1003:2003:100", m_repository.query("SELECT SUPPLIER_IRID || ':' || SUPPLIER_IVID || ':' || SUPPLIER_TYPE_ID"
            + " FROM SDD_DEPENDENCIES WHERE DEPENDENCY_TYPE_IRID = 40"));
        assertEquals("100", m_repository.query("SELECT TYPE_ID FROM SDD_GLOBAL_NAMES WHERE NAME = 'Order'"));
        assertEquals("50", m_repository.query("SELECT DOMAIN_IRID FROM SDD_GLOBAL_NAMES WHERE NAME = 'com.acme'"));
    }

    @Test
    void statusWordsAndLettersMapToCodes() throws Exception
    {
        // Words in either case and single letters are accepted: certain gives C, Tentative gives
        // T, excluded gives E, and P stays P.
        assertEquals(4, write(xml(source(ORDER, dependency("Uses", "a", "JAVA_CLASS", "certain"),
            dependency("Uses", "b", "JAVA_CLASS", "Tentative"), dependency("Uses", "c", "JAVA_CLASS", "excluded"),
            dependency("Uses", "d", "JAVA_CLASS", "P"))), false, false, false));
        assertEquals("Uses:a:C,Uses:b:T,Uses:c:E,Uses:d:P", dependencies());
    }

    @Test
    void deleteBeforeImportKeepsExcludedAndPermanentDependencies() throws Exception
    {
        write(xml(source(ORDER, dependency("Uses", "old", "JAVA_CLASS", "C"), dependency("Uses", "excl", "JAVA_CLASS", "E"),
            dependency("Uses", "perm", "JAVA_CLASS", "P"))), false, false, false);
        // Deleting before the second import drops the old C dependency but keeps the E and P ones,
        // then adds the new one.
        write(xml(source(ORDER, dependency("Uses", "new", "JAVA_CLASS", "C"))), false, false, true);
        assertEquals("Uses:excl:E,Uses:new:C,Uses:perm:P", dependencies());
    }

    @Test
    void anUnknownDependencyTypeStopsTheImportWithNothingWritten() throws Exception
    {
        String xml = xml(source(ORDER, dependency("Uses", "a", "JAVA_CLASS", "C"),
            dependency("Unknown", "b", "JAVA_CLASS", "C"), dependency("Uses", "c", "JAVA_CLASS", "C")));
        // The unknown type aborts the import, and even dependency a, which comes before it, is not
        // kept.
        assertThrows(AbortException.class, () -> write(xml, false, false, false));
        assertEquals("", dependencies());

        Path in = Files.writeString(m_dir.resolve("in.xml"), xml), log = m_dir.resolve("log");
        // Run as a command with -i and -e, the same input returns -2, writes the failure to the
        // named log and keeps a and c.
        assertEquals(-2, Import.main(6, new String[] { "dependency_import", m_repository.m_connect, relative(in), "-i",
            "-e", relative(log) }));
        // The log text is passed as the failure message, so a mismatch shows the whole log.
        assertTrue(Files.readString(log).contains("CDR-19023: Failure during import of the dependency type Unknown.null."),
            Files.readString(log));
        assertEquals("Uses:a:C,Uses:c:C", dependencies());
    }

    @Test
    void autocommitCommitsEachSourceBlock() throws Exception
    {
        String xml = xml(source(ORDER, dependency("Uses", "a", "JAVA_CLASS", "C")),
            source("<repos_object irid=\"1005\" ivid=\"2005\"/>", dependency("Unknown", "b", "JAVA_CLASS", "C")));
        // Without autocommit, the failure in the second source block also undoes the first block;
        // with autocommit, the first block's dependency stays.
        assertThrows(CWException.class, () -> write(xml, false, false, false));
        assertEquals("", dependencies());
        assertThrows(CWException.class, () -> write(xml, true, false, false));
        assertEquals("Uses:a:C", dependencies());
    }
}
