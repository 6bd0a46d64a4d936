/*
 * Exposes the project approval creating-organization upgrade through IUpgradeService. Both the
 * before and after SQL hooks are forwarded to one ProjectApprovalUpgradePlugin held by the service
 * object.
 */
package kd.pmgt.pmas.servicehelper.projectapproval;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

public class ProjectApprovalUpgradeServiceImpl implements IUpgradeService {
    private static final Log logger = LogFactory.getLog(ProjectApprovalUpgradeServiceImpl.class);
    private ProjectApprovalUpgradePlugin plugin = new ProjectApprovalUpgradePlugin();

    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        // Only the before hook logs its arguments.
        logger.info(String.format("ProjectApprovalUpgradeServiceImpl beforeExecuteSqlWithResult...ver: %s,iteration:%s,dbKey:%s,sqlFileName：%s",
                ver, iteration, dbKey, sqlFileName));
        return plugin.beforeExecuteSql(ver, iteration, dbKey, sqlFileName);
    }

    /**
     * Returns whatever the plugin's afterExecuteSql returns. In the plugin, that is the base class
     * result with no extra work.
     */
    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        return plugin.afterExecuteSql(ver, iteration, dbKey, sqlFileName);
    }
}
