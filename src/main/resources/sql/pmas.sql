-- route cr: the pmas app's tables, with the columns the upgrade plugins use
create table t_pmas_pro_approval (
    fid bigint primary key,
    forgid bigint,
    fproid bigint,
    fcreatorid bigint,
    fcreatetime timestamp,
    frepaudstatus varchar(20)
);
create table t_pmas_pro_approval_a (
    fid bigint primary key,
    fprojectapplydate timestamp,
    fcreateorgid bigint default 0
);
create table t_pmas_fundsource (
    fid bigint primary key,
    forgid bigint,
    fprojectid bigint,
    fyear timestamp,
    fcreatetime timestamp
);
create table t_pmas_budget (
    fid bigint primary key,
    fyear timestamp,
    fcreatetime timestamp
);
create table t_pmas_proj_audit (
    fid bigint primary key,
    fprono varchar(50),
    fproappid bigint,
    fproject bigint,
    fbillstatus char(1),
    fcanreport char(1)
);
create table t_pmas_prostatusentry (
    fprojectstatusid bigint,
    fstatuspercent numeric(19, 2) default 0
);
