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
            name = new BigDecimal[] { nextId(aConnection), BigDecimal.ONE };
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

    /** DBMS_TRANSACTION.USE_ROLLBACK_SEGMENT: H2 has no rollback segments, so the choice has no effect */
    public static void useRollbackSegment(Connection aConnection, String aSegment)
    {
    }
}
