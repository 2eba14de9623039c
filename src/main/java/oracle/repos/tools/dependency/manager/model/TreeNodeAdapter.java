package oracle.repos.tools.dependency.manager.model;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.TreeNode;

import oracle.repos.services.connection.DataElementList;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.services.workarea.IdentifiedItem;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.AppController;

/**
 * TreeNodeAdapter.java
 *
 * The base of the adapters between the repository's objects and the nodes of a JTree:
 *  it holds the cache user, the location of what it stands for (in the workarea, out of
 *  it, out of the repository), its parent and its children. A child finder loads its
 *  children from the repository the first time they are asked for.
 */
public abstract class TreeNodeAdapter implements TreeNode {

  //-----------------------------------------------------------------------------------------------
  // PUBLIC SECTION
  //-----------------------------------------------------------------------------------------------

  public TreeNodeAdapter(RepositoryCacheUser aCacheUser, boolean aChildFinderIndicator,
                         boolean aRootNodeIndicator, int aLocation) {
    m_cacheUser = aCacheUser;
    m_childFinder = aChildFinderIndicator;
    m_rootNode = aRootNodeIndicator;
    m_location = aLocation;
  }

  public TreeNodeAdapter(RepositoryCacheUser aCacheUser, TreeNodeAdapter aParent,
                         boolean aChildFinderIndicator, int aLocation) {
    this(aCacheUser, aChildFinderIndicator, false, aLocation);
    setParentAdapter(aParent);
  }

  public RepositoryCacheUser getCacheUser() { return m_cacheUser; }

  /**
   * The workarea the tree shows: the active workarea of the connection
   * @return
   */
  public IdentifiedItem getWorkArea() {
    return getCacheUser().getConnection().getActiveWorkArea();
  }

  /**
   * 3=in workarea, 4=out of workarea, 5=out of repository, 7=unknown
   * @return
   */
  public int getLocation() { return m_location; }

  public boolean isRootNode() { return m_rootNode; }

  public TreeNodeAdapter getParentAdapter() { return m_parent; }

  public synchronized void setParentAdapter(TreeNodeAdapter aParent) { m_parent = aParent; }

  /**
   * Follows the parents up to the top of the tree
   * @return
   */
  public TreeNodeAdapter getRootAdapter() {
    TreeNodeAdapter root = this;
    while (root.getParentAdapter() != null) root = root.getParentAdapter();
    return root;
  }

  /**
   * The distinct nodes without children beneath this node (this node when it has none)
   * @throws CWException
   * @return
   */
  public Vector getLeafAdapters() throws CWException {
    Vector leaves = new Vector();
    if (m_children == null || m_children.size() == 0) {
      leaves.addElement(this);
    } else {
      for (Enumeration children = m_children.elements(); children.hasMoreElements(); ) {
        Enumeration childLeaves = ((TreeNodeAdapter)children.nextElement()).getLeafAdapters().elements();
        while (childLeaves.hasMoreElements()) {
          Object leaf = childLeaves.nextElement();
          if (!leaves.contains(leaf)) leaves.addElement(leaf);
        }
      }
    }
    return leaves;
  }

  /**
   * The children; a child finder loads them the first time
   * @throws CWException
   * @return
   */
  public synchronized TreeNodeAdapterList getChildAdapters() throws CWException {
    if (m_childFinder && !m_childrenLoaded) {
      m_childrenLoaded = true;
      loadChildAdapters();
    }
    if (m_children == null) m_children = new TreeNodeAdapterList(getCacheUser());
    return m_children;
  }

  public synchronized void setChildAdapters(TreeNodeAdapterList aList) { m_children = aList; }

  public synchronized void addChildAdapter(TreeNodeAdapter aChild) {
    if (m_children == null) m_children = new TreeNodeAdapterList(getCacheUser());
    if (!m_children.contains(aChild)) m_children.addElement(aChild);
    aChild.setParentAdapter(this);
  }

  public synchronized void addChildAdapters(TreeNodeAdapterList someChildren) {
    for (Enumeration children = someChildren.elements(); children.hasMoreElements(); ) {
      addChildAdapter((TreeNodeAdapter)children.nextElement());
    }
  }

  /**
   * The child for the element, created and added when there is none and aCreate is set
   * @return
   */
  public synchronized TreeNodeAdapter getChildAdapterFor(boolean aCreate, DataElement anElement) {
    TreeNodeAdapter child = m_children == null ? null : m_children.getAdapterFor(anElement);
    if (child == null && aCreate) {
      child = createFromDataElement(anElement, false, getLocation());
      addChildAdapter(child);
    }
    return child;
  }

  /**
   * The child for the type, created and added when there is none and aCreate is set
   * @return
   */
  public synchronized TreeNodeAdapter getChildAdapterFor(boolean aCreate, MetaDataElement anMDE) {
    TreeNodeAdapter child = m_children == null ? null : m_children.getAdapterFor(anMDE);
    if (child == null && aCreate) {
      child = new MetaDataElementTreeNodeAdapter(getCacheUser(), this, anMDE);
      addChildAdapter(child);
    }
    return child;
  }

  /**
   * Wraps each element in the adapter for its kind, with this node as parent
   * @return
   */
  public TreeNodeAdapterList createFromDataElementList(DataElementList aList, boolean aChildFinderIndicator,
                                                       int aLocation) {
    TreeNodeAdapterList adapters = new TreeNodeAdapterList(getCacheUser());
    for (int ix = 0; aList != null && ix < aList.size(); ix++) {
      adapters.addElement(createFromDataElement(aList.elementAt(ix), aChildFinderIndicator, aLocation));
    }
    return adapters;
  }

  /**
   * Adds the nodes that stand for repository objects beneath this node to the list;
   *  a data element node adds itself, containers and groupings recurse.
   * @return
   */
  public TreeNodeAdapterList getChildrenRecursingThroughContainers(TreeNodeAdapterList aTNAList) {
    if (!aTNAList.contains(this)) aTNAList.addElement(this);
    return aTNAList;
  }

  public TreeNodeAdapterList getChildrenRecursingThroughContainers() {
    return getChildrenRecursingThroughContainers(new TreeNodeAdapterList(getCacheUser()));
  }

  public abstract void fillInParentage(TreeNodeAdapterCache aCache) throws CWException;

  public boolean isParentageFilledIn() { return m_parentageFilledIn; }

  public synchronized void setParentageFilledIn(boolean aValue) { m_parentageFilledIn = aValue; }

  public boolean isChildFinder() { return m_childFinder; }

  public synchronized void setChildFinder(boolean aValue) { m_childFinder = aValue; }

  /**
   * Nodes are equivalent when they are of the same kind; subclasses compare what they stand for
   * @return
   */
  public boolean equivalentTo(Object anObject) {
    return anObject != null && anObject.getClass() == getClass();
  }

  /**
   * Merges what a handle knows into this node; data element nodes keep its dependencies
   */
  public void consolidateHandleProperties(Handle aHandle) {
  }

  public boolean isDependencyNode() { return false; }

  public abstract String getLabel();

  public String getExtendedLabel() { return getLabel(); }

  /**
   * The path of the node: the labels of the repository objects above it (and its own, and a
   *  name's type or domain) joined by the file separator
   * @return
   */
  public String getFullPathName(boolean anIncludeSelf) {
    StringBuffer path = new StringBuffer();
    for (TreeNodeAdapter node = anIncludeSelf ? this : getParentAdapter(); node != null;
         node = node.getParentAdapter()) {
      if (node instanceof DataElementTreeNodeAdapter
          || (this instanceof GlobalNameTreeNodeAdapter && node == getParentAdapter())) {
        path.insert(0, node.getLabel()).insert(0, System.getProperty("file.separator"));
      }
    }
    return path.toString();
  }

  public boolean allowsBuildDependencies() { return false; }

  public boolean allowsBuildDependenciesForContents() { return false; }

  public boolean allowsShowDependencies() { return false; }

  public boolean allowsShowUsesDependencies() { return true; }

  public ImageIcon makeImageIcon(boolean anOpenPreference) { return null; }

  public Handle toHandle() throws CWException { return null; }

  public String toString() { return getLabel(); }

  //-----------------------------------------------------------------------------------------------
  // TreeNode
  //-----------------------------------------------------------------------------------------------

  public TreeNode getChildAt(int anIndex) { return loadedChildren().elementAt(anIndex); }

  public int getChildCount() { return loadedChildren().size(); }

  public TreeNode getParent() { return getParentAdapter(); }

  public int getIndex(TreeNode aNode) { return loadedChildren().indexOf((TreeNodeAdapter)aNode); }

  public boolean getAllowsChildren() { return true; }

  /**
   * A child finder that has not looked yet may have children
   */
  public boolean isLeaf() {
    return !(m_childFinder && !m_childrenLoaded) && (m_children == null || m_children.size() == 0);
  }

  public Enumeration children() { return loadedChildren().elements(); }

  //-----------------------------------------------------------------------------------------------
  // PROTECTED SECTION
  //-----------------------------------------------------------------------------------------------

  /**
   * Loads the children of a child finder; nodes that find no children leave it as it is
   * @throws CWException
   */
  protected void loadChildAdapters() throws CWException {
  }

  protected void handleCWException(CWException anException) {
    AppController.handleCWException(anException);
  }

  /**
   * The adapter for the kind of the element: container, global name, name domain or
   *  compound object
   */
  protected TreeNodeAdapter createFromDataElement(DataElement anElement, boolean aChildFinderIndicator,
                                                  int aLocation) {
    TypeDescriber typer = AppController.getTypeDescriber();
    MetaDataElement mde = anElement.getMetaDataElement();
    TreeNodeAdapter adapter;
    if (typer.isContainer(mde)) {
      adapter = new ContainerTreeNodeAdapter(getCacheUser(), aChildFinderIndicator, anElement, this, aLocation);
    } else if (typer.isGlobalName(mde)) {
      adapter = new GlobalNameTreeNodeAdapter(getCacheUser(), anElement, this);
    } else if (typer.isGlobalNameDomain(mde)) {
      adapter = new GlobalNameDomainTreeNodeAdapter(getCacheUser(), anElement, aChildFinderIndicator, aLocation);
    } else {
      adapter = new CompoundObjectTreeNodeAdapter(getCacheUser(), aChildFinderIndicator, false, anElement,
                                                  aLocation);
    }
    adapter.setParentAdapter(this);
    return adapter;
  }

  //-----------------------------------------------------------------------------------------------
  // PRIVATE SECTION
  //-----------------------------------------------------------------------------------------------

  /**
   * The children as a TreeNode sees them, loading them if need be
   */
  private TreeNodeAdapterList loadedChildren() {
    TreeNodeAdapterList children = null;
    try {
      children = getChildAdapters();
    } catch (CWException cwe) {
      handleCWException(cwe);
    }
    return children != null ? children : new TreeNodeAdapterList(getCacheUser());
  }

  private RepositoryCacheUser m_cacheUser;
  private boolean m_childFinder;
  private boolean m_rootNode;
  private int m_location;
  private TreeNodeAdapter m_parent;
  private TreeNodeAdapterList m_children;
  private boolean m_childrenLoaded;
  private boolean m_parentageFilledIn;
}
