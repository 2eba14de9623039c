/*
 * Opens the Build Dependencies dialog as a user does, from the Navigator's menu with a folder
 * selected. It checks that the dialog lists the folder's objects, ignores attempts to close it
 * while the analysis runs and closes once the run is done. It also checks that the repository and
 * the tree then show the objects as analysed. find() searches a component tree depth first for the
 * first match, and column() reads one table column as text.
 */
package oracle.repos.tools.dependency.manager.navigator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.repos.tools.dependency.TestRepository;
import oracle.repos.tools.dependency.manager.dialog.AnalyzeDialog;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.framework.Constant.DAState;
import oracle.repos.tools.dependency.manager.model.DataElementTreeNodeAdapter;
import oracle.repos.tools.dependency.manager.model.TreeNodeAdapter;

class BuildDependenciesTest
{
    /** The first component in the container (or itself) that meets the condition */
    static Component find(Component aComponent, Predicate<Component> aCondition)
    {
        // The component is tested before its children, so a match higher up wins.
        if (aCondition.test(aComponent))
            return aComponent;
        if (aComponent instanceof Container)
            for (Component each : ((Container) aComponent).getComponents()) {
                Component found = find(each, aCondition);
                if (found != null)
                    return found;
            }
        return null;
    }

    static String column(JTable aTable, int aColumn)
    {
        // Cells are joined by commas, in row order.
        StringBuffer cells = new StringBuffer();
        for (int row = 0; row < aTable.getRowCount(); row++)
            cells.append(row > 0 ? "," : "").append(aTable.getValueAt(row, aColumn));
        return cells.toString();
    }

    @Test
    void buildingTheContentsOfAFolderBuildsItsObjectsAndTheTreeShowsThemUpToDate(@TempDir Path aDir) throws Exception
    {
        TestRepository repository = new TestRepository(aDir, "manager-fixture.sql", "analyzer-fixture.sql");
        System.setProperty("repository.files", aDir.resolve("files").toString());
        AppController.instance().connect(repository.m_connect, "MAIN");
        Navigator navigator = AppController.instance().getNavigator();
        TreeNodeAdapter src = NavigatorTest.child((TreeNodeAdapter) navigator.getTree().getModel().getRoot(), "src");
        DataElementTreeNodeAdapter order = (DataElementTreeNodeAdapter) NavigatorTest.child(
            NavigatorTest.child(src, "Java Classes"), "Order.java");
        // Before the build, the Order.java node is out of date.
        assertEquals(DAState.DA_OUT_OF_DATE, order.getDependencyAnalysisState());
        // The path runs from src's parent down to src, so the menu acts on the src folder.
        navigator.getTree().setSelectionPath(new TreePath(new Object[] { src.getParent(), src }));

        // the Navigator's item opens the modal dialog on the event thread; the test acts from here
        SwingUtilities.invokeLater(() -> navigator.getMenu().getItem(4).doClick());
        AnalyzeDialog dialog = null;
        // Polls up to 100 times at 100 ms, about ten seconds, for the dialog to show.
        for (int tries = 0; dialog == null && tries < 100; tries++) {
            Thread.sleep(100);
            for (Window each : Window.getWindows())
                if (each instanceof AnalyzeDialog && each.isShowing())
                    dialog = (AnalyzeDialog) each;
        }
        assertNotNull(dialog);
        JTable table = (JTable) find(dialog, c -> c instanceof JTable);
        // Column 1 holds object names, here both objects under src.
        assertEquals("build.xml,Order.java", column(table, 1));
        // closing the window or pressing Escape is ignored while the analysis runs, and closing closes it after
        AnalyzeDialog shown = dialog;
        AbstractButton start = (AbstractButton) find(dialog,
            c -> c instanceof AbstractButton && "Start".equals(((AbstractButton) c).getText()));
        // All three actions run in one event task, so the close and the Escape arrive while the
        // analysis Start began is running.
        SwingUtilities.invokeAndWait(() -> {
            start.doClick();
            shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING));
            // Calls the action bound to Escape directly, as a key press would.
            shown.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)).actionPerformed(null);
        });
        // The dialog still shows, so both the close and the Escape were ignored.
        assertTrue(dialog.isShowing());
        dialog.getAnalyzerThread().join(10000);
        // Column 0 holds each object's status once the analyzer thread ends.
        assertEquals("Built,Built", column(table, 0));
        // After the run, the same close event closes the dialog.
        SwingUtilities.invokeAndWait(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
        assertFalse(dialog.isShowing());
        assertEquals("2,4", repository.query("SELECT OBJ_NOTM_WHEN_ANALYZED FROM I$SDD_OBJECT_VERSIONS"
            + " WHERE IVID IN (2003, 2002) ORDER BY IVID DESC"));
        // The same node object taken before the build now reports up to date.
        assertEquals(DAState.DA_UP_TO_DATE, order.getDependencyAnalysisState());
    }
}
