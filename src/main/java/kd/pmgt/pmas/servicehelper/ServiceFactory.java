/*
 * Resolves a short service name to a fully qualified class name through a fixed static table, then
 * asks TypesContainer for the singleton instance of that class. Callers get a plain Object and
 * must cast it to the interface they expect.
 */
package kd.pmgt.pmas.servicehelper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

/**
 * 微服务接口，工厂
 *
 */
public class ServiceFactory {

	/**
	 * Keys are matched exactly and case-sensitively. The table is filled once in the static block,
	 * and nothing else in this class writes to it.
	 */
	private static Map<String, String> serviceMap = new HashMap<String, String>();
	static {
		serviceMap.put("ProjectService", "kd.pmas.service.ProjectService");
		serviceMap.put("ProjectStatusUpgradeService",
				"kd.pmgt.pmas.servicehelper.projectstatus.ProjectStatusUpgradeServiceImpl");
		serviceMap.put("ProjectApprovalUpgradeService",
				"kd.pmgt.pmas.servicehelper.projectapproval.ProjectApprovalUpgradeServiceImpl");
		serviceMap.put("ProjectAppReportStatusUpgradeService",
				"kd.pmgt.pmas.servicehelper.projectaudit.ProjectAppReportStatusUpgradeServiceImpl");
		serviceMap.put("FunSourceProBudgetUpgradeService",
				"kd.pmgt.pmas.servicehelper.funSourceProBudget.FunSourceProBudgetUpgradeServiceImpl");
		serviceMap.put("ProAuditProAppUpgradeService",
				"kd.pmgt.pmas.servicehelper.projectaudit.ProAuditProAppUpgradeServiceImpl");
		serviceMap.put("FunSourceOrgUpgradeService",
				"kd.pmgt.pmas.servicehelper.funSourceProBudget.FunSourceOrgUpgradeServiceImpl");
	}

	/**
	 * An unknown name finds no entry, and so does a null name because HashMap.get returns null for
	 * both. Either case raises a KDBizException whose localized message includes the requested
	 * name.
	 */
	public static Object getService(String serviceName) {
		String className = serviceMap.get(serviceName);
		if (className == null) {
			throw new KDBizException(
					String.format(ResManager.loadKDString("未找到“%s”对应的微服务接口。", "ServiceFactory_0", "pmgt-pmas-servicehelper"),
							serviceName));
		}
		return TypesContainer.getOrRegisterSingletonInstance(className);
	}
}
