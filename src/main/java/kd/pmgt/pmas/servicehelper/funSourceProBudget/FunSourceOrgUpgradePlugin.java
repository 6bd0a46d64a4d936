/*
 * Before the upgrade SQL runs, copies each project approval's organization onto the fund-source
 * rows of the same project. It reads from and writes to the cr route, with all updates sent in one
 * batch.
 */
package kd.pmgt.pmas.servicehelper.funSourceProBudget;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.form.upgrade.AbstractUpgradePlugin;
import kd.bos.service.upgrade.UpgradeResult;

public class FunSourceOrgUpgradePlugin extends AbstractUpgradePlugin {
    @Override
    public UpgradeResult beforeExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
        String algoKey = "FunSourceOrgUpgradePlugin.beforeExecuteSql";
        //按项目立项的组织更新资金来源的组织
        String sql = "select forgid,fproid from t_pmas_pro_approval ";
        DataSet dataSet = DB.queryDataSet(algoKey, DBRoute.of("cr"), sql);
        // Each entry is {orgId, projectId}, in the same order as the two placeholders in the
        // update below.
        List<Object[]> paramList = new ArrayList<Object[]>(10);
        while (dataSet.hasNext()) {
            Row row = dataSet.next();
            Long orgId = row.getLong(0);
            Long projectId = row.getLong(1);
            Object[] param = new Object[] {orgId, projectId};
            paramList.add(param);
        }
        // When there are no approvals, the batch is skipped. The base hook is still called, and
        // its result is returned either way.
        if (!paramList.isEmpty()) {
        	sql = "update t_pmas_fundsource set forgid = ? where fprojectid = ? ";
            DB.executeBatch(DBRoute.of("cr"), sql, paramList);
        }
        return super.beforeExecuteSql(ver, iteration, dbKey, sqlFileName);
    }
}
