/*
 * Runs the Show Dependencies dialog on Order.java and checks what the application's Viewer then
 * shows: its result tree, its status label, its summary and filter lists, and the Go Back and Go
 * Forward items of the navigator. It uses the navigator and main frame held by the AppController,
 * because the results are read from that frame's Viewer. show builds a dialog, ticks boxes by
 * their text, optionally picks a type, runs it and waits for the event queue. tree, status and
 * list read the Viewer back as strings. All tests share one Viewer, so each assertion reads the
 * latest run.
 */
package oracle.repos.tools.dependency.manager.navigator;

import static org.junit.jupiter.api.Assertions.*;
import static oracle.repos.tools.dependency.manager.navigator.NavigatorTest.child;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.repos.tools.dependency.TestRepository;
import oracle.repos.tools.dependency.manager.dialog.ShowDependenciesDialog;
import oracle.repos.tools.dependency.manager.dialog.TypeCombo;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.model.TreeNodeAdapter;
import oracle.repos.tools.dependency.manager.model.TypeModel;

class ShowDependenciesTest
{
    @TempDir static Path s_dir;
    static Navigator s_navigator;
    static Container s_viewer;
    static TreeNodeAdapter s_order;

    /**
     * The texts of the dialog's check boxes, which show matches to tick them.
     */
    static final String OUT = "Include out of workarea", MISSING = "Include missing";

    @BeforeAll
    static void start() throws Exception
    {
        TestRepository repository = new TestRepository(s_dir, "manager-fixture.sql", "show-dependencies-fixture.sql");
        AppController.instance().connect(repository.m_connect, "MAIN");
        s_navigator = AppController.instance().getNavigator();
        s_viewer = AppController.instance().getMainFrame().getViewer();
        // Order.java is reached by label through src and Java Classes, using NavigatorTest.child.
        s_order = child(child(child((TreeNodeAdapter) s_navigator.getTree().getModel().getRoot(), "src"),
            "Java Classes"), "Order.java");
    }

    /** The components of a kind under a container, depth first */
    static <T> List<T> find(Container aContainer, Class<T> aKind)
    {
        // Walks depth first, and a matching container comes before its own descendants; callers
        // depend on this order when they take get(0), get(1) or get(2).
        Vector<T> found = new Vector<T>();
        for (Component each : aContainer.getComponents()) {
            if (aKind.isInstance(each))
                found.add(aKind.cast(each));
            if (each instanceof Container)
                found.addAll(find((Container) each, aKind));
        }
        return found;
    }

    /** The dialog on the node, with the boxes named ticked (and a type for the kind asked), as Show runs it */
    static ShowDependenciesDialog show(TreeNodeAdapter aNode, boolean aUsedBy, String aType, String... someBoxes)
        throws Throwable
    {
        ShowDependenciesDialog dialog = new ShowDependenciesDialog(new Vector(List.of(aNode)), aUsedBy);
        // Boxes are only ever ticked, so any box ticked by default stays ticked.
        for (JCheckBox each : find(dialog, JCheckBox.class))
            each.setSelected(each.isSelected() || Arrays.asList(someBoxes).contains(each.getText()));
        if (aType != null) {
            // The dialog holds two type combos: the first is used for what the object uses, the
            // second for what uses it; loading the full model lists every type before the label is
            // matched.
            TypeCombo types = find(dialog, TypeCombo.class).get(aUsedBy ? 1 : 0);
            ((TypeModel) types.getModel()).loadFullModel();
            for (int ix = 0; ix < types.getItemCount(); ix++)
                if (types.getItemAt(ix).toString().equals(aType))
                    types.setSelectedIndex(ix);
        }
        dialog.showDependencies();
        // An empty task waits until the events queued before it, such as the Viewer updates, have
        // run on the event thread.
        SwingUtilities.invokeAndWait(() -> { });
        return dialog;
    }

    /** The Viewer's tree as label(children,...) */
    static String tree()
    {
        // Reads the first JTree in the Viewer, which the tests treat as the result tree.
        return tree((TreeNodeAdapter) find(s_viewer, JTree.class).get(0).getModel().getRoot());
    }

    static String tree(TreeNodeAdapter aNode)
    {
        StringBuffer text = new StringBuffer(aNode.getLabel());
        for (Enumeration e = aNode.children(); e.hasMoreElements(); )
            text.append(text.indexOf("(") < 0 ? "(" : ",").append(tree((TreeNodeAdapter) e.nextElement()));
        // A leaf is written as its bare label, such as "Missing".
        return aNode.getChildCount() > 0 ? text.append(")").toString() : text.toString();
    }

    static String status()
    {
        // The first JLabel found in the Viewer is read as the status line.
        return find(s_viewer, JLabel.class).get(0).getText();
    }

    /** The labels of a list */
    static String list(JList aList)
    {
        StringBuffer labels = new StringBuffer();
        ListModel model = aList.getModel();
        for (int ix = 0; ix < model.getSize(); ix++)
            labels.append(ix > 0 ? "," : "").append(model.getElementAt(ix));
        return labels.toString();
    }

    static void click(String aText)
    {
        // Clicks every button in the Viewer with this text, such as the > and < buttons of the
        // filter.
        for (AbstractButton each : find(s_viewer, AbstractButton.class))
            if (each.getText().equals(aText))
                each.doClick();
    }

    @Test
    void theTreeHoldsWhatTheObjectUsesInAndOutOfTheWorkareaMissingAndWhatUsesIt() throws Throwable
    {
        // Ticks both include boxes and "Show used by", so the tree gets the Out of workarea and
        // Missing groups and a Used by branch.
        show(s_order, false, null, OUT, MISSING, "Show used by");
        assertEquals("Show Dependencies(Uses(MAIN(src(Java Classes(Customer.java),Files(build.xml))),"
            + "Out of workarea(lib(Java Classes(Invoice.java))),Missing(Java Package(org.missing))),"
            + "Used by(MAIN(src(Java Classes(Shipment.java)))))", tree());
        assertEquals("Showing dependencies: in and out of workarea, missing (Order.java)", status());
        // The first list flattens the tree's leaves, the used objects first and then the users.
        assertEquals("Customer.java,build.xml,Invoice.java,org.missing,Shipment.java",
            list(find(s_viewer, JList.class).get(0)));
    }

    @Test
    void outOfWorkareaAndMissingAreLeftOutUnlessAsked() throws Throwable
    {
        show(s_order, false, null);
        // With no box ticked, only the workarea group appears, and there is no Used by branch.
        assertEquals("Show Dependencies(Uses(MAIN(src(Java Classes(Customer.java),Files(build.xml)))))", tree());
        assertEquals("Showing dependencies: in workarea (Order.java)", status());
    }

    @Test
    void theTypesChosenNarrowWhatIsUsedAndWhatUses() throws Throwable
    {
        // A chosen type removes the other objects, but group nodes stay, even empty, like Missing
        // here and MAIN below.
        show(s_order, false, "Java Class", OUT, MISSING);
        assertEquals("Show Dependencies(Uses(MAIN(src(Java Classes(Customer.java))),"
            + "Out of workarea(lib(Java Classes(Invoice.java))),Missing))", tree());
        show(s_order, false, "Java Package", OUT, MISSING);
        assertEquals("Show Dependencies(Uses(MAIN,Out of workarea,Missing(Java Package(org.missing))))", tree());
        show(s_order, true, "PL/SQL Module");
        assertEquals("Show Dependencies(Used by(MAIN))", tree());
    }

    @Test
    void aNameShowsOnlyWhatUsesIt() throws Throwable
    {
        TreeNodeAdapter name = child(child(s_order, "Java Package"), "com.acme");
        ShowDependenciesDialog dialog = show(name, true, null);
        // For a name, the first check box is disabled and only what uses the name is shown.
        assertFalse(find(dialog, JCheckBox.class).get(0).isEnabled());
        assertEquals("Show Dependencies(Used by(MAIN(src(Java Classes(Shipment.java)))))", tree());
    }

    @Test
    void theFilterMovesATypeOutOfTheSummaryAndBack() throws Throwable
    {
        show(s_order, false, null, OUT, MISSING);
        List<JList> lists = find(s_viewer, JList.class);
        // The second list names the types present in the summary by their internal names; > moves
        // the selected one to the third list and out of the summary, and < brings it back in its
        // earlier place.
        assertEquals("java package,java_class,primary_access_file", list(lists.get(1)));
        lists.get(1).setSelectedValue("java_class", false);
        click(">");
        assertEquals("build.xml,org.missing", list(lists.get(0)));
        assertEquals("java_class", list(lists.get(2)));
        lists.get(2).setSelectedValue("java_class", false);
        click("<");
        assertEquals("Customer.java,build.xml,Invoice.java,org.missing", list(lists.get(0)));
    }

    @Test
    void goBackAndGoForwardShowTheEarlierAndTheLaterResult() throws Throwable
    {
        show(s_order, true, null);
        show(s_order, false, null, OUT);
        // Menu items 5 and 6 are read as Go Back and Go Forward: after two runs only going back is
        // possible.
        assertTrue(s_navigator.getMenu().getItem(5).isEnabled());
        assertFalse(s_navigator.getMenu().getItem(6).isEnabled());
        // Going back restores the earlier used-by run, with its status and tree, and enables going
        // forward.
        s_navigator.onGoBack();
        assertEquals("Showing dependencies: in workarea (Order.java)", status());
        assertEquals("Show Dependencies(Used by(MAIN(src(Java Classes(Shipment.java)))))", tree());
        assertTrue(s_navigator.getMenu().getItem(6).isEnabled());
        s_navigator.onGoForward();
        assertEquals("Showing dependencies: in and out of workarea (Order.java)", status());
        assertFalse(s_navigator.getMenu().getItem(6).isEnabled());
    }
}
