-- The content database app.db (asset databases/app.db), read-only in the app: traditional to
-- simplified characters for the dictionary search, and the video tutorial sets and their videos.
PRAGMA user_version = 1;

CREATE TABLE fantojian (fan TEXT PRIMARY KEY, jian TEXT NOT NULL);
INSERT INTO fantojian (fan, jian) VALUES
  ('書', '书'), ('學', '学'), ('畫', '画'), ('藝', '艺'), ('體', '体'), ('筆', '笔'),
  ('門', '门'), ('東', '东'), ('龍', '龙'), ('風', '风'), ('雲', '云'), ('愛', '爱'),
  ('國', '国'), ('漢', '汉'), ('顏', '颜'), ('蘭', '兰'), ('歐', '欧'), ('趙', '赵'),
  ('齊', '齐'), ('貼', '贴'), ('帖', '帖'), ('碑', '碑'), ('寫', '写'), ('練', '练');

CREATE TABLE video_set (
  id INTEGER PRIMARY KEY, name TEXT, author TEXT, desc TEXT, video_count INTEGER,
  keywords TEXT, cover_url TEXT);
INSERT INTO video_set (id, name, author, desc, video_count, keywords, cover_url) VALUES
  (1, '楷书入门', '王老师', '从基本笔画到结构，楷书的第一课。', 3, '楷书,笔画,入门',
   'https://www.calligraphy-backend.example/bt/c/1.jpg'),
  (2, '行书技法', '李老师', '行书的连笔与节奏。', 2, '行书,连笔',
   'https://www.calligraphy-backend.example/bt/c/2.jpg');

CREATE TABLE video_item (
  id INTEGER PRIMARY KEY, set_id INTEGER NOT NULL, name TEXT, length TEXT, video_url TEXT);
INSERT INTO video_item (id, set_id, name, length, video_url) VALUES
  (1, 1, '第一课 点与横', '08:12', 'https://www.calligraphy-backend.example/video/1/1.mp4'),
  (2, 1, '第二课 竖与撇', '09:30', 'https://www.calligraphy-backend.example/video/1/2.mp4'),
  (3, 1, '第三课 结构', '11:05', 'https://www.calligraphy-backend.example/video/1/3.mp4'),
  (4, 2, '第一课 连笔', '07:45', 'https://www.calligraphy-backend.example/video/2/1.mp4'),
  (5, 2, '第二课 章法', '10:20', 'https://www.calligraphy-backend.example/video/2/2.mp4');
