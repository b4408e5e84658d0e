/*
 * Stores and reads the current place of a trip in the CurrentPlace table through Room. The insert
 * and the delete run as suspending calls inside a transaction via CoroutinesRoom. Reads come
 * either as a one-shot suspending query or as LiveData that re-queries whenever the CurrentPlace
 * table changes. The constructor builds the insert adapter and the shared delete statement once,
 * and every method works through the same RoomDatabase passed in here.
 */
package pl.norririo.library.audio_manager_library.database.current_place;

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

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import pl.norririo.library.audio_manager_library.model.CurrentPlace;

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class CurrentPlacesDao_Impl implements CurrentPlacesDao {
  private final RoomDatabase db;

  // Binds a CurrentPlace to the insert statement and is shared by every setCurrentPlace call.
  private final EntityInsertionAdapter insertionAdapterOfCurrentPlace;

  // One compiled DELETE reused across calls; each use must acquire it and release it afterwards so
  // the next caller can get it.
  private final SharedSQLiteStatement preparedStmtOfRemoveCurrentPlaces;

  public CurrentPlacesDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfCurrentPlace = new EntityInsertionAdapter<CurrentPlace>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a place built with id 0 is stored without an
        // explicit id, while an id of 5 is inserted as 5; OR ABORT makes a constraint conflict
        // throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `CurrentPlace`(`tripId`,`itemId`,`id`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CurrentPlace value) {
        stmt.bindLong(1, value.getTripId());
        stmt.bindLong(2, value.getItemId());
        stmt.bindLong(3, value.getId());
      }
    };
    this.preparedStmtOfRemoveCurrentPlaces = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CurrentPlace WHERE tripId=?";
        return _query;
      }
    };
  }

  @Override
  public Object setCurrentPlace(final CurrentPlace place,
      Continuation<? super Long> continuation) {
    // Passing true runs the work on Room's transaction executor; if the insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the insert back, otherwise the
    // new row id is returned.
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          final Long _result = insertionAdapterOfCurrentPlace.insertAndReturnId(place);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object removeCurrentPlaces(final int tripId, Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Binding before beginTransaction touches only the statement; release sits in finally so
        // the shared statement is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = preparedStmtOfRemoveCurrentPlaces.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, tripId);
        db.beginTransaction();
        try {
          // Number of rows deleted for the trip, 0 when it had none.
          final Integer _result = _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
          preparedStmtOfRemoveCurrentPlaces.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<CurrentPlace> observeCurrentPlace(final int tripId) {
    final String _sql = "SELECT * FROM CurrentPlace WHERE tripId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tripId);
    // The invalidation tracker reruns this callable each time the CurrentPlace table changes while
    // the LiveData is observed, so the bound statement must outlive a single query; false means
    // the query does not run in a transaction.
    return db.getInvalidationTracker().createLiveData(new String[]{"CurrentPlace"}, false, new Callable<CurrentPlace>() {
      @Override
      public CurrentPlace call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          // getColumnIndexOrThrow throws if the result lacks a column instead of reading from a
          // wrong index.
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final CurrentPlace _result;
          // Only the first matching row is read, and with no row for the trip the LiveData emits
          // null; without ORDER BY, which row comes first when a trip has several is left to
          // SQLite.
          if(_cursor.moveToFirst()) {
            final int _tmpTripId;
            _tmpTripId = _cursor.getInt(_cursorIndexOfTripId);
            final int _tmpItemId;
            _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result = new CurrentPlace(_tmpTripId,_tmpItemId,_tmpId);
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
        // Released only when the callable is garbage collected, because every invalidation reruns
        // the same bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public Object getCurrentPlace(final int tripId,
      Continuation<? super CurrentPlace> continuation) {
    final String _sql = "SELECT * FROM CurrentPlace WHERE tripId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tripId);
    // A plain read outside a transaction; unlike the LiveData path the statement serves one query,
    // so it is released in finally together with the cursor, and the result is null when the trip
    // has no row.
    return CoroutinesRoom.execute(db, false, new Callable<CurrentPlace>() {
      @Override
      public CurrentPlace call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final CurrentPlace _result;
          if(_cursor.moveToFirst()) {
            final int _tmpTripId;
            _tmpTripId = _cursor.getInt(_cursorIndexOfTripId);
            final int _tmpItemId;
            _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result = new CurrentPlace(_tmpTripId,_tmpItemId,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
