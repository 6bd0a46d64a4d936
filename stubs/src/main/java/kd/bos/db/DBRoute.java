// Stand-in for the Kingdee Cosmic platform's kd.bos.db.DBRoute, written from this project's calls.
package kd.bos.db;

public class DBRoute {
    final String routeKey;

    private DBRoute(String routeKey) {
        this.routeKey = routeKey;
    }

    public static DBRoute of(String routeKey) {
        return new DBRoute(routeKey);
    }
}
