/*
 * Callback for handling one ResultSet row in DBConnector.query.
 */
package matix.db;

import java.sql.ResultSet;

public interface RowRunner {
    
    void consume(ResultSet rs);
}
