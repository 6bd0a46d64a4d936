/*
 * Before the upgrade SQL runs, this code finds project audits with bill status C and fcanreport 0,
 * and sets the report audit status of each linked project approval to pass. It reads the audits
 * from t_pmas_proj_audit and changes t_pmas_pro_approval in one batch on the cr route. The after
 * hook only defers to the base class.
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

/**
 * @Description 已审核且不允许申报的项目审计，将对应立项的申报审核状态置为 pass
 */
public class ProjectAppReportStatusUpgradePlugin extends AbstractUpgradePlugin {
    @Override
    public UpgradeResult beforeExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
        String algoKey = "ProjectAuditReportStatusUpgradePlugin.beforeExecuteSql";
        String selectAuditSql = "select fid,fproject from t_pmas_proj_audit where fbillstatus = 'C' and fcanreport = '0';";
        DataSet selectAuditDataSet = DB.queryDataSet(algoKey, DBRoute.of("cr"), selectAuditSql);
        List<Object[]> updateProReportStatusParamList = new ArrayList<>(10);
        while (selectAuditDataSet.hasNext()) {
            Row row = selectAuditDataSet.next();
            Object[] param = new Object[2];
            // 不允许申报
            param[0] = "pass";
            // 项目
            param[1] = Long.parseLong(String.valueOf(row.get(1)));
            updateProReportStatusParamList.add(param);
        }
        // When no audit matches, no update is sent.
        if (!updateProReportStatusParamList.isEmpty()) {
            String updateProAppRepaudtatusSql = "update t_pmas_pro_approval set frepaudstatus = ? where fid = ?;";
            DB.executeBatch(DBRoute.of("cr"), updateProAppRepaudtatusSql, updateProReportStatusParamList);
        }

        return super.beforeExecuteSql(ver, iteration, dbKey, sqlFileName);
    }

    @Override
    public UpgradeResult afterExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
        return super.afterExecuteSql(ver, iteration, dbKey, sqlFileName);
    }
}
