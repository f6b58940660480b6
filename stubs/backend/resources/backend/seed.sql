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

INSERT INTO news VALUES
 (1, '春季新品发布', '<p>春季新品已经上架，欢迎订货。</p>', DATEADD(DAY, -1, CURRENT_TIMESTAMP(0))),
 (2, '五一促销政策', '<p>五一期间全场九折。</p>', DATEADD(DAY, -3, CURRENT_TIMESTAMP(0))),
 (3, '物流时效调整', '<p>华南地区发货时效调整为三天。</p>', DATEADD(DAY, -7, CURRENT_TIMESTAMP(0)));

INSERT INTO categories VALUES ('S01', '吊顶'), ('S02', '灯具');
INSERT INTO products (product_id, series_code, product_code, product_name, product_size, product_price,
 product_untl, product_image, pack_memo) VALUES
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

-- issue 10: A1001 has an open cart (XSA1001), vouchers, a gift allowance and subsidies; A1002 has
-- no cart yet and two declared orders
INSERT INTO agents (agent_code, agent_name, contact_man, agent_tel, agent_address, qyzk, domain_man, yymj,
  join_date, end_date, is330kh, image_ml, image_cp, image_cm, account_man, agent_area, spk, sign_sfz, sign_man,
  agent_starlevel, agent_amount) VALUES
 ('A1001', '南湖卫浴店', '周店长', '02088881001', '广州市白云区南湖路10号', '0.90', '李经理', '90', '2018-01-01',
  '2026-12-31', '否', '', '', '', '赵会计', '华南', 'A', '440101198501011001', '周店长', '3', 5000.00),
 ('A1002', '北湖卫浴店', '吴店长', '02088881002', '广州市白云区北湖路20号', '0.90', '李经理', '60', '2019-01-01',
  '2026-12-31', '否', '', '', '', '赵会计', '华南', 'B', '440101198601011002', '吴店长', '2', 5000.00);
INSERT INTO users (YHDM, password, SJ, XM, YHZ, DWDM, BRAND_NAME, AGENT, WARE, WX_HEADIMAGE) VALUES
 ('U1001', '123456', '13800001001', '周店长', '终端店面', 'A1001', '示例品牌', '南湖卫浴店', 'W01', ''),
 ('U1002', '123456', '13800001002', '吴店长', '终端店面', 'A1002', '示例品牌', '北湖卫浴店', 'W01', '');

INSERT INTO categories VALUES ('S1001', '卫浴'), ('S1002', '礼品');
INSERT INTO series VALUES ('X1001', '浴室柜', 'S1001'), ('X1002', '浴霸', 'S1001'), ('X1003', '家居礼品', 'S1002');
INSERT INTO products (product_id, series_code, product_code, product_name, product_size, product_price, product_untl,
  product_image, pack_memo, xl_code, pcs_dj, pack_num, zdqdl, colors, types, sizes, product_color, gas_type,
  gas_style, product_num) VALUES
 (1001, 'S1001', 'P1001', '浴室柜', '800*500', 100.00, '套', 'P1001.png', '', 'X1001', '', 1, 0, '', '', '', '', '', '', 50),
 (1002, 'S1001', 'P1002', '防水灯', '200*200', 50.00, '个', 'P1002.png', '6个/箱', 'X1001', 'PACK', 6, 0, '', '', '', '', '', '', 60),
 (1003, 'S1001', 'P1003', '智能浴霸', '300*300', 600.00, '台', 'P1003.png', '', 'X1002', '', 1, 0, '白|银', '', '', '白', '', '', 0),
 (1004, 'S1001', 'P1003W', '智能浴霸', '300*300', 600.00, '台', 'P1003.png', '', 'X1002', '', 1, 0, '', '', '', '白', '', '', 8),
 (1005, 'S1001', 'P1003S', '智能浴霸', '300*300', 620.00, '台', 'P1003.png', '', 'X1002', '', 1, 0, '', '', '', '银', '', '', 5),
 (1006, 'S1002', 'P1006', '礼品抱枕', '45*45', 30.00, '个', 'P1006.png', '', 'X1003', '', 1, 0, '', '', '', '', '', '', 100),
 (1007, 'S1002', 'P1007', '礼品茶具', '6件套', 80.00, '套', 'P1007.png', '', 'X1003', '', 1, 0, '', '', '', '', '', '', 100);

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
INSERT INTO gift_quals VALUES ('A1001', 'X1003', 100.00, 400.00, '审核通过');
INSERT INTO subsidies (id, agent_code, bt_type, bt_amount, sts, btfhgz, pzh, xs) VALUES
 (1001, 'A1001', '开业补贴', 100.00, '未使用', '按单抵扣10%', 'PZ1001', 0.10),
 (1002, 'A1001', '广告补贴', 50.00, '未使用', '按单抵扣5%', 'PZ1002', 0.05);
INSERT INTO carriers VALUES ('1001', '顺丰速运', '95338'), ('1002', '德邦物流', '95353');

INSERT INTO declared_orders VALUES
 ('BD1001', 'A1002', '张三', '男', '张三', '13900001001', '广州市海珠区江南路1号', 20000.00, '2025-07-01',
  '2025-06-01', '', '318订单', '未进货', '李经理'),
 ('BD1002', 'A1002', '李四', '女', '李四', '13900001002', '广州市越秀区北京路2号', 8000.00, '2025-07-15',
  '2025-06-10', '', '德尚订单', '未进货', '李经理');
INSERT INTO declared_items VALUES (1001, 'BD1001', 'P1001', 3, ''), (1002, 'BD1001', 'P1002', 12, ''),
 (1003, 'BD1002', 'P1001', 1, '');
