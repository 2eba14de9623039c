/*
 * Stands for the active workarea as a tree node, labelled with the workarea's name, whose children
 * are loaded on first request from two kinds of repository query. One query finds the distinct
 * container types among object versions that sit in no folder. Then one query per such type builds
 * those objects, ordered by name, as child finders in the workarea. Bulk operations pass through
 * this node to its children instead of adding it.
 */
package oracle.repos.tools.dependency.manager.model;

import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.framework.Constant;

/**
 * WorkAreaTreeNodeAdapter.java
 *
 * The node of the active workarea, labelled with its name. As a child finder it loads
 *  the workarea's top containers (those in no folder).
 */
public class WorkAreaTreeNodeAdapter extends TreeNodeAdapter {

  /**
   * Both queries share this condition and it refers to alias "a", so each query must call its
   * table or view "a"; rows are kept only when their irid is no folder's member.
   */
  private static final String s_ROOT_CONDITION =
    "where not exists (select null from sdd_folder_members f where f.member_object = a.irid) \n";

  public WorkAreaTreeNodeAdapter(RepositoryCacheUser aCacheUser, boolean aChildFinderIndicator,
                                 boolean aRootNodeIndicator) {
    super(aCacheUser, aChildFinderIndicator, aRootNodeIndicator, Constant.IN_WORKAREA);
  }

  public String getLabel() {
    return getWorkArea().getName();
  }

  public void fillInParentage(TreeNodeAdapterCache aCache) throws CWException {
  }

  /**
   * Unlike the base, this node does not add itself: the same list is threaded through each child.
   * If loading the children fails, the error is reported and the list built so far is returned.
   */
  public TreeNodeAdapterList getChildrenRecursingThroughContainers(TreeNodeAdapterList aTNAList) {
    try {
      TreeNodeAdapterList children = getChildAdapters();
      for (int ix = 0; ix < children.size(); ix++) {
        aTNAList = children.elementAt(ix).getChildrenRecursingThroughContainers(aTNAList);
      }
    } catch (CWException cwe) {
      handleCWException(cwe);
    }
    return aTNAList;
  }

  /**
   * Loads the containers of the workarea that are in no folder, by type and name
   * @throws CWException
   */
  protected synchronized void loadChildAdapters() throws CWException {
    RepositoryCacheUser cacheUser = getCacheUser();
    TypeDescriber typer = AppController.getTypeDescriber();
    Vector types = new Vector();
    RepositoryCursor cursor = new RepositoryCursor(cacheUser.getConnection());
    try {
      // Yields each type once; the loop below keeps only container types.
      cursor.doQuery("select distinct a.logical_type_id from sdd_object_versions a \n" + s_ROOT_CONDITION,
                     new Vector(), true);
      while (cursor.fetch()) {
        GID typeId = cursor.getQueryGID(1);
        if (typer.isContainer(typeId)) types.addElement(cacheUser.getMetaDataElement(typeId));
      }
    } finally {
      cursor.close();
    }
    // For example, two container types give two queries, and children are added type by type, each
    // group by name.
    for (int ix = 0; ix < types.size(); ix++) {
      MetaDataElement mde = (MetaDataElement) types.elementAt(ix);
      RepositoryQueryObject query = new RepositoryQueryObject(cacheUser.getConnection());
      try {
        // The cache user hears of the elements this query creates while caching on create notify
        // is set; the finally block turns it off even when the query fails.
        query.addListener(cacheUser);
        cacheUser.setCachingOnCreateNotify(true);
        addChildAdapters(createFromDataElementList(
          query.createFromQuery(mde, "from " + mde.buildViewName() + " a", "a",
                                s_ROOT_CONDITION + "order by a.name", new Vector(), false), true, Constant.IN_WORKAREA));
      } finally {
        cacheUser.setCachingOnCreateNotify(false);
        query.close();
      }
    }
  }
}
