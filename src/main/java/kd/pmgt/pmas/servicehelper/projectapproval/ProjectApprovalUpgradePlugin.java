/*
 * Before the upgrade SQL runs, fills in the creating organization of project approvals from their
 * creators' positions. Approval ids and creator ids come from the cr route, and the creators'
 * departments come from t_SEC_UserPosition on the sys route. The two are joined in memory, then
 * applied in one batch update on cr.
 */
package kd.pmgt.pmas.servicehelper.projectapproval;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.form.upgrade.AbstractUpgradePlugin;
import kd.bos.service.upgrade.UpgradeResult;

public class ProjectApprovalUpgradePlugin extends AbstractUpgradePlugin {
    @Override
    public UpgradeResult beforeExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
        String algoKey = "ProjectApprovalUpgradePlugin.beforeExecuteSql";
        //升级创建组织
        String sql = "select fcreatorid,fid from t_pmas_pro_approval ";
        DataSet dataSet = DB.queryDataSet(algoKey, DBRoute.of("cr"), sql);
        List<Object[]> paramList = new ArrayList<Object[]>(10);
        // idMap maps an approval fid to its creator id. orgMap maps a user-position fid, which is
        // matched against creator ids, to its fdptid.
        Map<Object, Object> idMap = new HashMap<>(16);
        Map<Object, Object> orgMap = new HashMap<>(16);
        List<Object> userIdList = new ArrayList<>(10);
        while (dataSet.hasNext()) {
            Row row = dataSet.next();
            Object userId = row.get(0);
            // userIdList keeps each creator only once, so the IN list has no repeats.
            if (!userIdList.contains(userId)) {
                userIdList.add(userId);
            }
            idMap.put(row.get(1), row.get(0));
        }
        if (userIdList.size() > 0) {
            StringBuilder sqlBuilder = new StringBuilder();
            // The creator ids are written directly into the IN list, separated by commas. For
            // example, ids 11 and 12 give "fid in (11,12)".
            sqlBuilder.append("select fid,fdptid from t_SEC_UserPosition where fid in (");
            for (int i = 0; i < userIdList.size(); i++) {
                sqlBuilder.append(userIdList.get(i));
                if (i != userIdList.size() - 1) {
                    sqlBuilder.append(",");
                }
            }
            sqlBuilder.append(")");
            // Only rows with fispartjob '0' are read. If several rows still match one id, the last
            // row read is the one kept in orgMap.
            sqlBuilder.append(" and fispartjob = '0'");
            DataSet sysDataSet = DB.queryDataSet(algoKey, DBRoute.of("sys"), sqlBuilder.toString());
            while (sysDataSet.hasNext()) {
                Row sysRow = sysDataSet.next();
                orgMap.put(sysRow.get(0), sysRow.get(1));
            }
        }
        if (!orgMap.isEmpty() && !idMap.isEmpty()) {
            for (Map.Entry<Object, Object> entry : idMap.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                // Approvals whose creator has no department found are left out of the batch.
                if (orgMap.get(value) != null) {
                    Object[] param = new Object[] {orgMap.get(value), key};
                    paramList.add(param);
                }
            }
        }
        if (!paramList.isEmpty()) {
            // Only rows still holding '0' are changed, so organizations that are already set are
            // kept.
            sql = "update t_pmas_pro_approval_a set fcreateorgid = ? where fid = ? and fcreateorgid = '0'";
            DB.executeBatch(DBRoute.of("cr"), sql, paramList);
        }
        return super.beforeExecuteSql(ver, iteration, dbKey, sqlFileName);
    }

    @Override
    public UpgradeResult afterExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
        return super.afterExecuteSql(ver, iteration, dbKey, sqlFileName);
    }
}
