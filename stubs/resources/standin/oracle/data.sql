-- Sample data of the Oracle stand-in, and its package functions (TmDataQueryPackage).

create schema pkg_tmdata_query_engine;
create alias pkg_tmdata_query_engine.queryCharacteristic for 'standin.oracle.TmDataQueryPackage.queryCharacteristic';
create alias pkg_tmdata_query_engine.queryFull for 'standin.oracle.TmDataQueryPackage.queryFull';
create alias pkg_tmdata_query_engine.queryVary for 'standin.oracle.TmDataQueryPackage.queryVary';
create alias pkg_tmdata_query_engine.queryVaryByTime for 'standin.oracle.TmDataQueryPackage.queryVaryByTime';
create alias pkg_tmdata_query_engine.queryMinMax for 'standin.oracle.TmDataQueryPackage.queryMinMax';
create alias pkg_tmdata_query_engine.queryStatFull for 'standin.oracle.TmDataQueryPackage.queryStatFull';
create alias pkg_tmdata_query_engine.queryFullFileDownload for 'standin.oracle.TmDataQueryPackage.queryFullFileDownload';
create alias to_timestamp for 'standin.oracle.TmDataQueryPackage.toTimestamp';

-- devices: id, serial, code, name, sat_id, mid, sat_code, sat_name, status
insert into satellite values (1, '20', 'AB1001', 'AB1001卫星', 1, 20, 'AB1001', 'AB1001卫星', 0);
insert into satellite values (2, '1', 'AB-001', 'AB-001卫星', 2, 1, 'AB-001', 'AB-001卫星', 0);

-- parameters: id (table tm.t<id>), sat_id, num, code, name, data_type, tm_param_num,
-- tm_param_code, tm_param_name, tm_param_type (0 double, 2 long, 3 string), status
insert into tm values (101, 1, 70, 'VN5', 'VN5电压', 0, 70, 'VN5', 'VN5电压', 0, 0);
insert into tm values (102, 1, 591, 'VN6', 'VN6电流', 0, 591, 'VN6', 'VN6电流', 0, 0);
insert into tm values (201, 2, 1, 'P1', 'P1温度', 0, 1, 'P1', 'P1温度', 0, 0);
insert into tm values (202, 2, 2, 'P2', 'P2计数', 2, 2, 'P2', 'P2计数', 2, 0);
insert into tm values (203, 2, 3, 'P3', 'P3状态', 3, 3, 'P3', 'P3状态', 3, 0);

create schema tm;
create table tm.t101 (time timestamp(3), data number);
insert into tm.t101 values (timestamp '2009-05-01 00:00:00', 1.5);
insert into tm.t101 values (timestamp '2009-05-01 06:00:00', 1.5);
insert into tm.t101 values (timestamp '2009-05-01 12:00:00', 2.5);
insert into tm.t101 values (timestamp '2009-05-01 18:00:00', 3);
insert into tm.t101 values (timestamp '2009-05-01 22:00:00', 2);
insert into tm.t101 values (timestamp '2009-05-02 06:00:00', 4);

create table tm.t102 (time timestamp(3), data number);
insert into tm.t102 values (timestamp '2009-01-02 05:00:00', 250);
insert into tm.t102 values (timestamp '2009-01-02 05:55:39.617', 252);
insert into tm.t102 values (timestamp '2009-05-01 10:30:00', 253);
insert into tm.t102 values (timestamp '2009-05-01 11:00:00', 255);
insert into tm.t102 values (timestamp '2009-05-01 15:00:00', 258);
insert into tm.t102 values (timestamp '2009-05-01 23:00:00', 254);

create table tm.t201 (time timestamp(3), data number);
insert into tm.t201 values (timestamp '2009-01-05 08:00:00', 4);
insert into tm.t201 values (timestamp '2009-01-10 12:00:00', 6.5);
insert into tm.t201 values (timestamp '2009-01-15 16:30:00', 7.25);
insert into tm.t201 values (timestamp '2009-01-20 20:00:00', 3);
insert into tm.t201 values (timestamp '2009-01-25 10:15:00', 9.5);

create table tm.t202 (time timestamp(3), data number);
insert into tm.t202 values (timestamp '2009-01-05 08:00:00', 1);
insert into tm.t202 values (timestamp '2009-01-10 12:00:00', 2);
insert into tm.t202 values (timestamp '2009-01-15 16:30:00', 2);
insert into tm.t202 values (timestamp '2009-01-20 20:00:00', 5);
insert into tm.t202 values (timestamp '2009-01-25 10:15:00', 3);

create table tm.t203 (time timestamp(3), data varchar2(64));
insert into tm.t203 values (timestamp '2009-01-05 08:00:00', 'ON');
insert into tm.t203 values (timestamp '2009-01-10 12:00:00', 'ON');
insert into tm.t203 values (timestamp '2009-01-15 16:30:00', 'OFF');
insert into tm.t203 values (timestamp '2009-01-20 20:00:00', 'ON');
insert into tm.t203 values (timestamp '2009-01-25 10:15:00', 'OFF');

-- common-data type GD of AB-001: not a time range (is_time_range 1), its time field TIME
insert into orbit_related values (1, 'GD', '轨道数据', 1, 'TIME', 'TIME');
insert into orbit_related_sat values (1, 2);
insert into orbit_related_fields values (1, 'TIME', '时间', 5, 23, null, '1');
insert into orbit_related_fields values (1, 'X', 'X坐标', 0, 16, 3, '1');
insert into orbit_related_fields values (1, 'Y', 'Y坐标', 0, 16, 3, '1');
insert into orbit_related_fields values (1, 'NOTE', '备注', 3, 64, null, '0');

create table gd_1 (time timestamp(3), x number, y number, note varchar2(64));
insert into gd_1 values (timestamp '2009-01-03 10:00:00', 100.5, -20.25, 'A');
insert into gd_1 values (timestamp '2009-01-12 14:30:00', 101.5, -21.25, 'B');
insert into gd_1 values (timestamp '2009-01-28 09:15:00', 102.5, -22.25, 'C');
insert into gd_1 values (timestamp '2009-03-01 00:00:00', 103.5, -23.25, 'D');

-- devices of JSJGEngine (satellite id 17546) and TMEngine2 (satellite id 30080); TMEngine2 finds
-- a parameter's table by its num alone, so these nums are unique
insert into satellite values (17546, '30', 'AB-1001', 'AB-1001卫星', 17546, 30, 'AB-1001', 'AB-1001卫星', 0);
insert into satellite values (30080, '40', 'AB-3008', 'AB-3008卫星', 30080, 40, 'AB-3008', 'AB-3008卫星', 0);
insert into tm values (301, 17546, 11, 'J1', 'J1电压', 0, 11, 'J1', 'J1电压', 0, 0);
insert into tm values (401, 30080, 21, 'K1', 'K1温度', 0, 21, 'K1', 'K1温度', 0, 0);

create table tm.t301 (time timestamp(3), data number);
insert into tm.t301 values (timestamp '2014-01-01 08:00:00', 2);
insert into tm.t301 values (timestamp '2014-01-02 10:00:00', 7);
insert into tm.t301 values (timestamp '2014-01-03 12:00:00', 8);
insert into tm.t301 values (timestamp '2014-01-04 14:00:00', 1);
insert into tm.t301 values (timestamp '2014-01-05 16:00:00', 6);

create table tm.t401 (time timestamp(3), data number);
insert into tm.t401 values (timestamp '2014-01-01 08:00:00', 2);
insert into tm.t401 values (timestamp '2014-01-02 10:00:00', 7);
insert into tm.t401 values (timestamp '2014-01-03 12:00:00', 8);
insert into tm.t401 values (timestamp '2014-01-04 14:00:00', 1);
insert into tm.t401 values (timestamp '2014-01-05 16:00:00', 6);

-- common-data types of those devices: pk_id, device_id, type_code, type_name, is_time_range,
-- start_time, end_time; and their fields
insert into data_type values (1, 17546, 'JG', '测量数据', 1, 'TIME', 'TIME');
insert into data_type values (2, 30080, 'KD', '控制数据', 1, 'TIME', 'TIME');
insert into common_field values (17546, 1, 'TIME', '时间', 5, 23, null);
insert into common_field values (17546, 1, 'V', '数值', 0, 16, 3);
insert into common_field values (30080, 2, 'TIME', '时间', 5, 23, null);
insert into common_field values (30080, 2, 'V', '数值', 0, 16, 3);

create table jg (time timestamp(3), v number);
insert into jg values (timestamp '2014-01-01 10:00:00', 1.25);
insert into jg values (timestamp '2014-01-02 11:00:00', 2.25);
insert into jg values (timestamp '2014-01-20 12:00:00', 3.25);
create table kd as select * from jg;
