// Stand-in for the Kingdee Cosmic platform's kd.bos.service.upgrade.UpgradeResult, written from this project's calls.
package kd.bos.service.upgrade;

public class UpgradeResult {
}
