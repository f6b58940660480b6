-- Stand-in: schema of the backend stand-in (replaces the databases behind the brand's order
-- server and the verify/licence server). Identifiers keep the case written here: the columns
-- are named as the app's screens read them.

-- verify server
CREATE TABLE versions (ostype VARCHAR PRIMARY KEY, vercode VARCHAR, vercontent VARCHAR, verurl VARCHAR);
CREATE TABLE verify_log (id INT AUTO_INCREMENT PRIMARY KEY, proname VARCHAR, lxfs VARCHAR, yxq VARCHAR,
  device_token VARCHAR, at TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE sms (id INT AUTO_INCREMENT PRIMARY KEY, hm VARCHAR, template VARCHAR, product VARCHAR,
  dxmb VARCHAR, at TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE banners (id INT PRIMARY KEY, title VARCHAR, image_path VARCHAR, sort_no INT);

-- brand server
CREATE TABLE agents (agent_code VARCHAR PRIMARY KEY, agent_name VARCHAR, contact_man VARCHAR,
  agent_tel VARCHAR, agent_address VARCHAR, qyzk VARCHAR, domain_man VARCHAR, yymj VARCHAR,
  join_date VARCHAR, end_date VARCHAR, is330kh VARCHAR, image_ml VARCHAR, image_cp VARCHAR,
  image_cm VARCHAR, account_man VARCHAR, agent_area VARCHAR, spk VARCHAR, sign_sfz VARCHAR,
  sign_man VARCHAR, agent_starlevel VARCHAR);
-- users: logins and a store's staff (dz address, dzjc store short name, yhjb staff level, zw post);
-- zfmm: the payment PIN
CREATE TABLE users (YHDM VARCHAR PRIMARY KEY, password VARCHAR, SJ VARCHAR UNIQUE, XM VARCHAR,
  YHZ VARCHAR, DWDM VARCHAR, BRAND_NAME VARCHAR, AGENT VARCHAR, WARE VARCHAR, WX_HEADIMAGE VARCHAR,
  device_token VARCHAR, zfmm VARCHAR, dz VARCHAR, dzjc VARCHAR, yhjb VARCHAR, zw VARCHAR);
CREATE TABLE pushes (id INT AUTO_INCREMENT PRIMARY KEY, device_token VARCHAR, message VARCHAR,
  at TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE months (seq INT PRIMARY KEY, s_year INT, s_month INT);
CREATE TABLE news (newid INT PRIMARY KEY, title VARCHAR, content VARCHAR, datatime TIMESTAMP, news_url VARCHAR);
CREATE TABLE news_read (newid INT, yhdm VARCHAR, PRIMARY KEY (newid, yhdm));

-- product types (series_code: integer text), their series (sjbm: the type), products and pictures
CREATE TABLE categories (series_code VARCHAR PRIMARY KEY, series_name VARCHAR);
CREATE TABLE series (bm VARCHAR PRIMARY KEY, mc VARCHAR, sjbm VARCHAR);
-- pcs_dj: PCS (a length is asked) or PACK (a multiple of pack_num); colors/types/sizes: '|'-lists of an
-- option product, whose variants carry product_color/gas_type/gas_style; product_num: stock
CREATE TABLE products (product_id INT PRIMARY KEY, series_code VARCHAR, xl_code VARCHAR, product_code VARCHAR,
  product_name VARCHAR, product_size VARCHAR, product_price DECIMAL(12,2), product_untl VARCHAR,
  product_image VARCHAR, pack_memo VARCHAR, type_sales DECIMAL(12,2), product_xc_image VARCHAR, pcs_dj VARCHAR,
  zdqdl INT, pack_num INT, colors VARCHAR, types VARCHAR, sizes VARCHAR, product_color VARCHAR, gas_type VARCHAR,
  gas_style VARCHAR, product_num INT);
CREATE TABLE product_images (id INT AUTO_INCREMENT PRIMARY KEY, product_id INT, max_path VARCHAR, min_path VARCHAR);

-- orders; the agent's server cart is the order "XS" + agent code with sts 购物车. sm_*, az_date and
-- order_amount: the real-name order's customer; ce: the price paid above a gift allowance
CREATE TABLE orders (back_code VARCHAR PRIMARY KEY, agent_code VARCHAR, yhdm VARCHAR,
  back_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP, sts VARCHAR, arr_man VARCHAR, arr_tel VARCHAR,
  arr_address VARCHAR, back_demo VARCHAR, exp_name VARCHAR, sm_man VARCHAR, sm_tel VARCHAR, sm_address VARCHAR,
  az_date VARCHAR, order_amount VARCHAR, ce DECIMAL(12,2));
-- reved_num: shipped so far; ticket_num: urges (催单); zk: the store's discount taken
CREATE TABLE order_items (id INT AUTO_INCREMENT PRIMARY KEY, back_code VARCHAR, product_code VARCHAR,
  back_num INT, product_price DECIMAL(12,2), back_amount DECIMAL(12,2), product_mj VARCHAR,
  product_memo VARCHAR, reved_num INT, ticket_num INT, back_type VARCHAR, zk DECIMAL(6,3));
CREATE SEQUENCE order_no START WITH 1;
CREATE TABLE carriers (exp_id VARCHAR PRIMARY KEY, exp_name VARCHAR, exp_tel VARCHAR);
-- consignments of an order (托运单) and their boxes
CREATE TABLE shipments (id INT PRIMARY KEY, back_code VARCHAR, rq VARCHAR, shdz VARCHAR, dwmc VARCHAR,
  dh VARCHAR, taf_company VARCHAR, taf_amount DECIMAL(12,2), taf_company_Tel VARCHAR, pzh VARCHAR,
  tyms VARCHAR);
CREATE TABLE shipment_boxes (id INT AUTO_INCREMENT PRIMARY KEY, tyd_id INT, xbmc VARCHAR, sl INT, bz VARCHAR);

-- remittances and the photos of their slips
CREATE TABLE banks (bank_name VARCHAR PRIMARY KEY, bank_image VARCHAR);
CREATE TABLE remittances (back_code VARCHAR PRIMARY KEY, agent_code VARCHAR, yhdm VARCHAR,
  back_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP, back_amount DECIMAL(12,2), bank_name VARCHAR,
  sts VARCHAR, back_demo VARCHAR, sk_type VARCHAR, bz VARCHAR, jsdh VARCHAR);
CREATE TABLE remittance_images (id INT AUTO_INCREMENT PRIMARY KEY, back_code VARCHAR, image VARCHAR);

-- subsidies granted to a store (back_code: the subsidy's own code) and the deductions made with them on
-- a cart or order (btbh: subsidies.id)
CREATE TABLE subsidies (id INT AUTO_INCREMENT PRIMARY KEY, agent_code VARCHAR, bt_type VARCHAR,
  bt_amount DECIMAL(12,2), sts VARCHAR, back_code VARCHAR, back_date TIMESTAMP, bttfgz VARCHAR, arr_date VARCHAR,
  back_demo VARCHAR, btfhgz VARCHAR, pzh VARCHAR, xs DECIMAL(6,3));
CREATE TABLE subsidy_uses (back_code VARCHAR, btbh VARCHAR, agent_code VARCHAR, bt_amount DECIMAL(12,2),
  PRIMARY KEY (back_code, btbh));

-- vouchers, the free products each gives, and the shares picked for a cart
CREATE TABLE vouchers (ff_id VARCHAR PRIMARY KEY, agent_code VARCHAR, spbm VARCHAR, spmc VARCHAR,
  sl INT, je DECIMAL(12,2), dj DECIMAL(12,2), djq_src VARCHAR, sssj2 VARCHAR, psid VARCHAR);
CREATE TABLE voucher_products (djq_id VARCHAR, spbm VARCHAR, mfsl INT, mfje DECIMAL(12,2), jldw VARCHAR,
  PRIMARY KEY (djq_id, spbm));
CREATE TABLE voucher_picks (back_code VARCHAR, ff_id VARCHAR, djq_id VARCHAR, spbm VARCHAR, sl INT,
  mfsl INT, mfje DECIMAL(12,2), PRIMARY KEY (back_code, ff_id, spbm));
-- approved gift allowances (gifts of series zslx worth lpje once the cart reaches min_amount), gifts picked
CREATE TABLE gift_quals (agent_code VARCHAR, zslx VARCHAR, lpje DECIMAL(12,2), min_amount DECIMAL(12,2),
  sts VARCHAR);
CREATE TABLE gift_picks (back_code VARCHAR, product_id INT, sl INT, bz VARCHAR, PRIMARY KEY (back_code, product_id));

-- reported customer orders (报单) of the stores, and their materials
CREATE TABLE reports (order_code VARCHAR PRIMARY KEY, agent_code VARCHAR, groom_date DATE, cust_name VARCHAR,
  sex VARCHAR, arr_man VARCHAR, arr_tel VARCHAR, arr_address VARCHAR, order_amount DECIMAL(12,2),
  az_date VARCHAR, order_memo VARCHAR, fph VARCHAR, dh_sts VARCHAR, ywy VARCHAR);
CREATE TABLE report_items (id INT AUTO_INCREMENT PRIMARY KEY, order_code VARCHAR, product_id INT,
  product_num INT, product_mj VARCHAR);
-- a store's sales target for a month
CREATE TABLE targets (agent_code VARCHAR, s_year INT, s_month INT, byrw DECIMAL(12,2),
  PRIMARY KEY (agent_code, s_year, s_month));

-- stores: visits, album, repairs of their customers' orders
CREATE TABLE visits (track_id INT AUTO_INCREMENT PRIMARY KEY, ordercode VARCHAR, custname VARCHAR,
  cust_tel VARCHAR, track_man VARCHAR, track_tel VARCHAR, track_content VARCHAR,
  track_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP, agree_num INT DEFAULT 0);
CREATE TABLE visit_photos (id INT AUTO_INCREMENT PRIMARY KEY, track_id INT, ordercode VARCHAR,
  image_path VARCHAR);
CREATE TABLE store_images (id INT AUTO_INCREMENT PRIMARY KEY, order_code VARCHAR, image_type VARCHAR,
  image_path VARCHAR);
CREATE TABLE srv_records (id INT AUTO_INCREMENT PRIMARY KEY, order_code VARCHAR, srv_man VARCHAR,
  srv_memo VARCHAR, srv_date DATE, srv_result VARCHAR);

-- files served by GET (seeded images and uploads)
CREATE TABLE files (path VARCHAR PRIMARY KEY, data BLOB);

-- an order's totals: the lines (back_amount), the deductions made on it (bt_amount), and what is paid:
-- the lines and the gift difference less the deductions (sf_amount)
CREATE VIEW order_sums AS SELECT o.back_code, COALESCE(i.back_num, 0) AS back_num,
  CAST(COALESCE(i.back_amount, 0) AS DECIMAL(12,2)) AS back_amount,
  CAST(COALESCE(u.bt_amount, 0) AS DECIMAL(12,2)) AS bt_amount,
  CAST(COALESCE(i.back_amount, 0) + COALESCE(o.ce, 0) - COALESCE(u.bt_amount, 0) AS DECIMAL(12,2)) AS sf_amount
  FROM orders o
  LEFT JOIN (SELECT back_code, SUM(back_num) AS back_num, SUM(back_amount) AS back_amount FROM order_items
   GROUP BY back_code) i ON i.back_code = o.back_code
  LEFT JOIN (SELECT back_code, SUM(bt_amount) AS bt_amount FROM subsidy_uses GROUP BY back_code) u
   ON u.back_code = o.back_code;
-- a subsidy with what its deductions used of it
CREATE VIEW subsidy_left AS SELECT s.*, CAST(COALESCE((SELECT SUM(u.bt_amount) FROM subsidy_uses u
  WHERE u.btbh = CAST(s.id AS VARCHAR)), 0) AS DECIMAL(12,2)) AS ysy_amount FROM subsidies s;
-- an agent's account with the head office: confirmed remittances in, paid orders out
CREATE VIEW ledger AS
  SELECT r.agent_code, r.back_date AS opr_date, '汇款' AS opr_zy, r.bank_name || ' ' || r.back_code AS opr_memo,
   r.back_code, r.back_amount AS total_amount, CAST(0 AS DECIMAL(12,2)) AS bte, r.back_amount AS mark
   FROM remittances r WHERE r.sts = '已确认'
  UNION ALL
  SELECT o.agent_code, o.back_date, '发货扣款', '订单 ' || o.back_code, o.back_code, s.back_amount, s.bt_amount,
   -s.sf_amount FROM orders o JOIN order_sums s ON s.back_code = o.back_code
   WHERE o.sts IN ('待发货', '已发货', '已收货');
