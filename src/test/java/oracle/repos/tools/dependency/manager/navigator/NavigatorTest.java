/*
 * Checks the tree that a Navigator builds for the workarea MAIN of the manager fixture. The tree
 * has folders under the workarea root, members grouped under type nodes, provided names under a
 * domain node, and an analysis state for each object. The tests only read the tree, so the single
 * Navigator built in @BeforeAll serves them all. child and children walk the tree by label, and
 * ShowDependenciesTest reuses child.
 */
package oracle.repos.tools.dependency.manager.navigator;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Enumeration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.repos.tools.dependency.TestRepository;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.framework.Constant.DAState;
import oracle.repos.tools.dependency.manager.model.DataElementTreeNodeAdapter;
import oracle.repos.tools.dependency.manager.model.TreeNodeAdapter;

class NavigatorTest
{
    @TempDir static Path s_dir;
    static TestRepository s_repository;
    static Navigator s_navigator;

    @BeforeAll
    static void start() throws Exception
    {
        s_repository = new TestRepository(s_dir, "manager-fixture.sql");
        AppController.instance().connect(s_repository.m_connect, "MAIN");
        s_navigator = new Navigator();
    }

    /** The labels of a node's children, joined by commas */
    static String children(TreeNodeAdapter aNode)
    {
        StringBuffer labels = new StringBuffer();
        // Labels are joined in enumeration order, so the assertions also check the order of the
        // children, as in "doc,src".
        for (Enumeration e = aNode.children(); e.hasMoreElements(); )
            labels.append(labels.length() > 0 ? "," : "").append(((TreeNodeAdapter) e.nextElement()).getLabel());
        return labels.toString();
    }

    /** The child of a node by its label */
    static TreeNodeAdapter child(TreeNodeAdapter aNode, String aLabel)
    {
        for (Enumeration e = aNode.children(); e.hasMoreElements(); ) {
            TreeNodeAdapter child = (TreeNodeAdapter) e.nextElement();
            if (child.getLabel().equals(aLabel))
                return child;
        }
        // The error lists the labels that are present, so a failed lookup shows what the tree
        // holds instead.
        throw new AssertionError(aLabel + " not among " + children(aNode));
    }

    static TreeNodeAdapter root()
    {
        return (TreeNodeAdapter) s_navigator.getTree().getModel().getRoot();
    }

    @Test
    void theRootListsTheWorkareasFoldersAndTheirMembers()
    {
        assertEquals("MAIN", root().getLabel());
        // Only folders stand directly under the workarea root; a folder's members sit under group
        // nodes such as Files.
        assertEquals("doc,src", children(root()));
        assertEquals("readme.txt", children(child(child(root(), "doc"), "Files")));
    }

    @Test
    void aFoldersMembersAreGroupedByType()
    {
        TreeNodeAdapter src = child(root(), "src");
        // Group nodes carry plural labels (Java Classes), unlike the singular type names the
        // Finder shows.
        assertEquals("Files,Java Classes", children(src));
        assertEquals("build.xml", children(child(src, "Files")));
        assertEquals("Order.java", children(child(src, "Java Classes")));
    }

    @Test
    void providedNamesStandUnderTheirDomain()
    {
        TreeNodeAdapter order = child(child(child(root(), "src"), "Java Classes"), "Order.java");
        assertEquals("com.acme", children(child(order, "Java Package")));
        // In this fixture build.xml provides no names, so its node has no children.
        assertEquals("", children(child(child(child(root(), "src"), "Files"), "build.xml")));
    }

    @Test
    void theAnalysisStateComparesTheModificationCounts()
    {
        TreeNodeAdapter src = child(root(), "src");
        // Order.java reads up to date, build.xml out of date, and readme.txt never analyzed.
        assertEquals(DAState.DA_UP_TO_DATE, ((DataElementTreeNodeAdapter) child(child(src, "Java Classes"), "Order.java"))
            .getDependencyAnalysisState());
        assertEquals(DAState.DA_OUT_OF_DATE, ((DataElementTreeNodeAdapter) child(child(src, "Files"), "build.xml"))
            .getDependencyAnalysisState());
        assertEquals(DAState.NEVER_HAD_DA, ((DataElementTreeNodeAdapter) child(child(child(root(), "doc"), "Files"), "readme.txt"))
            .getDependencyAnalysisState());
    }
}
