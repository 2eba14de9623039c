/*
 * Drives both managers through their ListPanel on one repository shared by every test and set up
 * once. find() collects the components of a class depth first, and the list helpers read and
 * select the panel's JList. answer() runs a panel action on the event thread while a second thread
 * finds the modal add or edit dialog it opens, fills it in, and presses OK or Cancel. Results are
 * checked in the panel, in a newly opened manager, and with SQL on the repository.
 */
package oracle.repos.tools.dependency.manager.framework;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.TestRepository;

/**
 * The managers of dependency types and global name domains, on one repository that each
 * test leaves as it found it.
 */
class ManagerDialogTest
{
    /**
     * A static TempDir with BeforeAll gives one folder and database for the whole class.
     */
    @TempDir static Path s_dir;
    static TestRepository s_repository;

    @BeforeAll
    static void start() throws Exception
    {
        s_repository = new TestRepository(s_dir, "managers-fixture.sql");
        AppController.instance().connect(s_repository.m_connect, "MAIN");
    }

    /** The ListPanel of a new manager */
    static ListPanel open(boolean aDependencyTypes)
    {
        // The dialog is built but never shown. Its first ListPanel is the one used.
        return find(new ManagerDialog(null, aDependencyTypes), ListPanel.class).elementAt(0);
    }

    /** The components of the class in the container, in order */
    static <T> Vector<T> find(Container aContainer, Class<T> aClass)
    {
        Vector<T> found = new Vector<T>();
        // Each child's own components follow it before the next child, so results come in
        // depth-first order. Matching containers are searched inside too.
        for (Component each : aContainer.getComponents()) {
            if (aClass.isInstance(each))
                found.addElement(aClass.cast(each));
            if (each instanceof Container)
                found.addAll(find((Container) each, aClass));
        }
        return found;
    }

    static JList list(ListPanel aPanel)
    {
        return find(aPanel, JList.class).elementAt(0);
    }

    /** The entries of the list, joined by commas */
    static String entries(ListPanel aPanel)
    {
        StringBuffer entries = new StringBuffer();
        // The JList is looked up again each time it is used.
        for (int nIdx = 0; nIdx < list(aPanel).getModel().getSize(); nIdx++)
            entries.append(nIdx > 0 ? "," : "").append(list(aPanel).getModel().getElementAt(nIdx));
        return entries.toString();
    }

    /** Selects the entries of the labels */
    static void select(ListPanel aPanel, String... someLabels)
    {
        // The selection is cleared first, so it ends as exactly the labels given. Labels not in
        // the list are ignored.
        list(aPanel).clearSelection();
        for (String label : someLabels)
            for (int nIdx = 0; nIdx < list(aPanel).getModel().getSize(); nIdx++)
                if (list(aPanel).getModel().getElementAt(nIdx).toString().equals(label))
                    list(aPanel).addSelectionInterval(nIdx, nIdx);
    }

    /**
     * Like Runnable, but run() may throw checked exceptions.
     */
    interface Action
    {
        void run() throws Exception;
    }

    /**
     * Does the action on the event thread, as a press of its button would, and answers the
     * add or edit dialog it opens from a second thread as a user would: types the texts into
     * its fields and presses OK, or presses Cancel when there are none
     */
    static void answer(Action anAction, final String... someTexts) throws Exception
    {
        // The answer must come from another thread, because the action's modal dialog blocks the
        // event thread until it closes.
        Thread user = new Thread(() -> {
            try {
                Window dialog = null;
                // Polls every 20 ms with no limit. As a daemon, the thread does not keep the JVM
                // alive.
                while (dialog == null) {
                    Thread.sleep(20);
                    for (Window each : Window.getWindows())
                        if (each.isShowing() && (each instanceof DependencyTypeDialog || each instanceof GlobalNameDomainDialog))
                            dialog = each;
                }
                final Window shown = dialog;
                // The modal dialog's own event loop runs this task while the action is still
                // waiting inside it.
                SwingUtilities.invokeAndWait(() -> {
                    Vector<JTextField> fields = find(shown, JTextField.class);
                    for (int nIdx = 0; nIdx < someTexts.length; nIdx++)
                        fields.elementAt(nIdx).setText(someTexts[nIdx]);
                    // Text n goes into text field n in order. The first button is taken as OK and
                    // the second as Cancel.
                    find(shown, JButton.class).elementAt(someTexts.length > 0 ? 0 : 1).doClick();
                });
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        user.setDaemon(true);
        user.start();
        // Returns once the action and the modal dialog it opened have both finished.
        SwingUtilities.invokeAndWait(() -> {
            try {
                anAction.run();
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    void dependencyTypesAreAddedEditedAndDeleted() throws Exception
    {
        ListPanel panel = open(true);
        // Entries show type.subtype, and "Calls" has no subtype.
        answer(panel::invokeAdd, "Extends", "Class");
        assertEquals("Calls,Extends.Class,Reads.Table", entries(panel));
        answer(panel::invokeEdit, "Extends", "Interface");
        // A newly opened manager reads from the repository, so the edit was saved.
        assertEquals("Calls,Extends.Interface,Reads.Table", entries(open(true)));
        // Types added here get SYSTEM_FLAG 'N'.
        assertEquals("N", s_repository.query("SELECT SYSTEM_FLAG FROM SDD_DEPENDENCY_TYPES WHERE TYPE = 'Extends'"));
        // Deletes what the panel has selected after the edit, which the result shows to be
        // Extends.Interface.
        panel.invokeDelete();
        assertEquals("Calls,Reads.Table", entries(panel));
        assertEquals("Calls,Reads.Table", entries(open(true)));
    }

    @Test
    void nameDomainsAreAddedEditedAndDeletedWithTheirNamesInTheRepositorysLanguage() throws Exception
    {
        ListPanel panel = open(false);
        // Three fields: the name, then the singular and plural display names, stored under the
        // repository's language, US.
        answer(panel::invokeAdd, "XML_SCHEMA", "XML Schema", "XML Schemas");
        assertEquals("JAVA_PACKAGE,XML_SCHEMA", entries(panel));
        assertEquals("US:XML Schema:XML Schemas", s_repository.query("SELECT n.NLS_LANG || ':' || n.NLS_NAME || ':'"
            + " || n.NLS_PLURAL_NAME FROM SDD_NLS_GLOBAL_NAME_DOMAINS n, SDD_GLOBAL_NAME_DOMAINS d"
            + " WHERE n.GND_IRID = d.IRID AND d.NAME = 'XML_SCHEMA'"));
        answer(panel::invokeEdit, "XSD", "XML Schema Definition", "XML Schema Definitions");
        assertEquals("JAVA_PACKAGE,XSD", entries(open(false)));
        assertEquals("XML Schema Definition", s_repository.query("SELECT n.NLS_NAME FROM SDD_NLS_GLOBAL_NAME_DOMAINS n,"
            + " SDD_GLOBAL_NAME_DOMAINS d WHERE n.GND_IRID = d.IRID AND d.NAME = 'XSD'"));
        panel.invokeDelete();
        assertEquals("JAVA_PACKAGE", entries(open(false)));
        // Only JAVA_PACKAGE's display name is left, so deleting a domain removes its names too.
        assertEquals("Java Package", s_repository.query("SELECT NLS_NAME FROM SDD_NLS_GLOBAL_NAME_DOMAINS"));
    }

    @Test
    void systemTypesAndDomainsAreNotListed()
    {
        // Entries for Uses, Provides or SQL_SCHEMA must not appear in either list.
        assertFalse(entries(open(true)).matches(".*(Uses|Provides).*"));
        assertFalse(entries(open(false)).contains("SQL_SCHEMA"));
    }

    @Test
    void anAddGoesToItsSortedPlaceAndACancelledOneChangesNothing() throws Exception
    {
        ListPanel panel = open(false);
        answer(panel::invokeAdd, "AA_FIRST", "First", "Firsts");
        answer(panel::invokeAdd, "ZZ_LAST", "Last", "Lasts");
        // No texts means Cancel, so no third entry is added.
        answer(panel::invokeAdd);
        // New entries take their sorted places around JAVA_PACKAGE rather than going to the end.
        assertEquals("AA_FIRST,JAVA_PACKAGE,ZZ_LAST", entries(panel));
        assertEquals(entries(open(false)), entries(panel));
        // Deletes the two added entries, so later tests see the fixture's list.
        select(panel, "AA_FIRST", "ZZ_LAST");
        panel.invokeDelete();
    }

    @Test
    void aDeleteTheRepositoryRefusesLeavesTheListAsItWas() throws Exception
    {
        ListPanel panel = open(true);
        String before = entries(panel);
        select(panel, "Calls", "Reads.Table");
        // The refused delete must not remove either entry from the panel or from the repository.
        assertThrows(CWException.class, () -> panel.invokeDelete());
        assertEquals(before, entries(panel));
        assertEquals(before, entries(open(true)));
    }
}
