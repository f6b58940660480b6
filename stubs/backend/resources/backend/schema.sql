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

-- issue 10
ALTER TABLE agents ADD COLUMN IF NOT EXISTS agent_amount DECIMAL(12,2);
ALTER TABLE products ADD COLUMN IF NOT EXISTS xl_code VARCHAR;
ALTER TABLE products ADD COLUMN IF NOT EXISTS pcs_dj VARCHAR;
ALTER TABLE products ADD COLUMN IF NOT EXISTS pack_num INT;
ALTER TABLE products ADD COLUMN IF NOT EXISTS zdqdl INT;
ALTER TABLE products ADD COLUMN IF NOT EXISTS colors VARCHAR;
ALTER TABLE products ADD COLUMN IF NOT EXISTS types VARCHAR;
ALTER TABLE products ADD COLUMN IF NOT EXISTS sizes VARCHAR;
ALTER TABLE products ADD COLUMN IF NOT EXISTS product_color VARCHAR;
ALTER TABLE products ADD COLUMN IF NOT EXISTS gas_type VARCHAR;
ALTER TABLE products ADD COLUMN IF NOT EXISTS gas_style VARCHAR;
ALTER TABLE products ADD COLUMN IF NOT EXISTS product_num INT;
ALTER TABLE orders ADD COLUMN IF NOT EXISTS exp_name VARCHAR;
-- the real-name order's customer, install date and contract amount (JJ0261)
ALTER TABLE orders ADD COLUMN IF NOT EXISTS sm_man VARCHAR;
ALTER TABLE orders ADD COLUMN IF NOT EXISTS sm_tel VARCHAR;
ALTER TABLE orders ADD COLUMN IF NOT EXISTS sm_address VARCHAR;
ALTER TABLE orders ADD COLUMN IF NOT EXISTS az_date VARCHAR;
ALTER TABLE orders ADD COLUMN IF NOT EXISTS order_amount VARCHAR;
ALTER TABLE orders ADD COLUMN IF NOT EXISTS ce DECIMAL(12,2);
ALTER TABLE order_items ADD COLUMN IF NOT EXISTS back_type VARCHAR;
ALTER TABLE order_items ADD COLUMN IF NOT EXISTS zk DECIMAL(6,3);
ALTER TABLE subsidies ADD COLUMN IF NOT EXISTS btfhgz VARCHAR;
ALTER TABLE subsidies ADD COLUMN IF NOT EXISTS pzh VARCHAR;
ALTER TABLE subsidies ADD COLUMN IF NOT EXISTS xs DECIMAL(6,3);
-- a type's series (JJ0111); sjbm is the type's series_code
CREATE TABLE IF NOT EXISTS series (bm VARCHAR PRIMARY KEY, mc VARCHAR, sjbm VARCHAR);
-- the number part of the order codes the cart becomes (IN0S04)
CREATE SEQUENCE IF NOT EXISTS order_no START WITH 1;
-- vouchers, the free products each gives, and the shares picked for a cart
CREATE TABLE IF NOT EXISTS vouchers (ff_id VARCHAR PRIMARY KEY, agent_code VARCHAR, spbm VARCHAR, spmc VARCHAR,
  sl INT, je DECIMAL(12,2), dj DECIMAL(12,2), djq_src VARCHAR, sssj2 VARCHAR, psid VARCHAR);
CREATE TABLE IF NOT EXISTS voucher_products (djq_id VARCHAR, spbm VARCHAR, mfsl INT, mfje DECIMAL(12,2), jldw VARCHAR,
  PRIMARY KEY (djq_id, spbm));
CREATE TABLE IF NOT EXISTS voucher_picks (back_code VARCHAR, ff_id VARCHAR, djq_id VARCHAR, spbm VARCHAR, sl INT,
  mfsl INT, mfje DECIMAL(12,2), PRIMARY KEY (back_code, ff_id, spbm));
-- approved gift allowances (gifts of series zslx worth lpje once the cart reaches min_amount), gifts picked
CREATE TABLE IF NOT EXISTS gift_quals (agent_code VARCHAR, zslx VARCHAR, lpje DECIMAL(12,2), min_amount DECIMAL(12,2),
  sts VARCHAR);
CREATE TABLE IF NOT EXISTS gift_picks (back_code VARCHAR, product_id INT, sl INT, bz VARCHAR,
  PRIMARY KEY (back_code, product_id));
-- subsidy deductions made on an order (btbh: subsidies.id)
CREATE TABLE IF NOT EXISTS subsidy_uses (back_code VARCHAR, btbh VARCHAR, agent_code VARCHAR, bt_amount DECIMAL(12,2),
  PRIMARY KEY (back_code, btbh));
-- carriers
CREATE TABLE IF NOT EXISTS carriers (exp_id VARCHAR PRIMARY KEY, exp_name VARCHAR, exp_tel VARCHAR);
-- orders declared for the store's customers (报单) and their materials
CREATE TABLE IF NOT EXISTS declared_orders (order_code VARCHAR PRIMARY KEY, agent_code VARCHAR, cust_name VARCHAR,
  sex VARCHAR, arr_man VARCHAR, arr_tel VARCHAR, arr_address VARCHAR, order_amount DECIMAL(12,2), az_date VARCHAR,
  groom_date VARCHAR, order_memo VARCHAR, fph VARCHAR, dh_sts VARCHAR, ywy VARCHAR);
CREATE TABLE IF NOT EXISTS declared_items (id INT PRIMARY KEY, order_code VARCHAR, product_code VARCHAR,
  product_num INT, product_mj VARCHAR);
