// SDK-only parts cut from the merged class database.OpenHelperDelegate (GUIDE convention 4), kept aside here.
// Not built: the class in src/main/java keeps the app's parts. Blocks in first-commit order.
                return;
            }
            default: {
                // Dependency refers to WorkSpec before WorkSpec exists. SQLite allows this because
                // it resolves foreign key targets only when rows change, so the creation order
                // here is not a dependency order.
                db.n("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.n("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
                db.n("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
                db.n("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
                db.n("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
                db.n("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
                db.n("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.n("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
                db.n("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.n("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.n("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
                db.n("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.n("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
                db.n("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");

                        // The entry is only null-checked: getClass() throws NullPointerException
                        // for a null entry and does nothing else.
                        callback.getClass();
                    }
                }
                return;
            }
            default:{
                // Because every statement uses IF EXISTS, this also works on a schema that was
                // only partly created. With foreign keys enforced, dropping WorkSpec first deletes
                // its rows, and ON DELETE CASCADE carries that to any child table still present.
                db.n("DROP TABLE IF EXISTS `Dependency`");
                db.n("DROP TABLE IF EXISTS `WorkSpec`");
                db.n("DROP TABLE IF EXISTS `WorkTag`");
                db.n("DROP TABLE IF EXISTS `SystemIdInfo`");
                db.n("DROP TABLE IF EXISTS `WorkName`");
                db.n("DROP TABLE IF EXISTS `WorkProgress`");
                db.n("DROP TABLE IF EXISTS `Preference`");
                l database = this.database;
                List list = ((WorkDatabase_Impl) database).f;
                if (list != null) {
                    // The size is read once, but f is read again on every pass. If the list
                    // shrinks during the loop, get(i) throws IndexOutOfBoundsException. Entries
                    // added during the loop are not visited.
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        f_2 callback = (f_2) ((WorkDatabase_Impl) database).f.get(i);
                        callback.getClass();

                    }
                }
                return;
            }
            default: {
                l database = this.database;
                List list = ((WorkDatabase_Impl) database).f;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        f_2 callback = (f_2) ((WorkDatabase_Impl) database).f.get(i);

                        // f_2.a(db) is a static call made once per entry. The entry itself takes
                        // part only through the null check above.
                        f_2.a(db);
                    }
                }
                return;
            }
            default: {
                ((WorkDatabase_Impl) database).a = db;
                db.n("PRAGMA foreign_keys = ON");
                ((WorkDatabase_Impl) database).l(db);
                List list = ((WorkDatabase_Impl) database).f;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        f_2 callback = (f_2) ((WorkDatabase_Impl) database).f.get(i);

            }
            default: {
                HashMap hashMap = new HashMap(2);
                hashMap.put("work_spec_id", new a_2("work_spec_id", "TEXT", true, 1, null, 1));
                hashMap.put("prerequisite_id", new a_2("prerequisite_id", "TEXT", true, 2, null, 1));

                // The first set holds the two foreign keys into WorkSpec.id, both CASCADE on
                // update and delete. The second holds the two indices. Their names must equal the
                // CREATE INDEX names in a().
                HashSet hashSet1 = new HashSet(2);
                hashSet1.add(new b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                hashSet1.add(new b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"prerequisite_id"}), Arrays.asList(new String[]{"id"})));
                HashSet hashSet0 = new HashSet(2);
                hashSet0.add(new d_2("index_Dependency_work_spec_id", Arrays.asList(new String[]{"work_spec_id"})));
                hashSet0.add(new d_2("index_Dependency_prerequisite_id", Arrays.asList(new String[]{"prerequisite_id"})));
                e_2 feature1 = new e_2("Dependency", hashMap, hashSet1, hashSet0);
                e_2 feature2 = e_2.a(db, "Dependency");
                if (!feature1.equals(feature2)) {
                    return new n_2(false, "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n" + feature1 + "\n Found:\n" + feature2);
                }

                // WorkSpec has 25 columns. Only input_merger_class_name, required_network_type and
                // content_uri_triggers pass false, matching the three columns declared without NOT
                // NULL.
                HashMap hashMap_2 = new HashMap(25);
                hashMap_2.put("id", new a_2("id", "TEXT", true, 1, null, 1));
                hashMap_2.put("state", new a_2("state", "INTEGER", true, 0, null, 1));
                hashMap_2.put("worker_class_name", new a_2("worker_class_name", "TEXT", true, 0, null, 1));
                hashMap_2.put("input_merger_class_name", new a_2("input_merger_class_name", "TEXT", false, 0, null, 1));
                hashMap_2.put("input", new a_2("input", "BLOB", true, 0, null, 1));
                hashMap_2.put("output", new a_2("output", "BLOB", true, 0, null, 1));
                hashMap_2.put("initial_delay", new a_2("initial_delay", "INTEGER", true, 0, null, 1));
                hashMap_2.put("interval_duration", new a_2("interval_duration", "INTEGER", true, 0, null, 1));
                hashMap_2.put("flex_duration", new a_2("flex_duration", "INTEGER", true, 0, null, 1));
                hashMap_2.put("run_attempt_count", new a_2("run_attempt_count", "INTEGER", true, 0, null, 1));
                hashMap_2.put("backoff_policy", new a_2("backoff_policy", "INTEGER", true, 0, null, 1));
                hashMap_2.put("backoff_delay_duration", new a_2("backoff_delay_duration", "INTEGER", true, 0, null, 1));
                hashMap_2.put("period_start_time", new a_2("period_start_time", "INTEGER", true, 0, null, 1));
                hashMap_2.put("minimum_retention_duration", new a_2("minimum_retention_duration", "INTEGER", true, 0, null, 1));
                hashMap_2.put("schedule_requested_at", new a_2("schedule_requested_at", "INTEGER", true, 0, null, 1));
                hashMap_2.put("run_in_foreground", new a_2("run_in_foreground", "INTEGER", true, 0, null, 1));
                hashMap_2.put("out_of_quota_policy", new a_2("out_of_quota_policy", "INTEGER", true, 0, null, 1));
                hashMap_2.put("required_network_type", new a_2("required_network_type", "INTEGER", false, 0, null, 1));
                hashMap_2.put("requires_charging", new a_2("requires_charging", "INTEGER", true, 0, null, 1));
                hashMap_2.put("requires_device_idle", new a_2("requires_device_idle", "INTEGER", true, 0, null, 1));
                hashMap_2.put("requires_battery_not_low", new a_2("requires_battery_not_low", "INTEGER", true, 0, null, 1));
                hashMap_2.put("requires_storage_not_low", new a_2("requires_storage_not_low", "INTEGER", true, 0, null, 1));
                hashMap_2.put("trigger_content_update_delay", new a_2("trigger_content_update_delay", "INTEGER", true, 0, null, 1));
                hashMap_2.put("trigger_max_content_delay", new a_2("trigger_max_content_delay", "INTEGER", true, 0, null, 1));
                hashMap_2.put("content_uri_triggers", new a_2("content_uri_triggers", "BLOB", false, 0, null, 1));

                // WorkSpec itself has no foreign keys, so only the index set is filled.
                HashSet hashSet1_2 = new HashSet(0);
                HashSet hashSet0_2 = new HashSet(2);
                hashSet0_2.add(new d_2("index_WorkSpec_schedule_requested_at", Arrays.asList(new String[]{"schedule_requested_at"})));
                hashSet0_2.add(new d_2("index_WorkSpec_period_start_time", Arrays.asList(new String[]{"period_start_time"})));
                e_2 feature1_2 = new e_2("WorkSpec", hashMap_2, hashSet1_2, hashSet0_2);
                e_2 feature2_2 = e_2.a(db, "WorkSpec");
                if (!feature1_2.equals(feature2_2)) {
                    return new n_2(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n" + feature1_2 + "\n Found:\n" + feature2_2);
                }

                HashMap hashMap_3 = new HashMap(2);
                hashMap_3.put("tag", new a_2("tag", "TEXT", true, 1, null, 1));
                hashMap_3.put("work_spec_id", new a_2("work_spec_id", "TEXT", true, 2, null, 1));

                HashSet hashSet1_3 = new HashSet(1);
                hashSet1_3.add(new b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                HashSet hashSet0_3 = new HashSet(1);
                hashSet0_3.add(new d_2("index_WorkTag_work_spec_id", Arrays.asList(new String[]{"work_spec_id"})));
                e_2 feature1_3 = new e_2("WorkTag", hashMap_3, hashSet1_3, hashSet0_3);
                e_2 feature2_3 = e_2.a(db, "WorkTag");
                if (!feature1_3.equals(feature2_3)) {
                    return new n_2(false, "WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n" + feature1_3 + "\n Found:\n" + feature2_3);
                }

                HashMap hashMap_4 = new HashMap(2);
                hashMap_4.put("work_spec_id", new a_2("work_spec_id", "TEXT", true, 1, null, 1));
                hashMap_4.put("system_id", new a_2("system_id", "INTEGER", true, 0, null, 1));

                HashSet hashSet1_4 = new HashSet(1);
                hashSet1_4.add(new b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                // SystemIdInfo gets no index in a(); work_spec_id is its whole primary key. The
                // index set is therefore empty.
                HashSet hashSet0_4 = new HashSet(0);
                e_2 feature1_4 = new e_2("SystemIdInfo", hashMap_4, hashSet1_4, hashSet0_4);
                e_2 feature2_4 = e_2.a(db, "SystemIdInfo");
                if (!feature1_4.equals(feature2_4)) {
                    return new n_2(false, "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n" + feature1_4 + "\n Found:\n" + feature2_4);
                }

                HashMap hashMap_5 = new HashMap(2);
                hashMap_5.put("name", new a_2("name", "TEXT", true, 1, null, 1));
                hashMap_5.put("work_spec_id", new a_2("work_spec_id", "TEXT", true, 2, null, 1));

                HashSet hashSet1_5 = new HashSet(1);
                hashSet1_5.add(new b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                HashSet hashSet0_5 = new HashSet(1);
                hashSet0_5.add(new d_2("index_WorkName_work_spec_id", Arrays.asList(new String[]{"work_spec_id"})));
                e_2 feature1_5 = new e_2("WorkName", hashMap_5, hashSet1_5, hashSet0_5);
                e_2 feature2_5 = e_2.a(db, "WorkName");
                if (!feature1_5.equals(feature2_5)) {
                    return new n_2(false, "WorkName(androidx.work.impl.model.WorkName).\n Expected:\n" + feature1_5 + "\n Found:\n" + feature2_5);
                }

                HashMap hashMap_6 = new HashMap(2);
                hashMap_6.put("work_spec_id", new a_2("work_spec_id", "TEXT", true, 1, null, 1));
                hashMap_6.put("progress", new a_2("progress", "BLOB", true, 0, null, 1));

                HashSet hashSet1_6 = new HashSet(1);
                hashSet1_6.add(new b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                // WorkProgress, like SystemIdInfo, is keyed on work_spec_id alone and gets no
                // separate index.
                HashSet hashSet0_6 = new HashSet(0);
                e_2 feature1_6 = new e_2("WorkProgress", hashMap_6, hashSet1_6, hashSet0_6);
                e_2 feature2_6 = e_2.a(db, "WorkProgress");
                if (!feature1_6.equals(feature2_6)) {
                    return new n_2(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n" + feature1_6 + "\n Found:\n" + feature2_6);
                }

                HashMap hashMap_7 = new HashMap(2);
                hashMap_7.put("key", new a_2("key", "TEXT", true, 1, null, 1));
                hashMap_7.put("long_value", new a_2("long_value", "INTEGER", false, 0, null, 1));

                HashSet hashSet1_7 = new HashSet(0);
                HashSet hashSet0_7 = new HashSet(0);
                e_2 feature1_7 = new e_2("Preference", hashMap_7, hashSet1_7, hashSet0_7);
                e_2 feature2_7 = e_2.a(db, "Preference");
                if (!feature1_7.equals(feature2_7)) {
                    return new n_2(false, "Preference(androidx.work.impl.model.Preference).\n Expected:\n" + feature1_7 + "\n Found:\n" + feature2_7);
                }

                // Reached only when all seven work tables matched.


    /**
     * Kind 1 reaches every default branch. Any kind other than 0 is treated as the work database.
     */
    public OpenHelperDelegate(WorkDatabase_Impl workDatabase_Impl){
        super(12);
        this.kind = 1;
        this.database = workDatabase_Impl;
    }

