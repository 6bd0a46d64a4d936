/*
 * Before the upgrade SQL runs, fills missing dates on the cr route in three steps: project
 * application dates on approvals, then fund-source years, then budget years. Each step reads a
 * whole table, collects parameter pairs and runs one batch update when there are any. The updates
 * only touch rows whose target column is still null.
 */
package kd.pmgt.pmas.servicehelper.funSourceProBudget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.form.upgrade.AbstractUpgradePlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.UpgradeResult;

public class FunSourceProBudgetUpgradePlugin extends AbstractUpgradePlugin {
    private static final Log logger = LogFactory.getLog(FunSourceProBudgetUpgradePlugin.class);

    @Override
    public UpgradeResult beforeExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
        String algoKey = "FunSourceProBudgetUpgradePlugin.beforeExecuteSql";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        /*
         * 升级项目申请日期
         * */
        logger.info("开始升级项目申请日期");
        String sql = "select fid,fcreatetime from t_pmas_pro_approval ";
        DataSet dataSet = DB.queryDataSet(algoKey, DBRoute.of("cr"), sql);
        List<Object[]> paramList = new ArrayList<Object[]>(10);
        while (dataSet.hasNext()) {
            Row row = dataSet.next();
            Date createTime = row.getDate(1);
            // Pairs are {createTime, fid}. The creation time of an approval header row becomes the
            // application date on the t_pmas_pro_approval_a row with the same fid.
            Object[] param = new Object[] {createTime, row.getLong(0)};
            paramList.add(param);
        }
        if (!paramList.isEmpty()) {
            sql = "update t_pmas_pro_approval_a set fprojectapplydate = ? where fid= ? and fprojectapplydate is null";
            DB.executeBatch(DBRoute.of("cr"), sql, paramList);
        }
        /*
         * 升级资金来源年份
         * */
        logger.info("开始升级资金来源");
		sql = "select fid,fyear,fcreatetime from t_pmas_fundsource";
        dataSet = DB.queryDataSet(algoKey, DBRoute.of("cr"), sql);
        paramList = new ArrayList<Object[]>(10);
        while (dataSet.hasNext()) {
            Row row = dataSet.next();
            Date year = row.getDate(1);
            Object[] param = new Object[2];
            // Only rows without a year are collected. Rows that already have a year, and rows with
            // neither a year nor a creation time, are left out of the batch.
            if (year == null) {
                Date createTime = row.getDate(2);
                if (createTime == null) {
                    continue;
                }
                // The creation time is read in the JVM default time zone. A timestamp near
                // midnight at the turn of the year can therefore fall into either year, depending
                // on that zone.
                LocalDate localDate = createTime.toInstant()
                        .atZone(ZoneId.systemDefault())
                        .toLocalDate();
                try {
                    // Builds the first day of the creation year. For example, a creation time of
                    // 15 June 2021 gives "2021-01-01", which is parsed to midnight on that date in
                    // the default zone.
                    year = sdf.parse(localDate.getYear() + "-01-01");
                    param[0] = year;
                } catch (ParseException e) {
                    logger.info("日期转换错误：{}", e);
                }
                param[1] = row.getLong(0);
                paramList.add(param);
            }
        }
        if (!paramList.isEmpty()) {
            sql = "update t_pmas_fundsource set fyear = ? where fid= ? and fyear is null ";
            DB.executeBatch(DBRoute.of("cr"), sql, paramList);
        }
        /*
         * 升级项目支出/收入预算
         * */
        logger.info("开始升级项目支出/收入预算");
        sql = "select fid,fyear,fcreatetime from t_pmas_budget";
        dataSet = DB.queryDataSet(algoKey, DBRoute.of("cr"), sql);
        paramList = new ArrayList<Object[]>(10);
        while (dataSet.hasNext()) {
            Row row = dataSet.next();
            Date year = row.getDate(1);
            Object[] param = new Object[2];
            // Follows the same rules as the fund-source step. Rows that have a year or lack a
            // creation time are skipped, and the derived value is 1 January of the creation year.
            if (year == null) {
                Date createTime = row.getDate(2);
                if (createTime == null) {
                    continue;
                }
                LocalDate localDate = createTime.toInstant()
                        .atZone(ZoneId.systemDefault())
                        .toLocalDate();
                try {
                    year = sdf.parse(localDate.getYear() + "-01-01");
                    param[0] = year;
                } catch (ParseException e) {
                    logger.info("日期转换错误：{}", e);
                }
                param[1] = row.getLong(0);
                paramList.add(param);
            }
        }
        if (!paramList.isEmpty()) {
            sql = "update t_pmas_budget set fyear = ? where fid= ? and fyear is null ";
            DB.executeBatch(DBRoute.of("cr"), sql, paramList);
        }
        return super.beforeExecuteSql(ver, iteration, dbKey, sqlFileName);
    }
}
