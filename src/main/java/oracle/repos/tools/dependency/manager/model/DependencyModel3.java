package oracle.repos.tools.dependency.manager.model;

import java.util.Enumeration;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.services.workarea.IdentifiedItem;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.Constant;

/**
 * Model of type dependencies as tree nodes
 */
public class DependencyModel3
{

  /*
   * ====================================================
   *                        PUBLIC
   * ====================================================
   */

  /**
   * Constructor
   * @param aCacheUser Repository cache user
   */
  public DependencyModel3(RepositoryCacheUser aCacheUser)
  {
    setCacheUser(aCacheUser);
  }


  /**
   * Add listener for model events
   * @param aListener listener
   */
  public void addListener(DependencyModelListener aListener)
  {
    Vector listeners = getListeners();
    // There is no duplicate check, so a listener added twice is notified twice per event.
    listeners.addElement(aListener);
  }


  /**
   * Get the tree root node
   * @return root tree node
   * @throws CWException if error
   */
  public TreeNodeAdapter getTreeModel() throws CWException
  {
    // Null until buildTreeModel has run once.
    return m_rootNode;
  }


  /**
   * Get the workarea for the subject
   * @return workarea
   */
  public IdentifiedItem getWorkArea()
  {
    return getContext().getSubjectTNA().getWorkArea();
  }


  /**
   * Set the repository cache user
   * @param aCacheUser cache user
   */
  public void setCacheUser(RepositoryCacheUser aCacheUser)
  {
    m_cacheUser = aCacheUser;
  }


  /**
   * Get the repository cache user
   * @return repository cache user
   */
  public RepositoryCacheUser getCacheUser()
  {
    return m_cacheUser;
  }


  /**
   * Set the context
   * @param aContext context
   */
  public void setContext(DependencyModelContext aContext)
  {
    m_context = aContext;
    // A new context forces a rebuild, but changing flags on the same context object does not; call
    // setContext again after editing it.
    m_buildRequired = true;
  }


  /**
   * Get the context
   * @return context
   */
  public DependencyModelContext getContext()
  {
    return m_context;
  }


  /**
   * Notify model build complete
   */
  protected void fireModelBuilt()
  {
    Vector listeners = getListeners();
    for (int ix=0; ix < listeners.size(); ix++)
    {
      DependencyModelListener listener = (DependencyModelListener)listeners.elementAt(ix);
      listener.modelBuilt();
    }
  }


  /**
   * Notify model build failed
   */
  protected void fireModelBuildFailed()
  {
    Vector listeners = getListeners();
    for (int ix=0; ix < listeners.size(); ix++)
    {
      DependencyModelListener listener = (DependencyModelListener)listeners.elementAt(ix);
      listener.modelBuildFailed();
    }
  }


  /**
   * Get the list of listeners
   * @return listeners
   */
  protected Vector getListeners()
  {
    if (m_listeners == null)
    {
      m_listeners = new Vector();
    }
    return m_listeners;
  }


  /**
   * Build the tree model
   * @throws Throwable if error
   */
  public synchronized void buildTreeModel() throws Throwable
  {
    try
    {
      // Rebuild only when setContext has been called since the last successful build; otherwise
      // the existing tree is kept and listeners are still told it was built.
      if (m_buildRequired)
      {
        String stepName = "DependencyModel3.buildTreeModel";
        TimedStep.instance().startTimedStep(stepName);
        // A fresh root replaces the previous tree on every rebuild, so no nodes from earlier
        // builds are reused.
        m_rootNode = new CategoryTreeNodeAdapter(5, getCacheUser(), true);
        if (m_context.getIncludeUses())
        {
          m_rootNode.addChildAdapter(buildUsesBranch());
        }
        if (m_context.getIncludeUsedBy())
        {
          m_rootNode.addChildAdapter(buildUsedByBranch());
        }
        TimedStep.instance().stopTimedStep(stepName, null);
        // Cleared only after both branches are built, so a build that throws leaves the flag set
        // and the next call starts again from scratch.
        m_buildRequired = false;
      }
      fireModelBuilt();
    }
    catch (Throwable th)
    {
      // Listeners hear of the failure before the throwable is rethrown to the caller.
      fireModelBuildFailed();
      throw th; //Propagate
    }
  }


  /*
   * ====================================================
   *                        PROTECTED
   * ====================================================
   */

  /**
   * Build the uses branch of the model
   * @return uses tree node
   * @throws CWException if error
   */
  protected synchronized TreeNodeAdapter buildUsesBranch() throws CWException
  {
    m_usesNode = new CategoryTreeNodeAdapter(3, m_cacheUser, false);
    TreeNodeAdapterList     list     = null;
    TreeNodeAdapter         parent   = null;
    TreeNodeAdapterCache adapterCache = null;

    DependencyLoader loader = new DependencyLoader(getCacheUser(), Constant.SUPPLIER, getContext());
    loader.enableIridHandleMode();

    // 0 = in workarea, 1 = out of workarea, 2 = out of repository
    for (int ix=0; ix < 3; ix++)
    {
      // Children go under the uses node in loop order, and a category whose flag is off gets no
      // child node at all.
      if (   (ix == 0 && m_context.getIncludeInWA())
          || (ix == 1 && m_context.getIncludeOutOfWA())
          || (ix == 2 && m_context.getIncludeOutOfRepos()))
      {
        switch (ix)
        {
          case 0:
            // Objects in the workarea use the shadow cache; the other two categories each get a
            // fresh non-shadow cache.
            adapterCache = new TreeNodeAdapterCache(Constant.SHADOW_CACHE);
            list = loader.getInWAHandles(true).toTreeNodeAdapterListWithPrime(adapterCache, true);
            parent = new WorkAreaTreeNodeAdapter(m_cacheUser, false, false);
            break;
          case 1:
            adapterCache = new TreeNodeAdapterCache(Constant.NON_SHADOW_CACHE);
            list = loader.getOutOfWAHandles(true).toTreeNodeAdapterListWithPrime(adapterCache, true);
            parent = new CategoryTreeNodeAdapter(1, m_cacheUser, false);
            break;
          case 2:
            adapterCache = new TreeNodeAdapterCache(Constant.NON_SHADOW_CACHE);
            list = loader.getOutOfReposHandles(true).toTreeNodeAdapterListWithPrime(adapterCache, true);
            parent = new CategoryTreeNodeAdapter(2, m_cacheUser, false);
            break;
        }

        // Parents are filled in from the same cache the list was primed into, so each list must
        // stay paired with its own cache.
        list.fillInParents(adapterCache);
        list.mapMembersToRoot();
        parent.addChildAdapters(list);
        m_usesNode.addChildAdapter(parent);
      }
    }
    return m_usesNode;
  }


  /**
   * Build the used by branch of the model
   * @return used by tree node
   * @throws CWException if error
   */
  protected synchronized TreeNodeAdapter buildUsedByBranch() throws CWException
  {
    m_usedByNode = new CategoryTreeNodeAdapter(4, m_cacheUser, false);
    TreeNodeAdapterList     list     = null;
    TreeNodeAdapter         parent   = null;
    TreeNodeAdapterCache adapterCache = null;

    // Used-by looks at clients in the workarea only; the in, out of workarea and out of repository
    // flags are not consulted for this branch.
    DependencyLoader loader = new DependencyLoader(getCacheUser(), Constant.CLIENT, getContext());
    loader.enableIridHandleMode();

    adapterCache = new TreeNodeAdapterCache(Constant.SHADOW_CACHE);
    list = loader.getInWAHandles(true).toTreeNodeAdapterListWithPrime(adapterCache, true);
    parent = new WorkAreaTreeNodeAdapter(m_cacheUser, false, false);

    /*
     * Now fix up containership of reusable components
     */
    for (Enumeration adapters = list.elements(); adapters != null && adapters.hasMoreElements();)
    {
      RepositoryCursor cur = null;
      try
      {
        // An element that is not a compound adapter fails this cast and is passed over by the
        // catch below.
        CompoundObjectTreeNodeAdapter cotna = (CompoundObjectTreeNodeAdapter)adapters.nextElement();
        String elementType = cotna.getElement().getMetaDataElement().getName();
        // Only reusable LOVs and MCOs get their containing folder looked up; every other element
        // keeps what the loader gave it.
        if (!elementType.equals("REUSABLE_LOV") && !elementType.equals("REUSABLE_MCO"))
        {
          continue;
        }

        //See if we already have a container
        RID containerRID = cotna.getElement().getContainer(getCacheUser().getConnection(), false);
        // An element counts as already contained only when the RID, its IRID and its IVID are all
        // present and non-null.
        if (containerRID != null && containerRID.getIRID() != null && !containerRID.getIRID().isNull() &&
                                    containerRID.getIVID() != null && !containerRID.getIVID().isNull())
        {
          continue;
        }

        //Run the query
        StringBuffer strQuery = new StringBuffer();
        strQuery.append("select F.IRID, F.IVID, FM.OWNERSHIP_FLAG ");
        strQuery.append("from SDD_FOLDERS F, SDD_FOLDER_MEMBERS FM, ");
        strQuery.append(cotna.getElement().getMetaDataElement().buildViewName());
        strQuery.append(" E ");
        strQuery.append("where FM.MEMBER_OBJECT = E.IRID ");
        strQuery.append("and F.IRID = FM.FOLDER_REFERENCE ");
        strQuery.append("and E.ID = ?");

        Vector vcBindVariables = new Vector();
        // The single bind variable is the element's IRID, matched against E.ID.
        vcBindVariables.addElement(cotna.getElement().getId().getIRID());

        cur = new RepositoryCursor(getCacheUser().getConnection());
        cur.doQuery(strQuery.toString(), vcBindVariables, true);
        // Only the first folder row is used, so further memberships of the same element are
        // ignored.
        if (cur.fetch())
        {
          GID containerIRID = cur.getQueryGID("IRID");
          GID containerIVID = cur.getQueryGID("IVID");

          // An owning membership (flag Y) becomes the container; any other flag only records a
          // container link.
          if (cur.getQueryString("OWNERSHIP_FLAG").equals("Y"))
          {
            cotna.getElement().setContainer(new RID(containerIRID, containerIVID));
          }
          else
          {
            cotna.getElement().addContainerLink(new RID(containerIRID, containerIVID));
          }
        }
      }
      catch (Exception ex)
      {
        //Skip this element and carry on with the rest
      }
      finally
      {
        // This also runs on the continue statements above, where cur is still null.
        if (cur != null) cur.close();
      }
    }

    list.fillInParents(adapterCache);
    list.mapMembersToRoot();
    parent.addChildAdapters(list);
    m_usedByNode.addChildAdapter(parent);
    return m_usedByNode;
  }


  /*
   * ====================================================
   *                       ATTRIBUTES
   * ====================================================
   */

  /** Context */
  private DependencyModelContext          m_context;

  /** True if build of model is required */
  private boolean                         m_buildRequired = true;

  /** Repository cache user */
  private RepositoryCacheUser         m_cacheUser;

  /** Tree node adapter for root */
  private TreeNodeAdapter             m_rootNode;

  /** Tree node adapter for 'uses' branch */
  private TreeNodeAdapter             m_usesNode;

  /** Tree node adapter for 'used by' branch */
  private TreeNodeAdapter             m_usedByNode;

  /** Model event listeners */
  private Vector                          m_listeners;

}
