package oracle.repos.tools.dependency.manager.model;

import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.DataElementDescriptor;
import oracle.repos.services.connection.DataElementList;
import oracle.repos.services.connection.RIDList;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.framework.Constant;

/**
 * DataElementTreeNodeAdapter.java
 *
 * A DataElementTreeNodeAdapter has access rights to the passed in DataElement
 *  and has the responsibility of translating the DataElement/TreeNode business
 *  (like adding elements and so on) into the JTree so that the tree doesn't have any
 *  complexities.
 * This is a specific adapter for Objects that are children in compound objects.
 */

public abstract class DataElementTreeNodeAdapter extends TreeNodeAdapter {

  //-----------------------------------------------------------------------------------------------
  // CONSTANT SECTION
  //-----------------------------------------------------------------------------------------------

  /**
   * For organizing the "Provided Name" nodes by type.
   *   It is cheaper to fetch the distinct types up front (with one client server trip)
   *   rather than iterate over each returned global name and try to get its type id for classification
   */
  private static final String s_PROVIDED_NAME_TYPES_SQL =
    "select distinct g.type_id \n" +
    "from sdd_global_names  g \n" +
    ", sdd_dependencies     d \n" +
    ", sdd_dependency_types t \n" +
    "where    d.supplier_ivid = ? \n" +
    "and      d.client_irid   = g.irid \n" +
    "and      g.type_id is not null \n" +
    "and      d.status != 'E' \n" +
    "and      d.dependency_type_irid = t.irid \n" +
    "and      t.type     = 'Provides' \n" +
    "and     (   t.subtype != 'Principal' \n" +
    "         or t.subtype is null)";



  //-----------------------------------------------------------------------------------------------
  // PUBLIC SECTION
  //-----------------------------------------------------------------------------------------------

  public DataElementTreeNodeAdapter(RepositoryCacheUser aCacheUser, boolean aChildFinderIndicator,
                                    boolean aRootNodeIndicator, DataElement aDataElement,
                                    int aLocation) {
    // Runs after the superclass is set up so the element is registered against a fully built
    // adapter.
    super(aCacheUser, aChildFinderIndicator, aRootNodeIndicator, aLocation);
    setElement(aDataElement);
  }


  public DataElementTreeNodeAdapter(RepositoryCacheUser aCacheUser, boolean aChildFinderIndicator,
                                    DataElement aDataElement, TreeNodeAdapter aParent, int aLocation) {
    // Child adapters are never root nodes; the parent is set after the element is in place.
    this(aCacheUser, aChildFinderIndicator, false, aDataElement, aLocation);
    setParentAdapter(aParent);
  }


  /**
   * Invokes "getUsesDependencyList' or "getUsedByDependencyList'
   * @return
   */
  public boolean isDependencyNode() {
    // True when either list has at least one entry; both getters create an empty list on first
    // use, so this never sees null.
    return getUsesDependencyList().size() > 0 ||
           getUsedByDependencyList().size() > 0;
  }


  /**
   * "uses" dependencies describe independency NODES (i.e., dependency-of-element1=uses relationship DTAs) that are upstream from the element backing this
   *  tree node.
   * @throws CWException
   * @return
   */
  public DataElementList getUsesDependencyDEList() throws CWException {

    // Reuses the loaded list unless dependencies were added since it was built; the first call
    // finds the list null and always loads.
    if (m_usesDependencyDEList != null && !m_usesDependencyDEListInvalid) return m_usesDependencyDEList;

    // create a list of dependencies (not the DTA containers)
    MetaDataElement mde = AppController.getTypeDescriber().getDependencyMetaDataElement();
    RIDList ridList = getUsesDependencyList();
    // Storing through the setter clears the invalid flag, so later calls reuse this list until the
    // next addToUsesDependencyList.
    setUsesDependencyDEList(getCacheUser().getElements(mde, ridList));
    return m_usesDependencyDEList;
  }


  /**
   * * "used by" dependencies describe dependency NODES (i.e., dependency-of-element2=used_by relationship) that are downstream from the element backing this
   *  tree node.
   * @throws CWException
   * @return
   */
  public DataElementList getUsedByDependencyDEList() throws CWException {
    // Same caching rule as the uses list, driven by its own invalid flag.
    if (m_usedByDependencyDEList != null && !m_usedByDependencyDEListInvalid) return m_usedByDependencyDEList;

    // create a list of dependencies (not the DTA containers)
    MetaDataElement mde = AppController.getTypeDescriber().getDependencyMetaDataElement();

    RIDList ridList = getUsedByDependencyList();

    setUsedByDependencyDEList(getCacheUser().getElements(mde, ridList));
    return m_usedByDependencyDEList;
  }

  /**
   * "Uses" describes the DTA are upstream (i.e., this tree node depends on thhem) for the element backing this tree node
   * @return
   */
  public RIDList getUsesDependencyList() {
    // Created lazily so callers never get null.
    if (m_usesDependencyList == null) m_usesDependencyList = new RIDList();
    return m_usesDependencyList;
  }

  /**
   * "used by" describes the DTA are downstream (i.e., they depend on ME) for the element backing this tree node
   * @return
   */
  public RIDList getUsedByDependencyList() {
    if (m_usedByDependencyList == null) m_usedByDependencyList = new RIDList();
    return m_usedByDependencyList;
  }


  public synchronized void addToUsesDependencyList(RIDList aList) {
    getUsesDependencyList().addElements(aList);
    // The RID list changed, so the element list built from it must be rebuilt on the next request.
    m_usesDependencyDEListInvalid = true;
  }


  public synchronized void addToUsedByDependencyList(RIDList aList) {
    getUsedByDependencyList().addElements(aList);
    // Marks the used-by element list for rebuild, as for the uses list.
    m_usedByDependencyDEListInvalid = true;
  }


  /**
   * A version NODE refers to a DataElementHandle that is part of what this node represents
   * @param aList
   */
  public synchronized void addVersions(DataElementHandleList aList) {
     getVersions().addElements(aList);
  }


  /**
   * Creates the version list on first use
   * @return
   */
  public DataElementHandleList getVersions() {
     if (m_versions == null) m_versions = new DataElementHandleList(getCacheUser(), getWorkArea());
     return m_versions;
  }


  /**
   * Merges the nominated dependencies and versions of the handle into this node
   * @param aHandle
   */
  public void consolidateHandleProperties(Handle aHandle) {
    // Any other handle type is ignored and leaves this node unchanged.
    if (aHandle instanceof DataElementHandle) {
      DataElementHandle handle = (DataElementHandle)aHandle;

      // Supplier-side nominated dependencies feed the uses list and client-side ones feed the
      // used-by list; both calls mark the cached element lists invalid.
      addToUsesDependencyList(handle.getNominatedDependencies(Constant.SUPPLIER));
      addToUsedByDependencyList(handle.getNominatedDependencies(Constant.CLIENT));
      addVersions(handle.getHandleVersions());

    }
  }


  /**
   * Implementation can depend on how the parentage structure needs to be constructed
   * @param aCache
   * @throws CWException
   */
  public abstract void fillInParentage(TreeNodeAdapterCache aCache) throws CWException;



  /**
   * Overridden to see if the element id (via its IMDE-IID) is the same to checking to see if the object is the same
   * @param anObject
   * @return
   */
  public boolean equivalentTo(Object anObject) {

    // Identical objects match at once; otherwise the superclass test must pass before elements are
    // compared.
    if (equals(anObject)) return true;

    if (!super.equivalentTo(anObject)) return false;

    if (!(anObject instanceof DataElementTreeNodeAdapter)) return false;

    DataElement sourceElement = ((DataElementTreeNodeAdapter)anObject).getElement();
    int sourceLocation = ((DataElementTreeNodeAdapter)anObject).getLocation();
    // Nodes at different locations never match, even for the same element.
    if (getLocation() != sourceLocation) return false;

    if (getLocation() == Constant.IN_WORKAREA) {
      // In the work area the same element must be the same instance; elsewhere equals() decides.
      return sourceElement == getElement();
    } else {
      return sourceElement.equals(getElement());
    }
  }



  public DataElement getElement() { return m_element; }

  public GID getIRID() { return m_irid; }



  /**
   * Invalidates the state of dependency analysis and records through the cache user that the element
   *  has been analyzed.
   * @throws CWException
   */
  public void onAnalyzed() throws CWException {
    clearDependencyAnalysisState();
    getCacheUser().updateObjNotmWhenAnalyzed(getElement());
  }


  /**
   * 0=analyzed, 1=not analyzed, 2=unkonown, -1=not applicable
   * @return
   */
  public int getDependencyAnalysisState() {
    // The state is cached after the first call, including UNKNOWN after a failure;
    // clearDependencyAnalysisState forces a recompute.
    if (m_daState != null) return m_daState.intValue();

    int daState = Constant.DAState.UNKNOWN;

    try {
      RepositoryCacheUser cacheUser = getCacheUser();
      DataElement element = getElement();

      // Elements that are neither primary nor secondary access stay UNKNOWN.
      if(element.isPrimaryAccessElement()) {
        daState = getDependencyAnalysisState(element);
      } else if(element.isSecondaryAccessElement()) {
        DataElementDescriptor owner = cacheUser.getCachedOwner(element);
        // A secondary access element takes its state from its owning element, fetched through the
        // cache user.
        element = cacheUser.getElement(owner.getMetaDataElement(), owner.getDataElementId());
        daState = getDependencyAnalysisState(element);
      }

    } catch (CWException cwe) {
      // Failures are reported and not rethrown, so the caller gets UNKNOWN.
      AppController.handleCWException(cwe);
    }

    m_daState = new Integer(daState);

    return daState;
  }


  protected int getDependencyAnalysisState(DataElement anElement) {
    int daState = Constant.DAState.UNKNOWN;
    GID gidObjNOTM = (GID) anElement.getExtensionProperty("OBJ_NOTM");
    GID gidObjNOTMWhenDA = (GID) anElement.getExtensionProperty("OBJ_NOTM_WHEN_ANALYZED");
    // A missing or null modification count wins over everything else, even when an analyzed count
    // exists.
    if (gidObjNOTM == null || gidObjNOTM.isNull()) {
      // No modification count - so conditionality is unknown
      daState = Constant.DAState.UNKNOWN;
    } else if (gidObjNOTMWhenDA == null || gidObjNOTMWhenDA.isNull()) {
      // Object had no modification count when it last was analayzed - so its conditionality is unknown
      daState = Constant.DAState.NEVER_HAD_DA;
    } else {
      long objNOTM = gidObjNOTM.longValue();
      long objNOTMWhenDA = gidObjNOTMWhenDA.longValue();
      // Equal counts count as up to date: e.g. OBJ_NOTM 5 and OBJ_NOTM_WHEN_ANALYZED 5 gives
      // DA_UP_TO_DATE, while 4 against 5 gives DA_OUT_OF_DATE.
      if (objNOTMWhenDA >= objNOTM) {
        // Object was analyzed since it's last modification - so its conditionality is up to date
        daState = Constant.DAState.DA_UP_TO_DATE;
      } else {
        // Object was modified sometime after last being analyzed - so its conditionality is out of date
        daState = Constant.DAState.DA_OUT_OF_DATE;
      }
    }
    return daState;
  }


  /**
   * Called when doing a refresh to ensure we're going to get an accurate answer to getDependencyAnalysisState
   */
  public void clearDependencyAnalysisState() { m_daState = null; }


  public String getExtendedLabel() {
    return getLabel(true);
  }


  public String getLabel() {
    return getLabel(false);
  }


  /**
   * The label that the JTree UI uses.
   * @return
   */
  private String getLabel(boolean extended) {
    // Plain and extended labels are cached separately; a failed lookup leaves the cache null, so
    // the next call retries.
    if ((!extended && m_label == null) ||
        (extended && m_extendedLabel == null)) {
      try {

        String label = null;

        if (getLocation() == Constant.IN_WORKAREA) {
          label = getInWorkAreaLabel(extended);
        } else {
          label = getOutOfWorkAreaLabel(extended);
        }
        
        if (!extended) {
          setLabel(label);
        } else {
          setExtendedLabel(label);
        }
        
      } catch (CWException cwe) {
        // Errors are reported and the call returns whatever is cached, possibly null.
        handleCWException(cwe);
      }
    }
    return extended ? m_extendedLabel : m_label;
  }



  /**
   * Creates a new handle for the tree node
   * @return
   */
  public Handle toHandle() throws CWException {
    DataElement element = getElement();
    GID typeID = element.getMetaDataElement().getId();
    RID rid = element.getId();

    // The handle keeps the element's type id plus its IRID and IVID.
    return new DataElementHandle(getCacheUser(), getWorkArea(), typeID, rid.getIRID(), rid.getIVID());
  }


  public ImageIcon makeImageIcon(boolean anOpenPreference) {
    try {
      TimedStep.instance().startTimedStep("DETNA.makeImageIcon", true);
      // The timed step wraps only the image lookup.
      Image image = getCacheUser().gimmage(getElement());
      TimedStep.instance().stopTimedStep("DETNA.makeImageIcon", null, false);
      return new ImageIcon(image);
    } catch(ReposServiceException rse) {
      AppController.handleCWException(rse);
    }
    // Returns null when the image cannot be fetched.
    return null;
  }





  //-----------------------------------------------------------------------------------------------
  // PROTECTED SECTION
  //-----------------------------------------------------------------------------------------------

  /**
   * Loads the child adapters for the modelled children of this element.
   * @throws CWException
   */
  protected abstract void loadModeledChildren() throws CWException;


  /**
   * Default method for loading DTA children of this class; it can be overridden by a subclass.
   * If overriding - be sure to call:
   *   loadProvidedNameChildren();
   * to include phantom nodes for the Provided Names - if need be
   * @throws CWException
   */
  protected synchronized void loadChildAdapters() throws CWException {
    String stepName = "DETNA.loadChildAdapters " + getLabel();
    TimedStep.instance().startTimedStep(stepName);

    // Modeled children are added first, so Provided Name nodes always come after them.
    loadModeledChildren();

    loadProvidedNameChildren();

    TimedStep.instance().stopTimedStep(stepName, null);
  }


  /**
   * Evaluates Provided Names for the object, and if there are any present to be included they are allowed to be appended
   *   to the sorted list
   * @throws CWException
   */
  protected synchronized void loadProvidedNameChildren() throws CWException {
    /** Add child adapters for each type and each domain */
    loadProvidedNameChildrenScopedByDomain();
    // Domain nodes are added before type nodes.
    loadProvidedNameChildrenScopedByType();
  }


  /**
   * Adds a child adapter for each global name domain provided by this element.
   * @throws CWException
   */
  protected synchronized void loadProvidedNameChildrenScopedByDomain() throws CWException {

    DataElementList nameDomains = getProvidedNameDomains();

    // An empty result adds no nodes.
    for (int ix = 0; ix < nameDomains.size(); ix++) {
      DataElement domain = nameDomains.elementAt(ix);

      // Create a tree node adapter for this guy
      GlobalNameDomainTreeNodeAdapter categoryNode =
             new GlobalNameDomainTreeNodeAdapter(getCacheUser(), domain, true, getLocation());

      addChildAdapter(categoryNode);
    }

  }



  /**
   * Queries the global name domains of the names provided by this element, ordered by name.
   * @return
   * @throws CWException
   */
  protected DataElementList getProvidedNameDomains() throws CWException {
      
    RepositoryQueryObject query = null;
    DataElementList result = null;

    try {
      query = new RepositoryQueryObject(getCacheUser().getConnection());
      MetaDataElement mde = AppController.getTypeDescriber().getGlobalNameDomainMetaDataElement();

      // Set up the FROM query part
      String fromPrefix = "a";
      // The leading SQL comment only tags the statement's source; the text from "from" onward is
      // the real clause.
      StringBuffer from = new StringBuffer("-- Source: oracle.repos.tools.dependency.manager.model.DataElementTreeNodeAdapter.getProvidedNameDomains() \n");
      from.append("from ");

      // For global domains, the owned table is the view 
      String typeViewName = mde.buildViewName();

      // The tables relate to the global name mde, related to provided name dependencies
      from.append(typeViewName).append(" a, \n");
      from.append("sdd_global_names b,\n");
      from.append("sdd_dependencies c,\n");
      from.append("sdd_dependency_types d\n");

      // Set up the WHERE query part
      StringBuffer condition = new StringBuffer("where c.supplier_irid = ? \n");
      condition.append("and   c.supplier_ivid = ? \n");
      condition.append("and   c.client_irid   = b.irid \n");
      condition.append("and   b.domain_irid   = a.irid \n");
      condition.append("and   d.irid = c.dependency_type_irid \n");
      condition.append("and   d.type = 'Provides' \n");
      condition.append("and   c.status != 'E' \n");  // Ignore errored dependencies
      // Binds are positional: IRID fills the first ? and IVID the second.
      condition.append("order by a.name \n");
      Vector binds = new Vector();

      DataElement element = getElement();
      
      binds.addElement(element.getPropertyGID("IRID"));
      binds.addElement(element.getPropertyGID("IVID"));

      query.addListener(getCacheUser());
      // Caching on create is switched on only for this query; the finally block turns it off even
      // if the query throws.
      getCacheUser().setCachingOnCreateNotify(true);
      result = query.createFromQuery(mde, from.toString(), fromPrefix,
                                     condition.toString(), binds, true);

    } finally {
      getCacheUser().setCachingOnCreateNotify(false);
      // The query may be null if its construction failed, so it is closed only when it exists.
      if (query != null) query.close();
    }
    return result;

  }


  /**
   * Adds a name-only child adapter for each type of the names provided by this element.
   * @throws CWException
   */
  protected synchronized void loadProvidedNameChildrenScopedByType() throws CWException {

    Vector nameTypes = getProvidedNameTypes();

    for (int ix = 0; ix < nameTypes.size(); ix++) {

      MetaDataElement type = (MetaDataElement)nameTypes.elementAt(ix);

      // Create a tree node adapter for this guy
      MetaDataElementTreeNodeAdapter categoryNode =
             new MetaDataElementTreeNodeAdapter(getCacheUser(), type);
      // Each type node finds its own children and lists only names.
      categoryNode.setChildFinder(true);
      categoryNode.setOnlyNameChildren(true);

      addChildAdapter(categoryNode);
    }

  }


  /**
   * Gets a copy of the types (basically mdl$iids cast to metadataelements)
   *  for which there exist at least one global name, exported by my owning element,
   *  of each such type.
   */
  protected Vector getProvidedNameTypes() throws CWException {

    Vector types = new Vector();
    RepositoryCursor cur = null;
    RepositoryCacheUser cacheUser = getCacheUser();

    try {
      cur = new RepositoryCursor(getCacheUser().getConnection());
      Vector binds = new Vector();

      DataElement element = getElement();
      // Won't use IRID as part of the query since I know my object's IVID
      binds.addElement(element.getPropertyGID("IVID"));

      cur.doQuery(s_PROVIDED_NAME_TYPES_SQL, binds, false);

      while (cur.fetch()) {
        // Each distinct type id is resolved to its MetaDataElement through the cache user.
        GID typeId = cur.getQueryGID(1);
        types.addElement(cacheUser.getMetaDataElement(typeId));
      }
    } finally {
      // The cursor is closed even when the query or a fetch throws.
      if (cur != null) cur.close();
    }

    return types;

  }


  /**
   * Sets the label for the JTree's node
   * @param aLabel
   */
  protected synchronized void setLabel(String aLabel) { m_label = aLabel; }


  /**
   * Sets up the tree node adapter w/ my element and registers me as the element's "TreeNode" extension object
   * @param aDataElement
   */
  protected synchronized void setElement(DataElement aDataElement) {
    // Only the first element is kept; later calls do nothing, so the adapter never switches
    // elements or re-registers.
    if (m_element == null) {
      m_element = aDataElement;
      // Registers this adapter on the element under "TreeNode" and keeps its IRID for getIRID.
      m_element.setExtensionObject("TreeNode", this);
      m_irid = m_element.getId().getIRID();
    }
  }


  /**
   * Sets the dependency elements backing the used by list of this tree node.
   * @param aList
   */
  protected synchronized void setUsedByDependencyDEList(DataElementList aList) {
    m_usedByDependencyDEList = aList;
    // A freshly set list is valid until dependencies are added again.
    m_usedByDependencyDEListInvalid = false;
  }


  /**
   * Sets the dependency elements backing the uses list of this tree node.
   *
   * @param aList
   */
  protected synchronized void setUsesDependencyDEList(DataElementList aList) {
    m_usesDependencyDEList = aList;
    m_usesDependencyDEListInvalid = false;
  }


  protected String getInWorkAreaLabel(boolean extended) throws CWException {
    /** Step 1: Get the element involved
     */
    DataElement element = getElement();

    /** Step 2: Coarsely determine if we should exclude the no leaf MDE
     */
    boolean isSAC = element.getMetaDataElement().isSecondaryAccessElement();
    boolean tryExcludeMDE = false;

    // Don't exclude the mdes if we're looking for things like HTML labels
    //  (via a call to getExtendedLabel())
    if (isSAC && !extended) tryExcludeMDE = true;

    /** Step 3: If we want to consider excluding the MDE, get the grandparent. If
     *          that is a compound object (i.e., it has cdos), then get its MDE.
     */
    MetaDataElement excludeMDE = null;
    if (tryExcludeMDE) {
      TreeNodeAdapter parent = getParentAdapter();
      if (parent != null) {
        TreeNodeAdapter grandParent = parent.getParentAdapter();
        // The MDE to exclude is the grandparent's, and only when the grandparent is a compound
        // object.
        if (grandParent != null && grandParent instanceof CompoundObjectTreeNodeAdapter) {
          excludeMDE = ((CompoundObjectTreeNodeAdapter)grandParent).getElement().getMetaDataElement();
        }
      }
    }


    /** Step 4: Try to get the label of the object. The first tired is w/ the excluded
     *          mde. If that fails use UD.
     */
    String descriptor = null;
    if (tryExcludeMDE && excludeMDE != null) {
      descriptor = getCacheUser().getDescriptor(element, excludeMDE);
    }

    // Falls back to the full descriptor when no exclusion applied or the excluded lookup gave
    // null.
    if (descriptor == null) {
      descriptor = getCacheUser().getDescriptor(element);
    }


    return descriptor;
  }



  protected String getOutOfWorkAreaLabel(boolean extended) throws CWException {
    /** For an object thats the label of which was not in the workarea, go get it
     *  using JR_NAME with an anonymous block.
     */
    String label = null;
    RepositoryCursor cur = new RepositoryCursor(getCacheUser().getConnection());
     try {
       DataElement element = getElement();
       String sql =
         " begin  " +
         "jr_context.set_workarea(?); " +
         "? := jr_name.get_path(?, ?, 'VLABEL', '/'); " +
         "jr_context.set_workarea(?); " +
         "end;";

       // Binds are positional and must follow the ? order in the block: work area, output path,
       // element IVID, type id, restored work area.
       int c = 1;

       // clear the work area context, input as a in parameter
       cur.addInputBind(new Integer(c++), GID.referenceGIDNull());

       // storage for the output from JR_NAME
       Integer key = new Integer(c++);
       cur.addOutputBind(key, new String());

       // get the iid of the element on who's path we're going to report
       cur.addInputBind(new Integer(c++), element.getId().getIVID());

       // get the iid of the mde for the same element
       cur.addInputBind(new Integer(c++), element.getMetaDataElement().getId());

       // set the workarea back, input as a in param
       cur.addInputBind(new Integer(c++), getWorkArea().getId().getIRID());

       cur.doDispatch(sql);

       String path = (String)cur.getOutputBind(key);
       // Keeps the last path segment: "A/B/C" gives "C"; with no '/' the index is 0 and the whole
       // path is kept.
       int beginIx = path.lastIndexOf("/") + 1;
       label = path.substring(beginIx);
       
       if (!extended && element.getMetaDataElement().isSecondaryAccessElement()) {
         // Prune off the mde part of the descriptor
         beginIx = label.indexOf(".") + 1;
         label = label.substring(beginIx);
       }
       
     } finally {
       // Close failures are swallowed so they cannot hide an exception from the lookup or discard
       // the label.
       try{cur.close();} catch (Throwable t) {}
     }
     return label;
  }


  /**
   * This is a bit of a kluge; basically to differentiate between a label you
   * expect to see on the tree vs. one you care to see in the context of an object
   * Example: not very useful to show an MDE leaf label in the tree, but a good idea to show it in the context of the html object properties document.
   * @param aValue
   */
  protected void setExtendedLabel(String aValue) { m_extendedLabel = aValue; }


  private DataElement m_element;
  private GID m_irid;
  protected String m_label;
  private String m_extendedLabel;
  private RIDList m_usesDependencyList; // List of Dependencies upstream of this object
  private DataElementList m_usesDependencyDEList; // List of dependency elements backing the uses list
  private boolean m_usesDependencyDEListInvalid=false;
  private RIDList m_usedByDependencyList; // List of dependencies where this object is the supplier ...
  private DataElementList m_usedByDependencyDEList;
  private boolean m_usedByDependencyDEListInvalid=false;
  private DataElementHandleList m_versions;
  private Integer m_daState;

}
