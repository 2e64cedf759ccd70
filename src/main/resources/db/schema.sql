-- F3 协议网关 MariaDB 表结构及最简种子数据(数据库 zw_f3)

-- 车辆
CREATE TABLE IF NOT EXISTS zw_m_vehicle_info (
    id             VARCHAR(64)  NOT NULL PRIMARY KEY,
    brand          VARCHAR(64)  NOT NULL COMMENT '车牌号',
    plate_color    INT          DEFAULT NULL COMMENT '车牌颜色',
    org_id         VARCHAR(64)  DEFAULT NULL COMMENT '所属机构',
    chassis_number VARCHAR(64)  DEFAULT NULL COMMENT '车架号',
    flag           INT          NOT NULL DEFAULT 1,
    create_data_time DATETIME   DEFAULT CURRENT_TIMESTAMP,
    KEY idx_vehicle_chassis (chassis_number)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- 人员
CREATE TABLE IF NOT EXISTS zw_m_people_info (
    id            VARCHAR(64) NOT NULL PRIMARY KEY,
    people_number VARCHAR(64) NOT NULL COMMENT '人员编号',
    org_id        VARCHAR(64) DEFAULT NULL,
    flag          INT         NOT NULL DEFAULT 1
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- 物品
CREATE TABLE IF NOT EXISTS zw_m_thing_info (
    id           VARCHAR(64) NOT NULL PRIMARY KEY,
    thing_number VARCHAR(64) NOT NULL COMMENT '物品编号',
    org_id       VARCHAR(64) DEFAULT NULL,
    flag         INT         NOT NULL DEFAULT 1
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- 终端
CREATE TABLE IF NOT EXISTS zw_m_device_info (
    id                   VARCHAR(64) NOT NULL PRIMARY KEY,
    device_number        VARCHAR(64) NOT NULL COMMENT '终端号',
    device_type          VARCHAR(8)  NOT NULL COMMENT '协议类型(JttProtocolTypeEnum的type等)',
    manufacturer_id      VARCHAR(64) DEFAULT NULL COMMENT '制造商ID',
    device_model_number  VARCHAR(64) DEFAULT NULL COMMENT '终端型号',
    auth_code            VARCHAR(64) DEFAULT NULL COMMENT '鉴权码',
    audio_code           INT         DEFAULT NULL COMMENT '音频编码',
    audio_sampling_rate  INT         DEFAULT NULL COMMENT '音频采样率',
    audio_sampling_bit   INT         DEFAULT NULL COMMENT '音频采样位数',
    audio_channel_number INT         DEFAULT NULL COMMENT '音频声道数',
    flag                 INT         NOT NULL DEFAULT 1,
    update_data_time     DATETIME    DEFAULT NULL,
    KEY idx_device_number (device_number)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- SIM卡
CREATE TABLE IF NOT EXISTS zw_m_sim_card_info (
    id             VARCHAR(64) NOT NULL PRIMARY KEY,
    simcard_number VARCHAR(32) NOT NULL COMMENT 'SIM卡号(终端手机号)',
    fake_ip        VARCHAR(32) DEFAULT NULL COMMENT '伪IP',
    flag           INT         NOT NULL DEFAULT 1,
    KEY idx_simcard_number (simcard_number)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- 监控对象、终端、SIM卡绑定关系
CREATE TABLE IF NOT EXISTS zw_m_config (
    id             VARCHAR(64) NOT NULL PRIMARY KEY,
    monitor_id     VARCHAR(64) NOT NULL,
    monitor_type   INT         NOT NULL DEFAULT 0 COMMENT '0:车 1:人 2:物',
    device_id      VARCHAR(64) NOT NULL,
    sim_card_id    VARCHAR(64) NOT NULL,
    access_network INT         NOT NULL DEFAULT 0 COMMENT '是否已入网',
    expire_date    DATETIME    DEFAULT NULL COMMENT '服务到期时间',
    flag           INT         NOT NULL DEFAULT 1,
    KEY idx_config_monitor (monitor_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- 未注册(平台无绑定关系)终端的注册信息
CREATE TABLE IF NOT EXISTS zw_m_unknown_device (
    id                  VARCHAR(64) NOT NULL PRIMARY KEY,
    identification      VARCHAR(64) NOT NULL COMMENT '终端标识',
    device_type         VARCHAR(8)  NOT NULL COMMENT '协议类型',
    device_number       VARCHAR(64) DEFAULT NULL,
    simcard_number      VARCHAR(32) DEFAULT NULL,
    monitor_name        VARCHAR(64) DEFAULT NULL,
    plate_color         VARCHAR(8)  DEFAULT NULL,
    manufacturer_id     VARCHAR(64) DEFAULT NULL,
    device_model_number VARCHAR(64) DEFAULT NULL,
    register_time       DATETIME    DEFAULT NULL,
    update_time         DATETIME    DEFAULT NULL,
    flag                INT         NOT NULL DEFAULT 1,
    UNIQUE KEY uk_unknown_device (identification, device_type)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- 809上级平台
CREATE TABLE IF NOT EXISTS zw_m_809_setting (
    id                 VARCHAR(64)  NOT NULL PRIMARY KEY,
    platform_name      VARCHAR(64)  DEFAULT NULL,
    ip                 VARCHAR(64)  DEFAULT NULL COMMENT '主链路IP',
    port               INT          DEFAULT NULL COMMENT '主链路端口',
    center_id          INT          NOT NULL COMMENT '联网联控中心ID',
    platform_id        VARCHAR(64)  NOT NULL COMMENT '平台ID',
    permit_id          VARCHAR(64)  NOT NULL COMMENT '接入码',
    zone_description   VARCHAR(128) NOT NULL DEFAULT '' COMMENT '区域描述',
    protocol_type      INT          NOT NULL COMMENT '协议类型',
    branch_server      INT          NOT NULL DEFAULT 0 COMMENT '从链路服务状态',
    branch_status      INT          NOT NULL DEFAULT 0 COMMENT '从链路连接状态',
    main_client        INT          NOT NULL DEFAULT 0 COMMENT '主链路服务状态',
    main_status        INT          NOT NULL DEFAULT 0 COMMENT '主链路连接状态',
    server_status      INT          NOT NULL DEFAULT 0 COMMENT '启用状态',
    ip_branch          VARCHAR(64)  NOT NULL DEFAULT '0.0.0.0' COMMENT '从链路IP',
    data_filter_status INT          NOT NULL DEFAULT 0 COMMENT '无效数据过滤',
    flag               INT          NOT NULL DEFAULT 1
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- 809上级平台订阅的监控对象
CREATE TABLE IF NOT EXISTS zw_m_809_config (
    id         VARCHAR(64) NOT NULL PRIMARY KEY,
    setting_id VARCHAR(64) NOT NULL,
    config_id  VARCHAR(64) NOT NULL,
    flag       INT         NOT NULL DEFAULT 1
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- 行政区划
CREATE TABLE IF NOT EXISTS zw_m_administrative_divisions (
    id             VARCHAR(64) NOT NULL PRIMARY KEY,
    divisions_code VARCHAR(16) NOT NULL,
    province_name  VARCHAR(64) NOT NULL,
    city_name      VARCHAR(64) DEFAULT NULL,
    type           INT         NOT NULL COMMENT '1:省 2:市'
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- 808数据转发的第三方平台
CREATE TABLE IF NOT EXISTS zw_m_third_platform (
    id            VARCHAR(64) NOT NULL PRIMARY KEY,
    platform_name VARCHAR(64) DEFAULT NULL,
    platform_ip   VARCHAR(64) NOT NULL,
    platform_port INT         NOT NULL,
    status        INT         NOT NULL DEFAULT 1,
    flag          INT         NOT NULL DEFAULT 1
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- 第三方平台订阅的监控对象
CREATE TABLE IF NOT EXISTS zw_m_third_platform_config (
    id          VARCHAR(64) NOT NULL PRIMARY KEY,
    platform_id VARCHAR(64) NOT NULL,
    config_id   VARCHAR(64) NOT NULL,
    flag        INT         NOT NULL DEFAULT 1
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- 以808协议接入本平台的第三方平台(按IP登记)
CREATE TABLE IF NOT EXISTS zw_m_access_platform (
    id            VARCHAR(64) NOT NULL PRIMARY KEY,
    platform_name VARCHAR(64) DEFAULT NULL,
    ip            VARCHAR(64) NOT NULL,
    status        INT         NOT NULL DEFAULT 1,
    flag          INT         NOT NULL DEFAULT 1
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- 种子数据：一台已注册的JT/T808-2013终端(设备类型1)绑定车辆 京A12345
INSERT IGNORE INTO zw_m_vehicle_info (id, brand, plate_color, org_id, chassis_number, flag)
VALUES ('vehicle-0001', '京A12345', 2, 'org-0001', NULL, 1);

INSERT IGNORE INTO zw_m_device_info (id, device_number, device_type, manufacturer_id, device_model_number, auth_code, flag)
VALUES ('device-0001', '0138001380', '1', 'ZWLBS', 'ZW-T1', 'AUTH123456', 1);

INSERT IGNORE INTO zw_m_sim_card_info (id, simcard_number, fake_ip, flag)
VALUES ('sim-0001', '13800138000', NULL, 1);

INSERT IGNORE INTO zw_m_config (id, monitor_id, monitor_type, device_id, sim_card_id, access_network, expire_date, flag)
VALUES ('config-0001', 'vehicle-0001', 0, 'device-0001', 'sim-0001', 0, NULL, 1);

-- 809上级平台(启用)，订阅上述车辆
INSERT IGNORE INTO zw_m_809_setting (id, platform_name, ip, port, center_id, platform_id, permit_id, zone_description,
                                     protocol_type, branch_server, branch_status, main_client, main_status,
                                     server_status, ip_branch, data_filter_status, flag)
VALUES ('setting-0001', '测试809平台', '127.0.0.1', 18090, 1001, '1001', '1001', '北京', 1011, 0, 0, 0, 0, 1,
        '127.0.0.1', 0, 1);

INSERT IGNORE INTO zw_m_809_config (id, setting_id, config_id, flag)
VALUES ('809config-0001', 'setting-0001', 'config-0001', 1);

-- 行政区划
INSERT IGNORE INTO zw_m_administrative_divisions (id, divisions_code, province_name, city_name, type)
VALUES ('division-0001', '110000', '北京市', NULL, 1),
       ('division-0002', '110100', '北京市', '北京市', 2);

-- 808转发第三方平台，订阅上述车辆
INSERT IGNORE INTO zw_m_third_platform (id, platform_name, platform_ip, platform_port, status, flag)
VALUES ('third-0001', '测试转发平台', '127.0.0.2', 18808, 1, 1);

INSERT IGNORE INTO zw_m_third_platform_config (id, platform_id, config_id, flag)
VALUES ('thirdconfig-0001', 'third-0001', 'config-0001', 1);

-- 以808协议接入本平台的第三方平台
INSERT IGNORE INTO zw_m_access_platform (id, platform_name, ip, status, flag)
VALUES ('access-0001', '本机接入平台', '127.0.0.1', 1, 1);

-- 种子数据：OBD(国标97/杭州99/环境100, 以登录上报的ICCID为标识)、ZYM超待ASO(9)、F3超待(10)各一台已注册终端
INSERT IGNORE INTO zw_m_vehicle_info (id, brand, plate_color, org_id, chassis_number, flag)
VALUES ('vehicle-obd97', '浙A0B097', 2, 'org-0001', NULL, 1),
       ('vehicle-obd99', '浙A0B099', 2, 'org-0001', NULL, 1),
       ('vehicle-obd100', '浙A0B100', 2, 'org-0001', NULL, 1),
       ('vehicle-aso', '京A0A509', 2, 'org-0001', NULL, 1),
       ('vehicle-f3', '京A0F310', 2, 'org-0001', NULL, 1);

INSERT IGNORE INTO zw_m_device_info (id, device_number, device_type, manufacturer_id, device_model_number, auth_code, flag)
VALUES ('device-obd97', 'OBD0000097', '97', NULL, NULL, NULL, 1),
       ('device-obd99', 'OBD0000099', '99', NULL, NULL, NULL, 1),
       ('device-obd100', 'OBD0000100', '100', NULL, NULL, NULL, 1),
       ('device-aso', 'ASO0000009', '9', NULL, NULL, NULL, 1),
       ('device-f3', 'F3S0000010', '10', NULL, NULL, NULL, 1);

INSERT IGNORE INTO zw_m_sim_card_info (id, simcard_number, fake_ip, flag)
VALUES ('sim-obd97', '89860000000000000097', NULL, 1),
       ('sim-obd99', '89860000000000000099', NULL, 1),
       ('sim-obd100', '89860000000000000100', NULL, 1),
       ('sim-aso', '13900139009', NULL, 1),
       ('sim-f3', '13900139010', NULL, 1);

INSERT IGNORE INTO zw_m_config (id, monitor_id, monitor_type, device_id, sim_card_id, access_network, expire_date, flag)
VALUES ('config-obd97', 'vehicle-obd97', 0, 'device-obd97', 'sim-obd97', 0, NULL, 1),
       ('config-obd99', 'vehicle-obd99', 0, 'device-obd99', 'sim-obd99', 0, NULL, 1),
       ('config-obd100', 'vehicle-obd100', 0, 'device-obd100', 'sim-obd100', 0, NULL, 1),
       ('config-aso', 'vehicle-aso', 0, 'device-aso', 'sim-aso', 0, NULL, 1),
       ('config-f3', 'vehicle-f3', 0, 'device-f3', 'sim-f3', 0, NULL, 1);

-- 种子数据：康凯斯-有线(6, 终端号)、康凯斯-EV25(22, 终端号)、天禾(3, 终端号)、博实结(8, 伪IP)、北斗天地(5, 用户码)各一台已注册终端
INSERT IGNORE INTO zw_m_vehicle_info (id, brand, plate_color, org_id, chassis_number, flag)
VALUES ('vehicle-kks', '京A0K006', 2, 'org-0001', NULL, 1),
       ('vehicle-ev25', '京A0K022', 2, 'org-0001', NULL, 1),
       ('vehicle-th', '京A0T003', 2, 'org-0001', NULL, 1),
       ('vehicle-bsj', '京A0B008', 2, 'org-0001', NULL, 1),
       ('vehicle-bd', '京A0D005', 2, 'org-0001', NULL, 1);

INSERT IGNORE INTO zw_m_device_info (id, device_number, device_type, manufacturer_id, device_model_number, auth_code, flag)
VALUES ('device-kks', '0123456789012345', '6', NULL, NULL, NULL, 1),
       ('device-ev25', '0123456789012322', '22', NULL, NULL, NULL, 1),
       ('device-th', '4106012736', '3', NULL, NULL, NULL, 1),
       ('device-bsj', 'BSJ0000008', '8', NULL, NULL, NULL, 1),
       ('device-bd', '8612345678', '5', NULL, NULL, NULL, 1);

INSERT IGNORE INTO zw_m_sim_card_info (id, simcard_number, fake_ip, flag)
VALUES ('sim-kks', '13900139006', NULL, 1),
       ('sim-ev25', '13900139022', NULL, 1),
       ('sim-th', '13900139003', NULL, 1),
       ('sim-bsj', '1064610274461', '10.27.44.61', 1),
       ('sim-bd', '13900139005', NULL, 1);

INSERT IGNORE INTO zw_m_config (id, monitor_id, monitor_type, device_id, sim_card_id, access_network, expire_date, flag)
VALUES ('config-kks', 'vehicle-kks', 0, 'device-kks', 'sim-kks', 0, NULL, 1),
       ('config-ev25', 'vehicle-ev25', 0, 'device-ev25', 'sim-ev25', 0, NULL, 1),
       ('config-th', 'vehicle-th', 0, 'device-th', 'sim-th', 0, NULL, 1),
       ('config-bsj', 'vehicle-bsj', 0, 'device-bsj', 'sim-bsj', 0, NULL, 1),
       ('config-bd', 'vehicle-bd', 0, 'device-bd', 'sim-bd', 0, NULL, 1);

-- 种子数据：移为GV(2, 以IMEI即终端号为标识)一台已注册终端
INSERT IGNORE INTO zw_m_vehicle_info (id, brand, plate_color, org_id, chassis_number, flag)
VALUES ('vehicle-gv', '京A0G002', 2, 'org-0001', NULL, 1);

INSERT IGNORE INTO zw_m_device_info (id, device_number, device_type, manufacturer_id, device_model_number, auth_code, flag)
VALUES ('device-gv', '135790246811220', '2', NULL, NULL, NULL, 1);

INSERT IGNORE INTO zw_m_sim_card_info (id, simcard_number, fake_ip, flag)
VALUES ('sim-gv', '13900139002', NULL, 1);

INSERT IGNORE INTO zw_m_config (id, monitor_id, monitor_type, device_id, sim_card_id, access_network, expire_date, flag)
VALUES ('config-gv', 'vehicle-gv', 0, 'device-gv', 'sim-gv', 0, NULL, 1);

-- 种子数据：第二台已注册的JT/T808-2013终端(设备类型1)绑定车辆 京A12346(第三方平台接入一个连接承载多台终端)
INSERT IGNORE INTO zw_m_vehicle_info (id, brand, plate_color, org_id, chassis_number, flag)
VALUES ('vehicle-0002', '京A12346', 2, 'org-0001', NULL, 1);

INSERT IGNORE INTO zw_m_device_info (id, device_number, device_type, manufacturer_id, device_model_number, auth_code, flag)
VALUES ('device-0002', '0138001381', '1', 'ZWLBS', 'ZW-T1', 'AUTH123457', 1);

INSERT IGNORE INTO zw_m_sim_card_info (id, simcard_number, fake_ip, flag)
VALUES ('sim-0002', '13800138001', NULL, 1);

INSERT IGNORE INTO zw_m_config (id, monitor_id, monitor_type, device_id, sim_card_id, access_network, expire_date, flag)
VALUES ('config-0002', 'vehicle-0002', 0, 'device-0002', 'sim-0002', 0, NULL, 1);

-- 种子数据：JT/T808-2011(设备类型0)、JT/T808-2019(设备类型11)各一台已注册终端
INSERT IGNORE INTO zw_m_vehicle_info (id, brand, plate_color, org_id, chassis_number, flag)
VALUES ('vehicle-2011', '京A20110', 2, 'org-0001', NULL, 1),
       ('vehicle-2019', '京A20190', 2, 'org-0001', NULL, 1);

INSERT IGNORE INTO zw_m_device_info (id, device_number, device_type, manufacturer_id, device_model_number, auth_code, flag)
VALUES ('device-2011', '0138011', '0', 'ZWLBS', 'ZW-T1', 'AUTH2011', 1),
       ('device-2019', '0138019', '11', 'ZWLBS', 'ZW-T1', 'AUTH2019', 1);

INSERT IGNORE INTO zw_m_sim_card_info (id, simcard_number, fake_ip, flag)
VALUES ('sim-2011', '13800138011', NULL, 1),
       ('sim-2019', '13800138019', NULL, 1);

INSERT IGNORE INTO zw_m_config (id, monitor_id, monitor_type, device_id, sim_card_id, access_network, expire_date, flag)
VALUES ('config-2011', 'vehicle-2011', 0, 'device-2011', 'sim-2011', 0, NULL, 1),
       ('config-2019', 'vehicle-2019', 0, 'device-2019', 'sim-2019', 0, NULL, 1);
