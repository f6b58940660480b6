-- Stand-in: seed data of the backend stand-in (replaces the data of the brand's order server and
-- the verify/licence server). Every password is 123456.

INSERT INTO versions VALUES ('Android_WF_AD', '1.0.0', '首个版本', 'ocx/iDengHuo.apk');

INSERT INTO agents (agent_code, agent_name, contact_man, agent_tel, agent_address, qyzk, domain_man, yymj,
 join_date, end_date, is330kh, image_ml, image_cp, image_cm, account_man, agent_area, spk, sign_sfz, sign_man,
 agent_starlevel) VALUES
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

INSERT INTO news (newid, title, content, datatime) VALUES
 (1, '春季新品发布', '<p>春季新品已经上架，欢迎订货。</p>', DATEADD(DAY, -1, CURRENT_TIMESTAMP(0))),
 (2, '五一促销政策', '<p>五一期间全场九折。</p>', DATEADD(DAY, -3, CURRENT_TIMESTAMP(0))),
 (3, '物流时效调整', '<p>华南地区发货时效调整为三天。</p>', DATEADD(DAY, -7, CURRENT_TIMESTAMP(0)));

-- type codes are integer text (ValreLia_Select makes them view ids)
INSERT INTO categories VALUES ('1', '吊顶'), ('2', '灯具');
INSERT INTO series (bm, sjbm, mc) VALUES ('90111', '1', '铝扣板系列'), ('90121', '2', '平板灯系列');
INSERT INTO products (product_id, series_code, xl_code, product_code, product_name, product_size, product_price,
 product_untl, product_image, pack_memo, pack_num) VALUES
 (1, '1', '90111', 'P001', '铝扣板', '300*300', 45.00, '片', 'P001.png', '20片/箱', 20),
 (2, '1', '90111', 'P002', '集成吊顶', '300*600', 88.00, '片', 'P002.png', '10片/箱', 10),
 (3, '2', '90121', 'P003', '平板灯', '300*600', 120.00, '个', 'P003.png', '4个/箱', 4);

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

-- ---- login: the update package ----
-- the update package the version row points to (an empty zip: nothing here installs it)
INSERT INTO files VALUES ('ocx/iDengHuo.apk', X'504B0506000000000000000000000000000000000000');
-- ---- queries (查报单, 查销量, 查回款, 查型号, 欠货, 完成情况) ----
-- 欧阳经理 (U1201) is the 区域经理 of A1201 and A1202; A1203 is 李经理's. agent_area is the province
-- (JJ0164); a store whose end_date has passed is 禁用.
INSERT INTO agents (agent_code, agent_name, contact_man, agent_tel, agent_address, domain_man, agent_area,
  join_date, end_date) VALUES
 ('A1201', '东湖灯饰店', '郑店长', '02088881201', '广州市越秀区东湖路12号', '欧阳经理', '广东', '2018-01-01', '2099-12-31'),
 ('A1202', '南山灯饰店', '冯店长', '07558881202', '深圳市南山区南山路12号', '欧阳经理', '广东', '2019-01-01', '2099-12-31'),
 ('A1203', '北海灯饰店', '韩店长', '07798881203', '北海市海城区北部湾路12号', '李经理', '广西', '2015-01-01', '2020-12-31');
INSERT INTO users (YHDM, password, SJ, XM, YHZ, DWDM, BRAND_NAME, AGENT, WARE, WX_HEADIMAGE) VALUES
 ('U1201', '123456', '13800001201', '欧阳经理', '区域经理', 'A1201', '示例品牌', '东湖灯饰店', 'W01', '');
INSERT INTO categories (series_code, series_name) VALUES ('1201', '筒射灯');
INSERT INTO series (bm, mc, sjbm) VALUES ('120101', 'LED筒灯', '1201'), ('120102', 'LED射灯', '1201');
INSERT INTO products (product_id, series_code, xl_code, product_code, product_name, product_size, product_price,
  product_untl, product_image, pack_memo) VALUES
 (1201, '1201', '120101', 'P1201', 'LED筒灯', '3寸', 35.00, '个', 'P1201.png', '20个/箱'),
 (1202, '1201', '120102', 'P1202', 'LED射灯', '5W', 28.00, '个', 'P1202.png', '30个/箱');
-- orders of this month (DD1204: last month); reved_num is what has shipped
INSERT INTO orders (back_code, agent_code, yhdm, back_date, sts, arr_man, arr_tel, arr_address, back_demo) VALUES
 ('DD1201', 'A1201', 'U1201', DATE_TRUNC(MONTH, CURRENT_TIMESTAMP(0)), '已发货', '郑店长', '02088881201',
  '广州市越秀区东湖路12号', ''),
 ('DD1202', 'A1202', 'U1201', DATE_TRUNC(MONTH, CURRENT_TIMESTAMP(0)), '待发货', '冯店长', '07558881202',
  '深圳市南山区南山路12号', ''),
 ('DD1203', 'A1203', 'U002', DATE_TRUNC(MONTH, CURRENT_TIMESTAMP(0)), '待发货', '韩店长', '07798881203',
  '北海市海城区北部湾路12号', ''),
 ('DD1204', 'A1201', 'U1201', DATEADD(MONTH, -1, DATE_TRUNC(MONTH, CURRENT_TIMESTAMP(0))), '待发货', '郑店长',
  '02088881201', '广州市越秀区东湖路12号', '');
INSERT INTO order_items (back_code, product_code, back_num, product_price, back_amount, product_mj, product_memo,
  reved_num, ticket_num) VALUES
 ('DD1201', 'P1201', 20, 35.00, 700.00, '', '', 20, 0),
 ('DD1201', 'P1202', 10, 28.00, 280.00, '', '', 4, 0),
 ('DD1202', 'P1201', 10, 35.00, 350.00, '', '', 0, 0),
 ('DD1203', 'P1202', 30, 28.00, 840.00, '', '', 0, 0),
 ('DD1204', 'P1201', 5, 35.00, 175.00, '', '', 0, 2);
INSERT INTO remittances (back_code, agent_code, yhdm, back_date, back_amount, bank_name, sts, back_demo) VALUES
 ('HK1201', 'A1201', 'U1201', DATE_TRUNC(MONTH, CURRENT_TIMESTAMP(0)), 1200.00, '中国工商银行', '已确认', '首批货款'),
 ('HK1202', 'A1201', 'U1201', DATE_TRUNC(MONTH, CURRENT_TIMESTAMP(0)), 800.00, '中国建设银行', '待确认', ''),
 ('HK1203', 'A1203', 'U002', DATE_TRUNC(MONTH, CURRENT_TIMESTAMP(0)), 900.00, '中国工商银行', '已确认', '');
INSERT INTO reports (order_code, agent_code, groom_date, cust_name, sex, arr_man, arr_tel, arr_address, order_amount,
  az_date, order_memo, fph, dh_sts, ywy) VALUES
 ('BD1201', 'A1201', DATEADD(DAY, 1 - DAY(CURRENT_DATE), CURRENT_DATE), '林女士', '女', '林女士', '13900001201',
  '广州市越秀区东湖新村8号', 5000.00, '2027-01-15', '', '318订单', '未进货', '郑店长'),
 ('BD1202', 'A1202', DATEADD(DAY, 1 - DAY(CURRENT_DATE), CURRENT_DATE), '何先生', '男', '何先生', '13900001202',
  '深圳市南山区科技园9号', 3000.00, '2027-01-20', '', '品尚订单', '未进货', '冯店长'),
 ('BD1203', 'A1203', DATEADD(DAY, 1 - DAY(CURRENT_DATE), CURRENT_DATE), '黄女士', '女', '黄女士', '13900001203',
  '北海市海城区银滩路3号', 8000.00, '2027-01-25', '', '318订单', '未进货', '韩店长');
INSERT INTO report_items (order_code, product_id, product_num, product_mj) VALUES
 ('BD1201', 1201, 12, ''), ('BD1201', 1202, 6, ''), ('BD1202', 1201, 4, ''), ('BD1203', 1202, 20, '');
INSERT INTO targets (agent_code, s_year, s_month, byrw)
 SELECT agent_code, YEAR(CURRENT_DATE), MONTH(CURRENT_DATE), byrw
 FROM (VALUES ('A1201', 1000.00), ('A1202', 1000.00), ('A1203', 800.00)) v(agent_code, byrw);
-- ---- home's more, news, the my screens, settings ----
-- news for a second page of MJP113 (10 a page), older than the home's three
INSERT INTO news (newid, title, content, datatime) SELECT 800 + X, '经销商通知' || X,
 '<p>第' || X || '期经销商通知。</p>', DATEADD(DAY, -10 - X, CURRENT_TIMESTAMP(0)) FROM SYSTEM_RANGE(1, 8);

-- a store of its own for the older my screen: this year's target, remittances, orders
INSERT INTO agents (agent_code, agent_name, contact_man, agent_tel) VALUES
 ('A0801', '城北家居店', '周店长', '02088880801');
INSERT INTO users (YHDM, password, SJ, XM, YHZ, DWDM, BRAND_NAME, AGENT, WARE, WX_HEADIMAGE) VALUES
 ('U0801', '123456', '13800000801', '周店长', '终端店面', 'A0801', '示例品牌', '城北家居店', 'W01', '');
INSERT INTO targets VALUES ('A0801', YEAR(CURRENT_DATE), MONTH(CURRENT_DATE), 100000);
INSERT INTO remittances (back_code, agent_code, yhdm, back_date, back_amount, bank_name, sts, back_demo) VALUES
 ('HK0801', 'A0801', 'U0801', CURRENT_TIMESTAMP(0), 25000.00, '中国工商银行', '已确认', ''),
 ('HK0802', 'A0801', 'U0801', CURRENT_TIMESTAMP(0), 8000.00, '中国工商银行', '待确认', '');
INSERT INTO orders (back_code, agent_code, yhdm, sts) VALUES ('DD0801', 'A0801', 'U0801', '等待付款'),
 ('DD0802', 'A0801', 'U0801', '已发货'), ('DD0803', 'A0801', 'U0801', '已发货');

-- visit records of store A001, one with a photo
INSERT INTO visits (track_id, ordercode, custname, cust_tel, track_man, track_tel, track_content, track_date, agree_num) VALUES
 (801, 'A001', '城东家居店', '02088880001', '李经理', '13800000002', '门店陈列已按新品调整', DATEADD(DAY, -2, CURRENT_TIMESTAMP(0)), 3),
 (802, 'A001', '城东家居店', '02088880001', '李经理', '13800000002', '店员培训完成', DATEADD(DAY, -9, CURRENT_TIMESTAMP(0)), 0);
INSERT INTO visit_photos (track_id, ordercode, image_path) VALUES (801, 'A001', 'salsa/agent/A001_ml.png');
-- ---- products, the local restock cart, the order form, an order and its payment ----
INSERT INTO categories VALUES ('901', '筒灯');
INSERT INTO series (bm, sjbm, mc) VALUES ('90101', '901', 'LED筒灯'), ('90102', '901', '防雾筒灯');
INSERT INTO products (product_id, series_code, xl_code, product_code, product_name, product_size, product_price,
  product_untl, product_image, pack_memo, type_sales, product_xc_image, pcs_dj, zdqdl, pack_num, colors, types, sizes,
  product_color, gas_type, gas_style) VALUES
 (901, '901', '90101', 'P0901', 'LED筒灯', 'Φ100', 35.00, '个', 'P0901.png', '20个/箱', 32.00,
  'salsa/product_xc/P0901_1.png|salsa/product_xc/P0901_2.png', '', 0, 20, '', '', '', '', '', ''),
 (902, '901', '90102', 'P0902', '防雾筒灯', 'Φ150', 52.00, '个', 'P0902.png', '10个/箱', 49.00, '', '', 0, 10,
  '', '', '', '', '', ''),
 (903, '901', '90101', 'P0903', 'LED筒灯暖光', 'Φ100', 38.00, '个', 'P0901.png', '20个/箱', 36.00, '', '', 0, 20,
  '', '', '', '', '', '');
INSERT INTO product_images (product_id, max_path, min_path) VALUES
 (901, 'salsa/product_photo/P0901_max1.png', 'salsa/product_photo/P0901_min1.png'),
 (901, 'salsa/product_photo/P0901_max2.png', 'salsa/product_photo/P0901_min2.png');
INSERT INTO files SELECT v.p, f.data FROM files f, (VALUES ('salsa/product_photo/P0901.png'),
  ('salsa/product_photo/P0902.png'), ('salsa/product_xc/P0901_1.png'), ('salsa/product_xc/P0901_2.png'),
  ('salsa/product_photo/P0901_max1.png'), ('salsa/product_photo/P0901_min1.png'),
  ('salsa/product_photo/P0901_max2.png'), ('salsa/product_photo/P0901_min2.png')) v(p)
 WHERE f.path = 'salsa/product_photo/P002.png';
-- a store with no open server cart, a balance and an older unpaid order
INSERT INTO agents (agent_code, agent_name, contact_man, agent_tel, agent_address, qyzk, domain_man, yymj, join_date,
  end_date, is330kh, image_ml, image_cp, image_cm, account_man, agent_area, spk, sign_sfz, sign_man, agent_starlevel)
 VALUES
 ('A0901', '城南灯饰店', '周店长', '02088880901', '广州市海珠区城南路9号', '1.00', '李经理', '60', '2018-06-01',
  '2027-05-31', '否', '', '', '', '赵会计', '华南', 'B', '440101198509090099', '周店长', '2');
INSERT INTO users (YHDM, password, SJ, XM, YHZ, DWDM, BRAND_NAME, AGENT, WARE, WX_HEADIMAGE) VALUES
 ('U0901', '123456', '13800000901', '周店长', '终端店面', 'A0901', '示例品牌', '城南灯饰店', 'W01', '');
INSERT INTO orders (back_code, agent_code, yhdm, back_date, sts, arr_man, arr_tel, arr_address, back_demo) VALUES
 ('DD0901', 'A0901', 'U0901', DATEADD(DAY, -1, CURRENT_TIMESTAMP(0)), '等待付款', '周店长', '02088880901',
  '广州市海珠区城南路9号', '');
INSERT INTO order_items (back_code, product_code, back_num, product_price, back_amount, product_mj, product_memo) VALUES
 ('DD0901', 'P0902', 20, 52.00, 1040.00, '', '');
INSERT INTO remittances (back_code, agent_code, yhdm, back_date, back_amount, bank_name, sts, back_demo) VALUES
 ('HK0901', 'A0901', 'U0901', DATEADD(MONTH, -1, CURRENT_TIMESTAMP(0)), 1000.00, '中国工商银行', '已确认', '');
INSERT INTO subsidies (id, agent_code, bt_type, bt_amount, sts, back_code) VALUES
 (901, 'A0901', '开业补贴', 100.00, '已使用', 'BT0901');
INSERT INTO subsidy_uses VALUES ('DD0901', '901', 'A0901', 100.00);

-- ---- stores, staff, maintenance ----
-- two stores of a second 区域经理, their visits, album, staff, and a store's customers and repairs
INSERT INTO agents (agent_code, agent_name, contact_man, agent_tel, agent_address, qyzk, domain_man, yymj, join_date, end_date,
 is330kh, image_ml, image_cp, image_cm, account_man, agent_area, spk, sign_sfz, sign_man, agent_starlevel) VALUES
 ('A1301', '河畔灯饰店', '冯店长', '02088881301', '佛山市禅城区河畔路13号', '0.92', '周经理', '6',
  '2018-01-01', '2027-12-31', '是', 'salsa/agent/A1301_ml.png', '', '', '钱会计', '华南', 'C',
  '440601198503030033', '冯店长', '5'),
 ('A1302', '湖滨灯饰店', '吴店长', '02088881302', '佛山市南海区湖滨路2号', '0.96', '周经理', '4',
  '2019-06-01', '2026-05-31', '否', '', '', '', '钱会计', '华南', 'D', '440601198604040044', '吴店长', '4');
INSERT INTO users (YHDM, password, SJ, XM, YHZ, DWDM, BRAND_NAME, AGENT, WARE, WX_HEADIMAGE, dz, dzjc, yhjb) VALUES
 ('U1301', '123456', '13800001301', '周经理', '区域经理', 'A1301', '示例品牌', '河畔灯饰店', 'W01', '', '', '', ''),
 ('U1302', '123456', '13800001302', '吴店长', '终端店面', 'A1302', '示例品牌', '湖滨灯饰店', 'W01', '',
  '佛山市南海区湖滨路2号', '湖滨店', '老板'),
 ('U1303', '123456', '13800001303', '郑店员', '终端店面', 'A1302', '示例品牌', '湖滨灯饰店', 'W01', '',
  '佛山市南海区桂城1号', '湖滨店', '本店员工');
INSERT INTO visits (track_id, ordercode, custname, cust_tel, track_man, track_tel, track_content, track_date, agree_num) VALUES
 (1301, 'A1301', '河畔灯饰店', '02088881301', '周经理', '13800001301', '新品样板已上墙', DATEADD(DAY, -4, CURRENT_TIMESTAMP(0)), 2);
INSERT INTO visit_photos (track_id, ordercode, image_path) VALUES (1301, 'A1301', 'salsa/agent/A1301_ml.png');
INSERT INTO store_images (order_code, image_type, image_path) VALUES ('A1301', '门脸图', 'salsa/agent/A1301_ml.png'),
 ('A1301', '其他', 'A1301_qt.png');
INSERT INTO orders (back_code, agent_code, yhdm, back_date, sts, arr_man, arr_tel, arr_address, back_demo) VALUES
 ('DD1301', 'A1302', 'U1302', DATEADD(MONTH, -2, CURRENT_TIMESTAMP(0)), '已发货', '钱先生', '13900001301',
  '佛山市南海区万科城3座', ''),
 ('DD1302', 'A1302', 'U1302', DATEADD(MONTH, -1, CURRENT_TIMESTAMP(0)), '已发货', '孙女士', '13900001302',
  '佛山市南海区保利花园8座', '');
INSERT INTO srv_records (order_code, srv_man, srv_memo, srv_date, srv_result) VALUES
 ('DD1301', '陈师傅', '客厅灯不亮，更换驱动', DATEADD(DAY, -20, CURRENT_DATE), '已修复'),
 ('DD1301', '陈师傅', '回访检查线路', DATEADD(DAY, -10, CURRENT_DATE), '正常'),
 ('DD1302', '林师傅', '吊顶扣板松动', DATEADD(DAY, -5, CURRENT_DATE), '已加固');
INSERT INTO files VALUES
 ('salsa/agent/A1301_ml.png', X'89504E470D0A1A0A0000000D49484452000000100000000808020000007F14E8C0000000134944415478DA63B8636343126218D5400B0D008126AA01D185699E0000000049454E44AE426082'),
 ('salsa/product_photo/A1301_qt.png', X'89504E470D0A1A0A0000000D49484452000000100000000808020000007F14E8C0000000134944415478DA63B0E9B943126218D5400B0D0082E8D201933362C20000000049454E44AE426082');

-- ---- orders, remittances and balances ----
-- store A1101 with its dealer U1101; its orders this month (two unpaid, one shipped)
-- and last month (shipped, received), remittances, consignments and subsidies
INSERT INTO agents (agent_code, agent_name, contact_man, agent_tel, agent_address, qyzk, domain_man, yymj,
  join_date, end_date, is330kh, image_ml, image_cp, image_cm, account_man, agent_area, spk, sign_sfz,
  sign_man, agent_starlevel) VALUES
 ('A1101', '城南家居店', '周店长', '02088881101', '广州市海珠区城南路11号', '0.90', '吴经理', '100',
  '2018-01-01', '2027-12-31', '否', '', '', '', '赵会计', '华南', 'A', '440101198511110011', '周店长', '2');
INSERT INTO users (YHDM, password, SJ, XM, YHZ, DWDM, BRAND_NAME, AGENT, WARE, WX_HEADIMAGE) VALUES
 ('U1101', '123456', '13800001101', '周店长', '终端店面', 'A1101', '示例品牌', '城南家居店', 'W01', '');
INSERT INTO orders (back_code, agent_code, yhdm, back_date, sts, arr_man, arr_tel, arr_address, back_demo)
 SELECT c, 'A1101', 'U1101', DATEADD(HOUR, h, DATEADD(MONTH, m, DATE_TRUNC(MONTH, CURRENT_TIMESTAMP(0)))), sts,
  '周店长', '02088881101', '广州市海珠区城南路11号', demo FROM (VALUES
  ('DD1101', 0, 1, '等待付款', '请周末送货'), ('DD1102', 0, 2, '等待付款', ''),
  ('DD1103', 0, 3, '已发货', ''), ('DD1104', -1, 1, '已发货', ''),
  ('DD1105', -1, 2, '已收货', '')) v(c, m, h, sts, demo);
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
INSERT INTO subsidies (id, agent_code, bt_type, bt_amount, sts, back_code, back_date, bttfgz, arr_date, back_demo)
 SELECT 1100 + X, 'A1101', CASE WHEN MOD(X, 2) = 0 THEN '打款返利' ELSE '上样补贴' END, 100 + X, '未使用',
  'BT11' || LPAD(CAST(X AS VARCHAR), 2, '0'), DATEADD(MINUTE, X, DATE_TRUNC(MONTH, CURRENT_TIMESTAMP(0))),
  '下单抵扣', '2099-12-31', '' FROM SYSTEM_RANGE(1, 21);
INSERT INTO subsidies (id, agent_code, bt_type, bt_amount, sts, back_code, back_date, bttfgz, arr_date, back_demo)
 VALUES (1122, 'A1101', '装修补贴', 500.00, '未使用', 'BT1122', DATEADD(MONTH, -1, DATE_TRUNC(MONTH, CURRENT_TIMESTAMP(0))),
  '按装修面积返还', '2099-12-31', '门店装修');
-- the shipped DD1103 took 40.00 off with BT1101
INSERT INTO subsidy_uses VALUES ('DD1103', '1101', 'A1101', 40.00);
-- ---- the server cart: quick shop, vouchers, gifts, settlement, subsidies, reported orders ----
-- A1001 has an open cart (XSA1001), vouchers, a gift allowance and subsidies; A1002 has
-- no cart yet and two declared orders
INSERT INTO agents (agent_code, agent_name, contact_man, agent_tel, agent_address, qyzk, domain_man, yymj,
  join_date, end_date, is330kh, image_ml, image_cp, image_cm, account_man, agent_area, spk, sign_sfz, sign_man,
  agent_starlevel) VALUES
 ('A1001', '南湖卫浴店', '周店长', '02088881001', '广州市白云区南湖路10号', '0.90', '李经理', '90', '2018-01-01',
  '2026-12-31', '否', '', '', '', '赵会计', '华南', 'A', '440101198501011001', '周店长', '3'),
 ('A1002', '北湖卫浴店', '吴店长', '02088881002', '广州市白云区北湖路20号', '0.90', '李经理', '60', '2019-01-01',
  '2026-12-31', '否', '', '', '', '赵会计', '华南', 'B', '440101198601011002', '吴店长', '2');
INSERT INTO remittances (back_code, agent_code, yhdm, back_date, back_amount, bank_name, sts, back_demo) VALUES
 ('HK1001', 'A1001', 'U1001', DATEADD(MONTH, -1, CURRENT_TIMESTAMP(0)), 5000.00, '中国工商银行', '已确认', ''),
 ('HK1002', 'A1002', 'U1002', DATEADD(MONTH, -1, CURRENT_TIMESTAMP(0)), 5000.00, '中国工商银行', '已确认', '');
INSERT INTO users (YHDM, password, SJ, XM, YHZ, DWDM, BRAND_NAME, AGENT, WARE, WX_HEADIMAGE) VALUES
 ('U1001', '123456', '13800001001', '周店长', '终端店面', 'A1001', '示例品牌', '南湖卫浴店', 'W01', ''),
 ('U1002', '123456', '13800001002', '吴店长', '终端店面', 'A1002', '示例品牌', '北湖卫浴店', 'W01', '');

INSERT INTO categories VALUES ('1001', '卫浴'), ('1002', '礼品');
INSERT INTO series VALUES ('100101', '浴室柜', '1001'), ('100102', '浴霸', '1001'), ('100103', '家居礼品', '1002');
INSERT INTO products (product_id, series_code, product_code, product_name, product_size, product_price, product_untl,
  product_image, pack_memo, xl_code, pcs_dj, pack_num, zdqdl, colors, types, sizes, product_color, gas_type,
  gas_style, product_num) VALUES
 (1001, '1001', 'P1001', '浴室柜', '800*500', 100.00, '套', 'P1001.png', '', '100101', '', 1, 0, '', '', '', '', '', '', 50),
 (1002, '1001', 'P1002', '防水灯', '200*200', 50.00, '个', 'P1002.png', '6个/箱', '100101', 'PACK', 6, 0, '', '', '', '', '', '', 60),
 (1003, '1001', 'P1003', '智能浴霸', '300*300', 600.00, '台', 'P1003.png', '', '100102', '', 1, 0, '白|银', '', '', '白', '', '', 0),
 (1004, '1001', 'P1003W', '智能浴霸', '300*300', 600.00, '台', 'P1003.png', '', '100102', '', 1, 0, '', '', '', '白', '', '', 8),
 (1005, '1001', 'P1003S', '智能浴霸', '300*300', 620.00, '台', 'P1003.png', '', '100102', '', 1, 0, '', '', '', '银', '', '', 5),
 (1006, '1002', 'P1006', '礼品抱枕', '45*45', 30.00, '个', 'P1006.png', '', '100103', '', 1, 0, '', '', '', '', '', '', 100),
 (1007, '1002', 'P1007', '礼品茶具', '6件套', 80.00, '套', 'P1007.png', '', '100103', '', 1, 0, '', '', '', '', '', '', 100);

INSERT INTO orders (back_code, agent_code, yhdm, back_date, sts, arr_man, arr_tel, arr_address, back_demo, sm_man,
  sm_tel, sm_address, az_date, order_amount) VALUES
 ('XSA1001', 'A1001', 'U1001', CURRENT_TIMESTAMP(0), '购物车', '', '', '', '', '孙八', '13900001004',
  '广州市白云区云城路8号', '2025-08-01', '9000');
INSERT INTO order_items (id, back_code, product_code, back_num, product_price, back_amount, product_mj, product_memo,
  back_type, zk) VALUES
 (1001, 'XSA1001', 'P1001', 2, 100.00, 180.00, '', '', '', 0.90),
 (1002, 'XSA1001', 'P1002', 6, 50.00, 270.00, '', '', '', 0.90);

INSERT INTO vouchers VALUES ('FF1001', 'A1001', 'DJQ1001', '浴室柜代金券', 2, 200.00, 100.00, '', '2030-12-31', '');
INSERT INTO voucher_products VALUES ('DJQ1001', 'P1001', 1, 100.00, '套');
INSERT INTO gift_quals VALUES ('A1001', '100103', 100.00, 400.00, '审核通过');
INSERT INTO subsidies (id, agent_code, bt_type, bt_amount, sts, btfhgz, pzh, xs) VALUES
 (1001, 'A1001', '开业补贴', 100.00, '未使用', '按单抵扣10%', 'PZ1001', 0.10),
 (1002, 'A1001', '广告补贴', 50.00, '未使用', '按单抵扣5%', 'PZ1002', 0.05);
INSERT INTO carriers VALUES ('1001', '顺丰速运', '95338'), ('1002', '德邦物流', '95353');

INSERT INTO reports (order_code, agent_code, cust_name, sex, arr_man, arr_tel, arr_address, order_amount, az_date,
  groom_date, order_memo, fph, dh_sts, ywy) VALUES
 ('BD1001', 'A1002', '张三', '男', '张三', '13900001001', '广州市海珠区江南路1号', 20000.00, '2025-07-01',
  '2025-06-01', '', '318订单', '未进货', '李经理'),
 ('BD1002', 'A1002', '李四', '女', '李四', '13900001002', '广州市越秀区北京路2号', 8000.00, '2025-07-15',
  '2025-06-10', '', '德尚订单', '未进货', '李经理');
INSERT INTO report_items (id, order_code, product_id, product_num, product_mj) VALUES (1001, 'BD1001', 1001, 3, ''),
 (1002, 'BD1001', 1002, 12, ''), (1003, 'BD1002', 1001, 1, '');
