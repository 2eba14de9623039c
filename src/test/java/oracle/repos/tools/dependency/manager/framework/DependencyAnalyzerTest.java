/*
 * Runs the DependencyAnalyzer on a repository with the manager and analyzer fixtures and records
 * each reported event as text. Each test then checks the event sequence, which object versions
 * were marked analysed, which dependency rows remain and what was logged. node() finds objects by
 * walking the workarea tree by label. build() sets the options the Build Dependencies dialog would
 * and calls analyze() on the test thread. analysed() and dependencies() read the results back
 * through plain JDBC.
 */
package oracle.repos.tools.dependency.manager.framework;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.repos.tools.dependency.TestRepository;
import oracle.repos.tools.dependency.manager.dialog.AnalyzeDialog;
import oracle.repos.tools.dependency.manager.model.TreeNodeAdapter;
import oracle.repos.tools.dependency.manager.model.WorkAreaTreeNodeAdapter;

class DependencyAnalyzerTest
{
    /**
     * Each test gets its own folder, database and files.
     */
    @TempDir Path m_dir;
    TestRepository m_repository;
    /**
     * Log writer the analyzer reports messages to. The tests search it with startsWith and
     * contains.
     */
    StringWriter m_log = new StringWriter();
    /** What the analyzer reported: "<object number>:<Built|UpToDate|Failed|Step n>", and "Complete" */
    Vector<String> m_events = new Vector<String>();
    DependencyAnalyzer m_analyzer;
    /**
     * Set by single tests before build(). m_stopAtFirstStep makes the listener ask for a stop at
     * the first step, and m_noImport becomes the no-import option.
     */
    boolean m_stopAtFirstStep, m_noImport;

    @BeforeEach
    void setUp() throws Exception
    {
        m_repository = new TestRepository(m_dir, "manager-fixture.sql", "analyzer-fixture.sql");
        // The files of workarea objects live under this folder, for example
        // files/MAIN/src/build.xml below.
        System.setProperty("repository.files", m_dir.resolve("files").toString());
        AppController.instance().connect(m_repository.m_connect, "MAIN");
        m_analyzer = new DependencyAnalyzer(AppController.getCacheUser(), new PrintWriter(m_log, true));
        m_analyzer.addDependencyAnalysisDetailListener(new DependencyAnalysisDetailListener() {
            public void dependencyAnalysisCompletedStep(DependencyAnalysisInProgressEvent anEvent) {
                // A step reported at 100 percent is recorded as Built instead of its number, so a
                // full run of one object reads Step 1, Step 2, Step 3, Built.
                m_events.add(anEvent.getObjectNumber() + ":" + (anEvent.getPercentComplete() == 100 ? "Built"
                    : "Step " + anEvent.getStepNumber()));
                if (m_stopAtFirstStep)
                    m_analyzer.setStopNow(true);
            }
            public void dependencyAnalysisNotRequired(DependencyAnalysisInProgressEvent anEvent) {
                m_events.add(anEvent.getObjectNumber() + ":UpToDate");
            }
            public void dependencyAnalysisFailed(DependencyAnalysisInProgressEvent anEvent) {
                m_events.add(anEvent.getObjectNumber() + ":Failed");
            }
            // Refusals and per-object completion events are not recorded. Only the end of the
            // whole run adds "Complete".
            public void dependencyAnalysisNotAllowed(DependencyAnalysisInProgressEvent anEvent) { }
            public void dependencyAnalysisComplete(DependencyAnalysisEvent anEvent) { }
            public void dependencyAnalysisComplete() {
                m_events.add("Complete");
            }
        });
    }

    /** The node of the workarea's tree at the path of labels */
    private static TreeNodeAdapter node(String aPath)
    {
        // Each call walks a tree built anew from the workarea root.
        TreeNodeAdapter node = new WorkAreaTreeNodeAdapter(AppController.getCacheUser(), true, true);
        // For each label the last child with that label is taken. A label with no match leaves the
        // node where it was, and the assertion checks only the final label.
        for (String label : aPath.split("/"))
            for (Enumeration e = node.children(); e.hasMoreElements(); ) {
                TreeNodeAdapter child = (TreeNodeAdapter) e.nextElement();
                if (child.getLabel().equals(label))
                    node = child;
            }
        assertTrue(aPath.endsWith(node.getLabel()), aPath);
        return node;
    }

    /**
     * Label paths from the tree root to the two fixture objects.
     */
    static final String BUILD_XML = "src/Files/build.xml", ORDER = "src/Java Classes/Order.java";

    /** Builds the dependencies of the objects with the options the Build Dependencies dialog sets, as its Start does */
    private String build(boolean aSync, boolean aForce, boolean anOverwrite, String... someObjects) throws Throwable
    {
        // The order given here is the object number the events report, so BUILD_XML first is 0 and
        // ORDER second is 1.
        Vector subject = new Vector();
        for (String each : someObjects)
            subject.add(node(each));
        DependencyAnalyzerOptions options = new DependencyAnalyzerOptions();
        options.setAnalysisSubject(subject);
        options.setDeleteDependenciesBeforeImport(anOverwrite);
        options.setForceSync(aSync);
        options.setForceAnalysisOfAllObjects(aForce);
        options.setNoImport(m_noImport);
        // Events from earlier builds in the same test are cleared, so the result covers only this
        // run.
        m_events.clear();
        m_analyzer.setDependencyOptions(options);
        m_analyzer.analyze();
        return String.join(",", m_events);
    }

    /** The modification counts of the object versions of build.xml and Order.java when they were analysed */
    private String analysed() throws Exception
    {
        // NVL turns a version never analysed into 0. IVID 2003 is build.xml and 2002 is
        // Order.java, in descending order so build.xml comes first.
        return m_repository.query("SELECT NVL(OBJ_NOTM_WHEN_ANALYZED, 0) FROM I$SDD_OBJECT_VERSIONS"
            + " WHERE IVID IN (2003, 2002) ORDER BY IVID DESC");
    }

    private String dependencies() throws Exception
    {
        return m_repository.query("SELECT IRID FROM SDD_DEPENDENCIES ORDER BY IRID");
    }

    @Test
    void buildingTwoObjectsWithOverwriteMarksThemAnalysedAndDropsTheirOldDependencies() throws Throwable
    {
        // Analysing stores each version's current count, so 1 and 3 become 2 for build.xml and 4
        // for Order.java.
        assertEquals("1,3", analysed());
        assertEquals("0:Step 1,0:Step 2,0:Step 3,0:Built,1:Step 1,1:Step 2,1:Step 3,1:Built,Complete",
            build(true, false, true, BUILD_XML, ORDER));
        assertEquals("2,4", analysed());
        // Overwrite deletes the old dependencies of both objects, 70 and 71, and none remain.
        assertEquals("", dependencies());
        assertTrue(m_log.toString().contains("Parsing JAVA_CLASS 1002/2002"), m_log.toString());
    }

    @Test
    void anUpToDateObjectIsSkippedUnlessForced() throws Throwable
    {
        // Setting Order.java's analysed count to its current count, 4, makes it up to date.
        m_repository.execute("UPDATE I$SDD_OBJECT_VERSIONS SET OBJ_NOTM_WHEN_ANALYZED = 4 WHERE IVID = 2002");
        assertEquals("0:UpToDate,Complete", build(false, false, true, ORDER));
        // The skipped object keeps its dependencies.
        assertEquals("70,71", dependencies());
        assertEquals("0:Step 1,0:Step 2,0:Step 3,0:Built,Complete", build(false, true, true, ORDER));
        // The forced run with overwrite drops 70, Order.java's dependency, while 71 of build.xml
        // stays.
        assertEquals("71", dependencies());
    }

    @Test
    void aVersionLockedByAnotherConnectionFailsAndTheOthersGoOn() throws Throwable
    {
        try (Connection other = DriverManager.getConnection("jdbc:h2:" + m_dir.resolve("repo") + ";MODE=Oracle;AUTO_SERVER=TRUE",
                 "scott", "tiger")) {
            // Autocommit is off, so the FOR UPDATE lock on build.xml's version row holds until
            // this connection closes at the end of the try block.
            other.setAutoCommit(false);
            other.createStatement().executeQuery("SELECT NULL FROM I$SDD_OBJECT_VERSIONS WHERE IVID = 2003 FOR UPDATE")
                .next();
            // The locked build.xml fails before any step, and Order.java is still built.
            assertEquals("0:Failed,1:Step 1,1:Step 2,1:Step 3,1:Built,Complete", build(true, false, true, BUILD_XML, ORDER));
        }
        // build.xml keeps count 1 and its dependency 71, while Order.java is analysed.
        assertEquals("1,4", analysed());
        assertEquals("71", dependencies());
        assertTrue(m_log.toString().startsWith("CDR-06057 Item version is locked: build.xml\n"
            + "Cause: The version of build.xml is locked by another session.\n"), m_log.toString());
    }

    @Test
    void aFileIsSynchronizedBeforeItIsParsedWhenAskedOrNotCheckedIn() throws Throwable
    {
        Path file = m_dir.resolve("files/MAIN/src/build.xml");
        // With no sync and no file on disk, step 1 fails with file not found and no file is
        // written.
        assertEquals("0:Step 1,0:Failed,Complete", build(false, false, false, BUILD_XML));
        assertTrue(m_log.toString().startsWith("CDR-06012 File not found: " + file), m_log.toString());
        assertFalse(Files.exists(file));

        // Sync writes the file from the repository before parsing.
        assertEquals("0:Step 1,0:Step 2,0:Step 3,0:Built,Complete", build(true, false, false, BUILD_XML));
        assertEquals("<project name=\"demo\"/>", Files.readString(file));

        Files.delete(file);
        // A version not checked in is synced even without the sync option, and a message saying so
        // is logged first.
        m_repository.execute("UPDATE I$SDD_OBJECT_VERSIONS SET CHECKED_IN = 'N' WHERE IVID = 2003");
        // The log is cleared so that startsWith sees only this run's messages.
        m_log.getBuffer().setLength(0);
        // Force is needed because build.xml was analysed just above and is now up to date.
        assertEquals("0:Step 1,0:Step 2,0:Step 3,0:Built,Complete", build(false, true, false, BUILD_XML));
        assertTrue(m_log.toString().startsWith("File build.xml is not checked in"), m_log.toString());
        assertTrue(Files.exists(file));
    }

    @Test
    void stopEndsTheRunAfterTheCurrentStep() throws Throwable
    {
        m_stopAtFirstStep = true;
        // The stop asked for at object 0's first step ends the run, which still reports Complete.
        assertEquals("0:Step 1,Complete", build(true, false, true, BUILD_XML, ORDER));
        // The stop came before anything was written, so the counts and dependencies are unchanged.
        assertEquals("1,3", analysed());
        assertEquals("70,71", dependencies());
        // The stop flag is cleared by the end of the run, so the analyzer can run again.
        assertFalse(m_analyzer.getStopNow());
    }

    @Test
    void withoutImportTheObjectsAreParsedToTheKeptXmlAndTheRepositoryIsLeftAsItWas() throws Throwable
    {
        m_noImport = true;
        // Without import, each object stops after step 2.
        assertEquals("0:Step 1,0:Step 2,Complete", build(true, true, true, ORDER));
        assertEquals("1,3", analysed());
        assertEquals("70,71", dependencies());
        // Pulls out the path logged after "Dependencies written to". (?s) lets the dots match
        // across lines.
        String file = m_log.toString().replaceAll("(?s).*Dependencies written to (\\S+).*", "$1");
        assertTrue(Files.readString(Path.of(file)).contains("<repos_object irid=\"1002\" ivid=\"2002\"/>"), file);
        Files.delete(Path.of(file));
    }

    /** The button of the container with the text */
    private static AbstractButton button(Container aContainer, String aText)
    {
        // Searches nested containers depth first and returns null when no button has the text.
        for (AbstractButton each : ManagerDialogTest.find(aContainer, AbstractButton.class))
            if (aText.equals(each.getText()))
                return each;
        return null;
    }

    @Test
    void aStopInTheDialogBeforeAnyRunLeavesItsStartToBuild() throws Throwable
    {
        Vector subject = new Vector();
        subject.add(node(BUILD_XML));
        subject.add(node(ORDER));
        AnalyzeDialog[] dialog = new AnalyzeDialog[1];
        // The dialog is built and its buttons pressed on the event thread. Stop pressed before any
        // run must not leave a stop that ends Start's run at once.
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new AnalyzeDialog(AppController.instance().getMainFrame(), subject);
            dialog[0].setAnalysisSubjectTNAs(subject);
            button(dialog[0], "Stop").doClick();
            button(dialog[0], "Start").doClick();
        });
        // Start runs the analysis on a thread of its own. The test waits up to ten seconds for it.
        dialog[0].getAnalyzerThread().join(10000);
        // Both objects were analysed, so the early Stop did not carry over.
        assertEquals("2,4", analysed());
    }
}
