/*
 * Implements the trip DAO on Room. Inserts go through insertion adapters built once in the
 * constructor, and each insert runs in its own transaction. The suspend variants hand the same
 * work to CoroutinesRoom.execute, which runs it away from the caller's thread. Trips with places
 * are read in two steps: queryTripsWithPlaces reads the trip rows, then
 * __fetchRelationshipAudioPlace loads all their places with one IN query and files them by tripId,
 * and queryAudioPlaces turns every place cursor into objects. The LiveData variants wrap the same
 * queries in the invalidation tracker, so each one runs again whenever one of the tables it lists
 * changes.
 */
package pl.norririo.library.audio_manager_library.database.audio_trip;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import pl.norririo.library.audio_manager_library.model.AudioPlace;
import pl.norririo.library.audio_manager_library.model.AudioTrip;
import pl.norririo.library.audio_manager_library.model.AudioTripWithPlaces;

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class AudioTripDao_Impl implements AudioTripDao {
  // Every adapter, statement and transaction in this class runs against this one database.
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapterOfAudioTrip;

  private final EntityInsertionAdapter insertionAdapterOfAudioPlace;

  // A shared statement is compiled once and reused, so each acquire must be matched by a release.
  private final SharedSQLiteStatement preparedStmtOfRemoveAudioTrip;

  public AudioTripDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfAudioTrip = new EntityInsertionAdapter<AudioTrip>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `AudioTrip`(`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioTrip value) {
        // Positions 1 and 2 follow the column order in createQuery.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getName());
      }
    };
    this.insertionAdapterOfAudioPlace = new EntityInsertionAdapter<AudioPlace>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL through nullif, so SQLite assigns a new rowid.
        return "INSERT OR REPLACE INTO `AudioPlace`(`name`,`latitude`,`longitude`,`locationRadius`,`uri`,`resourceId`,`beaconId`,`itemId`,`position`,`tripId`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioPlace value) {
        stmt.bindString(1, value.getName());
        // Latitude and longitude are nullable boxed Doubles; they are bound as NULL instead of
        // being unboxed.
        if (value.getLatitude() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLongitude());
        }
        stmt.bindDouble(4, value.getLocationRadius());
        if (value.getUri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUri());
        }
        stmt.bindLong(6, value.getResourceId());
        stmt.bindString(7, value.getBeaconId());
        stmt.bindLong(8, value.getItemId());
        stmt.bindLong(9, value.getPosition());
        stmt.bindLong(10, value.getTripId());
        // The id goes through nullif, so a place with id 12 replaces row 12, while an id of 0 gets
        // a new row.
        stmt.bindLong(11, value.getId());
      }
    };
    this.preparedStmtOfRemoveAudioTrip = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is bound with the trip id each time the statement is acquired.
        final String _query = "DELETE FROM AudioTrip where id = ?";
        return _query;
      }
    };
  }

  @Override
  public long addAudioTripSync(final AudioTrip trip) {
    // setTransactionSuccessful runs only if the insert returns, so endTransaction commits then; if
    // the insert throws, endTransaction rolls the insert back.
    db.beginTransaction();
    try {
      // Returns the rowid; because AudioTrip's Int primary key aliases the rowid, this is the trip
      // id itself.
      long _result = insertionAdapterOfAudioTrip.insertAndReturnId(trip);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public long addAudioPlaceSync(final AudioPlace place) {
    db.beginTransaction();
    try {
      // Returns the new generated id, or the given id when an existing row was replaced.
      long _result = insertionAdapterOfAudioPlace.insertAndReturnId(place);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Object addAudioTrip(final AudioTrip trip, Continuation<? super Long> continuation) {
    // With inTransaction set to true, Room runs the callable on its transaction executor and
    // resumes the continuation with the result; returning Object is the Kotlin convention for a
    // suspend function.
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        return addAudioTripSync(trip);
      }
    }, continuation);
  }

  @Override
  public Object addAudioPlace(final AudioPlace place, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        return addAudioPlaceSync(place);
      }
    }, continuation);
  }

  // The interface's own body runs inside one transaction, so the trip and its places are stored
  // together or not at all.
  @Override
  public List<Long> addAudioTripWithPlaces(final AudioTripWithPlaces trip) {
    db.beginTransaction();
    try {
      // The default body calls this instance's own insert methods, so their nested transactions
      // join this one, and a failure in any of them rolls back the whole trip.
      List<Long> _result = AudioTripDao.DefaultImpls.addAudioTripWithPlaces(AudioTripDao_Impl.this, trip);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Object getAudioTrips(Continuation<? super List<AudioTripWithPlaces>> continuation) {
    // Each call acquires a fresh statement and releases it after its single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AudioTrip", 0);
    return CoroutinesRoom.execute(db, true, new Callable<List<AudioTripWithPlaces>>() {
      @Override
      public List<AudioTripWithPlaces> call() throws Exception {
        try {
          return queryTripsWithPlaces(_statement);
        } finally {
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<AudioTripWithPlaces>> observeAudioTrips() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AudioTrip", 0);
    // A write to either table runs the callable again, because a trip's places live in AudioPlace.
    return db.getInvalidationTracker().createLiveData(new String[]{"AudioPlace","AudioTrip"}, true, new Callable<List<AudioTripWithPlaces>>() {
      @Override
      public List<AudioTripWithPlaces> call() throws Exception {
        return queryTripsWithPlaces(_statement);
      }

      @Override
      protected void finalize() {
        // The statement is kept for every rerun and is released only when the callable is
        // finalized.
        _statement.release();
      }
    });
  }

  // A trip that is not stored gives null, whatever the declared type says.
  @Override
  public AudioTripWithPlaces getAudioTrip(final int tripId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AudioTrip where id = ?", 1);
    _statement.bindLong(1, tripId);
    try {
      // The id is the primary key, so at most one trip matches; firstOrNull gives null when none
      // does.
      return firstOrNull(queryTripsWithPlaces(_statement));
    } finally {
      _statement.release();
    }
  }

  @Override
  public LiveData<AudioTripWithPlaces> observeAudioTrip(final int tripId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AudioTrip where id = ?", 1);
    _statement.bindLong(1, tripId);
    // AudioPlace is watched as well, so adding or removing a place of this trip sends a new value.
    return db.getInvalidationTracker().createLiveData(new String[]{"AudioPlace","AudioTrip"}, true, new Callable<AudioTripWithPlaces>() {
      @Override
      public AudioTripWithPlaces call() throws Exception {
        return firstOrNull(queryTripsWithPlaces(_statement));
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getAudioPlaces(final int tripId, Continuation<? super List<AudioPlace>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AudioPlace where tripId = ?", 1);
    _statement.bindLong(1, tripId);
    // executeAudioPlaces runs the query and then releases the statement.
    return executeAudioPlaces(_statement, continuation);
  }

  @Override
  public Object getAudioPlacesSize(final int tripId, Continuation<? super Integer> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM AudioPlace where tripId = ?", 1);
    _statement.bindLong(1, tripId);
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(db, _statement, false);
          try {
            final Integer _result;
            // COUNT(*) yields one row, so a trip without places gives 0 here, not null.
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
              _result = _cursor.getInt(0);
            } else {
              _result = null;
            }
            db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // The statement is released after its cursor is closed; it is used only once.
            _statement.release();
          }
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAudioPlaces(Continuation<? super List<AudioPlace>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AudioPlace", 0);
    return executeAudioPlaces(_statement, continuation);
  }

  @Override
  public LiveData<List<AudioPlace>> observeAudioPlaces(final int tripId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AudioPlace where tripId = (?)", 1);
    _statement.bindLong(1, tripId);
    // Only AudioPlace is watched. It is a single query, so it runs outside a transaction.
    return db.getInvalidationTracker().createLiveData(new String[]{"AudioPlace"}, false, new Callable<List<AudioPlace>>() {
      @Override
      public List<AudioPlace> call() throws Exception {
        return queryAudioPlaces(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<AudioPlace> observeCurrentAudioPlace(final int tripId) {
    // The join keeps the places whose trip and item ids match a CurrentPlace row; for example,
    // CurrentPlace(tripId 3, itemId 7) selects the place of trip 3 with itemId 7.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT AudioPlace.* FROM AudioPlace INNER JOIN CurrentPlace ON CurrentPlace.tripId = AudioPlace.tripId AND CurrentPlace.itemId = AudioPlace.itemId where AudioPlace.tripId = ?", 1);
    _statement.bindLong(1, tripId);
    // CurrentPlace is watched, so moving the current place sends the new place.
    return db.getInvalidationTracker().createLiveData(new String[]{"AudioPlace","CurrentPlace"}, false, new Callable<AudioPlace>() {
      @Override
      public AudioPlace call() throws Exception {
        return firstOrNull(queryAudioPlaces(_statement));
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object removeAudioTrip(final int tripId, Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The statement is acquired before the transaction starts and released after it ends,
        // which returns it for the next call.
        final SupportSQLiteStatement _stmt = preparedStmtOfRemoveAudioTrip.acquire();
        _stmt.bindLong(1, tripId);
        db.beginTransaction();
        try {
          // The foreign key removes the trip's places with it.
          final Integer _result = _stmt.executeUpdateDelete();
          // The result is the number of trip rows deleted: 1 for a stored id, 0 for an unknown
          // one.
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
          preparedStmtOfRemoveAudioTrip.release(_stmt);
        }
      }
    }, continuation);
  }

  // Used by both getAudioPlaces overloads. It releases the statement after the query, so callers
  // must not run it again.
  private Object executeAudioPlaces(final RoomSQLiteQuery _statement, Continuation<? super List<AudioPlace>> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<List<AudioPlace>>() {
      @Override
      public List<AudioPlace> call() throws Exception {
        db.beginTransaction();
        try {
          final List<AudioPlace> _result = queryAudioPlaces(_statement);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Reads the trips, then all their places with one more query, in one transaction.
  private List<AudioTripWithPlaces> queryTripsWithPlaces(final RoomSQLiteQuery _statement) {
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, true);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        // Every trip id starts with an empty list, so a trip without places ends up with an empty
        // list rather than null.
        final LongSparseArray<ArrayList<AudioPlace>> _collectionAudioPlaces = new LongSparseArray<ArrayList<AudioPlace>>();
        // The first pass only collects the trip ids for the relation query.
        while (_cursor.moveToNext()) {
          _collectionAudioPlaces.put(_cursor.getLong(_cursorIndexOfId), new ArrayList<AudioPlace>());
        }
        // Moves the cursor back to before the first row, so the second pass reads every trip
        // again.
        _cursor.moveToPosition(-1);
        // The place lists must be filled before the second pass wraps them into
        // AudioTripWithPlaces.
        __fetchRelationshipAudioPlace(_collectionAudioPlaces);
        final List<AudioTripWithPlaces> _result = new ArrayList<AudioTripWithPlaces>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final AudioTrip _tmpAudioTrip = new AudioTrip(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName));
          // The lookup uses the same id as the first pass, so it returns the list that has just
          // been filled.
          _result.add(new AudioTripWithPlaces(_tmpAudioTrip, _collectionAudioPlaces.get(_cursor.getLong(_cursorIndexOfId))));
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
      }
    } finally {
      db.endTransaction();
    }
  }

  // Fills each trip's list, in chunks of at most MAX_BIND_PARAMETER_CNT trips per query.
  private void __fetchRelationshipAudioPlace(final LongSparseArray<ArrayList<AudioPlace>> _map) {
    // An empty map sends no query; this also ends the recursion when the last chunk is empty, for
    // example when the trip count is an exact multiple of the limit.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite limits the number of bound parameters, so large maps are split; with a limit of N,
    // 2N+5 trips go as chunks of N, N and 5.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<AudioPlace>> _tmpInnerMap = new LongSparseArray<ArrayList<AudioPlace>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      for (int _mapIndex = 0; _mapIndex < _map.size(); _mapIndex++) {
        // The chunk maps hold the same list objects as _map, so places added while processing a
        // chunk land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        if (_tmpInnerMap.size() == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipAudioPlace(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<AudioPlace>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
        }
      }
      __fetchRelationshipAudioPlace(_tmpInnerMap);
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `name`,`latitude`,`longitude`,`locationRadius`,`uri`,`resourceId`,`beaconId`,`itemId`,`position`,`tripId`,`id` FROM `AudioPlace` WHERE `tripId` IN (");
    StringUtil.appendPlaceholders(_stringBuilder, _map.size());
    _stringBuilder.append(")");
    // The argument count must equal the number of placeholders appended above.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _map.size());
    for (int i = 0; i < _map.size(); i++) {
      // Bind positions start at 1.
      _stmt.bindLong(i + 1, _map.keyAt(i));
    }
    try {
      for (AudioPlace _item : queryAudioPlaces(_stmt)) {
        final ArrayList<AudioPlace> _tmpRelation = _map.get(_item.getTripId());
        // Places whose tripId is not in this chunk are skipped.
        if (_tmpRelation != null) {
          _tmpRelation.add(_item);
        }
      }
    } finally {
      _stmt.release();
    }
  }

  // Columns are found by name, so this reads both SELECT * and the explicit column list; a missing
  // column makes getColumnIndexOrThrow throw. The caller keeps ownership of the statement and of
  // any transaction.
  private List<AudioPlace> queryAudioPlaces(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLocationRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "locationRadius");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfBeaconId = CursorUtil.getColumnIndexOrThrow(_cursor, "beaconId");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<AudioPlace> _result = new ArrayList<AudioPlace>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Checking isNull keeps a missing coordinate null instead of reading it as 0.0.
        final Double _tmpLatitude = _cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getDouble(_cursorIndexOfLatitude);
        final Double _tmpLongitude = _cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getDouble(_cursorIndexOfLongitude);
        // The arguments follow the order of AudioPlace's constructor; getString returns null for a
        // NULL uri.
        _result.add(new AudioPlace(_cursor.getString(_cursorIndexOfName), _tmpLatitude, _tmpLongitude,
            _cursor.getDouble(_cursorIndexOfLocationRadius), _cursor.getString(_cursorIndexOfUri),
            _cursor.getInt(_cursorIndexOfResourceId), _cursor.getString(_cursorIndexOfBeaconId),
            _cursor.getInt(_cursorIndexOfItemId), _cursor.getInt(_cursorIndexOfPosition),
            _cursor.getInt(_cursorIndexOfTripId), _cursor.getLong(_cursorIndexOfId)));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Returns null for an empty list; callers use this to turn "no row" into a null value.
  private static <T> T firstOrNull(List<T> list) {
    return list.isEmpty() ? null : list.get(0);
  }
}
