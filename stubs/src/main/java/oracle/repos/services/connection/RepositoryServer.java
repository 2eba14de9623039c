/*
 Stand-in for the repository server's PL/SQL packages (JR_DEPENDENCY_IMP, JR_CONTEXT, ...):
 Java methods that the stand-in repository's schema script registers as H2 aliases. Each
 runs on the calling session, in its transaction.
*/
package oracle.repos.services.connection;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class RepositoryServer
{
    /** JR_CONTEXT.SET_WORKAREA: sets (or with null clears) the session's context workarea */
    public static void setWorkarea(Connection aConnection, BigDecimal aWorkareaIRID) throws SQLException
    {
        update(aConnection, "DELETE FROM SDD_SESSION_CONTEXT WHERE SESSION_ID = SESSION_ID()");
        if (aWorkareaIRID != null)
            update(aConnection, "INSERT INTO SDD_SESSION_CONTEXT VALUES (SESSION_ID(), ?)", aWorkareaIRID);
    }

    /**
     * JR_DEPENDENCY_IMP.IMP: finds or creates the global name (NAME, TYPE_ID, DOMAIN_IRID),
     * then inserts the dependency between the source and the name (direction 0: the source
     * is the client, 1: the supplier), or updates its status when the new status is given,
     * the old one is not P and they differ.
     */
    public static void imp(Connection aConnection, int aDirection, BigDecimal aDependencyTypeIRID,
        BigDecimal aSourceIRID, BigDecimal aSourceIVID, BigDecimal aSourceParentIVID,
        BigDecimal aSourceTypeID, String aName, BigDecimal aDomainIRID, BigDecimal aNameTypeID,
        String aStatus) throws SQLException
    {
        BigDecimal[] name = row(aConnection, "SELECT IRID, IVID FROM SDD_GLOBAL_NAMES WHERE NAME = ?"
            + " AND TYPE_ID IS NOT DISTINCT FROM ? AND DOMAIN_IRID IS NOT DISTINCT FROM ?",
            aName, aNameTypeID, aDomainIRID);
        if (name == null) {
            name = new BigDecimal[] { nextId(aConnection), nextId(aConnection) };
            update(aConnection, "INSERT INTO SDD_GLOBAL_NAMES (IRID, IVID, NAME, TYPE_ID, DOMAIN_IRID)"
                + " VALUES (?, ?, ?, ?, ?)", name[0], name[1], aName, aNameTypeID, aDomainIRID);
        }
        BigDecimal nameType = row(aConnection, "SELECT ID FROM RM_ELEMENT_TYPES WHERE NAME = 'GLOBAL_NAME'")[0];
        Object[] source = { aSourceIRID, aSourceIVID, aSourceTypeID, aSourceParentIVID };
        Object[] target = { name[0], name[1], nameType, null };
        Object[] supplier = aDirection == 0 ? target : source;
        Object[] client   = aDirection == 0 ? source : target;

        String where = " WHERE DEPENDENCY_TYPE_IRID = ? AND SUPPLIER_IRID = ? AND SUPPLIER_IVID IS NOT DISTINCT FROM ?"
            + " AND SUPPLIER_TYPE_ID = ? AND CLIENT_IRID = ? AND CLIENT_IVID IS NOT DISTINCT FROM ? AND CLIENT_TYPE_ID = ?";
        Object[] key = { aDependencyTypeIRID, supplier[0], supplier[1], supplier[2], client[0], client[1], client[2] };
        PreparedStatement select = prepare(aConnection, "SELECT IRID, STATUS FROM SDD_DEPENDENCIES" + where, key);
        try (ResultSet rs = select.executeQuery()) {
            if (!rs.next())
                update(aConnection, "INSERT INTO SDD_DEPENDENCIES (IRID, IVID, DEPENDENCY_TYPE_IRID,"
                    + " SUPPLIER_IRID, SUPPLIER_IVID, SUPPLIER_TYPE_ID, SUPPLIER_PARENT_IVID,"
                    + " CLIENT_IRID, CLIENT_IVID, CLIENT_TYPE_ID, CLIENT_PARENT_IVID, STATUS)"
                    + " VALUES (?, 1, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", nextId(aConnection), aDependencyTypeIRID,
                    supplier[0], supplier[1], supplier[2], supplier[3], client[0], client[1], client[2], client[3],
                    aStatus);
            else {
                BigDecimal irid = rs.getBigDecimal(1);
                String old = rs.getString(2);
                if (rs.next())
                    throw new SQLException("ORA-01422: more than one dependency matches", "21000", 1422);
                if (aStatus != null && !"P".equals(old) && !aStatus.equals(old))
                    update(aConnection, "UPDATE SDD_DEPENDENCIES SET STATUS = ? WHERE IRID = ?", aStatus, irid);
            }
        }
        finally {
            select.close();
        }
    }

    /**
     * JR_DEPENDENCY.LOAD_SUPPLIERS: leaves for the transaction the dependency query rows of
     * what the subject version uses (its dependencies not excluded): a supplier that is no
     * name, or per name each object that provides it (PRINCIPAL_NAME 'Y' when the name is
     * its principal one), or the name alone when nothing provides it (location 5). An object
     * is in the workarea (3) when a version of it is, else out of it (4). A type or a name
     * domain other than -1 keeps the objects (names) of that type or the names of that
     * domain; the flags keep the locations.
     */
    public static void loadSuppliers(Connection aConnection, BigDecimal aWorkareaIRID, BigDecimal aTypeID,
        BigDecimal anIRID, BigDecimal anIVID, BigDecimal anEndTypeID, BigDecimal anEndDomainIRID,
        String anInWA, String anOutOfWA, String anOutOfRepos) throws SQLException
    {
        String subject = " WHERE d.CLIENT_IRID = ?2 AND d.CLIENT_IVID = ?3 AND d.STATUS IS DISTINCT FROM 'E'"
            + " AND d.SUPPLIER_TYPE_ID ";
        load(aConnection, "SELECT " + location("d.SUPPLIER_IRID") + " LOC, d.IRID DEP, d.SUPPLIER_TYPE_ID ETYPE,"
            + " d.SUPPLIER_IRID EIRID, d.SUPPLIER_IVID EIVID, d.SUPPLIER_PARENT_IVID EPARENT, NULL NIRID,"
            + " NULL NIVID, NULL NDOM, NULL NTYPE, 'N' PRINCIPAL FROM SDD_DEPENDENCIES d" + subject + "!= " + GLOBAL_NAME
            + " UNION ALL SELECT CASE WHEN dp.IRID IS NULL THEN 5 ELSE " + location("dp.SUPPLIER_IRID") + " END,"
            + " d.IRID, dp.SUPPLIER_TYPE_ID, dp.SUPPLIER_IRID, dp.SUPPLIER_IVID, dp.SUPPLIER_PARENT_IVID, g.IRID,"
            + " g.IVID, g.DOMAIN_IRID, g.TYPE_ID, CASE WHEN t.SUBTYPE = 'Principal' THEN 'Y' ELSE 'N' END"
            + " FROM SDD_DEPENDENCIES d JOIN SDD_GLOBAL_NAMES g ON g.IRID = d.SUPPLIER_IRID"
            + " LEFT JOIN SDD_DEPENDENCIES dp ON dp.CLIENT_IRID = g.IRID AND dp.STATUS IS DISTINCT FROM 'E'"
            + " AND dp.DEPENDENCY_TYPE_IRID IN (SELECT IRID FROM SDD_DEPENDENCY_TYPES WHERE TYPE = 'Provides')"
            + " LEFT JOIN SDD_DEPENDENCY_TYPES t ON t.IRID = dp.DEPENDENCY_TYPE_IRID" + subject + "= " + GLOBAL_NAME,
            "(?4 = -1 OR COALESCE(ETYPE, NTYPE) = ?4) AND (?5 = -1 OR NDOM = ?5)"
            + " AND (LOC = 3 AND ?6 = 'Y' OR LOC = 4 AND ?7 = 'Y' OR LOC = 5 AND ?8 = 'Y')",
            aWorkareaIRID, anIRID, anIVID, anEndTypeID, anEndDomainIRID, anInWA, anOutOfWA, anOutOfRepos);
    }

    /**
     * JR_DEPENDENCY.LOAD_CLIENTS: leaves for the transaction the dependency query rows of the
     * objects that use the subject version (dependencies not excluded): directly, or through
     * its principal name. In the workarea (3) or out of it (4) as for LOAD_SUPPLIERS; a type
     * other than -1 keeps the objects of that type, the flags keep the locations.
     */
    public static void loadClients(Connection aConnection, BigDecimal aWorkareaIRID, BigDecimal aTypeID,
        BigDecimal anIRID, BigDecimal anIVID, BigDecimal anEndTypeID, String anInWA, String anOutOfWA)
        throws SQLException
    {
        String client = location("d.CLIENT_IRID") + " LOC, d.IRID DEP, d.CLIENT_TYPE_ID ETYPE, d.CLIENT_IRID EIRID,"
            + " d.CLIENT_IVID EIVID, d.CLIENT_PARENT_IVID EPARENT, NULL NIRID, NULL NIVID, NULL NDOM, NULL NTYPE,"
            + " 'N' PRINCIPAL FROM SDD_DEPENDENCIES d";
        load(aConnection, "SELECT " + client + " WHERE d.SUPPLIER_IRID = ?2 AND d.SUPPLIER_IVID = ?3"
            + " AND d.STATUS IS DISTINCT FROM 'E' AND d.CLIENT_TYPE_ID != " + GLOBAL_NAME
            + " UNION ALL SELECT " + client + ", SDD_DEPENDENCIES dp, SDD_DEPENDENCY_TYPES t"
            + " WHERE dp.SUPPLIER_IRID = ?2 AND dp.SUPPLIER_IVID = ?3 AND dp.STATUS IS DISTINCT FROM 'E'"
            + " AND t.IRID = dp.DEPENDENCY_TYPE_IRID AND t.TYPE = 'Provides' AND t.SUBTYPE = 'Principal'"
            + " AND d.SUPPLIER_IRID = dp.CLIENT_IRID AND d.STATUS IS DISTINCT FROM 'E'",
            "(?4 = -1 OR ETYPE = ?4) AND (LOC = 3 AND ?5 = 'Y' OR LOC = 4 AND ?6 = 'Y')",
            aWorkareaIRID, anIRID, anIVID, anEndTypeID, anInWA, anOutOfWA);
    }

    /**
     * JR_NAME.GET_PATH: the path of the object version from its top folder down, each name
     * after the separator (a secondary access element's as <owner>.<name>); a folder is the
     * latest version that owns the object. The stand-in's versions have no labels to format.
     */
    public static String getPath(Connection aConnection, BigDecimal anIVID, BigDecimal aTypeID, String aFormat,
        String aSeparator) throws SQLException
    {
        String path = "";
        for (BigDecimal ivid = anIVID; ivid != null; ) {
            try (PreparedStatement statement = prepare(aConnection, "SELECT o.NAME, p.NAME, (SELECT MAX(m.PARENT_IVID)"
                    + " FROM I$SDD_FOLDER_MEMBERS m WHERE m.MEMBER_OBJECT = COALESCE(p.IRID, o.IRID)"
                    + " AND m.OWNERSHIP_FLAG = 'Y') FROM I$SDD_OBJECT_VERSIONS o"
                    + " LEFT JOIN I$SDD_OBJECT_VERSIONS p ON p.IVID = o.PARENT_IVID WHERE o.IVID = ?", ivid);
                 ResultSet rs = statement.executeQuery()) {
                if (!rs.next())
                    break;
                path = aSeparator + (rs.getString(2) == null ? "" : rs.getString(2) + ".") + rs.getString(1) + path;
                ivid = rs.getBigDecimal(3);
            }
        }
        return path;
    }

    private static final String GLOBAL_NAME = "(SELECT ID FROM RM_ELEMENT_TYPES WHERE NAME = 'GLOBAL_NAME')";

    /** The location of an object: 3 when a version of it is in the workarea ?1, else 4 */
    private static String location(String anIRID)
    {
        return "CASE WHEN EXISTS (SELECT 1 FROM I$SDD_OBJECT_VERSIONS o, I$SDD_WORKAREA_VERSIONS w WHERE o.IRID = "
            + anIRID + " AND w.IVID = o.IVID AND w.WORKAREA_IRID = ?1) THEN 3 ELSE 4 END";
    }

    /** Replaces the session's dependency query rows by the rows that meet the condition */
    private static void load(Connection aConnection, String aRows, String aCondition, Object... someBinds)
        throws SQLException
    {
        update(aConnection, "DELETE FROM SDD_DPND_QUERY_RESULTS WHERE SESSION_ID = SESSION_ID()");
        update(aConnection, "INSERT INTO SDD_DPND_QUERY_RESULTS SELECT SESSION_ID(), LOC, DEP, ETYPE, EIRID, EIVID,"
            + " EPARENT, NIRID, NIVID, NDOM, NTYPE, 'Y', PRINCIPAL FROM (" + aRows + ") r WHERE " + aCondition
            + " ORDER BY DEP, EIRID", someBinds);
    }

    private static BigDecimal nextId(Connection aConnection) throws SQLException
    {
        return row(aConnection, "SELECT NEXT VALUE FOR SDD_ID_SEQ")[0];
    }

    private static PreparedStatement prepare(Connection aConnection, String aSql, Object... someBinds)
        throws SQLException
    {
        PreparedStatement statement = aConnection.prepareStatement(aSql);
        for (int nIdx = 0; nIdx < someBinds.length; nIdx++)
            statement.setObject(nIdx + 1, someBinds[nIdx]);
        return statement;
    }

    private static void update(Connection aConnection, String aSql, Object... someBinds) throws SQLException
    {
        try (PreparedStatement statement = prepare(aConnection, aSql, someBinds)) {
            statement.executeUpdate();
        }
    }

    /** The first row's numbers, or null when there is no row */
    private static BigDecimal[] row(Connection aConnection, String aSql, Object... someBinds) throws SQLException
    {
        try (PreparedStatement statement = prepare(aConnection, aSql, someBinds);
             ResultSet rs = statement.executeQuery()) {
            if (!rs.next())
                return null;
            BigDecimal[] row = new BigDecimal[rs.getMetaData().getColumnCount()];
            for (int nIdx = 0; nIdx < row.length; nIdx++)
                row[nIdx] = rs.getBigDecimal(nIdx + 1);
            return row;
        }
    }

    /**
     * JR_NAME.GET_CRN_FROM_IVID: the configuration version's name with its version, the format
     * with VLABEL standing for the version's number among the configuration's versions (1, 2, ...)
     */
    public static String getCrnFromIvid(Connection aConnection, BigDecimal anIVID, String aFormat)
        throws SQLException
    {
        try (PreparedStatement statement = prepare(aConnection, "SELECT c.NAME, (SELECT COUNT(*) FROM"
                + " SDD_CONFIGURATIONS v WHERE v.IRID = c.IRID AND v.IVID <= c.IVID) FROM SDD_CONFIGURATIONS c"
                + " WHERE c.IVID = ?", anIVID);
             ResultSet rs = statement.executeQuery()) {
            return rs.next() ? rs.getString(1) + " (" + aFormat.replace("VLABEL", rs.getString(2)) + ")" : null;
        }
    }

    /**
     * DBMS_TRANSACTION.USE_ROLLBACK_SEGMENT: refuses a segment that DBA_ROLLBACK_SEGS does not list;
     * H2 has no rollback segments, so the choice has no effect
     */
    public static void useRollbackSegment(Connection aConnection, String aSegment) throws SQLException
    {
        if (row(aConnection, "SELECT 1 FROM DBA_ROLLBACK_SEGS WHERE SEGMENT_NAME = ?", aSegment) == null)
            throw new SQLException("ORA-01534: rollback segment '" + aSegment + "' doesn't exist", "42000", 1534);
    }
}
