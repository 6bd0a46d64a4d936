/*
 * Upgrade service entry that logs the call arguments and hands both the before and after hooks to
 * one ProAuditProAppUpgradePlugin instance. It returns that plugin's UpgradeResult unchanged, so
 * the audit column copy runs before the SQL file executes.
 */
package kd.pmgt.pmas.servicehelper.projectaudit;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

public class ProAuditProAppUpgradeServiceImpl implements IUpgradeService {

    private static final Log logger = LogFactory.getLog(ProAuditProAppUpgradeServiceImpl.class);
    private ProAuditProAppUpgradePlugin plugin = new ProAuditProAppUpgradePlugin();

    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        // Only the before hook is logged; the after hook delegates without logging.
        logger.info("ProAuditProAppUpgradeServiceImpl beforeExecuteSqlWithResult...ver:{},iteration:{},dbKey:{},sqlFileName：{}", ver, iteration, dbKey, sqlFileName);
        return plugin.beforeExecuteSql(ver, iteration, dbKey, sqlFileName);
    }

    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        return plugin.afterExecuteSql(ver, iteration, dbKey, sqlFileName);
    }

}
