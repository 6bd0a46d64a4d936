/*
 * Upgrade service that logs the before call's arguments and delegates both hooks to one
 * ProjectStatusUpgradePlugin, so status entry percentages are filled before the SQL file executes.
 * The plugin's UpgradeResult is returned unchanged.
 */
package kd.pmgt.pmas.servicehelper.projectstatus;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

public class ProjectStatusUpgradeServiceImpl implements IUpgradeService {

	private static final Log logger = LogFactory.getLog(ProjectStatusUpgradeServiceImpl.class);
	private ProjectStatusUpgradePlugin plugin = new ProjectStatusUpgradePlugin();

	@Override
	public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
		logger.info(String.format("ProjectStatusUpgradeServiceImpl beforeExecuteSqlWithResult...ver: %s,"
				+ "iteration:%s,dbKey:%s,sqlFileName：%s", ver, iteration, dbKey, sqlFileName));
		return plugin.beforeExecuteSql(ver, iteration, dbKey, sqlFileName);
	}

	/**
	 * The after hook adds no logging and returns the plugin's base-class result directly.
	 */
	@Override
	public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
		return plugin.afterExecuteSql(ver, iteration, dbKey, sqlFileName);
	}
}
