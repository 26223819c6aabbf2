-- Tables that the given SQL reads and writes (Oracle). The telemetry samples of each parameter
-- live in tm.t<tm.id> (time TIMESTAMP(3), data NUMBER or VARCHAR2), and the rows of each
-- common-data type in a table named by its type code (a TIME column and one column per field).

create table satellite (
  id number(10) primary key,
  serial varchar2(32),
  code varchar2(64),
  name varchar2(128),
  sat_id number(10),
  mid number(10),
  sat_code varchar2(64),
  sat_name varchar2(128),
  status number(10) default 0
);

create table tm (
  id number(10) primary key,
  sat_id number(10),
  num number(10),
  code varchar2(64),
  name varchar2(128),
  data_type number(10),
  tm_param_num number(10),
  tm_param_code varchar2(64),
  tm_param_name varchar2(128),
  tm_param_type number(10),
  status number(10) default 0
);

create table data_type (
  pk_id number(10) primary key,
  device_id number(10),
  type_code varchar2(64),
  type_name varchar2(128),
  is_time_range number(10),
  start_time varchar2(64),
  end_time varchar2(64)
);

create table common_field (
  device_id number(10),
  data_type_id number(10),
  field_code varchar2(64),
  field_name varchar2(128),
  field_value_type number(10),
  field_length number(10),
  field_scale number(10)
);

create table orbit_related (
  jsjg_id number(10) primary key,
  jsjg_code varchar2(64),
  jsjg_name varchar2(128),
  is_time_range number(10),
  start_time varchar2(64),
  end_time varchar2(64)
);

create table orbit_related_sat (
  jsjg_id number(10),
  sat_id number(10)
);

create table orbit_related_fields (
  jsjg_id number(10),
  field_name varchar2(64),
  field_comment varchar2(128),
  field_type number(10),
  field_length number(10),
  FIEL_DSCALE number(10),
  is_display_flag varchar2(1)
);

create table operate_log (
  pk_id varchar2(32) primary key,
  startTime varchar2(32),
  endTime varchar2(32),
  appId varchar2(64),
  userCode varchar2(64),
  userName varchar2(128),
  organCode varchar2(64),
  organName varchar2(128),
  clientIp varchar2(64),
  result varchar2(512),
  operateType varchar2(64),
  entityCode varchar2(64),
  entityName varchar2(128),
  operateContent varchar2(2000)
);

create table query_log (
  pk_id varchar2(32) primary key,
  startTime varchar2(32),
  endTime varchar2(32),
  appId varchar2(64),
  userCode varchar2(64),
  userName varchar2(128),
  organCode varchar2(64),
  organName varchar2(128),
  clientIp varchar2(64),
  result varchar2(512),
  flowNo varchar2(32),
  queryType varchar2(32),
  deviceCode varchar2(64),
  deviceName varchar2(128),
  dataTypeCode varchar2(64),
  dataTypeName varchar2(128),
  parameterCode varchar2(64),
  parameterName varchar2(128),
  queryBeginTime varchar2(32),
  queryEndTime varchar2(32),
  queryCondition varchar2(2000),
  queryPurpose varchar2(32)
);
