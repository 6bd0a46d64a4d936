/*
 * Exposes the fund-source organization upgrade through IUpgradeService. It logs the four upgrade
 * arguments and passes them unchanged to a FunSourceOrgUpgradePlugin held by the service object.
 */
package kd.pmgt.pmas.servicehelper.funSourceProBudget;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

public class FunSourceOrgUpgradeServiceImpl implements IUpgradeService {
    private static final Log logger = LogFactory.getLog(FunSourceOrgUpgradeServiceImpl.class);
    /**
     * Created along with the service object and reused for every call on it.
     */
    private FunSourceOrgUpgradePlugin plugin = new FunSourceOrgUpgradePlugin();

    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        logger.info(String.format("FunSourceOrgUpgradeServiceImpl beforeExecuteSqlWithResult...ver: %s,iteration:%s,dbKey:%s,sqlFileName：%s",
                ver, iteration, dbKey, sqlFileName));
        return plugin.beforeExecuteSql(ver, iteration, dbKey, sqlFileName);
    }
}
