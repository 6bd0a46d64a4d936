// Stand-in for the Kingdee Cosmic platform's upgrade, which calls a service around an upgrade SQL file.
// Args: service name, ver, iteration, dbKey, sqlFileName; the routes' databases come from db.cr.url and db.sys.url.
package kd.bos.service.upgrade;

import kd.pmgt.pmas.servicehelper.ServiceFactory;

public class UpgradeRunner {
    public static void main(String[] args) {
        IUpgradeService service = (IUpgradeService) ServiceFactory.getService(args[0]);
        service.beforeExecuteSqlWithResult(args[1], args[2], args[3], args[4]);
        service.afterExecuteSqlWithResult(args[1], args[2], args[3], args[4]);
    }
}
