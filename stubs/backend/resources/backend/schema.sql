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
CREATE TABLE users (YHDM VARCHAR PRIMARY KEY, password VARCHAR, SJ VARCHAR UNIQUE, XM VARCHAR,
  YHZ VARCHAR, DWDM VARCHAR, BRAND_NAME VARCHAR, AGENT VARCHAR, WARE VARCHAR, WX_HEADIMAGE VARCHAR,
  device_token VARCHAR);
CREATE TABLE pushes (id INT AUTO_INCREMENT PRIMARY KEY, device_token VARCHAR, message VARCHAR,
  at TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE months (seq INT PRIMARY KEY, s_year INT, s_month INT);
CREATE TABLE news (newid INT PRIMARY KEY, title VARCHAR, content VARCHAR, datatime TIMESTAMP);
CREATE TABLE news_read (newid INT, yhdm VARCHAR, PRIMARY KEY (newid, yhdm));
CREATE TABLE categories (series_code VARCHAR PRIMARY KEY, series_name VARCHAR);
CREATE TABLE products (product_id INT PRIMARY KEY, series_code VARCHAR, product_code VARCHAR,
  product_name VARCHAR, product_size VARCHAR, product_price DECIMAL(12,2), product_untl VARCHAR,
  product_image VARCHAR, pack_memo VARCHAR);
CREATE TABLE orders (back_code VARCHAR PRIMARY KEY, agent_code VARCHAR, yhdm VARCHAR,
  back_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP, sts VARCHAR, arr_man VARCHAR, arr_tel VARCHAR,
  arr_address VARCHAR, back_demo VARCHAR);
CREATE TABLE order_items (id INT AUTO_INCREMENT PRIMARY KEY, back_code VARCHAR, product_code VARCHAR,
  back_num INT, product_price DECIMAL(12,2), back_amount DECIMAL(12,2), product_mj VARCHAR,
  product_memo VARCHAR);
CREATE TABLE banks (bank_name VARCHAR PRIMARY KEY, bank_image VARCHAR);
CREATE TABLE remittances (back_code VARCHAR PRIMARY KEY, agent_code VARCHAR, yhdm VARCHAR,
  back_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP, back_amount DECIMAL(12,2), bank_name VARCHAR,
  sts VARCHAR, back_demo VARCHAR, sk_type VARCHAR, bz VARCHAR);
CREATE TABLE subsidies (id INT AUTO_INCREMENT PRIMARY KEY, agent_code VARCHAR, bt_type VARCHAR,
  bt_amount DECIMAL(12,2), sts VARCHAR);

-- files served by GET (seeded images and uploads)
CREATE TABLE files (path VARCHAR PRIMARY KEY, data BLOB);

-- issue 12
-- order lines: shipped quantity and urges (催单) of a back-ordered line
ALTER TABLE order_items ADD COLUMN IF NOT EXISTS reved_num INT;
ALTER TABLE order_items ADD COLUMN IF NOT EXISTS ticket_num INT;
-- product series under a type (categories.series_code = sjbm)
CREATE TABLE series (bm VARCHAR PRIMARY KEY, mc VARCHAR, sjbm VARCHAR);
-- reported customer orders (报单) and their materials
CREATE TABLE reports (order_code VARCHAR PRIMARY KEY, agent_code VARCHAR, groom_date DATE, cust_name VARCHAR,
  sex VARCHAR, arr_man VARCHAR, arr_tel VARCHAR, arr_address VARCHAR, order_amount DECIMAL(12,2),
  az_date VARCHAR, order_memo VARCHAR, fph VARCHAR, dh_sts VARCHAR, ywy VARCHAR);
CREATE TABLE report_items (id INT AUTO_INCREMENT PRIMARY KEY, order_code VARCHAR, product_id INT,
  product_num INT, product_mj VARCHAR);
-- a store's sales target for a month
CREATE TABLE targets (agent_code VARCHAR, s_year INT, s_month INT, byrw DECIMAL(12,2),
  PRIMARY KEY (agent_code, s_year, s_month));
-- issue 8
ALTER TABLE users ADD COLUMN IF NOT EXISTS zfmm VARCHAR;
CREATE TABLE sales_targets (agent_code VARCHAR, s_year INT, xsrw INT, PRIMARY KEY (agent_code, s_year));
CREATE TABLE visits (track_id INT AUTO_INCREMENT PRIMARY KEY, ordercode VARCHAR, custname VARCHAR,
  cust_tel VARCHAR, track_man VARCHAR, track_tel VARCHAR, track_content VARCHAR,
  track_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP, agree_num INT DEFAULT 0);
CREATE TABLE visit_photos (id INT AUTO_INCREMENT PRIMARY KEY, track_id INT, ordercode VARCHAR,
  image_path VARCHAR);
-- issue 9
-- series of a product type (categories.series_code = sjbm)
CREATE TABLE IF NOT EXISTS series (bm VARCHAR PRIMARY KEY, sjbm VARCHAR, mc VARCHAR);
CREATE TABLE IF NOT EXISTS product_images (id INT AUTO_INCREMENT PRIMARY KEY, product_id INT, max_path VARCHAR,
  min_path VARCHAR);
CREATE SEQUENCE IF NOT EXISTS order_no START WITH 100001;

-- issue 13
ALTER TABLE users ADD COLUMN IF NOT EXISTS dz VARCHAR;
ALTER TABLE users ADD COLUMN IF NOT EXISTS dzjc VARCHAR;
ALTER TABLE users ADD COLUMN IF NOT EXISTS yhjb VARCHAR;
ALTER TABLE users ADD COLUMN IF NOT EXISTS zw VARCHAR;
CREATE TABLE store_images (id INT AUTO_INCREMENT PRIMARY KEY, order_code VARCHAR, image_type VARCHAR,
  image_path VARCHAR);
CREATE TABLE srv_records (id INT AUTO_INCREMENT PRIMARY KEY, order_code VARCHAR, srv_man VARCHAR,
  srv_memo VARCHAR, srv_date DATE, srv_result VARCHAR);

-- issue 11
ALTER TABLE orders ADD COLUMN IF NOT EXISTS bt_amount DECIMAL(12,2);
ALTER TABLE remittances ADD COLUMN IF NOT EXISTS jsdh VARCHAR;
ALTER TABLE subsidies ADD COLUMN IF NOT EXISTS back_code VARCHAR;
ALTER TABLE subsidies ADD COLUMN IF NOT EXISTS back_date TIMESTAMP;
ALTER TABLE subsidies ADD COLUMN IF NOT EXISTS ysy_amount DECIMAL(12,2);
ALTER TABLE subsidies ADD COLUMN IF NOT EXISTS bttfgz VARCHAR;
ALTER TABLE subsidies ADD COLUMN IF NOT EXISTS arr_date VARCHAR;
ALTER TABLE subsidies ADD COLUMN IF NOT EXISTS back_demo VARCHAR;
-- the photo of a remittance slip (UE0003, bm = the slip's code)
CREATE TABLE remittance_images (id INT AUTO_INCREMENT PRIMARY KEY, back_code VARCHAR, image VARCHAR);
-- consignments of an order (托运单) and their boxes
CREATE TABLE shipments (id INT PRIMARY KEY, back_code VARCHAR, rq VARCHAR, shdz VARCHAR, dwmc VARCHAR,
  dh VARCHAR, taf_company VARCHAR, taf_amount DECIMAL(12,2), taf_company_Tel VARCHAR, pzh VARCHAR,
  tyms VARCHAR);
CREATE TABLE shipment_boxes (id INT AUTO_INCREMENT PRIMARY KEY, tyd_id INT, xbmc VARCHAR, sl INT, bz VARCHAR);
-- an order's totals: the sum of its lines, less the subsidy it used
CREATE VIEW order_sums AS SELECT o.back_code, COALESCE(SUM(i.back_num), 0) AS back_num,
  CAST(COALESCE(SUM(i.back_amount), 0) AS DECIMAL(12,2)) AS back_amount,
  CAST(COALESCE(o.bt_amount, 0) AS DECIMAL(12,2)) AS bt_amount,
  CAST(COALESCE(SUM(i.back_amount), 0) - COALESCE(o.bt_amount, 0) AS DECIMAL(12,2)) AS sf_amount
  FROM orders o LEFT JOIN order_items i ON i.back_code = o.back_code GROUP BY o.back_code, o.bt_amount;
-- an agent's account with the head office: confirmed remittances in, shipped orders out
CREATE VIEW ledger AS
  SELECT r.agent_code, r.back_date AS opr_date, '汇款' AS opr_zy, r.bank_name || ' ' || r.back_code AS opr_memo,
   r.back_code, r.back_amount AS total_amount, CAST(0 AS DECIMAL(12,2)) AS bte, r.back_amount AS mark
   FROM remittances r WHERE r.sts = '已确认'
  UNION ALL
  SELECT o.agent_code, o.back_date, '发货扣款', '订单 ' || o.back_code, o.back_code, s.back_amount, s.bt_amount,
   -s.sf_amount FROM orders o JOIN order_sums s ON s.back_code = o.back_code WHERE o.sts IN ('已发货', '已收货');
