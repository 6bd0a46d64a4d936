-- Stand-in for the Kingdee Cosmic platform's tables on route sys, with the columns this project reads.
create table t_bd_projectstatus (
    fid bigint primary key,
    fnumber varchar(50)
);
-- fid is the user; fispartjob '0' marks the main job
create table t_SEC_UserPosition (
    fid bigint,
    fdptid bigint,
    fispartjob char(1)
);
