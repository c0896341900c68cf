-- 预警自动派发开关（/warningAutoDistributeConfig/status 与预警派发读取第一行；默认关闭）
INSERT IGNORE INTO `serv_warning_distribute_open` (`ID`, `OPEN`) VALUES (1, 0);
