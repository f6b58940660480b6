-- Stand-in: seed data of the backend stand-in (replaces the data of the brand's order server and
-- the verify/licence server). Every password is 123456.

INSERT INTO versions VALUES ('Android_WF_AD', '1.0.0', '首个版本', 'ocx/iDengHuo.apk');

INSERT INTO agents VALUES
 ('A001', '城东家居店', '王店长', '02088880001', '广州市天河区城东路1号', '0.90', '李经理', '120',
  '2016-03-01', '2026-02-28', '是', 'salsa/agent/A001_ml.png', '', '',
  '赵会计', '华南', 'A', '440101198001010011', '王店长', '3'),
 ('A002', '城西家居店', '陈店长', '02088880002', '广州市荔湾区城西路2号', '0.95', '李经理', '80',
  '2017-05-01', '2025-04-30', '否', '', '', '', '赵会计', '华南', 'B', '440101198202020022', '陈店长', '2');

-- YHZ: the roles login admits (终端店面, 总监, 财务, 区域经理, 设计师) and one it refuses (仓管)
INSERT INTO users (YHDM, password, SJ, XM, YHZ, DWDM, BRAND_NAME, AGENT, WARE, WX_HEADIMAGE) VALUES
 ('U001', '123456', '13800000001', '王店长', '终端店面', 'A001', '示例品牌', '城东家居店', 'W01', ''),
 ('U002', '123456', '13800000002', '李经理', '区域经理', 'A001', '示例品牌', '城东家居店', 'W01', ''),
 ('U003', '123456', '13800000003', '张总监', '总监', 'A001', '示例品牌', '城东家居店', 'W01', ''),
 ('U004', '123456', '13800000004', '赵会计', '财务', 'A001', '示例品牌', '城东家居店', 'W01', ''),
 ('U005', '123456', '13800000005', '刘设计', '设计师', 'A001', '示例品牌', '城东家居店', 'W01', ''),
 ('U006', '123456', '13800000006', '孙仓管', '仓管', 'A001', '示例品牌', '城东家居店', 'W01', '');

-- the last five months, this month first
INSERT INTO months SELECT X, YEAR(d), MONTH(d)
 FROM (SELECT X, DATEADD(MONTH, -X, CURRENT_DATE) d FROM SYSTEM_RANGE(0, 4));

INSERT INTO banners VALUES (1, '新品上市', 'salsa/banner/1.png', 1), (2, '促销活动', 'salsa/banner/2.png', 2),
 (3, '门店形象', 'salsa/banner/3.png', 3);

INSERT INTO news VALUES
 (1, '春季新品发布', '<p>春季新品已经上架，欢迎订货。</p>', DATEADD(DAY, -1, CURRENT_TIMESTAMP(0))),
 (2, '五一促销政策', '<p>五一期间全场九折。</p>', DATEADD(DAY, -3, CURRENT_TIMESTAMP(0))),
 (3, '物流时效调整', '<p>华南地区发货时效调整为三天。</p>', DATEADD(DAY, -7, CURRENT_TIMESTAMP(0)));

INSERT INTO categories VALUES ('S01', '吊顶'), ('S02', '灯具');
INSERT INTO products VALUES
 (1, 'S01', 'P001', '铝扣板', '300*300', 45.00, '片', 'P001.png', '20片/箱'),
 (2, 'S01', 'P002', '集成吊顶', '300*600', 88.00, '片', 'P002.png', '10片/箱'),
 (3, 'S02', 'P003', '平板灯', '300*600', 120.00, '个', 'P003.png', '4个/箱');

-- XSA001 is the agent's open cart (Back_Code "XS" + DWDM)
INSERT INTO orders (back_code, agent_code, yhdm, back_date, sts, arr_man, arr_tel, arr_address, back_demo) VALUES
 ('XSA001', 'A001', 'U001', CURRENT_TIMESTAMP(0), '购物车', '', '', '', ''),
 ('DD0001', 'A001', 'U001', DATE_TRUNC(MONTH, CURRENT_TIMESTAMP(0)), '待发货', '王店长', '02088880001',
  '广州市天河区城东路1号', '');
INSERT INTO order_items (back_code, product_code, back_num, product_price, back_amount, product_mj, product_memo) VALUES
 ('XSA001', 'P001', 2, 45.00, 90.00, '', ''),
 ('XSA001', 'P003', 1, 120.00, 120.00, '', ''),
 ('DD0001', 'P002', 10, 88.00, 880.00, '', '');

INSERT INTO banks VALUES ('中国工商银行', 'icbc.png'), ('中国建设银行', 'ccb.png');
INSERT INTO remittances (back_code, agent_code, yhdm, back_date, back_amount, bank_name, sts, back_demo) VALUES
 ('HK0001', 'A001', 'U001', DATE_TRUNC(MONTH, CURRENT_TIMESTAMP(0)), 5000.00, '中国工商银行', '待确认', ''),
 ('HK0002', 'A001', 'U001', DATEADD(MONTH, -1, DATE_TRUNC(MONTH, CURRENT_TIMESTAMP(0))), 3000.00,
  '中国建设银行', '已确认', '');
INSERT INTO subsidies (agent_code, bt_type, bt_amount, sts) VALUES ('A001', '开业补贴', 500.00, '未使用'),
 ('A001', '广告补贴', 200.00, '未使用');

-- 16x8 solid PNGs
INSERT INTO files VALUES
 ('salsa/banner/1.png', X'89504E470D0A1A0A0000000D49484452000000100000000808020000007F14E8C0000000134944415478DA63B8636343126218D5400B0D008126AA01D185699E0000000049454E44AE426082'),
 ('salsa/banner/2.png', X'89504E470D0A1A0A0000000D49484452000000100000000808020000007F14E8C0000000134944415478DA63B0E9B943126218D5400B0D0082E8D201933362C20000000049454E44AE426082'),
 ('salsa/banner/3.png', X'89504E470D0A1A0A0000000D49484452000000100000000808020000007F14E8C0000000134944415478DA63B0D91245126218D5400B0D004DEAA501B38A75160000000049454E44AE426082'),
 ('salsa/agent/A001_ml.png', X'89504E470D0A1A0A0000000D49484452000000100000000808020000007F14E8C0000000134944415478DA6338B1208024C430AA81161A00B760DC019FBD871E0000000049454E44AE426082'),
 ('salsa/product_photo/P001.png', X'89504E470D0A1A0A0000000D49484452000000100000000808020000007F14E8C0000000134944415478DA639816758224C430AA81161A006260DC015B4289B80000000049454E44AE426082'),
 ('salsa/product_photo/P002.png', X'89504E470D0A1A0A0000000D49484452000000100000000808020000007F14E8C0000000134944415478DA63883A718224C430AA81161A00697DF501EE40878E0000000049454E44AE426082');

-- issue 11
-- store A1101 with its dealer U1101; its orders this month (two unpaid, one shipped)
-- and last month (shipped, received), remittances, consignments and subsidies
INSERT INTO agents (agent_code, agent_name, contact_man, agent_tel, agent_address, qyzk, domain_man, yymj,
  join_date, end_date, is330kh, image_ml, image_cp, image_cm, account_man, agent_area, spk, sign_sfz,
  sign_man, agent_starlevel) VALUES
 ('A1101', '城南家居店', '周店长', '02088881101', '广州市海珠区城南路11号', '0.90', '吴经理', '100',
  '2018-01-01', '2027-12-31', '否', '', '', '', '赵会计', '华南', 'A', '440101198511110011', '周店长', '2');
INSERT INTO users (YHDM, password, SJ, XM, YHZ, DWDM, BRAND_NAME, AGENT, WARE, WX_HEADIMAGE) VALUES
 ('U1101', '123456', '13800001101', '周店长', '终端店面', 'A1101', '示例品牌', '城南家居店', 'W01', '');
INSERT INTO orders (back_code, agent_code, yhdm, back_date, sts, arr_man, arr_tel, arr_address, back_demo, bt_amount)
 SELECT c, 'A1101', 'U1101', DATEADD(HOUR, h, DATEADD(MONTH, m, DATE_TRUNC(MONTH, CURRENT_TIMESTAMP(0)))), sts,
  '周店长', '02088881101', '广州市海珠区城南路11号', demo, bt FROM (VALUES
  ('DD1101', 0, 1, '等待付款', '请周末送货', 0), ('DD1102', 0, 2, '等待付款', '', 0),
  ('DD1103', 0, 3, '已发货', '', 40), ('DD1104', -1, 1, '已发货', '', 0),
  ('DD1105', -1, 2, '已收货', '', 0)) v(c, m, h, sts, demo, bt);
INSERT INTO order_items (back_code, product_code, back_num, product_price, back_amount, product_mj, product_memo) VALUES
 ('DD1101', 'P001', 10, 45.00, 450.00, '', ''), ('DD1102', 'P003', 2, 120.00, 240.00, '', ''),
 ('DD1103', 'P002', 5, 88.00, 440.00, '', '厨房用'), ('DD1104', 'P001', 4, 45.00, 180.00, '', ''),
 ('DD1105', 'P003', 1, 120.00, 120.00, '', '');
INSERT INTO remittances (back_code, agent_code, yhdm, back_date, back_amount, bank_name, sts, back_demo)
 SELECT c, 'A1101', 'U1101', DATEADD(HOUR, h, DATEADD(MONTH, m, DATE_TRUNC(MONTH, CURRENT_TIMESTAMP(0)))), a, b,
  sts, demo FROM (VALUES
  ('HK1101', 0, 1, 2000.00, '中国工商银行', '待确认', '货款'),
  ('HK1102', 0, 2, 1500.00, '中国建设银行', '已确认', '首批货款'),
  ('HK1104', 0, 3, 800.00, '中国工商银行', '已确认', '尾款'),
  ('HK1103', -1, 1, 3000.00, '中国建设银行', '已确认', '保证金')) v(c, m, h, a, b, sts, demo);
INSERT INTO shipments VALUES
 (1101, 'DD1103', FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), '广州市海珠区城南路11号', '城南家居店', '02088881101',
  '顺丰物流', 60.00, '95338', 'SF1101001', '顺丰物流已揽件，运单号SF1101001，预计三天送达'),
 (1102, 'DD1104', FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), '广州市海珠区城南路11号', '城南家居店', '02088881101',
  '德邦物流', 35.00, '95353', 'DB1101002', '德邦物流运输中，运单号DB1101002');
INSERT INTO shipment_boxes (tyd_id, xbmc, sl, bz) VALUES (1101, '集成吊顶', 3, '易碎'), (1101, '安装配件', 2, ''),
 (1102, '铝扣板', 2, '');
-- 21 subsidies this month (one page and a second), one last month
INSERT INTO subsidies (agent_code, bt_type, bt_amount, sts, back_code, back_date, ysy_amount, bttfgz, arr_date, back_demo)
 SELECT 'A1101', CASE WHEN MOD(X, 2) = 0 THEN '打款返利' ELSE '上样补贴' END, 100 + X, '未使用',
  'BT11' || LPAD(CAST(X AS VARCHAR), 2, '0'), DATEADD(MINUTE, X, DATE_TRUNC(MONTH, CURRENT_TIMESTAMP(0))),
  CASE WHEN X = 1 THEN 101 ELSE 0 END, '下单抵扣', '2099-12-31', '' FROM SYSTEM_RANGE(1, 21);
INSERT INTO subsidies (agent_code, bt_type, bt_amount, sts, back_code, back_date, ysy_amount, bttfgz, arr_date, back_demo)
 VALUES ('A1101', '装修补贴', 500.00, '未使用', 'BT1122', DATEADD(MONTH, -1, DATE_TRUNC(MONTH, CURRENT_TIMESTAMP(0))),
  200.00, '按装修面积返还', '2099-12-31', '门店装修');
