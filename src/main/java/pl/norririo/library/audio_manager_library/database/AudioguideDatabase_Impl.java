/*
 * Runs the audioguide database on the Room library. It builds the SQLite open helper, whose
 * callback creates, drops and checks four tables (AudioPlace, AudioTrip, VisitedPlace,
 * CurrentPlace), registers those tables with an invalidation tracker, wipes them on request and
 * hands out lazily built DAO objects. The open callback runs createAllTables on a new file and
 * validateMigration after migrations. On every open it stores the handle and turns on foreign keys
 * before any registered callbacks run. The three DAO fields are filled on first use and then
 * shared by all callers.
 */
package pl.norririo.library.audio_manager_library.database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripDao;
import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripDao_Impl;
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesDao;
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesDao_Impl;
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesDao;
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AudioguideDatabase_Impl extends AudioguideDatabase {
  // The cached DAOs are volatile so the unlocked null check in each getter sees an object that
  // another thread fully built under the lock.
  private volatile AudioTripDao _audioTripDao;

  private volatile VisitedPlacesDao _visitedPlacesDao;

  private volatile CurrentPlacesDao _currentPlacesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 7 goes to the delegate. The two strings after the delegate are identity
    // hashes that RoomOpenHelper compares with the hash stored in room_master_table, to detect a
    // file whose schema does not match this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AudioPlace rows point to an AudioTrip through tripId. ON DELETE CASCADE removes a trip's
        // places when the trip is deleted, but only while foreign keys are enforced, which onOpen
        // turns on. latitude, longitude and uri are the only nullable columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AudioPlace` (`name` TEXT NOT NULL, `latitude` REAL, `longitude` REAL, `locationRadius` REAL NOT NULL, `uri` TEXT, `resourceId` INTEGER NOT NULL, `beaconId` TEXT NOT NULL, `itemId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `tripId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`tripId`) REFERENCES `AudioTrip`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing tripId lets per-trip lookups and the cascade delete find a trip's places
        // without scanning the whole table.
        _db.execSQL("CREATE  INDEX `index_AudioPlace_tripId` ON `AudioPlace` (`tripId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AudioTrip` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // VisitedPlace is keyed on the pair (tripId, itemId), so an item is recorded at most once
        // per trip. CurrentPlace has its own autoincrement id instead, so the same pair may appear
        // in several rows. Neither table has a foreign key, so deleting a trip leaves their rows
        // in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VisitedPlace` (`tripId` INTEGER NOT NULL, `itemId` INTEGER NOT NULL, PRIMARY KEY(`tripId`, `itemId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CurrentPlace` (`tripId` INTEGER NOT NULL, `itemId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // room_master_table keeps a single row with a fixed id. INSERT OR REPLACE overwrites that
        // row rather than adding another, and it holds the same hash passed to RoomOpenHelper
        // below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2d5d8259d83f0a683e73da55dc2f558a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops every table without keeping data. createAllTables is the counterpart that rebuilds
        // them.
        _db.execSQL("DROP TABLE IF EXISTS `AudioPlace`");
        _db.execSQL("DROP TABLE IF EXISTS `AudioTrip`");
        _db.execSQL("DROP TABLE IF EXISTS `VisitedPlace`");
        _db.execSQL("DROP TABLE IF EXISTS `CurrentPlace`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to each registered callback in list order. The null check covers the
        // case where no callback list exists.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off on each new connection, so it is switched on
        // at every open. Without it the AudioPlace cascade would not fire.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the tracker on this connection so that writes to the four tables can be
        // reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migrating. This schema declares no FTS
        // tables, so it has none of its own.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each table is checked the same way. The expected TableInfo is built from column name,
        // type, not-null flag and primary-key position, and it is compared with what
        // TableInfo.read finds in the migrated file. Any difference throws, with both descriptions
        // in the message.
        final HashMap<String, TableInfo.Column> _columnsAudioPlace = new HashMap<String, TableInfo.Column>(11);
        _columnsAudioPlace.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsAudioPlace.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0));
        _columnsAudioPlace.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0));
        _columnsAudioPlace.put("locationRadius", new TableInfo.Column("locationRadius", "REAL", true, 0));
        _columnsAudioPlace.put("uri", new TableInfo.Column("uri", "TEXT", false, 0));
        _columnsAudioPlace.put("resourceId", new TableInfo.Column("resourceId", "INTEGER", true, 0));
        _columnsAudioPlace.put("beaconId", new TableInfo.Column("beaconId", "TEXT", true, 0));
        _columnsAudioPlace.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 0));
        _columnsAudioPlace.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        _columnsAudioPlace.put("tripId", new TableInfo.Column("tripId", "INTEGER", true, 0));
        // Primary-key position 1 marks id as the only key column. Position 0 means a column is not
        // part of the key.
        _columnsAudioPlace.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudioPlace = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the on-delete action, the on-update action, then
        // the child and parent columns. They must match the FOREIGN KEY clause in createAllTables.
        _foreignKeysAudioPlace.add(new TableInfo.ForeignKey("AudioTrip", "CASCADE", "NO ACTION", Arrays.asList("tripId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAudioPlace = new HashSet<TableInfo.Index>(1);
        _indicesAudioPlace.add(new TableInfo.Index("index_AudioPlace_tripId", false, Arrays.asList("tripId")));
        final TableInfo _infoAudioPlace = new TableInfo("AudioPlace", _columnsAudioPlace, _foreignKeysAudioPlace, _indicesAudioPlace);
        final TableInfo _existingAudioPlace = TableInfo.read(_db, "AudioPlace");
        if (! _infoAudioPlace.equals(_existingAudioPlace)) {
          throw new IllegalStateException("Migration didn't properly handle AudioPlace(pl.norririo.library.audio_manager_library.model.AudioPlace).\n"
                  + " Expected:\n" + _infoAudioPlace + "\n"
                  + " Found:\n" + _existingAudioPlace);
        }
        final HashMap<String, TableInfo.Column> _columnsAudioTrip = new HashMap<String, TableInfo.Column>(2);
        _columnsAudioTrip.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAudioTrip.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudioTrip = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAudioTrip = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAudioTrip = new TableInfo("AudioTrip", _columnsAudioTrip, _foreignKeysAudioTrip, _indicesAudioTrip);
        final TableInfo _existingAudioTrip = TableInfo.read(_db, "AudioTrip");
        if (! _infoAudioTrip.equals(_existingAudioTrip)) {
          throw new IllegalStateException("Migration didn't properly handle AudioTrip(pl.norririo.library.audio_manager_library.model.AudioTrip).\n"
                  + " Expected:\n" + _infoAudioTrip + "\n"
                  + " Found:\n" + _existingAudioTrip);
        }
        final HashMap<String, TableInfo.Column> _columnsVisitedPlace = new HashMap<String, TableInfo.Column>(2);
        // Positions 1 and 2 describe the key (tripId, itemId) in that order, so a migration that
        // swaps the key columns fails the check.
        _columnsVisitedPlace.put("tripId", new TableInfo.Column("tripId", "INTEGER", true, 1));
        _columnsVisitedPlace.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisitedPlace = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisitedPlace = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisitedPlace = new TableInfo("VisitedPlace", _columnsVisitedPlace, _foreignKeysVisitedPlace, _indicesVisitedPlace);
        final TableInfo _existingVisitedPlace = TableInfo.read(_db, "VisitedPlace");
        if (! _infoVisitedPlace.equals(_existingVisitedPlace)) {
          throw new IllegalStateException("Migration didn't properly handle VisitedPlace(pl.norririo.library.audio_manager_library.model.VisitedPlace).\n"
                  + " Expected:\n" + _infoVisitedPlace + "\n"
                  + " Found:\n" + _existingVisitedPlace);
        }
        final HashMap<String, TableInfo.Column> _columnsCurrentPlace = new HashMap<String, TableInfo.Column>(3);
        _columnsCurrentPlace.put("tripId", new TableInfo.Column("tripId", "INTEGER", true, 0));
        _columnsCurrentPlace.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 0));
        _columnsCurrentPlace.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCurrentPlace = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCurrentPlace = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCurrentPlace = new TableInfo("CurrentPlace", _columnsCurrentPlace, _foreignKeysCurrentPlace, _indicesCurrentPlace);
        final TableInfo _existingCurrentPlace = TableInfo.read(_db, "CurrentPlace");
        if (! _infoCurrentPlace.equals(_existingCurrentPlace)) {
          throw new IllegalStateException("Migration didn't properly handle CurrentPlace(pl.norririo.library.audio_manager_library.model.CurrentPlace).\n"
                  + " Expected:\n" + _infoCurrentPlace + "\n"
                  + " Found:\n" + _existingCurrentPlace);
        }
      }
    }, "2d5d8259d83f0a683e73da55dc2f558a", "91c306a61716d3c7fcb8d2dea5645846");
    // The helper comes from the factory in the configuration and uses the configured file name and
    // the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps stay empty and only the four named
    // tables are watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AudioPlace","AudioTrip","VisitedPlace","CurrentPlace");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, because the deletes, the
    // checkpoint and VACUUM can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // From API 21 on, foreign key checks are deferred to commit inside the transaction. Earlier
    // versions turn enforcement off for the whole wipe and restore it in finally. Either way the
    // fixed delete order cannot break a constraint partway through.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // This must run before beginTransaction, because SQLite ignores changes to foreign_keys
        // inside a transaction.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys lasts only for the current transaction, so it is set after
        // beginTransaction and resets itself at commit.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `AudioPlace`");
      _db.execSQL("DELETE FROM `AudioTrip`");
      _db.execSQL("DELETE FROM `VisitedPlace`");
      _db.execSQL("DELETE FROM `CurrentPlace`");
      // If any delete throws, this line is skipped, so endTransaction rolls back all four deletes
      // together.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint writes the committed deletes back into the main file. VACUUM then
      // runs only when no outer transaction is still open, since SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AudioTripDao getAudioTripDao() {
    // The fast path reads the volatile field without locking. The second check under the lock
    // stops two racing threads from each building an AudioTripDao_Impl.
    if (_audioTripDao != null) {
      return _audioTripDao;
    } else {
      synchronized(this) {
        if(_audioTripDao == null) {
          _audioTripDao = new AudioTripDao_Impl(this);
        }
        return _audioTripDao;
      }
    }
  }

  @Override
  public VisitedPlacesDao getVisitedPlacesDao() {
    if (_visitedPlacesDao != null) {
      return _visitedPlacesDao;
    } else {
      // Uses the same lock as the other getters, so creating one DAO briefly blocks first calls to
      // the others.
      synchronized(this) {
        if(_visitedPlacesDao == null) {
          _visitedPlacesDao = new VisitedPlacesDao_Impl(this);
        }
        return _visitedPlacesDao;
      }
    }
  }

  @Override
  public CurrentPlacesDao getCurrentPlacesDao() {
    // After the first call every caller gets the same instance, so it can be kept and reused.
    if (_currentPlacesDao != null) {
      return _currentPlacesDao;
    } else {
      synchronized(this) {
        if(_currentPlacesDao == null) {
          _currentPlacesDao = new CurrentPlacesDao_Impl(this);
        }
        return _currentPlacesDao;
      }
    }
  }
}
