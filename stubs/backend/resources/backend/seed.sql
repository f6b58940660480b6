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

-- issue 9
-- new columns of existing tables: here, after the inserts above that list no columns
ALTER TABLE products ADD COLUMN IF NOT EXISTS xl_code VARCHAR;
ALTER TABLE products ADD COLUMN IF NOT EXISTS type_sales DECIMAL(12,2);
ALTER TABLE products ADD COLUMN IF NOT EXISTS product_xc_image VARCHAR;
ALTER TABLE products ADD COLUMN IF NOT EXISTS pcs_dj VARCHAR;
ALTER TABLE products ADD COLUMN IF NOT EXISTS zdqdl INT;
ALTER TABLE products ADD COLUMN IF NOT EXISTS pack_num INT;
ALTER TABLE products ADD COLUMN IF NOT EXISTS colors VARCHAR;
ALTER TABLE products ADD COLUMN IF NOT EXISTS types VARCHAR;
ALTER TABLE products ADD COLUMN IF NOT EXISTS sizes VARCHAR;
ALTER TABLE products ADD COLUMN IF NOT EXISTS product_color VARCHAR;
ALTER TABLE products ADD COLUMN IF NOT EXISTS gas_type VARCHAR;
ALTER TABLE products ADD COLUMN IF NOT EXISTS gas_style VARCHAR;
ALTER TABLE agents ADD COLUMN IF NOT EXISTS agent_amount DECIMAL(12,2);
ALTER TABLE orders ADD COLUMN IF NOT EXISTS exp_name VARCHAR;
ALTER TABLE subsidies ADD COLUMN IF NOT EXISTS back_code VARCHAR;
-- type codes are integer text (ValreLia_Select makes them view ids)
UPDATE categories SET series_code = '1' WHERE series_code = 'S01';
UPDATE categories SET series_code = '2' WHERE series_code = 'S02';
UPDATE products SET series_code = '1', xl_code = '90111' WHERE series_code = 'S01';
UPDATE products SET series_code = '2', xl_code = '90121' WHERE series_code = 'S02';
INSERT INTO categories VALUES ('901', '筒灯');
INSERT INTO series (bm, sjbm, mc) VALUES ('90111', '1', '铝扣板系列'), ('90121', '2', '平板灯系列'),
 ('90101', '901', 'LED筒灯'), ('90102', '901', '防雾筒灯');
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
  end_date, is330kh, image_ml, image_cp, image_cm, account_man, agent_area, spk, sign_sfz, sign_man, agent_starlevel,
  agent_amount) VALUES
 ('A0901', '城南灯饰店', '周店长', '02088880901', '广州市海珠区城南路9号', '1.00', '李经理', '60', '2018-06-01',
  '2027-05-31', '否', '', '', '', '赵会计', '华南', 'B', '440101198509090099', '周店长', '2', 1000.00);
INSERT INTO users (YHDM, password, SJ, XM, YHZ, DWDM, BRAND_NAME, AGENT, WARE, WX_HEADIMAGE) VALUES
 ('U0901', '123456', '13800000901', '周店长', '终端店面', 'A0901', '示例品牌', '城南灯饰店', 'W01', '');
INSERT INTO orders (back_code, agent_code, yhdm, back_date, sts, arr_man, arr_tel, arr_address, back_demo) VALUES
 ('DD0901', 'A0901', 'U0901', DATEADD(DAY, -1, CURRENT_TIMESTAMP(0)), '等待付款', '周店长', '02088880901',
  '广州市海珠区城南路9号', '');
INSERT INTO order_items (back_code, product_code, back_num, product_price, back_amount, product_mj, product_memo) VALUES
 ('DD0901', 'P0902', 20, 52.00, 1040.00, '', '');
INSERT INTO subsidies (agent_code, bt_type, bt_amount, sts, back_code) VALUES ('A0901', '开业补贴', 100.00, '已使用', 'DD0901');
