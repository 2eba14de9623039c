/*
 * Builds and runs SQL queries over the repository's dependency view for the items in the query
 * context, returning either DataElementLists or DependencyQueryResultLists. Each public query
 * assembles a where clause with getClientCondition or getSupplierCondition, which emit one
 * irid/ivid placeholder pair per context handle, and then adds a placeholder for the global-name
 * type id. bindQueryContextThenGlobalNameTypeId fills the bind Vector in that same order. Metadata
 * elements and view names are cached in static fields on first use and shared by every instance.
 * The RepositoryQueryObject is created lazily per instance from the cache user's connection.
 */
package oracle.repos.tools.dependency.manager.model;

import java.util.Hashtable;
import java.util.Vector;

import oracle.repos.services.connection.DataElementList;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;

public class DependencyQuery {

	/**
	 * Static variable for the Dependency MetaDataElement
	 */
	private static MetaDataElement s_dependencyMDE;
	/**
	 * Static variable for the Dependency Type MetaDataElement
	 */
	private static MetaDataElement s_dependencyTypeMDE;
	/**
	 * Static variable for the Global Name MetaDataElement
	 */
	private static MetaDataElement s_globalNameMDE;

	/**
	 * Static variable for the Dependency view name
	 */
	private static String s_dependencyViewName;

	/**
	 * Static variable for the Dependency Type view name
	 */
	private static String s_dependencyTypeViewName;

	/**
	 * Only stores the cache user and the context list; no query runs until a getAll method is
	 * called, and each call reads the context as it stands at that moment.
	 */
	public DependencyQuery (
                RepositoryCacheUser aCacheUser,
                DataElementHandleList aQueryContext
        ) throws CWException {

		setCacheUser(aCacheUser);
		setQueryContext(aQueryContext);
	}

	/**
	 * Set the cache user.
	 */
	public synchronized void setCacheUser(RepositoryCacheUser aCacheUser) {
		m_cacheUser = aCacheUser;
	}

	/**
	 * Get the cache user.
	 */
	public RepositoryCacheUser getCacheUser() {
		return m_cacheUser;
	}

	/**
	 * Set the query context.
	 */
	public synchronized void setQueryContext(
                DataElementHandleList aQueryContext
        ) {

		m_queryContext = aQueryContext;
	}

	/**
	 * Get the query context.
	 */
	public DataElementHandleList getQueryContext() {
		return m_queryContext;
	}

	/**
	 * Returns dependencies whose client is any context item and whose supplier is not a global
	 * name, skipping rows with status 'E'. With two handles the clause reads ((client_irid = ? and
	 * client_ivid = ?) or (...)), and the binds are irid1, ivid1, irid2, ivid2, then the
	 * GLOBAL_NAME type id for supplier_type_id.
	 */
	public DataElementList getAllDirectSupplierDependencies()
			throws CWException {

        // Looked up through the cache user on each call rather than through the static cache used
        // by getDependencyMDE.
        MetaDataElement mde =
                getCacheUser().getMetaDataElement(
                        "DEPENDENCY");

		StringBuffer condition = new StringBuffer("where \n");
		condition.append("-- DependencyQuery.getAllDirectSupplierDependencies()\n");
		condition.append(getClientCondition());
		condition.append("and supplier_type_id != ?\n");
		condition.append("and status != 'E'\n");

        Vector binds = new Vector();
		// Bind order must follow placeholder order: the context pairs come first in the clause and
		// the type id after them.
		bindQueryContextThenGlobalNameTypeId(binds);

        return getQuery().createFromQuery(mde, condition.toString(), binds);
	}

	/**
	 * For each context item, finds its dependencies on global names (dn) and then the Principal
	 * 'Provides' dependencies whose client is that global name (dp). The rows returned are dp
	 * rows, with dn's irid and ivid attached as extra columns DEPENDENCY_IRID and DEPENDENCY_IVID,
	 * which DependencyQueryResult.getAssociatedDependency reads back.
	 */
	public synchronized DependencyQueryResultList
            getAllPrincipalNameSupplierDependencies()
		throws CWException {

		String[] extraCols  = new String[2];
		extraCols[0] = "dn.irid DEPENDENCY_IRID";
		extraCols[1] = "dn.ivid DEPENDENCY_IVID";
		Class[] extraColTypes = new Class[2];
		// If the GID class cannot be loaded, both type entries stay null and the extra columns are
		// passed on without a type.
		try {
			extraColTypes[0] = Class.forName("oracle.repos.services.GID");
			extraColTypes[1] = extraColTypes[0];
		} catch (ClassNotFoundException e) {
			// Okay, it just won't be checked.
		}

		StringBuffer from = new StringBuffer("from ");
		from.append(getDependencyViewName())     .append(" dn \n , ");
		from.append(getDependencyViewName())     .append(" dp \n , ");
		from.append(getDependencyTypeViewName()) .append(" t \n");
		// The dp columns form the main row, so each result's client RID is the global name rather
		// than the context item.
		String fromPrefix = "dp";

		StringBuffer condition = new StringBuffer("where ");
		condition.append(getClientCondition("dn"));
		condition.append("and dn.status              != 'E' \n");
		condition.append("and dn.supplier_type_id     = ?  \n");
		condition.append("and dn.supplier_irid        = dp.client_irid \n");
		condition.append("and dp.status              != 'E' \n");
		condition.append("and dp.dependency_type_irid = t.irid \n");
		condition.append("and t.type                  = 'Provides' \n");
		condition.append("and t.subtype               = 'Principal' \n");
		// Ordering by client keeps the rows for one global name together, so
		// getListSortedByClientRID groups each of them in a single run.
		condition.append("order by dp.client_irid\n");

		Vector binds = new Vector();
		bindQueryContextThenGlobalNameTypeId(binds);

		// The flag is copied into every DependencyQueryResult, so callers can still tell principal
		// rows from non-principal rows after lists are merged.
		boolean principalNameQuery = true;
		return
			executeExtendedQuery(
				principalNameQuery,
				extraCols,
				extraColTypes,
				from.toString(),
				fromPrefix,
				condition.toString(),
				binds);
	}

	/**
	 * Uses the same join as the principal query, but keeps 'Provides' dependencies whose subtype
	 * is anything other than Principal.
	 */
	public DependencyQueryResultList getAllNonPrincipalNameSupplierDependencies()
		throws CWException {

		String[] extraCols  = new String[2];
		extraCols[0] = "dn.irid DEPENDENCY_IRID";
		extraCols[1] = "dn.ivid DEPENDENCY_IVID";
		Class[] extraColTypes = new Class[2];
		try {
			extraColTypes[0] = Class.forName("oracle.repos.services.GID");
			extraColTypes[1] = extraColTypes[0];
		} catch (ClassNotFoundException e) {
			// Okay, it just won't be checked.
		}

		StringBuffer from = new StringBuffer("from ");
		from.append(getDependencyViewName())     .append(" dn \n , ");
		from.append(getDependencyViewName())     .append(" ds \n , ");
		from.append(getDependencyTypeViewName()) .append(" t \n");
		String fromPrefix = "ds";

		StringBuffer condition = new StringBuffer("where ");
		condition.append(getClientCondition("dn"));
		condition.append("and dn.status              != 'E' \n");
		condition.append("and dn.supplier_type_id     = ?  \n");
		condition.append("and dn.supplier_irid        = ds.client_irid \n");
		condition.append("and ds.status              != 'E' \n");
		condition.append("and ds.dependency_type_irid = t.irid \n");
		condition.append("and t.type                  = 'Provides' \n");
		// The explicit null test is needed because in SQL a null subtype makes != 'Principal'
		// unknown, which would drop those rows.
		condition.append("and ( t.subtype is null \n");
		condition.append("or t.subtype         != 'Principal') \n");
		condition.append("order by ds.client_irid");

		Vector binds = new Vector();
		bindQueryContextThenGlobalNameTypeId(binds);

		boolean principalNameQuery = false;
		return 
			executeExtendedQuery(
				principalNameQuery,
				extraCols,
				extraColTypes,
				from.toString(),
				fromPrefix,
				condition.toString(),
				binds);
	}

	/**
	 * Returns context items' dependencies on global names where the global name is itself the
	 * client of no dependency with a status other than 'E', meaning nothing supplies it.
	 */
	public DataElementList getAllMissingProviderNameSupplierDependencies()
		throws CWException {

		StringBuffer from = new StringBuffer("from ");
		from.append(getDependencyViewName())     .append(" d \n");

		StringBuffer condition = new StringBuffer("where \n");
		condition.append("-- DependencyQuery.getAllMissingProviderNameSupplierDependencies()\n");
		condition.append(getClientCondition("d"));
		condition.append("and d.status != 'E' \n");
		condition.append("and d.supplier_type_id = ? \n");
		// Only the outer d alias carries bind placeholders; the subquery correlates on
		// d.supplier_irid and adds no binds.
		condition.append("and  not exists \n ");
		condition.append(" ( select null \n from ");
		condition.append(getDependencyViewName());
		condition.append(" ds \n");
		condition.append("where ds.client_irid = d.supplier_irid \n");
		condition.append("and   ds.status != 'E') \n");

		Vector binds = new Vector();
		bindQueryContextThenGlobalNameTypeId(binds);

		return
            getQuery().createFromQuery(
				getDependencyMDE(),
				true,
				from.toString(),
				"d",
				condition.toString(),
				binds);
	}

	/**
	 * Works in the reverse direction: dependencies whose supplier is a context item and whose
	 * client is not a global name.
	 */
	public DataElementList getAllDirectClientDependencies()
			throws CWException {

		StringBuffer condition = new StringBuffer("where \n");
		condition.append("-- DependencyQuery.getAllDirectClientDependencies()\n");
		condition.append(getSupplierCondition());
		condition.append("and client_type_id != ?\n");
		condition.append("and status != 'E'\n");

        Vector binds = new Vector();
		bindQueryContextThenGlobalNameTypeId(binds);

        return getQuery().createFromQuery(
			getDependencyMDE(),
			condition.toString(),
			binds);
	}

	/**
	 * Finds dependencies that reach a context item through a global name. dp links the context
	 * item, as supplier, to a global-name client through a Principal 'Provides' type, and dc rows
	 * are those whose supplier is that global name. Only dc columns are returned.
	 */
	public DataElementList getAllIndirectClientDependencies()
			throws CWException {

		StringBuffer from = new StringBuffer("from ");
		from.append(getDependencyViewName()).append(" dc, \n");
		from.append(getDependencyViewName()).append(" dp, \n");
		from.append(getDependencyTypeViewName()).append(" t \n");

		StringBuffer condition = new StringBuffer("where \n");
		condition.append("-- DependencyQuery.getAllInDirectClientDependencies()\n");
		condition.append(getSupplierCondition("dp"));
		// This placeholder takes the global-name type id, which is bound after the supplier pairs.
		condition.append("and dp.client_type_id = ? \n ");
		condition.append("and dp.status != 'E' \n");
		condition.append("and dp.dependency_type_irid = t.irid \n");
		condition.append("and t.type = 'Provides' \n");
		condition.append("and t.subtype = 'Principal' \n");
		condition.append("and dp.client_irid = dc.supplier_irid");

        Vector binds = new Vector();
		bindQueryContextThenGlobalNameTypeId(binds);

        return getQuery().createFromQuery(
			getDependencyMDE(),
			true,
			from.toString(),
			"dc",
			condition.toString(),
			binds);
	}

	/**
	 * Runs the query with the extra columns and wraps each non-null returned element in a
	 * DependencyQueryResult carrying aPrincipalNameQuery.
	 */
	protected synchronized DependencyQueryResultList executeExtendedQuery(
			boolean aPrincipalNameQuery,
			String[] someExtraCols,
			Class[] someExtraColTypes,
			String aFrom,
			String aFromPrefix,
			String aCondition,
			Vector someInParams)
		throws CWException {

		DataElementList extDEList =
                        getQuery().createFromQuery(
				getDependencyMDE(),
				aFrom,
				aFromPrefix,
				aCondition,
				someInParams,
				someExtraCols,
				someExtraColTypes);

		return new DependencyQueryResultList(
			extDEList, 
			aPrincipalNameQuery);
	}

	protected String getSupplierCondition() {
		return getSupplierCondition(null);
	}

	/**
	 * Builds an OR of (supplier_irid, supplier_ivid) equality pairs, one per context handle,
	 * inside one outer pair of parentheses. With a prefix each column is qualified, for example
	 * dp.supplier_irid. An empty context yields an empty string.
	 */
	protected String getSupplierCondition(
					String aPrefix) {

		StringBuffer condition = new StringBuffer();
		if (aPrefix == null) {
			for (int i = 0; i < m_queryContext.size(); i++) {
				if (i > 0) {
					condition.append("or ");
				} else {
					condition.append("(");
				}
				condition.append("(supplier_irid = ? \n");
				condition.append(" and supplier_ivid = ?)\n");
			}
		} else {
			for (int i = 0; i < m_queryContext.size(); i++) {
				if (i > 0) {
					condition.append("or ");
				} else {
					condition.append("(");
				}
				condition.append("(");
				condition.append(aPrefix).append(".supplier_irid = ? \n ");
				condition.append("and ");
				condition.append(aPrefix).append(".supplier_ivid = ?)\n");
			}
		}

		// Closes the parenthesis opened at index 0; it is skipped when no handle opened it.
		if (m_queryContext.size() > 0) {
			condition.append(")\n");
		}

		return condition.toString();
	}

	protected String getClientCondition() {
		return getClientCondition(null);
	}

	/**
	 * Mirrors getSupplierCondition for client_irid and client_ivid. The number of placeholders is
	 * always twice the context size, which matches what bindQueryContext appends.
	 */
	protected String getClientCondition(
					String aPrefix) {

		StringBuffer condition = new StringBuffer();
		if (aPrefix == null) {
			for (int i = 0; i < m_queryContext.size(); i++) {
				if (i > 0) {
					condition.append("or ");
				} else {
					condition.append("(");
				}
				condition.append("(client_irid = ? \n");
				condition.append(" and client_ivid = ?)\n");
			}
		} else {
			for (int i = 0; i < m_queryContext.size(); i++) {
				if (i > 0) {
					condition.append("or ");
				} else {
					condition.append("(");
				}
				condition.append("(");
				condition.append(aPrefix).append(".client_irid = ? \n");
				condition.append(" and ");
				condition.append(aPrefix).append(".client_ivid = ?)\n");
			}
		}

		if (m_queryContext.size() > 0) {
			condition.append(")");
		}

		return condition.toString();
	}

	/**
	 * Caches the DEPENDENCY metadata in a static field, so the cache user of the first instance to
	 * call this decides the value for all instances.
	 */
	protected MetaDataElement getDependencyMDE()
		throws CWException {

		if (s_dependencyMDE == null) {
			s_dependencyMDE = m_cacheUser.getMetaDataElement(
				"DEPENDENCY");
		}
		return s_dependencyMDE;
	}

	protected MetaDataElement getDependencyTypeMDE()
		throws CWException {

		if (s_dependencyTypeMDE == null) {
			s_dependencyTypeMDE = m_cacheUser.getMetaDataElement(
				"DEPENDENCY_TYPE");
		}
		return s_dependencyTypeMDE;
	}

	protected MetaDataElement getGlobalNameMDE()
		throws CWException {

		if (s_globalNameMDE == null) {
			s_globalNameMDE = m_cacheUser.getMetaDataElement(
				"GLOBAL_NAME");
		}
		return s_globalNameMDE;
	}

	/**
	 * The view name is derived once from the cached metadata and reused in every from clause.
	 */
	protected String getDependencyViewName()
		throws CWException {

		if (s_dependencyViewName == null) {
			s_dependencyViewName = getDependencyMDE().buildViewName();
		}
		return s_dependencyViewName;
	}

	protected String getDependencyTypeViewName()
		throws CWException {

		if (s_dependencyTypeViewName == null) {
			s_dependencyTypeViewName = getDependencyTypeMDE().buildViewName();
		}
		return s_dependencyTypeViewName;
	}

	protected void bindQueryContextThenGlobalNameTypeId(Vector someBinds)
			throws CWException {

		bindQueryContext(someBinds);
		bindGlobalNameTypeId(someBinds);
	}

	/**
	 * Appends each handle's IRID and then its IVID, the same order as the irid/ivid placeholders
	 * in the condition builders; each context entry is cast to DataElementHandle.
	 */
	protected void bindQueryContext(Vector someBinds) {
		for (
			int i = 0;
			i < m_queryContext.size();
			i++
		) {
			DataElementHandle handle =
				(DataElementHandle) m_queryContext.elementAt(i);
			someBinds.addElement(handle.getIRID());
			someBinds.addElement(handle.getIVID());
		}
	}

	/**
	 * Appends the GLOBAL_NAME metadata id, which each query compares against a supplier_type_id or
	 * client_type_id column.
	 */
	protected void bindGlobalNameTypeId(Vector someBinds)
			throws CWException {

		MetaDataElement gnMDE = getGlobalNameMDE();
		someBinds.addElement(gnMDE.getId());
	}

	protected synchronized void setPrincipalNameQuery(
			boolean aPrincipalNameQuery) {

		m_principalNameQuery = aPrincipalNameQuery;
	}

	protected boolean isPrincipalNameQuery(){
		return m_principalNameQuery;
	}

	/**
	 * Creates the query object on first use from the cache user's connection and reuses it for
	 * later queries of this instance.
	 */
	protected RepositoryQueryObject getQuery()
		throws CWException {

		if (m_query == null) {
			setQuery(
				new RepositoryQueryObject(m_cacheUser.getConnection()));
		}
		return m_query;
	}

	protected synchronized void setQuery(
			RepositoryQueryObject aQuery) {

		m_query= aQuery;
	}

	// Whether this is a principal name query
	private boolean m_principalNameQuery = false;

	// The cache user
	private RepositoryCacheUser m_cacheUser;

	// The properties
	private Hashtable m_properties;

	// The query context
	private DataElementHandleList m_queryContext;

	private RepositoryQueryObject m_query;
}
