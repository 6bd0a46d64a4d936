/*
 * Before the upgrade SQL script runs, this code copies each project audit's fprono value into its
 * fproappid column. It reads every row of t_pmas_proj_audit on the cr route and writes all of them
 * back in a single batch update. afterExecuteSql adds nothing to the base behaviour.
 */
package kd.pmgt.pmas.servicehelper.projectaudit;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.form.upgrade.AbstractUpgradePlugin;
import kd.bos.service.upgrade.UpgradeResult;

public class ProAuditProAppUpgradePlugin extends AbstractUpgradePlugin {

    @Override
    public UpgradeResult beforeExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
        String algoKey = "ProAuditProAppUpgradePlugin.beforeExecuteSql";
        String selectAuditSql = "select fid,fprono from t_pmas_proj_audit;";
        DataSet selectAuditDataSet = DB.queryDataSet(algoKey, DBRoute.of("cr"), selectAuditSql);
        List<Object[]> updateParamList = new ArrayList<>(10);
        while (selectAuditDataSet.hasNext()) {
            Row row = selectAuditDataSet.next();
            Object[] param = new Object[2];

            // Parameters follow the placeholder order of the update: first fproappid (the parsed
            // fprono), then fid. A null fprono becomes the text "null", and parseLong then throws,
            // which stops the step.
            param[0] = Long.parseLong(String.valueOf(row.get(1)));
            param[1] = row.get(0);
            updateParamList.add(param);
        }
        // An empty audit table sends no batch at all.
        if(!updateParamList.isEmpty()){
            String updateProAuditSql = "update t_pmas_proj_audit set fproappid = ? where fid = ?;";
            DB.executeBatch(DBRoute.of("cr"), updateProAuditSql, updateParamList);
        }
        return super.beforeExecuteSql(ver, iteration, dbKey, sqlFileName);
    }

    @Override
    public UpgradeResult afterExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
        return super.afterExecuteSql(ver, iteration, dbKey, sqlFileName);
    }
}
