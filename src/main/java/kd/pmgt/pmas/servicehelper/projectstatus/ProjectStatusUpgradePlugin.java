/*
 * Before the upgrade SQL runs, this code fills in stage percentages for project status entries.
 * Each project status in t_bd_projectstatus on the sys route gets a percent derived from its
 * number. Then t_pmas_prostatusentry rows on the cr route that reference that status are updated
 * in one batch.
 */
package kd.pmgt.pmas.servicehelper.projectstatus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.form.upgrade.AbstractUpgradePlugin;
import kd.bos.service.upgrade.UpgradeResult;

/**
 * @Description 项目阶段百分比
 */
public class ProjectStatusUpgradePlugin extends AbstractUpgradePlugin {

	@Override
	public UpgradeResult beforeExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
		String algoKey = "ProjectStatusUpgradePlugin.beforeExecuteSql";
		String sql = "select fid,fnumber from t_bd_projectstatus";
		DataSet dataSet = DB.queryDataSet(algoKey, DBRoute.of("sys"), sql);
		List<Object[]> paramList = new ArrayList<>(10);
		while (dataSet.hasNext()) {
			Row row = dataSet.next();
			BigDecimal percent;
			// PASS_S and BUSINESSCLOSURE_S map to 100, ONGOING_S maps to 50, and any other number
			// maps to 30. A null fnumber makes toString throw.
			if (StringUtils.equals(row.get(1).toString(), "PASS_S")
					|| StringUtils.equals(row.get(1).toString(), "BUSINESSCLOSURE_S")){
				percent = BigDecimal.valueOf(100L);
			}
				else if (StringUtils.equals(row.get(1).toString(), "ONGOING_S")){
					percent = BigDecimal.valueOf(50L);
				} else{
					percent = BigDecimal.valueOf(30L);
				}

			Object[] param = new Object[2];
			param[0] = percent;
			// The status fid binds to fprojectstatusid, the second placeholder of the update.
			param[1] = row.get(0);
			paramList.add(param);
		}
		if (!paramList.isEmpty()) {
			// The fstatuspercent = 0 condition leaves percentages that are already set untouched,
			// so a repeat run changes only entries still at zero.
			sql = "update t_pmas_prostatusentry set fstatuspercent = ? where fprojectstatusid = ? and fstatuspercent = 0";
			DB.executeBatch(DBRoute.of("cr"), sql, paramList);
		}

		return super.beforeExecuteSql(ver, iteration, dbKey, sqlFileName);
	}

	@Override
	public UpgradeResult afterExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
		return super.afterExecuteSql(ver, iteration, dbKey, sqlFileName);
	}
}
