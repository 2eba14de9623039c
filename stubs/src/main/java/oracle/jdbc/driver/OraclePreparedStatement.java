/*
 Stand-in for the Oracle JDBC driver's OraclePreparedStatement: a PreparedStatement with
 update batching. The stand-in repository's connection hands out statements of this type.
*/
package oracle.jdbc.driver;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface OraclePreparedStatement extends PreparedStatement
{
    /** Executes updates in batches of the given size (1: at once) */
    void setExecuteBatch(int aBatchSize) throws SQLException;

    /** Executes the updates batched so far */
    int sendBatch() throws SQLException;
}
