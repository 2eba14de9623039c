/*
 * Drives the Finder panel against a repository built in a temporary directory from two SQL
 * fixtures and connected with MAIN as the workarea. One Finder is built on the event thread in
 * @BeforeAll, and every test shares it. find fills in the name, the match-case box and the type
 * combo on the event thread and clicks Find. It then polls the status label and the results table
 * from the test thread until the status reports a count. Rows come back sorted as name|type|path,
 * so the assertions do not depend on the order of the table.
 */
package oracle.repos.tools.dependency.manager.navigator;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.repos.tools.dependency.TestRepository;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.model.TypeModel;

class FinderTest
{
    @TempDir static Path s_dir;
    /**
     * The shared Finder is created and only driven inside invokeAndWait tasks.
     */
    static Finder s_finder;

    @BeforeAll
    static void start() throws Exception
    {
        // The AppController is reached through instance(), so this connection to the repository
        // built from both fixtures is the one every test below searches.
        AppController.instance().connect(new TestRepository(s_dir, "manager-fixture.sql", "finder-fixture.sql").m_connect,
            "MAIN");
        // invokeAndWait builds the Swing panel on the event thread and blocks until it is done, so
        // s_finder is set before any test runs; loading the full type model fills the combo that
        // find selects from.
        SwingUtilities.invokeAndWait(() -> {
            s_finder = new Finder();
            ((TypeModel) s_finder.m_type.getModel()).loadFullModel();
        });
    }

    /** Finds the name among objects of the type (a combo entry), as name|type|path rows, sorted */
    static String find(String aName, String aType, boolean aMatchCase) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            s_finder.m_name.setText(aName);
            s_finder.m_matchCase.setSelected(aMatchCase);
            // There is no break, so with duplicate labels the last one wins; when no label
            // matches, the selection is left as it was and the assertion below fails.
            for (int ix = 0; ix < s_finder.m_type.getItemCount(); ix++)
                if (s_finder.m_type.getItemAt(ix).toString().equals(aType))
                    s_finder.m_type.setSelectedIndex(ix);
            assertEquals(aType, s_finder.m_type.getSelectedItem().toString());
            // The click only starts the search, and results arrive later, which is why the method
            // polls afterwards.
            s_finder.m_find.doClick();
        });
        // A one-element array lets the event-thread lambda hand the status back, because a lambda
        // can only capture effectively final locals.
        String[] status = new String[1];
        TreeSet<String> rows = new TreeSet<String>();
        // Polls every 50 ms for at most 20 s; on timeout the loop just ends and the count
        // assertion fails with whatever status was last read.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            SwingUtilities.invokeAndWait(() -> {
                status[0] = s_finder.m_status.getText();
                // The whole table is reread on each poll, so the rows match the table as it stood
                // when the final status was seen.
                rows.clear();
                for (int row = 0; row < s_finder.m_rows.getRowCount(); row++)
                    rows.add(s_finder.m_rows.getValueAt(row, 0) + "|" + s_finder.m_rows.getValueAt(row, 1) + "|"
                        + s_finder.m_rows.getValueAt(row, 2));
            });
            if (status[0].startsWith("Number of objects found: "))
                break;
        }
        // The TreeSet collapses duplicate rows, so a table that lists one object twice reports a
        // count larger than rows.size() and fails here.
        assertEquals("Number of objects found: " + rows.size(), status[0]);
        // For example, two hits give "order.txt|File|/doc,readme.txt|File|/doc", and no hit gives
        // an empty string.
        return String.join(",", rows);
    }

    @Test
    void aWildcardNameFindsTheMatchingObjectsOfTheWorkareaWithTheirTypeAndPath() throws Exception
    {
        // With match case off, *r* matches Order.java, order.txt, readme.txt and the folder src,
        // whose path is empty; an empty name finds nothing.
        assertEquals("Order.java|Java Class|/src,order.txt|File|/doc,readme.txt|File|/doc,src|Folder|", find("*r*", "All Types", false));
        assertEquals("", find("nothing", "All Types", false));
        assertEquals("", find("", "All Types", false));
    }

    @Test
    void matchCaseComparesNamesCaseSensitively() throws Exception
    {
        // With match case on, or* matches only the lowercase order.txt.
        assertEquals("order.txt|File|/doc", find("or*", "All Types", true));
        assertEquals("Order.java|Java Class|/src,order.txt|File|/doc", find("or*", "All Types", false));
    }

    @Test
    void aPathInTheNameFindsOnlyInItsFolderAndIsAlwaysCaseSensitive() throws Exception
    {
        // The folder part of the name must match exactly even with match case off (SRC fails),
        // while the part after it follows the box; a leading slash is also accepted.
        assertEquals("Order.java|Java Class|/src", find("src/o*", "All Types", false));
        assertEquals("", find("src/o*", "All Types", true));
        assertEquals("", find("SRC/Order.java", "All Types", false));
        assertEquals("readme.txt|File|/doc", find("/doc/readme.txt", "All Types", true));
    }

    @Test
    void aTypeOrANameDomainNarrowsTheResult() throws Exception
    {
        // With a type chosen, even an empty name finds every object of that type, unlike the empty
        // name under All Types.
        assertEquals("Order.java|Java Class|/src", find("*", "Java Class", false));
        assertEquals("Order.java|Java Class|/src", find("", "Java Class", false));
        assertEquals("Order.java|Java Class|/src", find("src/*", "Java Class", true));
        // A provided name is found under its domain, and its path ends with the providing object
        // and the domain.
        assertEquals("com.acme|Global Name|/src/Order.java/Java Package", find("com.*", "Java Package", false));
        assertEquals("", find("*.java", "Java Package", false));
    }

    @Test
    void anObjectOutsideTheWorkareaIsNotFound() throws Exception
    {
        // Invoice.java is left out because it lies outside the workarea.
        assertEquals("Order.java|Java Class|/src", find("*.java", "All Types", true));
        assertEquals("", find("Invoice.java", "All Types", true));
    }

    @Test
    void aNameAnObjectProvidesFindsTheObject() throws Exception
    {
        assertEquals("com.acme|Global Name|/src/Order.java/Java Package", find("com.acme", "All Types", true));
        assertEquals("com.acme|Global Name|/src/Order.java/Java Package", find("src/Order.java/com.*", "All Types", true));
        assertEquals("com.acme|Global Name|/src/Order.java/Java Package", find("src/Order.java/COM.*", "All Types", false));
    }

    @Test
    void anObjectAndTheNamesItProvidesAreEachFoundOnceUnderTheirOwnTypeOrDomain() throws Exception
    {
        // build.xml and the two names it provides match build*, and each appears exactly once,
        // with its own type or domain.
        assertEquals("build.xml|File|/src,buildInfo|Global Name|/src/build.xml/Files,"
            + "buildTasks|Global Name|/src/build.xml/Java Package", find("build*", "All Types", false));
        assertEquals("buildInfo|Global Name|/src/build.xml/Files,buildTasks|Global Name|/src/build.xml/Java Package",
            find("src/build.xml/build*", "All Types", true));
    }

    @Test
    void stopEndsTheSearchWithoutResult() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            s_finder.m_name.setText("*r*");
            // Both clicks run in one event-thread task while the results lock is held, so Stop
            // lands before the search can deliver rows; doClick(0) avoids sleeping on the event
            // thread.
            synchronized (s_finder.m_results) { // the search waits for the model until Stop is clicked
                s_finder.m_find.doClick(0);
                s_finder.m_stop.doClick(0);
            }
            assertEquals("Stopping...", s_finder.m_status.getText());
        });
        String[] status = new String[1];
        // Polls up to 20 s for the status to return to Ready after stopping.
        for (long end = System.currentTimeMillis() + 20000; !"Ready".equals(status[0])
             && System.currentTimeMillis() < end; Thread.sleep(50))
            SwingUtilities.invokeAndWait(() -> status[0] = s_finder.m_status.getText());
        assertEquals("Ready", status[0]);
        assertEquals(0, s_finder.m_rows.getRowCount());
        assertTrue(s_finder.m_find.isEnabled());
    }
}
