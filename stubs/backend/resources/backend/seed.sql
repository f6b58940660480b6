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

-- issue 13
-- two stores of a second 区域经理, their visits, album, staff, and a store's customers and repairs
INSERT INTO agents VALUES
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
