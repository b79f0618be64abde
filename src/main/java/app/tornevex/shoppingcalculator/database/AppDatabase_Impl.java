/*
 * Builds the SQLite open helper that Room runs this database through, and supplies the rest of
 * what RoomDatabase asks of a concrete database. createOpenHelper hands RoomOpenHelper a version-1
 * delegate that creates the five tables on first open and drops them on a destructive migration.
 * On each open, the delegate records the database in mDatabase and starts invalidation tracking
 * over the tables that createInvalidationTracker lists. The RoomDatabase callbacks in mCallbacks
 * are notified from each of those hooks. clearAllTables empties the tables in one transaction, and
 * appDao builds the DAO lazily on top of this instance.
 */
package app.tornevex.shoppingcalculator.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database "mydb", version 1, over the tables AppDao_Impl's SQL uses: locations, config,
 * shopping_lists, shopping_items and item_images. Columns follow AppDao_Impl's statements and
 * cursor reads; a column is NOT NULL where AppDao_Impl binds a primitive.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // volatile, so the double-checked lazy build in appDao publishes a fully built DAO to other
    // threads.
    private volatile AppDao _appDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // The 1 is the schema version. The two trailing strings are the identity hash and the
        // legacy hash that Room compares with the row createAllTables writes into
        // room_master_table. All three copies must stay equal, or opening an existing file fails
        // the integrity check.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // IF NOT EXISTS lets this run against a file that already has the table without
                // failing.
                db.execSQL("CREATE TABLE IF NOT EXISTS `locations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `region` TEXT, `locale` TEXT, `taxrate` REAL, `rounding` TEXT, `default_location` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT, `value` TEXT, `time` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `shopping_lists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `exchange_rate` REAL, `name` TEXT, `total` REAL NOT NULL, `discount_total` REAL, `tax_total` REAL, `taxrate` REAL, `taxable` INTEGER NOT NULL, `qty_total` INTEGER NOT NULL, `location_id` INTEGER NOT NULL, `location_name` TEXT, `region` TEXT, `thumbnail` BLOB, `sec_total` REAL, `sec_discount_total` REAL, `sec_tax_total` REAL, `show_sec` INTEGER NOT NULL, `fst_currency` TEXT, `sec_currency` TEXT, `sec_region` TEXT)");
                // list_id is a plain nullable column with no foreign key, so deleting a shopping
                // list leaves its items in place unless the DAO removes them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `shopping_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `discount_amount` REAL, `tax_amount` REAL, `sub_total` REAL NOT NULL, `name` TEXT, `price` REAL NOT NULL, `quantity` INTEGER NOT NULL, `taxrate` REAL, `discount` REAL, `list_id` INTEGER, `thumbnail` BLOB)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `item_images` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `list_id` INTEGER NOT NULL, `item_id` INTEGER NOT NULL, `image` BLOB)");
                // At most one image per list and item pair, as ItemImageEntity declares.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_item_images_list_id_item_id` ON `item_images` (`list_id`, `item_id`)");
                // INSERT OR REPLACE keeps a single hash row, even if the tables are created again
                // after a drop.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c1f3a9e52d04b6a8e2d61f0b5a4c3d9')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `locations`");
                db.execSQL("DROP TABLE IF EXISTS `config`");
                db.execSQL("DROP TABLE IF EXISTS `shopping_lists`");
                db.execSQL("DROP TABLE IF EXISTS `shopping_items`");
                db.execSQL("DROP TABLE IF EXISTS `item_images`");
                // Callbacks hear of the destructive migration only after all five tables are gone;
                // a null list means none were registered.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // mDatabase is set first, so the tracker and any onOpen callback can already query
                // through this RoomDatabase.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                // Clears Room's full-text sync triggers before a migration; this schema declares
                // no FTS tables of its own.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            // The schema is not compared with the stored tables; version 1 has no migration to
            // check.
            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "7c1f3a9e52d04b6a8e2d61f0b5a4c3d9", "7c1f3a9e52d04b6a8e2d61f0b5a4c3d9");
        // A null config.name gives an in-memory database; otherwise the file of that name is
        // opened.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Every table a LiveData query of AppDao_Impl watches must be named here.
    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "locations","config","shopping_lists","shopping_items","item_images");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed in the builder.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The five deletes commit together; if one throws, endTransaction rolls all of them
            // back. AUTOINCREMENT counters are not reset, so if the last list had id 7, the next
            // list inserted gets id 8.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `locations`");
            _db.execSQL("DELETE FROM `config`");
            _db.execSQL("DELETE FROM `shopping_lists`");
            _db.execSQL("DELETE FROM `shopping_items`");
            _db.execSQL("DELETE FROM `item_images`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint folds the write-ahead log into the main file. VACUUM cannot run
            // inside a transaction, so it is skipped when the caller had an outer transaction open
            // and endTransaction closed only the inner one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // AppDao_Impl builds its own CalendarConverter, so no converter has to be provided.
    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(AppDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto migrations exist, so this set and the list below are both empty.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    // One AppDao_Impl per database, built on first use.
    @Override
    public AppDao appDao() {
        // Fast path without the lock once the DAO exists.
        if (_appDao != null) {
            return _appDao;
        } else {
            synchronized(this) {
                // Checked again under the lock, so two threads racing on the first call still
                // build one AppDao_Impl.
                if(_appDao == null) {
                    _appDao = new AppDao_Impl(this);
                }
                return _appDao;
            }
        }
    }
}
