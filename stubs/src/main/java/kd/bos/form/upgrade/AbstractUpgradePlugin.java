// Stand-in for the Kingdee Cosmic platform's kd.bos.form.upgrade.AbstractUpgradePlugin, written from this project's calls.
package kd.bos.form.upgrade;

import kd.bos.service.upgrade.UpgradeResult;

public abstract class AbstractUpgradePlugin {
    public UpgradeResult beforeExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
        return new UpgradeResult();
    }

    public UpgradeResult afterExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
        return new UpgradeResult();
    }
}
