/*
 * Stores and reads the app's data in a Room database with five tables: config, locations,
 * shopping_items, item_images and shopping_lists. The constructor builds everything once. For each
 * entity it makes an insertion adapter and an update adapter, and for each fixed delete or update
 * query it makes a reusable statement; all of them run against the one RoomDatabase and share one
 * CalendarConverter for time columns. Each write acquires a statement, binds its arguments, runs
 * inside a database transaction and releases the statement in finally. Each read binds a pooled
 * RoomSQLiteQuery, maps cursor rows to entities by column name, and releases the cursor and query
 * in finally. Three reads return LiveData instead, and their queries rerun whenever a table they
 * name changes.
 */
package app.tornevex.shoppingcalculator.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.tornevex.shoppingcalculator.model.CurrencyAndRegion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Warnings are suppressed for the whole class. The synchronous methods block on the database, and
 * Room rejects them on the main thread unless the database was built to allow main-thread queries.
 * The three LiveData methods return at once and run their queries later, when the LiveData is
 * observed.
 */
@SuppressWarnings({"unchecked", "deprecation", "NullableProblems"})
public final class AppDao_Impl implements AppDao {
    // The one database that every adapter, shared statement and query here runs against. It also
    // supplies the transactions around each write and the invalidation tracker that drives the
    // LiveData reads.
    private final RoomDatabase __db;

    /**
     * Converter between Calendar and epoch_milli.
     */
    private final CalendarConverter __calendarConverter = new CalendarConverter();

    // Each insertion adapter compiles its INSERT OR ABORT statement the first time it is used and
    // then reuses it. On a constraint conflict the statement aborts and the exception leaves the
    // create method.
    private final EntityInsertionAdapter<ConfigEntity> __insertionAdapterOfConfigEntity;

    // Insertion adapter for locations. It stores the default flag exactly as the entity holds it.
    private final EntityInsertionAdapter<LocationEntity> __insertionAdapterOfLocationEntity;

    // Insertion adapter for shopping items. It stores the derived amounts as well as the inputs.
    private final EntityInsertionAdapter<ShoppingItemEntity> __insertionAdapterOfShoppingItemEntity;

    // Insertion adapter for item images. An image row is keyed by both a list id and an item id.
    private final EntityInsertionAdapter<ItemImageEntity> __insertionAdapterOfItemImageEntity;

    // Insertion adapter for shopping lists. It writes all 21 list columns.
    private final EntityInsertionAdapter<ShoppingListEntity> __insertionAdapterOfShoppingListEntity;

    // Each update adapter writes every column of its entity back to the row whose id equals the
    // entity's id. If no row has that id, nothing changes and no error is raised.
    private final EntityDeletionOrUpdateAdapter<ConfigEntity> __updateAdapterOfConfigEntity;

    // Update adapter for locations. It overwrites the stored default flag with the entity's flag.
    private final EntityDeletionOrUpdateAdapter<LocationEntity> __updateAdapterOfLocationEntity;

    // Update adapter for shopping items. It writes the stored derived amounts from whatever the
    // entity holds.
    private final EntityDeletionOrUpdateAdapter<ShoppingItemEntity> __updateAdapterOfShoppingItemEntity;

    // Update adapter for item images. It can move an image to another list or item while keeping
    // its id.
    private final EntityDeletionOrUpdateAdapter<ItemImageEntity> __updateAdapterOfItemImageEntity;

    // Update adapter for shopping lists. It rewrites the time column too, so changing createdAt
    // moves the list in every time-ordered read.
    private final EntityDeletionOrUpdateAdapter<ShoppingListEntity> __updateAdapterOfShoppingListEntity;

    // Each shared statement holds one fixed delete or update query. A method acquires it before
    // binding and releases it after endTransaction, so calls that do not overlap reuse one
    // compiled statement.
    private final SharedSQLiteStatement __preparedStmtOfDeleteConfigByKey;

    // Rewrites default_location so that only the chosen id keeps the flag. The arithmetic is
    // traced at the query below.
    private final SharedSQLiteStatement __preparedStmtOfUpdateDefaultLocation;

    // Deletes one location by id.
    private final SharedSQLiteStatement __preparedStmtOfDeleteLocation;

    // Deletes every row in locations.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllLocations;

    // Deletes locations whose name matches a LIKE pattern. Run it after the image, item and list
    // prefix deletes, because those find their rows through these locations.
    private final SharedSQLiteStatement __preparedStmtOfDeleteLocationsByPrefix;

    // This statement and the next two reach rows through shopping_lists joined to locations by
    // name. They only find rows while both parent tables still hold the matching records.
    private final SharedSQLiteStatement __preparedStmtOfDeleteItemImagesByLocationPrefix;

    // Deletes the items of every list whose location name matches the pattern.
    private final SharedSQLiteStatement __preparedStmtOfDeleteItemsByLocationPrefix;

    // Deletes the lists whose location name matches the pattern, reached through the same join.
    private final SharedSQLiteStatement __preparedStmtOfDeleteShoppingListsByLocationPrefix;

    // Deletes one shopping item by its id.
    private final SharedSQLiteStatement __preparedStmtOfDeleteShoppingItemById;

    // Deletes every item belonging to one list id.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllShoppingItemsByListId;

    // Deletes one item image by its own id.
    private final SharedSQLiteStatement __preparedStmtOfDeleteItemImageById;

    // Deletes the image rows that match both a list id and an item id.
    private final SharedSQLiteStatement __preparedStmtOfDeleteItemImageByListIdAndItemId;

    // Deletes one list row by id.
    private final SharedSQLiteStatement __preparedStmtOfDeleteShoppingList;

    // Removes all zero-total lists except the newest ones. The worked example is at its query
    // below.
    private final SharedSQLiteStatement __preparedStmtOfDeleteShoppingListWithZeroTotal;

    // Only creates the adapter and statement objects and keeps the database reference. Each SQL
    // string is compiled later, when a DAO method first acquires the statement that holds it.
    public AppDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The anonymous adapters read __calendarConverter. Field initializers run before this
        // constructor body, so the converter is already set when any bind call happens.
        this.__insertionAdapterOfConfigEntity = new EntityInsertionAdapter<ConfigEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL. A new entity whose id is still 0 is
                // therefore stored with a key the database assigns, and insertAndReturnId hands
                // that key back.
                return "INSERT OR ABORT INTO `config` (`id`,`key`,`value`,`time`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConfigEntity value) {
                // The id is bound as is; only the SQL turns 0 into NULL. A non-zero id is inserted
                // as given and aborts if that id already exists.
                stmt.bindLong(1, value.getId());
                // A nullable string is bound with bindNull because Android's bindString refuses a
                // null value.
                if (value.getKey() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getKey());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getValue());
                }
                // The Calendar is stored as the long that CalendarConverter produces. The reads
                // turn it back with datestampToCalendar.
                stmt.bindLong(4, __calendarConverter.calendarToDatestamp(value.getLastUpdate()));
            }
        };
        this.__insertionAdapterOfLocationEntity = new EntityInsertionAdapter<LocationEntity>(__db) {
            @Override
            public String createQuery() {
                // Placeholders follow the column list, indexes 1 to 7. A column moved in this
                // string must be moved in the bind calls below as well, or values land in the
                // wrong columns.
                return "INSERT OR ABORT INTO `locations` (`id`,`name`,`region`,`locale`,`taxrate`,`rounding`,`default_location`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocationEntity value) {
                // Indexes here count from 1, as SQLite parameter binding requires.
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getRegion() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getRegion());
                }
                if (value.getLocale() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLocale());
                }
                // The tax rate is a nullable Double, so a location without a rate stores NULL. It
                // reads back as null, not as 0.
                if (value.getTaxrate() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindDouble(5, value.getTaxrate());
                }
                if (value.getRounding() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getRounding());
                }
                final int _tmp;
                // The boolean is stored as 1 or 0. The reads treat any non-zero value as true.
                _tmp = value.getDefaultLocation() ? 1 : 0;
                stmt.bindLong(7, _tmp);
            }
        };
        this.__insertionAdapterOfShoppingItemEntity = new EntityInsertionAdapter<ShoppingItemEntity>(__db) {
            @Override
            public String createQuery() {
                // Eleven columns. The derived discount_amount, tax_amount and sub_total are stored
                // next to the inputs price, quantity, taxrate and discount; the reads set those
                // three through setters after construction.
                return "INSERT OR ABORT INTO `shopping_items` (`id`,`discount_amount`,`tax_amount`,`sub_total`,`name`,`price`,`quantity`,`taxrate`,`discount`,`list_id`,`thumbnail`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ShoppingItemEntity value) {
                // An item id of 0 becomes NULL through nullif, the same as for every other insert
                // in this class.
                stmt.bindLong(1, value.getId());
                if (value.getDiscountAmount() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindDouble(2, value.getDiscountAmount());
                }
                if (value.getTaxAmount() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindDouble(3, value.getTaxAmount());
                }
                // sub_total, price and quantity come from primitive getters, so they always bind a
                // number and never NULL.
                stmt.bindDouble(4, value.getSubTotal());
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                stmt.bindDouble(6, value.getPrice());
                // quantity goes in as a long, and the reads take it back with getInt.
                stmt.bindLong(7, value.getQuantity());
                if (value.getTaxrate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindDouble(8, value.getTaxrate());
                }
                if (value.getDiscount() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindDouble(9, value.getDiscount());
                }
                // list_id is a nullable Long here, so an item can be stored with no list at all.
                if (value.getListId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getListId());
                }
                if (value.getThumbnail() == null) {
                    stmt.bindNull(11);
                } else {
                    // getShoppingLists later selects from these thumbnails, taking the highest-id
                    // non-empty one of each list.
                    stmt.bindBlob(11, value.getThumbnail());
                }
            }
        };
        this.__insertionAdapterOfItemImageEntity = new EntityInsertionAdapter<ItemImageEntity>(__db) {
            @Override
            public String createQuery() {
                // item_images ties one image to a list and an item. Both ids are primitive longs
                // and are always bound.
                return "INSERT OR ABORT INTO `item_images` (`id`,`list_id`,`item_id`,`image`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ItemImageEntity value) {
                stmt.bindLong(1, value.getId());
                // list_id and item_id together form the pair that the lookup and delete by list
                // and item match on.
                stmt.bindLong(2, value.getListId());
                stmt.bindLong(3, value.getItemId());
                if (value.getImage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindBlob(4, value.getImage());
                }
            }
        };
        this.__insertionAdapterOfShoppingListEntity = new EntityInsertionAdapter<ShoppingListEntity>(__db) {
            @Override
            public String createQuery() {
                // Binds 21 columns, indexes 1 to 21. location_name, region and thumbnail are
                // stored on the list row itself, and getShoppingListById reads those stored
                // values. getShoppingLists also selects same-named columns from locations and from
                // shopping_items.
                return "INSERT OR ABORT INTO `shopping_lists` (`id`,`time`,`exchange_rate`,`name`,`total`,`discount_total`,`tax_total`,`taxrate`,`taxable`,`qty_total`,`location_id`,`location_name`,`region`,`thumbnail`,`sec_total`,`sec_discount_total`,`sec_tax_total`,`show_sec`,`fst_currency`,`sec_currency`,`sec_region`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ShoppingListEntity value) {
                stmt.bindLong(1, value.getId());
                // The creation time uses the same converter as config times. The month queries
                // divide this column by 1000, so they treat it as epoch milliseconds.
                stmt.bindLong(2, __calendarConverter.calendarToDatestamp(value.getCreatedAt()));
                if (value.getExchangeRate() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindDouble(3, value.getExchangeRate());
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                // total is primitive and always bound. Several reads keep only lists with total >
                // 0; the zero-total count and delete pick exactly 0.
                stmt.bindDouble(5, value.getTotal());
                if (value.getDiscountTotal() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindDouble(6, value.getDiscountTotal());
                }
                if (value.getTaxTotal() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindDouble(7, value.getTaxTotal());
                }
                if (value.getTaxrate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindDouble(8, value.getTaxrate());
                }
                final int _tmp;
                // The taxable flag is stored as 1 or 0.
                _tmp = value.getTaxable() ? 1 : 0;
                stmt.bindLong(9, _tmp);
                stmt.bindLong(10, value.getQuantityTotal());
                // location_id is a primitive long, so every list row names some location. The two
                // LiveData list reads inner-join on it, so a list whose location row is missing
                // does not appear in them.
                stmt.bindLong(11, value.getLocationId());
                if (value.getLocationName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getLocationName());
                }
                if (value.getRegion() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getRegion());
                }
                // A NULL thumbnail here is stored as NULL and read back as a null array.
                if (value.getThumbnail() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindBlob(14, value.getThumbnail());
                }
                // sec_total, sec_discount_total and sec_tax_total are nullable Doubles and bind
                // NULL when absent.
                if (value.getSecTotal() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindDouble(15, value.getSecTotal());
                }
                if (value.getSecDiscountTotal() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindDouble(16, value.getSecDiscountTotal());
                }
                if (value.getSecTaxTotal() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindDouble(17, value.getSecTaxTotal());
                }
                final int _tmp_1;
                // show_sec is stored as 1 or 0.
                _tmp_1 = value.getShowSec() ? 1 : 0;
                stmt.bindLong(18, _tmp_1);
                // fst_currency, sec_currency and sec_region are nullable strings.
                // getPreviousSecCurrencyAndRegion looks for the newest row whose sec_currency is
                // not NULL.
                if (value.getFstCurrency() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getFstCurrency());
                }
                if (value.getSecCurrency() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getSecCurrency());
                }
                if (value.getSecRegion() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getSecRegion());
                }
            }
        };
        this.__updateAdapterOfConfigEntity = new EntityDeletionOrUpdateAdapter<ConfigEntity>(__db) {
            @Override
            public String createQuery() {
                // The id is set to itself and also selects the row, so placeholders 1 and 5 both
                // take getId and the key never changes through this update.
                return "UPDATE OR ABORT `config` SET `id` = ?,`key` = ?,`value` = ?,`time` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConfigEntity value) {
                stmt.bindLong(1, value.getId());
                if (value.getKey() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getKey());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getValue());
                }
                // The time column is rewritten from getLastUpdate on every update. A caller has to
                // set the new time on the entity for it to be stored.
                stmt.bindLong(4, __calendarConverter.calendarToDatestamp(value.getLastUpdate()));
                // Index 5 fills WHERE id = ? and picks the row to rewrite.
                stmt.bindLong(5, value.getId());
            }
        };
        this.__updateAdapterOfLocationEntity = new EntityDeletionOrUpdateAdapter<LocationEntity>(__db) {
            @Override
            public String createQuery() {
                // Overwrites all seven columns, including default_location, so the entity's flag
                // replaces the stored one. updateDefaultLocation is the other method that changes
                // this flag.
                return "UPDATE OR ABORT `locations` SET `id` = ?,`name` = ?,`region` = ?,`locale` = ?,`taxrate` = ?,`rounding` = ?,`default_location` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocationEntity value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getRegion() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getRegion());
                }
                if (value.getLocale() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLocale());
                }
                if (value.getTaxrate() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindDouble(5, value.getTaxrate());
                }
                if (value.getRounding() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getRounding());
                }
                final int _tmp;
                _tmp = value.getDefaultLocation() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                // Index 8 is the WHERE id, the same value bound at index 1.
                stmt.bindLong(8, value.getId());
            }
        };
        this.__updateAdapterOfShoppingItemEntity = new EntityDeletionOrUpdateAdapter<ShoppingItemEntity>(__db) {
            @Override
            public String createQuery() {
                // Writes the derived amounts back with the inputs. This method does not recompute
                // discount_amount, tax_amount or sub_total; it stores the entity's values as they
                // are.
                return "UPDATE OR ABORT `shopping_items` SET `id` = ?,`discount_amount` = ?,`tax_amount` = ?,`sub_total` = ?,`name` = ?,`price` = ?,`quantity` = ?,`taxrate` = ?,`discount` = ?,`list_id` = ?,`thumbnail` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ShoppingItemEntity value) {
                stmt.bindLong(1, value.getId());
                if (value.getDiscountAmount() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindDouble(2, value.getDiscountAmount());
                }
                if (value.getTaxAmount() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindDouble(3, value.getTaxAmount());
                }
                stmt.bindDouble(4, value.getSubTotal());
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                stmt.bindDouble(6, value.getPrice());
                stmt.bindLong(7, value.getQuantity());
                if (value.getTaxrate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindDouble(8, value.getTaxrate());
                }
                if (value.getDiscount() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindDouble(9, value.getDiscount());
                }
                if (value.getListId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getListId());
                }
                if (value.getThumbnail() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindBlob(11, value.getThumbnail());
                }
                // Index 12 selects the row by the same id bound at index 1.
                stmt.bindLong(12, value.getId());
            }
        };
        this.__updateAdapterOfItemImageEntity = new EntityDeletionOrUpdateAdapter<ItemImageEntity>(__db) {
            @Override
            public String createQuery() {
                // Rewrites list_id, item_id and image of the row with the entity's id.
                return "UPDATE OR ABORT `item_images` SET `id` = ?,`list_id` = ?,`item_id` = ?,`image` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ItemImageEntity value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getListId());
                stmt.bindLong(3, value.getItemId());
                if (value.getImage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindBlob(4, value.getImage());
                }
                // Index 5 is the WHERE id, the same value as index 1.
                stmt.bindLong(5, value.getId());
            }
        };
        this.__updateAdapterOfShoppingListEntity = new EntityDeletionOrUpdateAdapter<ShoppingListEntity>(__db) {
            @Override
            public String createQuery() {
                // Every list column is rewritten from the entity, including time. Changing
                // createdAt therefore moves the list in the time-ordered reads and can shift it
                // into another month for the month queries.
                return "UPDATE OR ABORT `shopping_lists` SET `id` = ?,`time` = ?,`exchange_rate` = ?,`name` = ?,`total` = ?,`discount_total` = ?,`tax_total` = ?,`taxrate` = ?,`taxable` = ?,`qty_total` = ?,`location_id` = ?,`location_name` = ?,`region` = ?,`thumbnail` = ?,`sec_total` = ?,`sec_discount_total` = ?,`sec_tax_total` = ?,`show_sec` = ?,`fst_currency` = ?,`sec_currency` = ?,`sec_region` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ShoppingListEntity value) {
                stmt.bindLong(1, value.getId());
                // The creation time passes through the converter again on update, so the entity
                // must carry a valid createdAt.
                stmt.bindLong(2, __calendarConverter.calendarToDatestamp(value.getCreatedAt()));
                if (value.getExchangeRate() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindDouble(3, value.getExchangeRate());
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                // The new total decides whether the list stays visible in the total > 0 reads.
                // Setting it to 0 hides the list from them.
                stmt.bindDouble(5, value.getTotal());
                if (value.getDiscountTotal() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindDouble(6, value.getDiscountTotal());
                }
                if (value.getTaxTotal() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindDouble(7, value.getTaxTotal());
                }
                if (value.getTaxrate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindDouble(8, value.getTaxrate());
                }
                final int _tmp;
                _tmp = value.getTaxable() ? 1 : 0;
                stmt.bindLong(9, _tmp);
                stmt.bindLong(10, value.getQuantityTotal());
                stmt.bindLong(11, value.getLocationId());
                if (value.getLocationName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getLocationName());
                }
                if (value.getRegion() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getRegion());
                }
                if (value.getThumbnail() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindBlob(14, value.getThumbnail());
                }
                if (value.getSecTotal() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindDouble(15, value.getSecTotal());
                }
                if (value.getSecDiscountTotal() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindDouble(16, value.getSecDiscountTotal());
                }
                if (value.getSecTaxTotal() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindDouble(17, value.getSecTaxTotal());
                }
                final int _tmp_1;
                _tmp_1 = value.getShowSec() ? 1 : 0;
                stmt.bindLong(18, _tmp_1);
                if (value.getFstCurrency() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getFstCurrency());
                }
                if (value.getSecCurrency() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getSecCurrency());
                }
                if (value.getSecRegion() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getSecRegion());
                }
                // Index 22 fills WHERE id = ?.
                stmt.bindLong(22, value.getId());
            }
        };
        this.__preparedStmtOfDeleteConfigByKey = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Config rows are matched by key. A key bound as NULL matches nothing, because key
                // = NULL is never true in SQL.
                final String _query = "DELETE FROM config WHERE `key` = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateDefaultLocation = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Toggles with (x + 1) % 2 only the rows that are wrong. Example: ids 1 (default),
                // 2 and 3, argument 3. Row 1 has flag 1 and id not 3, so (1+1)%2 = 0. Row 3 has
                // flag 0 and id 3, so (0+1)%2 = 1. Row 2 matches neither condition and stays 0. An
                // id with no row clears every default and sets none.
                final String _query = "UPDATE locations SET default_location = (default_location + 1) % 2 WHERE (default_location = 1 and id <> ?) or (default_location = 0 and id = ?)";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteLocation = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes the one location row with this id.
                final String _query = "DELETE FROM locations WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllLocations = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes every location in one statement.
                final String _query = "DELETE FROM locations";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteLocationsByPrefix = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // LIKE uses the bound text as the whole pattern, so a prefix match needs the
                // caller to append %. SQLite's LIKE ignores case for ASCII letters by default, so
                // the prefix is matched case-insensitively for those letters.
                final String _query = "DELETE FROM locations WHERE name like ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteItemImagesByLocationPrefix = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The subquery collects the ids of lists whose location name matches the pattern,
                // then deletes their images. It must run before those lists or locations are
                // deleted; otherwise the join finds nothing and the images stay behind.
                final String _query = "DELETE FROM item_images WHERE list_id IN (SELECT lists.id FROM shopping_lists lists, locations locations WHERE lists.location_id = locations.id AND locations.name LIKE ?)";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteItemsByLocationPrefix = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Uses the same list-id subquery as the image delete, applied to shopping_items.
                // It has the same need to run while the lists and locations still exist.
                final String _query = "DELETE FROM shopping_items WHERE list_id IN (SELECT lists.id FROM shopping_lists lists, locations locations WHERE lists.location_id = locations.id AND locations.name LIKE ?)";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteShoppingListsByLocationPrefix = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes the lists through the same join. Run it after the image and item
                // deletes, which depend on these rows, and before the location delete, which
                // removes the names this join matches on.
                final String _query = "DELETE FROM shopping_lists WHERE id IN (SELECT lists.id FROM shopping_lists lists, locations locations WHERE lists.location_id = locations.id AND locations.name LIKE ?)";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteShoppingItemById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes one item by its id.
                final String _query = "DELETE FROM shopping_items WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllShoppingItemsByListId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes every item whose list_id equals the argument. A list with no items
                // deletes nothing.
                final String _query = "DELETE FROM shopping_items WHERE list_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteItemImageById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes one image row by its own id.
                final String _query = "DELETE FROM item_images WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteItemImageByListIdAndItemId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Both list_id and item_id must match, so the pair selects the image of one item
                // within one list.
                final String _query = "DELETE FROM item_images WHERE list_id = ? and item_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteShoppingList = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes one list by id.
                final String _query = "DELETE FROM shopping_lists WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteShoppingListWithZeroTotal = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Keeps the newest zero-total list and deletes the older ones. Example: zero-total
                // lists at times 100, 200 and 300 give MAX(time) = 300, so the rows at 100 and 200
                // are deleted. Lists sharing the newest time all stay. With no zero-total lists,
                // MAX is NULL, the comparison is never true and nothing is deleted.
                final String _query = "DELETE FROM shopping_lists WHERE total = 0 AND time < (SELECT MAX(time) FROM shopping_lists WHERE total = 0)";
                return _query;
            }
        };
    }

    @Override
    public long createConfig(final ConfigEntity config) {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfConfigEntity.insertAndReturnId(config);
            // Marks the transaction to commit. endTransaction in finally commits only if this line
            // was reached.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long createLocation(final LocationEntity loc) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfLocationEntity.insertAndReturnId(loc);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long createShoppingItem(final ShoppingItemEntity item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfShoppingItemEntity.insertAndReturnId(item);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long createItemImage(final ItemImageEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfItemImageEntity.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long createShoppingList(final ShoppingListEntity shoppingList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfShoppingListEntity.insertAndReturnId(shoppingList);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateConfig(final ConfigEntity config) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfConfigEntity.handle(config);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateLocation(final LocationEntity loc) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfLocationEntity.handle(loc);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateShoppItem(final ShoppingItemEntity item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfShoppingItemEntity.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateItemImage(final ItemImageEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfItemImageEntity.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateShoppingList(final ShoppingListEntity shoppingList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfShoppingListEntity.handle(shoppingList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteConfigByKey(final String key) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConfigByKey.acquire();
        int _argIndex = 1;
        if (key == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, key);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteConfigByKey.release(_stmt);
        }
    }

    @Override
    public void updateDefaultLocation(final long id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDefaultLocation.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateDefaultLocation.release(_stmt);
        }
    }

    @Override
    public void deleteLocation(final long id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocation.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteLocation.release(_stmt);
        }
    }

    @Override
    public void deleteAllLocations() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLocations.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllLocations.release(_stmt);
        }
    }

    @Override
    public void deleteLocationsByPrefix(final String prefix) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocationsByPrefix.acquire();
        int _argIndex = 1;
        if (prefix == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, prefix);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteLocationsByPrefix.release(_stmt);
        }
    }

    @Override
    public void deleteItemImagesByLocationPrefix(final String prefix) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItemImagesByLocationPrefix.acquire();
        int _argIndex = 1;
        if (prefix == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, prefix);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteItemImagesByLocationPrefix.release(_stmt);
        }
    }

    @Override
    public void deleteItemsByLocationPrefix(final String prefix) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItemsByLocationPrefix.acquire();
        int _argIndex = 1;
        if (prefix == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, prefix);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteItemsByLocationPrefix.release(_stmt);
        }
    }

    @Override
    public void deleteShoppingListsByLocationPrefix(final String prefix) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteShoppingListsByLocationPrefix.acquire();
        int _argIndex = 1;
        if (prefix == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, prefix);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteShoppingListsByLocationPrefix.release(_stmt);
        }
    }

    @Override
    public void deleteShoppingItemById(final long id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteShoppingItemById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteShoppingItemById.release(_stmt);
        }
    }

    @Override
    public void deleteAllShoppingItemsByListId(final long listId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllShoppingItemsByListId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, listId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllShoppingItemsByListId.release(_stmt);
        }
    }

    @Override
    public void deleteItemImageById(final long id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItemImageById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteItemImageById.release(_stmt);
        }
    }

    @Override
    public void deleteItemImageByListIdAndItemId(final long listId, final long itemId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItemImageByListIdAndItemId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, listId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, itemId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteItemImageByListIdAndItemId.release(_stmt);
        }
    }

    @Override
    public void deleteShoppingList(final long id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteShoppingList.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteShoppingList.release(_stmt);
        }
    }

    @Override
    public void deleteShoppingListWithZeroTotal() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteShoppingListWithZeroTotal.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteShoppingListWithZeroTotal.release(_stmt);
        }
    }

    @Override
    public ConfigEntity getConfigByKey(final String key) {
        final String _sql = "SELECT * from config WHERE `key` = ?";
        // RoomSQLiteQuery comes from a pool and is sized for one argument. It goes back to the
        // pool in finally and must not be used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first; null means no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name, so the order SELECT * returns them in does not
            // matter. A missing column throws IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            // The entity's lastUpdate is kept in the column named time.
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final ConfigEntity _result;
            // moveToFirst is false on an empty result, which leads to the null return.
            if(_cursor.moveToFirst()) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpValue;
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
                final long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfLastUpdate);
                final Calendar _tmpLastUpdate;
                _tmpLastUpdate = __calendarConverter.datestampToCalendar(_tmp);
                // The constructor takes key, value and time. The id is set afterwards because it
                // is not a constructor argument.
                _result = new ConfigEntity(_tmpKey,_tmpValue,_tmpLastUpdate);
                _result.setId(_cursor.getLong(_cursorIndexOfId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released on every path, including an exception
            // from the mapping above.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ConfigEntity> getConfigs(final List<String> keys) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" from config WHERE `key` IN (");
        final int _inputSize = keys.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the number of placeholders, and the pooled query needs it to
        // size its bindings.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : keys) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            // Advances the index after each key so every key takes the next placeholder in list
            // order.
            _argIndex ++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            // Rows come back in whatever order SQLite scans them, because the query has no ORDER
            // BY.
            final List<ConfigEntity> _result = new ArrayList<ConfigEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ConfigEntity _item_1;
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpValue;
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
                final long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfLastUpdate);
                final Calendar _tmpLastUpdate;
                _tmpLastUpdate = __calendarConverter.datestampToCalendar(_tmp);
                _item_1 = new ConfigEntity(_tmpKey,_tmpValue,_tmpLastUpdate);
                _item_1.setId(_cursor.getLong(_cursorIndexOfId));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LocationEntity getLocationById(final long id) {
        final String _sql = "SELECT * FROM locations WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
            final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
            final int _cursorIndexOfTaxrate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxrate");
            final int _cursorIndexOfRounding = CursorUtil.getColumnIndexOrThrow(_cursor, "rounding");
            final int _cursorIndexOfDefaultLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "default_location");
            final LocationEntity _result;
            if(_cursor.moveToFirst()) {
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpRegion;
                _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                final String _tmpLocale;
                _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                final Double _tmpTaxrate;
                // taxrate goes through isNull first, because getDouble would turn NULL into 0.0.
                if (_cursor.isNull(_cursorIndexOfTaxrate)) {
                    _tmpTaxrate = null;
                } else {
                    _tmpTaxrate = _cursor.getDouble(_cursorIndexOfTaxrate);
                }
                final String _tmpRounding;
                _tmpRounding = _cursor.getString(_cursorIndexOfRounding);
                final boolean _tmpDefaultLocation;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDefaultLocation);
                // Any non-zero stored value counts as the default flag.
                _tmpDefaultLocation = _tmp != 0;
                // The constructor takes the six data columns, and the id is set after it.
                _result = new LocationEntity(_tmpName,_tmpRegion,_tmpLocale,_tmpTaxrate,_tmpRounding,_tmpDefaultLocation);
                _result.setId(_cursor.getLong(_cursorIndexOfId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LocationEntity getLocationByNameIgnoreCase(final String name) {
        final String _sql = "SELECT * FROM locations WHERE lower(name) = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
            final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
            final int _cursorIndexOfTaxrate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxrate");
            final int _cursorIndexOfRounding = CursorUtil.getColumnIndexOrThrow(_cursor, "rounding");
            final int _cursorIndexOfDefaultLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "default_location");
            final LocationEntity _result;
            if(_cursor.moveToFirst()) {
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpRegion;
                _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                final String _tmpLocale;
                _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                final Double _tmpTaxrate;
                if (_cursor.isNull(_cursorIndexOfTaxrate)) {
                    _tmpTaxrate = null;
                } else {
                    _tmpTaxrate = _cursor.getDouble(_cursorIndexOfTaxrate);
                }
                final String _tmpRounding;
                _tmpRounding = _cursor.getString(_cursorIndexOfRounding);
                final boolean _tmpDefaultLocation;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDefaultLocation);
                _tmpDefaultLocation = _tmp != 0;
                _result = new LocationEntity(_tmpName,_tmpRegion,_tmpLocale,_tmpTaxrate,_tmpRounding,_tmpDefaultLocation);
                _result.setId(_cursor.getLong(_cursorIndexOfId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getLocationCount() {
        final String _sql = "SELECT count(1) FROM locations";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<LocationEntity>> getLocations() {
        final String _sql = "SELECT * FROM locations ORDER BY name";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table names tell the invalidation tracker which writes make the result stale. false
        // means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"locations"}, false, new Callable<List<LocationEntity>>() {
            @Override
            public List<LocationEntity> call() throws Exception {
                // Runs on Room's query executor and may run many times. The cursor is closed after
                // each run, but the statement is kept.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfTaxrate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxrate");
                    final int _cursorIndexOfRounding = CursorUtil.getColumnIndexOrThrow(_cursor, "rounding");
                    final int _cursorIndexOfDefaultLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "default_location");
                    // The list is created even when there are no rows, so observers receive an
                    // empty list, not null.
                    final List<LocationEntity> _result = new ArrayList<LocationEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final LocationEntity _item;
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpRegion;
                        _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                        final String _tmpLocale;
                        _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        final Double _tmpTaxrate;
                        if (_cursor.isNull(_cursorIndexOfTaxrate)) {
                            _tmpTaxrate = null;
                        } else {
                            _tmpTaxrate = _cursor.getDouble(_cursorIndexOfTaxrate);
                        }
                        final String _tmpRounding;
                        _tmpRounding = _cursor.getString(_cursorIndexOfRounding);
                        final boolean _tmpDefaultLocation;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfDefaultLocation);
                        _tmpDefaultLocation = _tmp != 0;
                        _item = new LocationEntity(_tmpName,_tmpRegion,_tmpLocale,_tmpTaxrate,_tmpRounding,_tmpDefaultLocation);
                        _item.setId(_cursor.getLong(_cursorIndexOfId));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LocationEntity getDefaultLocation() {
        final String _sql = "SELECT * FROM locations WHERE default_location = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
            final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
            final int _cursorIndexOfTaxrate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxrate");
            final int _cursorIndexOfRounding = CursorUtil.getColumnIndexOrThrow(_cursor, "rounding");
            final int _cursorIndexOfDefaultLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "default_location");
            final LocationEntity _result;
            if(_cursor.moveToFirst()) {
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpRegion;
                _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                final String _tmpLocale;
                _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                final Double _tmpTaxrate;
                if (_cursor.isNull(_cursorIndexOfTaxrate)) {
                    _tmpTaxrate = null;
                } else {
                    _tmpTaxrate = _cursor.getDouble(_cursorIndexOfTaxrate);
                }
                final String _tmpRounding;
                _tmpRounding = _cursor.getString(_cursorIndexOfRounding);
                final boolean _tmpDefaultLocation;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDefaultLocation);
                _tmpDefaultLocation = _tmp != 0;
                _result = new LocationEntity(_tmpName,_tmpRegion,_tmpLocale,_tmpTaxrate,_tmpRounding,_tmpDefaultLocation);
                _result.setId(_cursor.getLong(_cursorIndexOfId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ShoppingItemEntity getShoppingItemById(final long id) {
        final String _sql = "SELECT * FROM shopping_items WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDiscountAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_amount");
            final int _cursorIndexOfTaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_amount");
            final int _cursorIndexOfSubTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_total");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            final int _cursorIndexOfTaxrate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxrate");
            final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
            final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "list_id");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final ShoppingItemEntity _result;
            if(_cursor.moveToFirst()) {
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final double _tmpPrice;
                _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                final int _tmpQuantity;
                // quantity is a primitive int, so a NULL stored there would read as 0.
                _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
                final Double _tmpTaxrate;
                if (_cursor.isNull(_cursorIndexOfTaxrate)) {
                    _tmpTaxrate = null;
                } else {
                    _tmpTaxrate = _cursor.getDouble(_cursorIndexOfTaxrate);
                }
                final Double _tmpDiscount;
                if (_cursor.isNull(_cursorIndexOfDiscount)) {
                    _tmpDiscount = null;
                } else {
                    _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
                }
                // list_id is read as a nullable Long, so an item with no list keeps null instead
                // of 0.
                final Long _tmpListId;
                if (_cursor.isNull(_cursorIndexOfListId)) {
                    _tmpListId = null;
                } else {
                    _tmpListId = _cursor.getLong(_cursorIndexOfListId);
                }
                final byte[] _tmpThumbnail;
                _tmpThumbnail = _cursor.getBlob(_cursorIndexOfThumbnail);
                // The constructor takes the input fields. The stored derived amounts are applied
                // after it through setters.
                _result = new ShoppingItemEntity(_tmpName,_tmpPrice,_tmpQuantity,_tmpTaxrate,_tmpDiscount,_tmpListId,_tmpThumbnail);
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                // discount_amount and tax_amount stay null when stored as NULL. sub_total below is
                // a primitive double, so a NULL there reads as 0.0.
                final Double _tmpDiscountAmount;
                if (_cursor.isNull(_cursorIndexOfDiscountAmount)) {
                    _tmpDiscountAmount = null;
                } else {
                    _tmpDiscountAmount = _cursor.getDouble(_cursorIndexOfDiscountAmount);
                }
                // These setter calls come after construction, so the object ends up with the
                // stored values of the derived columns.
                _result.setDiscountAmount(_tmpDiscountAmount);
                final Double _tmpTaxAmount;
                if (_cursor.isNull(_cursorIndexOfTaxAmount)) {
                    _tmpTaxAmount = null;
                } else {
                    _tmpTaxAmount = _cursor.getDouble(_cursorIndexOfTaxAmount);
                }
                _result.setTaxAmount(_tmpTaxAmount);
                final double _tmpSubTotal;
                _tmpSubTotal = _cursor.getDouble(_cursorIndexOfSubTotal);
                _result.setSubTotal(_tmpSubTotal);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ShoppingItemEntity> getShoppingItemsByShoppingListId(final long listId) {
        final String _sql = "SELECT * FROM shopping_items WHERE list_id = ? ORDER BY id desc;";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, listId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDiscountAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_amount");
            final int _cursorIndexOfTaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_amount");
            final int _cursorIndexOfSubTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_total");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            final int _cursorIndexOfTaxrate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxrate");
            final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
            final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "list_id");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final List<ShoppingItemEntity> _result = new ArrayList<ShoppingItemEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ShoppingItemEntity _item;
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final double _tmpPrice;
                _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                final int _tmpQuantity;
                _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
                final Double _tmpTaxrate;
                if (_cursor.isNull(_cursorIndexOfTaxrate)) {
                    _tmpTaxrate = null;
                } else {
                    _tmpTaxrate = _cursor.getDouble(_cursorIndexOfTaxrate);
                }
                final Double _tmpDiscount;
                if (_cursor.isNull(_cursorIndexOfDiscount)) {
                    _tmpDiscount = null;
                } else {
                    _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
                }
                final Long _tmpListId;
                if (_cursor.isNull(_cursorIndexOfListId)) {
                    _tmpListId = null;
                } else {
                    _tmpListId = _cursor.getLong(_cursorIndexOfListId);
                }
                final byte[] _tmpThumbnail;
                _tmpThumbnail = _cursor.getBlob(_cursorIndexOfThumbnail);
                _item = new ShoppingItemEntity(_tmpName,_tmpPrice,_tmpQuantity,_tmpTaxrate,_tmpDiscount,_tmpListId,_tmpThumbnail);
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                final Double _tmpDiscountAmount;
                if (_cursor.isNull(_cursorIndexOfDiscountAmount)) {
                    _tmpDiscountAmount = null;
                } else {
                    _tmpDiscountAmount = _cursor.getDouble(_cursorIndexOfDiscountAmount);
                }
                _item.setDiscountAmount(_tmpDiscountAmount);
                final Double _tmpTaxAmount;
                if (_cursor.isNull(_cursorIndexOfTaxAmount)) {
                    _tmpTaxAmount = null;
                } else {
                    _tmpTaxAmount = _cursor.getDouble(_cursorIndexOfTaxAmount);
                }
                _item.setTaxAmount(_tmpTaxAmount);
                final double _tmpSubTotal;
                _tmpSubTotal = _cursor.getDouble(_cursorIndexOfSubTotal);
                _item.setSubTotal(_tmpSubTotal);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String[] getItemNames() {
        final String _sql = "SELECT DISTINCT trim(name) FROM shopping_items WHERE name IS NOT NULL AND trim(name) <> '' ORDER BY name ASC LIMIT 500";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The array is sized from the cursor count, so it holds exactly the rows returned and
            // no empty slots.
            final String[] _result = new String[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final String _item;
                // Column 0 is the trimmed name, the only selected column.
                _item = _cursor.getString(0);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ItemImageEntity getItemImageByListIdAndItemId(final long listId, final long itemId) {
        final String _sql = "SELECT * FROM item_images WHERE list_id = ? and item_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, listId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, itemId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "list_id");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final ItemImageEntity _result;
            if(_cursor.moveToFirst()) {
                final long _tmpListId;
                _tmpListId = _cursor.getLong(_cursorIndexOfListId);
                final long _tmpItemId;
                _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
                final byte[] _tmpImage;
                _tmpImage = _cursor.getBlob(_cursorIndexOfImage);
                // list_id and item_id are primitive longs, so a NULL in either would read as 0.
                _result = new ItemImageEntity(_tmpListId,_tmpItemId,_tmpImage);
                _result.setId(_cursor.getLong(_cursorIndexOfId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<ShoppingListEntity>> getShoppingLists() {
        // The correlated subquery picks the thumbnail of the list's highest-id item whose
        // thumbnail has length > 0. LENGTH of a NULL thumbnail is NULL and fails the test, so a
        // list without any such item gets a NULL thumbnail.
        final String _sql = "SELECT list.*, location.name as location_name, location.region, (SELECT item.thumbnail FROM shopping_items item WHERE item.list_id=list.id AND LENGTH(item.thumbnail) > 0 ORDER BY item.id DESC LIMIT 1) AS thumbnail FROM shopping_lists list, locations location WHERE list.location_id = location.id and list.total > 0 ORDER BY time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Any write to items, lists or locations reruns the query, because thumbnails come from
        // items and names and regions come from locations.
        return __db.getInvalidationTracker().createLiveData(new String[]{"shopping_items","shopping_lists","locations"}, false, new Callable<List<ShoppingListEntity>>() {
            @Override
            public List<ShoppingListEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfExchangeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange_rate");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
                    final int _cursorIndexOfDiscountTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_total");
                    final int _cursorIndexOfTaxTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_total");
                    final int _cursorIndexOfTaxrate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxrate");
                    final int _cursorIndexOfTaxable = CursorUtil.getColumnIndexOrThrow(_cursor, "taxable");
                    final int _cursorIndexOfQuantityTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "qty_total");
                    final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
                    final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
                    final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
                    final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
                    final int _cursorIndexOfSecTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "sec_total");
                    final int _cursorIndexOfSecDiscountTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "sec_discount_total");
                    final int _cursorIndexOfSecTaxTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "sec_tax_total");
                    final int _cursorIndexOfShowSec = CursorUtil.getColumnIndexOrThrow(_cursor, "show_sec");
                    final int _cursorIndexOfFstCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "fst_currency");
                    final int _cursorIndexOfSecCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "sec_currency");
                    final int _cursorIndexOfSecRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "sec_region");
                    // location_name, region and thumbnail appear twice in the result, once from
                    // list.* and once from the added columns. Each lookup uses the same name, so
                    // these indexes and the ones above resolve to whichever column the cursor
                    // reports for that name.
                    final int _cursorIndexOfLocationName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
                    final int _cursorIndexOfRegion_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
                    final int _cursorIndexOfThumbnail_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
                    // An empty result still yields an empty list for observers.
                    final List<ShoppingListEntity> _result = new ArrayList<ShoppingListEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ShoppingListEntity _item;
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final double _tmpTotal;
                        _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
                        final Double _tmpDiscountTotal;
                        if (_cursor.isNull(_cursorIndexOfDiscountTotal)) {
                            _tmpDiscountTotal = null;
                        } else {
                            _tmpDiscountTotal = _cursor.getDouble(_cursorIndexOfDiscountTotal);
                        }
                        final Double _tmpTaxTotal;
                        if (_cursor.isNull(_cursorIndexOfTaxTotal)) {
                            _tmpTaxTotal = null;
                        } else {
                            _tmpTaxTotal = _cursor.getDouble(_cursorIndexOfTaxTotal);
                        }
                        final Double _tmpTaxrate;
                        if (_cursor.isNull(_cursorIndexOfTaxrate)) {
                            _tmpTaxrate = null;
                        } else {
                            _tmpTaxrate = _cursor.getDouble(_cursorIndexOfTaxrate);
                        }
                        final boolean _tmpTaxable;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfTaxable);
                        _tmpTaxable = _tmp != 0;
                        final int _tmpQuantityTotal;
                        // qty_total is read into an int.
                        _tmpQuantityTotal = _cursor.getInt(_cursorIndexOfQuantityTotal);
                        final long _tmpLocationId;
                        _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
                        final String _tmpLocationName;
                        _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
                        final String _tmpRegion;
                        _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                        final byte[] _tmpThumbnail;
                        _tmpThumbnail = _cursor.getBlob(_cursorIndexOfThumbnail);
                        final Double _tmpSecTotal;
                        if (_cursor.isNull(_cursorIndexOfSecTotal)) {
                            _tmpSecTotal = null;
                        } else {
                            _tmpSecTotal = _cursor.getDouble(_cursorIndexOfSecTotal);
                        }
                        final Double _tmpSecDiscountTotal;
                        if (_cursor.isNull(_cursorIndexOfSecDiscountTotal)) {
                            _tmpSecDiscountTotal = null;
                        } else {
                            _tmpSecDiscountTotal = _cursor.getDouble(_cursorIndexOfSecDiscountTotal);
                        }
                        final Double _tmpSecTaxTotal;
                        if (_cursor.isNull(_cursorIndexOfSecTaxTotal)) {
                            _tmpSecTaxTotal = null;
                        } else {
                            _tmpSecTaxTotal = _cursor.getDouble(_cursorIndexOfSecTaxTotal);
                        }
                        final boolean _tmpShowSec;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfShowSec);
                        _tmpShowSec = _tmp_1 != 0;
                        final String _tmpFstCurrency;
                        _tmpFstCurrency = _cursor.getString(_cursorIndexOfFstCurrency);
                        final String _tmpSecCurrency;
                        _tmpSecCurrency = _cursor.getString(_cursorIndexOfSecCurrency);
                        final String _tmpSecRegion;
                        _tmpSecRegion = _cursor.getString(_cursorIndexOfSecRegion);
                        final String _tmpLocationName_1;
                        _tmpLocationName_1 = _cursor.getString(_cursorIndexOfLocationName_1);
                        final String _tmpRegion_1;
                        _tmpRegion_1 = _cursor.getString(_cursorIndexOfRegion_1);
                        final byte[] _tmpThumbnail_1;
                        _tmpThumbnail_1 = _cursor.getBlob(_cursorIndexOfThumbnail_1);
                        // The constructor gets the 18 non-key fields. id, createdAt and
                        // exchangeRate are set after it.
                        _item = new ShoppingListEntity(_tmpName,_tmpTotal,_tmpDiscountTotal,_tmpTaxTotal,_tmpTaxrate,_tmpTaxable,_tmpQuantityTotal,_tmpLocationId,_tmpLocationName,_tmpRegion,_tmpThumbnail,_tmpSecTotal,_tmpSecDiscountTotal,_tmpSecTaxTotal,_tmpShowSec,_tmpFstCurrency,_tmpSecCurrency,_tmpSecRegion);
                        _item.setId(_cursor.getLong(_cursorIndexOfId));
                        final Calendar _tmpCreatedAt;
                        final long _tmp_2;
                        _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        // The stored time is turned back into a Calendar by the same converter
                        // used on insert.
                        _tmpCreatedAt = __calendarConverter.datestampToCalendar(_tmp_2);
                        _item.setCreatedAt(_tmpCreatedAt);
                        final Double _tmpExchangeRate;
                        // exchange_rate stays null when stored as NULL, instead of reading as 0.0.
                        if (_cursor.isNull(_cursorIndexOfExchangeRate)) {
                            _tmpExchangeRate = null;
                        } else {
                            _tmpExchangeRate = _cursor.getDouble(_cursorIndexOfExchangeRate);
                        }
                        _item.setExchangeRate(_tmpExchangeRate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<ShoppingListEntity>> getShoppingListsByLastNMth(final int months) {
        // Each time becomes a month key by dividing milliseconds by 1000, reading the result as
        // Unix seconds in UTC and formatting it as four-digit year plus two-digit month, so string
        // order equals time order. Example: if positive lists fall in months A, B and D, with C
        // empty, then months = 2 keeps D and B.
        final String _sql = "SELECT list.*, location.name as location_name, location.region, (SELECT item.thumbnail FROM shopping_items item WHERE item.list_id=list.id AND LENGTH(item.thumbnail) > 0 ORDER BY item.id DESC LIMIT 1) AS thumbnail FROM shopping_lists list, locations location WHERE list.location_id = location.id and list.total > 0 and (strftime('%Y%m', datetime(list.time/1000, 'unixepoch')) in (SELECT distinct strftime('%Y%m', datetime(innerList.time/1000, 'unixepoch')) mth from shopping_lists innerList WHERE innerList.total > 0 ORDER BY mth DESC LIMIT ?)) ORDER BY time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // months is bound as a long into the LIMIT of the month subquery. 0 yields no lists, and a
        // negative value lifts the limit in SQLite, so every month is kept.
        _statement.bindLong(_argIndex, months);
        // Watches the same three tables as getShoppingLists. Any new list in a new month can
        // change which months are kept.
        return __db.getInvalidationTracker().createLiveData(new String[]{"shopping_items","shopping_lists","locations"}, false, new Callable<List<ShoppingListEntity>>() {
            @Override
            public List<ShoppingListEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfExchangeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange_rate");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
                    final int _cursorIndexOfDiscountTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_total");
                    final int _cursorIndexOfTaxTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_total");
                    final int _cursorIndexOfTaxrate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxrate");
                    final int _cursorIndexOfTaxable = CursorUtil.getColumnIndexOrThrow(_cursor, "taxable");
                    final int _cursorIndexOfQuantityTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "qty_total");
                    final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
                    final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
                    final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
                    final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
                    final int _cursorIndexOfSecTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "sec_total");
                    final int _cursorIndexOfSecDiscountTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "sec_discount_total");
                    final int _cursorIndexOfSecTaxTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "sec_tax_total");
                    final int _cursorIndexOfShowSec = CursorUtil.getColumnIndexOrThrow(_cursor, "show_sec");
                    final int _cursorIndexOfFstCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "fst_currency");
                    final int _cursorIndexOfSecCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "sec_currency");
                    final int _cursorIndexOfSecRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "sec_region");
                    final int _cursorIndexOfLocationName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
                    final int _cursorIndexOfRegion_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
                    final int _cursorIndexOfThumbnail_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
                    final List<ShoppingListEntity> _result = new ArrayList<ShoppingListEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ShoppingListEntity _item;
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final double _tmpTotal;
                        _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
                        final Double _tmpDiscountTotal;
                        if (_cursor.isNull(_cursorIndexOfDiscountTotal)) {
                            _tmpDiscountTotal = null;
                        } else {
                            _tmpDiscountTotal = _cursor.getDouble(_cursorIndexOfDiscountTotal);
                        }
                        final Double _tmpTaxTotal;
                        if (_cursor.isNull(_cursorIndexOfTaxTotal)) {
                            _tmpTaxTotal = null;
                        } else {
                            _tmpTaxTotal = _cursor.getDouble(_cursorIndexOfTaxTotal);
                        }
                        final Double _tmpTaxrate;
                        if (_cursor.isNull(_cursorIndexOfTaxrate)) {
                            _tmpTaxrate = null;
                        } else {
                            _tmpTaxrate = _cursor.getDouble(_cursorIndexOfTaxrate);
                        }
                        final boolean _tmpTaxable;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfTaxable);
                        _tmpTaxable = _tmp != 0;
                        final int _tmpQuantityTotal;
                        _tmpQuantityTotal = _cursor.getInt(_cursorIndexOfQuantityTotal);
                        final long _tmpLocationId;
                        _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
                        final String _tmpLocationName;
                        _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
                        final String _tmpRegion;
                        _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                        final byte[] _tmpThumbnail;
                        _tmpThumbnail = _cursor.getBlob(_cursorIndexOfThumbnail);
                        final Double _tmpSecTotal;
                        if (_cursor.isNull(_cursorIndexOfSecTotal)) {
                            _tmpSecTotal = null;
                        } else {
                            _tmpSecTotal = _cursor.getDouble(_cursorIndexOfSecTotal);
                        }
                        final Double _tmpSecDiscountTotal;
                        if (_cursor.isNull(_cursorIndexOfSecDiscountTotal)) {
                            _tmpSecDiscountTotal = null;
                        } else {
                            _tmpSecDiscountTotal = _cursor.getDouble(_cursorIndexOfSecDiscountTotal);
                        }
                        final Double _tmpSecTaxTotal;
                        if (_cursor.isNull(_cursorIndexOfSecTaxTotal)) {
                            _tmpSecTaxTotal = null;
                        } else {
                            _tmpSecTaxTotal = _cursor.getDouble(_cursorIndexOfSecTaxTotal);
                        }
                        final boolean _tmpShowSec;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfShowSec);
                        _tmpShowSec = _tmp_1 != 0;
                        final String _tmpFstCurrency;
                        _tmpFstCurrency = _cursor.getString(_cursorIndexOfFstCurrency);
                        final String _tmpSecCurrency;
                        _tmpSecCurrency = _cursor.getString(_cursorIndexOfSecCurrency);
                        final String _tmpSecRegion;
                        _tmpSecRegion = _cursor.getString(_cursorIndexOfSecRegion);
                        final String _tmpLocationName_1;
                        _tmpLocationName_1 = _cursor.getString(_cursorIndexOfLocationName_1);
                        final String _tmpRegion_1;
                        _tmpRegion_1 = _cursor.getString(_cursorIndexOfRegion_1);
                        final byte[] _tmpThumbnail_1;
                        _tmpThumbnail_1 = _cursor.getBlob(_cursorIndexOfThumbnail_1);
                        // Same construction order as getShoppingLists: constructor first, then id,
                        // createdAt and exchangeRate through setters.
                        _item = new ShoppingListEntity(_tmpName,_tmpTotal,_tmpDiscountTotal,_tmpTaxTotal,_tmpTaxrate,_tmpTaxable,_tmpQuantityTotal,_tmpLocationId,_tmpLocationName,_tmpRegion,_tmpThumbnail,_tmpSecTotal,_tmpSecDiscountTotal,_tmpSecTaxTotal,_tmpShowSec,_tmpFstCurrency,_tmpSecCurrency,_tmpSecRegion);
                        _item.setId(_cursor.getLong(_cursorIndexOfId));
                        final Calendar _tmpCreatedAt;
                        final long _tmp_2;
                        _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _tmpCreatedAt = __calendarConverter.datestampToCalendar(_tmp_2);
                        _item.setCreatedAt(_tmpCreatedAt);
                        final Double _tmpExchangeRate;
                        if (_cursor.isNull(_cursorIndexOfExchangeRate)) {
                            _tmpExchangeRate = null;
                        } else {
                            _tmpExchangeRate = _cursor.getDouble(_cursorIndexOfExchangeRate);
                        }
                        _item.setExchangeRate(_tmpExchangeRate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public ShoppingListEntity getShoppingListById(final long id) {
        final String _sql = "SELECT * FROM shopping_lists WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfExchangeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange_rate");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final int _cursorIndexOfDiscountTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_total");
            final int _cursorIndexOfTaxTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_total");
            final int _cursorIndexOfTaxrate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxrate");
            final int _cursorIndexOfTaxable = CursorUtil.getColumnIndexOrThrow(_cursor, "taxable");
            final int _cursorIndexOfQuantityTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "qty_total");
            final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
            final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfSecTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "sec_total");
            final int _cursorIndexOfSecDiscountTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "sec_discount_total");
            final int _cursorIndexOfSecTaxTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "sec_tax_total");
            final int _cursorIndexOfShowSec = CursorUtil.getColumnIndexOrThrow(_cursor, "show_sec");
            final int _cursorIndexOfFstCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "fst_currency");
            final int _cursorIndexOfSecCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "sec_currency");
            final int _cursorIndexOfSecRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "sec_region");
            final ShoppingListEntity _result;
            // An absent id leads to the null return in the else branch.
            if(_cursor.moveToFirst()) {
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final double _tmpTotal;
                _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
                final Double _tmpDiscountTotal;
                if (_cursor.isNull(_cursorIndexOfDiscountTotal)) {
                    _tmpDiscountTotal = null;
                } else {
                    _tmpDiscountTotal = _cursor.getDouble(_cursorIndexOfDiscountTotal);
                }
                final Double _tmpTaxTotal;
                if (_cursor.isNull(_cursorIndexOfTaxTotal)) {
                    _tmpTaxTotal = null;
                } else {
                    _tmpTaxTotal = _cursor.getDouble(_cursorIndexOfTaxTotal);
                }
                final Double _tmpTaxrate;
                if (_cursor.isNull(_cursorIndexOfTaxrate)) {
                    _tmpTaxrate = null;
                } else {
                    _tmpTaxrate = _cursor.getDouble(_cursorIndexOfTaxrate);
                }
                final boolean _tmpTaxable;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfTaxable);
                _tmpTaxable = _tmp != 0;
                final int _tmpQuantityTotal;
                _tmpQuantityTotal = _cursor.getInt(_cursorIndexOfQuantityTotal);
                final long _tmpLocationId;
                _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
                final String _tmpLocationName;
                _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
                final String _tmpRegion;
                _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                final byte[] _tmpThumbnail;
                _tmpThumbnail = _cursor.getBlob(_cursorIndexOfThumbnail);
                final Double _tmpSecTotal;
                if (_cursor.isNull(_cursorIndexOfSecTotal)) {
                    _tmpSecTotal = null;
                } else {
                    _tmpSecTotal = _cursor.getDouble(_cursorIndexOfSecTotal);
                }
                final Double _tmpSecDiscountTotal;
                if (_cursor.isNull(_cursorIndexOfSecDiscountTotal)) {
                    _tmpSecDiscountTotal = null;
                } else {
                    _tmpSecDiscountTotal = _cursor.getDouble(_cursorIndexOfSecDiscountTotal);
                }
                final Double _tmpSecTaxTotal;
                if (_cursor.isNull(_cursorIndexOfSecTaxTotal)) {
                    _tmpSecTaxTotal = null;
                } else {
                    _tmpSecTaxTotal = _cursor.getDouble(_cursorIndexOfSecTaxTotal);
                }
                final boolean _tmpShowSec;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfShowSec);
                _tmpShowSec = _tmp_1 != 0;
                final String _tmpFstCurrency;
                _tmpFstCurrency = _cursor.getString(_cursorIndexOfFstCurrency);
                final String _tmpSecCurrency;
                _tmpSecCurrency = _cursor.getString(_cursorIndexOfSecCurrency);
                final String _tmpSecRegion;
                _tmpSecRegion = _cursor.getString(_cursorIndexOfSecRegion);
                // Fields are built in the same order as in the LiveData reads, so a change to the
                // constructor has to be made in all three.
                _result = new ShoppingListEntity(_tmpName,_tmpTotal,_tmpDiscountTotal,_tmpTaxTotal,_tmpTaxrate,_tmpTaxable,_tmpQuantityTotal,_tmpLocationId,_tmpLocationName,_tmpRegion,_tmpThumbnail,_tmpSecTotal,_tmpSecDiscountTotal,_tmpSecTaxTotal,_tmpShowSec,_tmpFstCurrency,_tmpSecCurrency,_tmpSecRegion);
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                final Calendar _tmpCreatedAt;
                final long _tmp_2;
                _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
                _tmpCreatedAt = __calendarConverter.datestampToCalendar(_tmp_2);
                _result.setCreatedAt(_tmpCreatedAt);
                final Double _tmpExchangeRate;
                if (_cursor.isNull(_cursorIndexOfExchangeRate)) {
                    _tmpExchangeRate = null;
                } else {
                    _tmpExchangeRate = _cursor.getDouble(_cursorIndexOfExchangeRate);
                }
                _result.setExchangeRate(_tmpExchangeRate);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getShoppingListMonthCount() {
        // COUNT always returns one row, so the fallback to 0 in the else branch only covers an
        // empty cursor.
        final String _sql = "SELECT COUNT (DISTINCT strftime('%Y%m', datetime(time/1000, 'unixepoch'))) FROM shopping_lists WHERE total > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getShoppingListCountByLocationId(final long locationId) {
        final String _sql = "SELECT COUNT(1) FROM shopping_lists WHERE location_id = ? and total > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, locationId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getShoppingListCountWithZeroTotal() {
        final String _sql = "SELECT COUNT(1) FROM shopping_lists WHERE total = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getShoppingListCount() {
        final String _sql = "SELECT COUNT(1) FROM shopping_lists";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public CurrencyAndRegion getPreviousSecCurrencyAndRegion() {
        // The aliases currency and region match the column names looked up below, so the
        // CurrencyAndRegion constructor receives them in that order.
        final String _sql = "SELECT sec_currency AS currency, sec_region AS region FROM shopping_lists WHERE sec_currency IS NOT NULL ORDER BY time DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
            final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
            final CurrencyAndRegion _result;
            if(_cursor.moveToFirst()) {
                final String _tmpCurrency;
                _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                final String _tmpRegion;
                _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                _result = new CurrencyAndRegion(_tmpCurrency,_tmpRegion);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String[] getStoreNames() {
        final String _sql = "SELECT DISTINCT trim(name) FROM shopping_lists WHERE total > 0 AND name IS NOT NULL AND trim(name) <> '' ORDER BY name ASC LIMIT 100";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Sized from the cursor count, so the array has no empty slots.
            final String[] _result = new String[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
