/*
 * Records which items have been visited on each trip in the VisitedPlace table through Room and
 * exposes them as a list, a count, or a one-shot read. Adding a visit and clearing a trip's visits
 * both run in a transaction via CoroutinesRoom. The observe methods return LiveData that the
 * invalidation tracker refreshes whenever VisitedPlace is written, so one call to addVisitedPlace
 * or removeVisitedPlaces pushes new values to both the list and the count observers. Every query
 * and the delete filter by tripId only.
 */
package pl.norririo.library.audio_manager_library.database.visited_places;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import pl.norririo.library.audio_manager_library.model.VisitedPlace;

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class VisitedPlacesDao_Impl implements VisitedPlacesDao {
  private final RoomDatabase db;

  // Shared insert adapter that binds tripId and itemId; no id column is written.
  private final EntityInsertionAdapter insertionAdapterOfVisitedPlace;

  // Reused compiled DELETE; callers acquire it and release it around each use.
  private final SharedSQLiteStatement preparedStmtOfRemoveVisitedPlaces;

  public VisitedPlacesDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfVisitedPlace = new EntityInsertionAdapter<VisitedPlace>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that would break a table constraint instead of throwing, so such a
        // call leaves the table unchanged and raises no error.
        return "INSERT OR IGNORE INTO `VisitedPlace`(`tripId`,`itemId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VisitedPlace value) {
        stmt.bindLong(1, value.getTripId());
        stmt.bindLong(2, value.getItemId());
      }
    };
    this.preparedStmtOfRemoveVisitedPlaces = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM VisitedPlace WHERE tripId=?";
        return _query;
      }
    };
  }

  @Override
  public Object addVisitedPlace(final VisitedPlace place,
      Continuation<? super Long> continuation) {
    // Runs in a transaction on Room's transaction executor; the returned Long is the new row id,
    // or -1 when the insert was ignored.
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          final Long _result = insertionAdapterOfVisitedPlace.insertAndReturnId(place);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object removeVisitedPlaces(final int tripId, Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // acquire hands out the shared compiled statement, and release in finally returns it even
        // if the delete throws so later removeVisitedPlaces calls can reuse it.
        final SupportSQLiteStatement _stmt = preparedStmtOfRemoveVisitedPlaces.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, tripId);
        db.beginTransaction();
        try {
          // Number of rows removed for the trip, 0 when it had no visits.
          final Integer _result = _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
          preparedStmtOfRemoveVisitedPlaces.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<VisitedPlace>> observeVisitedPlaces(final int tripId) {
    final String _sql = "SELECT * FROM VisitedPlace WHERE tripId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tripId);
    // The callable is rerun on every change to VisitedPlace while observed, so the bound statement
    // is kept until finalize rather than released after each query.
    return db.getInvalidationTracker().createLiveData(new String[]{"VisitedPlace"}, false, new Callable<List<VisitedPlace>>() {
      @Override
      public List<VisitedPlace> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          // getColumnIndexOrThrow throws if a column is missing from the result rather than
          // returning a bad index.
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          // getCount sizes the list up front; a trip with no visits yields an empty list, never
          // null, and three rows for trip 4 give a list of three VisitedPlace objects in cursor
          // order.
          final List<VisitedPlace> _result = new ArrayList<VisitedPlace>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VisitedPlace _item;
            final int _tmpTripId;
            _tmpTripId = _cursor.getInt(_cursorIndexOfTripId);
            final int _tmpItemId;
            _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
            _item = new VisitedPlace(_tmpTripId,_tmpItemId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released at finalize because each invalidation reruns the same bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public Object getVisitedPlaces(final int tripId,
      Continuation<? super List<VisitedPlace>> continuation) {
    final String _sql = "SELECT * FROM VisitedPlace WHERE tripId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tripId);
    // One-shot read outside a transaction; the statement serves a single query and is released in
    // finally together with the cursor.
    return CoroutinesRoom.execute(db, false, new Callable<List<VisitedPlace>>() {
      @Override
      public List<VisitedPlace> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final List<VisitedPlace> _result = new ArrayList<VisitedPlace>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VisitedPlace _item;
            final int _tmpTripId;
            _tmpTripId = _cursor.getInt(_cursorIndexOfTripId);
            final int _tmpItemId;
            _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
            _item = new VisitedPlace(_tmpTripId,_tmpItemId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<Integer> observeVisitedPlacesSize(final int tripId) {
    // COUNT(*) returns exactly one row even when nothing matches, so a trip with no visits yields
    // 0 rather than null.
    final String _sql = "SELECT COUNT(*) FROM VisitedPlace WHERE tripId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tripId);
    // Watches the same table as observeVisitedPlaces, so the list and the count refresh after the
    // same write.
    return db.getInvalidationTracker().createLiveData(new String[]{"VisitedPlace"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only at finalize, since every refresh of the count reruns this bound statement.
        _statement.release();
      }
    });
  }
}
