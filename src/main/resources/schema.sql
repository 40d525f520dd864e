CREATE TABLE IF NOT EXISTS camera (
    id INT AUTO_INCREMENT PRIMARY KEY,
    farm_id INT,
    camera_name VARCHAR(100),
    camera_ip VARCHAR(100),
    account VARCHAR(100),
    password VARCHAR(100),
    area_id INT,
    area_name VARCHAR(100),
    brand_id INT,
    brand_name VARCHAR(100),
    run_status TINYINT(1) NOT NULL DEFAULT 1,
    icc_channel VARCHAR(100),
    room_id INT,
    sort INT
);

CREATE TABLE IF NOT EXISTS camera_area (
    id INT AUTO_INCREMENT PRIMARY KEY,
    area_name VARCHAR(100),
    farm_id INT,
    public_url VARCHAR(200)
);

CREATE TABLE IF NOT EXISTS camera_brand (
    id INT AUTO_INCREMENT PRIMARY KEY,
    brand_name VARCHAR(100),
    farm_id INT,
    stream_type INT NOT NULL DEFAULT 0,
    main_stream VARCHAR(200),
    assist_stream VARCHAR(200)
);

CREATE TABLE IF NOT EXISTS base_specific_video (
    id INT AUTO_INCREMENT PRIMARY KEY,
    farm_id INT,
    video_id INT,
    video_name VARCHAR(100),
    type INT
);

CREATE TABLE IF NOT EXISTS base_screen_camera_account (
    farm_id INT NOT NULL,
    account_id INT NOT NULL,
    camera_id INT,
    PRIMARY KEY (farm_id, account_id)
);

CREATE TABLE IF NOT EXISTS base_room (
    id INT AUTO_INCREMENT PRIMARY KEY,
    farm_id INT
);

CREATE TABLE IF NOT EXISTS base_face (
    id INT AUTO_INCREMENT PRIMARY KEY,
    farm_id INT
);

CREATE TABLE IF NOT EXISTS sys_telecom (
    id INT AUTO_INCREMENT PRIMARY KEY,
    farm_id INT,
    timestamp DATETIME,
    temp VARCHAR(20),
    stc INT,
    rssi INT,
    humi INT,
    device_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS sys_telecom_event (
    id INT AUTO_INCREMENT PRIMARY KEY,
    device_id VARCHAR(64),
    event_time DATETIME,
    event_id INT,
    farm_id INT,
    remark VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS base_telecom_room (
    device_id VARCHAR(64) PRIMARY KEY,
    device_name VARCHAR(100),
    device_room VARCHAR(100),
    farm_id INT
);

CREATE TABLE IF NOT EXISTS sys_threshold (
    farm_id INT PRIMARY KEY,
    max_tem VARCHAR(50),
    min_tem VARCHAR(50),
    max_hum VARCHAR(50),
    min_hum VARCHAR(50),
    total_flow VARCHAR(50),
    COD VARCHAR(50),
    ammonia VARCHAR(50),
    nitrogen VARCHAR(50),
    phosphorus VARCHAR(50),
    ph VARCHAR(50),
    flow VARCHAR(50),
    weather_max_tem VARCHAR(50),
    weather_min_tem VARCHAR(50),
    bencon_value VARCHAR(50),
    bencon_time VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS icc_channel (
    channel_id VARCHAR(64) PRIMARY KEY,
    channel_name VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS base_warning_info (
    id INT AUTO_INCREMENT PRIMARY KEY,
    farm_id INT,
    level INT,
    msg VARCHAR(500),
    level_name VARCHAR(100),
    warning_name VARCHAR(100),
    warning_time DATETIME,
    upload_time DATETIME,
    alarm_type INT
);
