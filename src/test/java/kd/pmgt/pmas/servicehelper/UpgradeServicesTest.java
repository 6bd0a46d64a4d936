/*
 * Drives each upgrade service by name against two in-memory H2 databases in PostgreSQL mode, one
 * per route. DB connects through the properties db.cr.url and db.sys.url. Before every test both
 * schemas are dropped and rebuilt from SQL scripts. A test then seeds rows with sql, calls the
 * service through run, and compares what rows reads back from cr. Every helper opens and closes
 * its own connection, so data passes between steps only through the named databases.
 */
package kd.pmgt.pmas.servicehelper;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;
import kd.bos.service.upgrade.IUpgradeService;

/** Each service as the platform's upgrade calls it, on H2 databases for the routes cr and sys. */
class UpgradeServicesTest {
    static {
        // DB_CLOSE_DELAY=-1 keeps a named in-memory database alive after its last connection
        // closes; without it, rows inserted by one helper call would be gone before the service or
        // the next query connects.
        System.setProperty("db.cr.url", "jdbc:h2:mem:cr;MODE=PostgreSQL;DB_CLOSE_DELAY=-1");
        System.setProperty("db.sys.url", "jdbc:h2:mem:sys;MODE=PostgreSQL;DB_CLOSE_DELAY=-1");
    }

    @BeforeEach
    void createTables() throws SQLException {
        // Dropping everything and rerunning the scripts gives each test empty tables, whatever
        // earlier tests wrote. The script paths are relative, so H2 resolves them against the
        // directory the tests run from.
        sql("cr", "drop all objects", "runscript from 'src/main/resources/sql/pmas.sql'");
        sql("sys", "drop all objects", "runscript from 'stubs/sql/sys.sql'");
    }

    /**
     * Runs the statements in order on one connection; JDBC connections auto-commit by default, so
     * later connections see the changes.
     */
    private static void sql(String route, String... statements) throws SQLException {
        try (Connection conn = DriverManager.getConnection(System.getProperty("db." + route + ".url"));
             Statement st = conn.createStatement()) {
            for (String statement : statements) {
                st.execute(statement);
            }
        }
    }

    /** The rows of a query on cr, each as its columns joined by spaces. */
    private static List<String> rows(String query) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection conn = DriverManager.getConnection(System.getProperty("db.cr.url"));
             ResultSet rs = conn.createStatement().executeQuery(query)) {
            while (rs.next()) {
                // The first column must not be null, because the StringBuilder constructor throws
                // on null. Later null columns are appended as the text null, so a row with fid 12
                // and a null status reads "12 null".
                StringBuilder row = new StringBuilder(rs.getString(1));
                for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
                    row.append(' ').append(rs.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /**
     * The cast fails for a looked-up class that is not an IUpgradeService. The before step is
     * called ahead of the after step, in the same order UpgradeRunner uses, with fixed version
     * arguments, and each must return a result.
     */
    private static void run(String serviceName) {
        IUpgradeService service = (IUpgradeService) ServiceFactory.getService(serviceName);
        assertNotNull(service.beforeExecuteSqlWithResult("1.0", "1", "pmas", "upgrade.sql"));
        assertNotNull(service.afterExecuteSqlWithResult("1.0", "1", "pmas", "upgrade.sql"));
    }

    @Test
    void lookupGivesOneInstanceOfEachMappedClassAndRefusesUnknownNames() {
        Map<String, String> services = new LinkedHashMap<>();
        services.put("ProjectService", "kd.pmas.service.ProjectService");
        services.put("ProjectStatusUpgradeService", "kd.pmgt.pmas.servicehelper.projectstatus.ProjectStatusUpgradeServiceImpl");
        services.put("ProjectApprovalUpgradeService", "kd.pmgt.pmas.servicehelper.projectapproval.ProjectApprovalUpgradeServiceImpl");
        services.put("ProjectAppReportStatusUpgradeService", "kd.pmgt.pmas.servicehelper.projectaudit.ProjectAppReportStatusUpgradeServiceImpl");
        services.put("FunSourceProBudgetUpgradeService", "kd.pmgt.pmas.servicehelper.funSourceProBudget.FunSourceProBudgetUpgradeServiceImpl");
        services.put("ProAuditProAppUpgradeService", "kd.pmgt.pmas.servicehelper.projectaudit.ProAuditProAppUpgradeServiceImpl");
        services.put("FunSourceOrgUpgradeService", "kd.pmgt.pmas.servicehelper.funSourceProBudget.FunSourceOrgUpgradeServiceImpl");
        for (Map.Entry<String, String> entry : services.entrySet()) {
            Object service = ServiceFactory.getService(entry.getKey());
            assertEquals(entry.getValue(), service.getClass().getName());
            // A second lookup must return the very same object, so each name maps to one shared
            // instance.
            assertSame(service, ServiceFactory.getService(entry.getKey()));
        }
        KDBizException e = assertThrows(KDBizException.class, () -> ServiceFactory.getService("NoSuchService"));
        // The message is compared character for character.
        assertEquals("未找到“NoSuchService”对应的微服务接口。", e.getMessage());
    }

    @Test
    void projectStatusSetsPercentByStatusNumberWhereItIsZero() throws SQLException {
        // Status rows live on sys and entries on cr, matched by status id. Expected: PASS_S and
        // BUSINESSCLOSURE_S give 100, ONGOING_S gives 50 and PLAN_S gives 30. Entry 5 keeps 80
        // although its status is PASS_S, so only zero percents are set.
        sql("sys", "insert into t_bd_projectstatus values (1, 'PASS_S'), (2, 'BUSINESSCLOSURE_S'), (3, 'ONGOING_S'), (4, 'PLAN_S'), (5, 'PASS_S')");
        sql("cr", "insert into t_pmas_prostatusentry values (1, 0), (2, 0), (3, 0), (4, 0), (5, 80)");
        run("ProjectStatusUpgradeService");
        assertEquals(asList("1 100", "2 100", "3 50", "4 30", "5 80"),
                rows("select fprojectstatusid, cast(fstatuspercent as int) from t_pmas_prostatusentry order by 1"));
    }

    @Test
    void projectApprovalTakesCreatorsMainJobDepartmentWhereOrgIsZero() throws SQLException {
        // Creator 501 has positions 9001 with '0' and 9002 with '1', and approvals 11 and 14 both
        // get 9001. Creator 502 has only a '1' row, so 12 stays 0. Approval 13 keeps 7777 because
        // its org is not zero.
        sql("sys", "insert into t_SEC_UserPosition values (501, 9001, '0'), (501, 9002, '1'), (502, 9003, '1'), (503, 9004, '0')");
        sql("cr", "insert into t_pmas_pro_approval (fid, fcreatorid) values (11, 501), (12, 502), (13, 503), (14, 501)",
                "insert into t_pmas_pro_approval_a (fid, fcreateorgid) values (11, 0), (12, 0), (13, 7777), (14, 0)");
        run("ProjectApprovalUpgradeService");
        assertEquals(asList("11 9001", "12 0", "13 7777", "14 9001"),
                rows("select fid, fcreateorgid from t_pmas_pro_approval_a order by fid"));
    }

    @Test
    void reportStatusPassesOnlyForAuditedAuditsThatMayNotBeReported() throws SQLException {
        // Only audit 51 has status C with fcanreport '0', so only project 11 becomes pass. Audit
        // 52 fails on status B and audit 53 on fcanreport '1', so 12 and 13 stay null.
        sql("cr", "insert into t_pmas_pro_approval (fid) values (11), (12), (13)",
                "insert into t_pmas_proj_audit (fid, fproject, fbillstatus, fcanreport) values (51, 11, 'C', '0'), (52, 12, 'B', '0'), (53, 13, 'C', '1')");
        run("ProjectAppReportStatusUpgradeService");
        assertEquals(asList("11 pass", "12 null", "13 null"),
                rows("select fid, frepaudstatus from t_pmas_pro_approval order by fid"));
    }

    @Test
    void emptyApplyDateAndYearsAreFilledFromCreateTime() throws SQLException {
        // Row 11's null apply date takes its create time, while row 12 keeps its own date. A null
        // year becomes January 1 of the create time's year, so 2022-08-09 gives 2022-01-01. A row
        // whose year and create time are both null stays null.
        sql("cr", "insert into t_pmas_pro_approval (fid, fcreatetime) values (11, '2023-05-06 10:00:00'), (12, '2023-07-08 10:00:00')",
                "insert into t_pmas_pro_approval_a (fid, fprojectapplydate) values (11, null), (12, '2020-02-02 00:00:00')",
                "insert into t_pmas_fundsource (fid, fyear, fcreatetime) values (31, null, '2022-08-09 10:00:00'), (32, '2019-01-01 00:00:00', '2022-08-09 10:00:00'), (33, null, null)",
                "insert into t_pmas_budget (fid, fyear, fcreatetime) values (41, null, '2021-03-04 10:00:00'), (42, '2018-01-01 00:00:00', '2021-03-04 10:00:00'), (43, null, null)");
        run("FunSourceProBudgetUpgradeService");
        assertEquals(asList("11 2023-05-06 10:00:00", "12 2020-02-02 00:00:00"),
                rows("select fid, fprojectapplydate from t_pmas_pro_approval_a order by fid"));
        assertEquals(asList("31 2022-01-01 00:00:00", "32 2019-01-01 00:00:00", "33 null"),
                rows("select fid, fyear from t_pmas_fundsource order by fid"));
        assertEquals(asList("41 2021-01-01 00:00:00", "42 2018-01-01 00:00:00", "43 null"),
                rows("select fid, fyear from t_pmas_budget order by fid"));
    }

    @Test
    void auditApprovalIdTakesTheNumberInProNo() throws SQLException {
        sql("cr", "insert into t_pmas_proj_audit (fid, fprono) values (51, '11'), (52, '12')");
        run("ProAuditProAppUpgradeService");
        // The text '11' in fprono becomes the number 11 in fproappid.
        assertEquals(asList("51 11", "52 12"), rows("select fid, fproappid from t_pmas_proj_audit order by fid"));
    }

    @Test
    void fundSourceTakesOrgOfItsProjectApproval() throws SQLException {
        // Fund sources match approvals on fprojectid = fproid. Source 31 takes 100 from a null
        // org, and source 32's existing org 5 is overwritten with 200. Source 33 has no approval
        // with fproid 23, so it keeps 5.
        sql("cr", "insert into t_pmas_pro_approval (fid, forgid, fproid) values (11, 100, 21), (12, 200, 22)",
                "insert into t_pmas_fundsource (fid, forgid, fprojectid) values (31, null, 21), (32, 5, 22), (33, 5, 23)");
        run("FunSourceOrgUpgradeService");
        assertEquals(asList("31 100", "32 200", "33 5"), rows("select fid, forgid from t_pmas_fundsource order by fid"));
    }

    @Test
    void everyUpgradeServiceRunsOnEmptyTables() {
        for (String name : asList("ProjectStatusUpgradeService", "ProjectApprovalUpgradeService",
                "ProjectAppReportStatusUpgradeService", "FunSourceProBudgetUpgradeService",
                "ProAuditProAppUpgradeService", "FunSourceOrgUpgradeService")) {
            // With no rows to read, every service must still return results from both steps
            // without throwing.
            run(name);
        }
    }
}
