// Stand-in for the Kingdee Cosmic platform's kd.bos.db.DB, written from this project's calls.
// A route's database is the JDBC URL in the system property db.<routeKey>.url.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.algo.DataSet;

public class DB {

    private static Connection connect(DBRoute route) throws SQLException {
        return DriverManager.getConnection(System.getProperty("db." + route.routeKey + ".url"));
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql) {
        try (Connection conn = connect(route);
             PreparedStatement ps = conn.prepareStatement(sql);
             ResultSet rs = ps.executeQuery()) {
            int columns = rs.getMetaData().getColumnCount();
            List<Object[]> rows = new ArrayList<>();
            while (rs.next()) {
                Object[] values = new Object[columns];
                for (int i = 0; i < columns; i++) {
                    values[i] = rs.getObject(i + 1);
                }
                rows.add(values);
            }
            return new DataSet(rows);
        } catch (SQLException e) {
            throw new RuntimeException(algoKey + ": " + e.getMessage(), e);
        }
    }

    public static void executeBatch(DBRoute route, String sql, List<Object[]> params) {
        try (Connection conn = connect(route);
             PreparedStatement ps = conn.prepareStatement(sql)) {
            for (Object[] param : params) {
                for (int i = 0; i < param.length; i++) {
                    Object value = param[i];
                    ps.setObject(i + 1, value instanceof Date ? new Timestamp(((Date) value).getTime()) : value);
                }
                ps.addBatch();
            }
            ps.executeBatch();
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
