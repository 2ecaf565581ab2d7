/*
 * Opens the SQLite file through a RoomOpenHelper whose delegate creates or drops the tables and
 * writes the identity hash. On open, the delegate records the connection and starts invalidation
 * tracking over the same three tables, so Flow queries from the DAOs re-run after writes. Each DAO
 * is built lazily, once per database instance, under double-checked locking on a volatile field.
 * The DAOs' converter needs are reported to Room. clearAllTables empties every table in one
 * transaction, then checkpoints the WAL and vacuums.
 */
package com.talvalia.flower_tv.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.talvalia.flower_tv.data.local.dao.MoviesDao;
import com.talvalia.flower_tv.data.local.dao.MoviesDao_Impl;
import com.talvalia.flower_tv.data.local.dao.TvsDao;
import com.talvalia.flower_tv.data.local.dao.TvsDao_Impl;
import com.talvalia.flower_tv.data.local.dao.VideoPositionDao;
import com.talvalia.flower_tv.data.local.dao.VideoPositionDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room database that Room.databaseBuilder finds by name: tables tvs, movies and
 * video_positions, whose columns are the fields of Tv, Movie and VideoPosition. Lists are stored as
 * text through FlowerTypeConvertor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FlowerDatabase_Impl extends FlowerDatabase {
  // The same value is passed to RoomOpenHelper as both identity hashes and stored in
  // room_master_table, so the hash read back on open is compared against it.
  private static final String IDENTITY_HASH = "flower-db-1";

  // Volatile so that the unlocked first check in tvsDao() sees either null or a fully constructed
  // DAO; the same holds for the two fields below.
  private volatile TvsDao _tvsDao;

  private volatile MoviesDao _moviesDao;

  private volatile VideoPositionDao _videoPositionDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate's argument is the schema version, 1; getAutoMigrations supplies no migrations.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `tvs` (`id` TEXT NOT NULL, `area` TEXT NOT NULL, `desc` TEXT NOT NULL, `director` TEXT NOT NULL, `name` TEXT NOT NULL, `py` TEXT NOT NULL, `publishYear` TEXT NOT NULL, `series` TEXT NOT NULL, `starring` TEXT NOT NULL, `category` TEXT NOT NULL, `thumbUrl` TEXT NOT NULL, `createdAt` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // director, source, starring and category hold the text form of lists written by __bind in
        // MoviesDao_Impl. bookmarked holds a boolean as 1 or 0, and every column is NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `movies` (`id` TEXT NOT NULL, `area` TEXT NOT NULL, `desc` TEXT NOT NULL, `director` TEXT NOT NULL, `name` TEXT NOT NULL, `publishYear` TEXT NOT NULL, `source` TEXT NOT NULL, `starring` TEXT NOT NULL, `category` TEXT NOT NULL, `thumbUrl` TEXT NOT NULL, `py` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `bookmarked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // episode is the only nullable column in the schema, which matches the nullable episode of
        // VideoPosition; position is an INTEGER that holds the Long value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `video_positions` (`id` TEXT NOT NULL, `episode` INTEGER, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The master table keeps one row with id 42, and INSERT OR REPLACE overwrites that row
        // rather than adding a second one when tables are created again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the three data tables are dropped; room_master_table is left in place.
        db.execSQL("DROP TABLE IF EXISTS `tvs`");
        db.execSQL("DROP TABLE IF EXISTS `movies`");
        db.execSQL("DROP TABLE IF EXISTS `video_positions`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is kept before the tracker is initialised on it, so that DAO queries and
        // invalidation use this same open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Runs before any migration step.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name comes from config.name, so the name given to the database builder selects the
    // file; a null name makes SupportSQLiteOpenHelper open an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // The shadow-table and view maps are empty. Only these three names can be observed, so a Flow
    // query that watches any other table would be rejected by the tracker.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "tvs", "movies", "video_positions");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the builder allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three DELETEs commit together, or none of them does if one throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tvs`");
      _db.execSQL("DELETE FROM `movies`");
      _db.execSQL("DELETE FROM `video_positions`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction has ended, so VACUUM can reclaim the freed
      // pages. VACUUM is skipped while an outer transaction is still open, because SQLite refuses
      // it inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Each DAO's converters; FlowerTypeConvertor is among them, so getDatabase's addTypeConverter is
  // accepted.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TvsDao.class, TvsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MoviesDao.class, MoviesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VideoPositionDao.class, VideoPositionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto migrations exist, so both sets returned here are empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public TvsDao tvsDao() {
    // Fast path without the lock. The re-check inside the synchronized block means that two
    // threads racing on a fresh database still share one TvsDao_Impl.
    if (_tvsDao != null) {
      return _tvsDao;
    }
    synchronized (this) {
      if (_tvsDao == null) {
        _tvsDao = new TvsDao_Impl(this);
      }
      return _tvsDao;
    }
  }

  @Override
  public MoviesDao moviesDao() {
    // Same double-checked creation as tvsDao(), for the movies DAO.
    if (_moviesDao != null) {
      return _moviesDao;
    }
    synchronized (this) {
      if (_moviesDao == null) {
        _moviesDao = new MoviesDao_Impl(this);
      }
      return _moviesDao;
    }
  }

  @Override
  public VideoPositionDao videoPositionDao() {
    // Same double-checked creation, for the video position DAO.
    if (_videoPositionDao != null) {
      return _videoPositionDao;
    }
    synchronized (this) {
      if (_videoPositionDao == null) {
        _videoPositionDao = new VideoPositionDao_Impl(this);
      }
      return _videoPositionDao;
    }
  }
}
