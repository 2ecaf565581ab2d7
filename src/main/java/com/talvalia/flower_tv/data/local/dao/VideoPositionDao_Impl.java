/*
 * Saves playback positions in the `video_positions` table and reads one back by id, or by id and
 * episode, as suspending Room calls. A single insert-or-replace adapter, built in the constructor,
 * writes the id, the nullable episode and the position inside a transaction. Each read turns the
 * first matching row into a VideoPosition, or returns null when no row matches, and closes the
 * cursor and releases the statement afterwards. No type converters are needed, because every
 * column holds a plain string or number.
 */
package com.talvalia.flower_tv.data.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talvalia.flower_tv.domain.model.VideoPosition;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoPositionDao_Impl implements VideoPositionDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<VideoPosition> __insertionAdapterOfVideoPosition;

  public VideoPositionDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // The adapter is created once and reused for each insert call.
    this.__insertionAdapterOfVideoPosition = new EntityInsertionAdapter<VideoPosition>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement __statement, VideoPosition __entity) {
        __statement.bindString(1, __entity.getId());
        // The episode is a nullable Integer. A null episode is bound as SQL NULL, because passing
        // it to bindLong would unbox null and throw.
        if (__entity.getEpisode() == null) {
          __statement.bindNull(2);
        } else {
          __statement.bindLong(2, __entity.getEpisode());
        }
        __statement.bindLong(3, __entity.getPosition());
      }

      @Override
      protected String createQuery() {
        // A row that conflicts with an existing row replaces it, so saving a position again
        // overwrites the earlier value.
        return "INSERT OR REPLACE INTO `video_positions` (`id`,`episode`,`position`) VALUES (?,?,?)";
      }
    };
  }

  @Override
  public Object insert(final VideoPosition videoPosition, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Each single-row insert runs in its own transaction. If it throws,
        // setTransactionSuccessful is skipped and the write is rolled back.
        db.beginTransaction();
        try {
          __insertionAdapterOfVideoPosition.insert(videoPosition);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getVideoPosition(final String id, final Continuation<? super VideoPosition> $completion) {
    // Only the first row is read, and the query has no ORDER BY. If several rows share the id,
    // which one is returned is not fixed by this query.
    final String _sql = "SELECT * FROM video_positions WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<VideoPosition>() {
      @Override
      public VideoPosition call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "episode");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final VideoPosition _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final Integer _tmpEpisode;
            // The isNull check is needed because getInt returns 0 for NULL, which could not be
            // told apart from a real episode 0.
            if (_cursor.isNull(_cursorIndexOfEpisode)) {
              _tmpEpisode = null;
            } else {
              _tmpEpisode = _cursor.getInt(_cursorIndexOfEpisode);
            }
            final long _tmpPosition;
            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
            _result = new VideoPosition(_tmpId,_tmpEpisode,_tmpPosition);
          } else {
            // No matching row produces a null result rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getVideoPositionByIdAndEpisode(final String id, final int episode,
      final Continuation<? super VideoPosition> $completion) {
    // In SQL, episode = ? is never true for a row whose episode is NULL, so rows saved without an
    // episode cannot be found by this query.
    final String _sql = "SELECT * FROM video_positions WHERE id = ? AND episode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, episode);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<VideoPosition>() {
      @Override
      public VideoPosition call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "episode");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final VideoPosition _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final Integer _tmpEpisode;
            if (_cursor.isNull(_cursorIndexOfEpisode)) {
              _tmpEpisode = null;
            } else {
              _tmpEpisode = _cursor.getInt(_cursorIndexOfEpisode);
            }
            final long _tmpPosition;
            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
            _result = new VideoPosition(_tmpId,_tmpEpisode,_tmpPosition);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    // The entity uses no custom types, so the database has no converters to provide.
    return Collections.emptyList();
  }
}
