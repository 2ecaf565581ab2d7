/*
 * Runs the movie reads and writes against the movies table. Each write is a suspend call that
 * __write wraps in a Room transaction around one adapter call. Reads bind their parameters to a
 * pooled RoomSQLiteQuery and go through __list or __count, or through __read directly; each
 * releases its statement when it finishes. __bind and __read are the only places that map Movie
 * fields to columns, converting list fields with a FlowerTypeConvertor fetched lazily from the
 * database. getMovieById instead returns a Flow that runs its query again whenever the movies
 * table changes.
 */
package com.talvalia.flower_tv.data.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talvalia.flower_tv.data.local.FlowerTypeConvertor;
import com.talvalia.flower_tv.domain.model.Movie;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the movies table, with the SQL of MoviesDao. Lists are stored as text through
 * FlowerTypeConvertor, as in TvsDao_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MoviesDao_Impl implements MoviesDao {
  // The database this DAO was created by; it supplies the transactions, queries and type
  // converters used below.
  private final RoomDatabase db;

  // Uses INSERT OR REPLACE, so inserting a Movie whose id already exists replaces that row instead
  // of failing.
  private final EntityInsertionAdapter<Movie> __insertionAdapterOfMovie;

  // Matches on id only. The other fields of the passed Movie are ignored, and an id with no row
  // deletes nothing.
  private final EntityDeletionOrUpdateAdapter<Movie> __deletionAdapterOfMovie;

  private final EntityDeletionOrUpdateAdapter<Movie> __updateAdapterOfMovie;

  // Null until the first bind or read, when __flowerTypeConvertor() fetches it from db and caches
  // it.
  private FlowerTypeConvertor __flowerTypeConvertor;

  public MoviesDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfMovie = new EntityInsertionAdapter<Movie>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement __statement, Movie __entity) {
        __bind(__statement, __entity);
      }

      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `movies` (`id`,`area`,`desc`,`director`,`name`,`publishYear`,`source`,`starring`,`category`,`thumbUrl`,`py`,`createdAt`,`bookmarked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__deletionAdapterOfMovie = new EntityDeletionOrUpdateAdapter<Movie>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement __statement, Movie __entity) {
        __statement.bindString(1, __entity.getId());
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `movies` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfMovie = new EntityDeletionOrUpdateAdapter<Movie>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement __statement, Movie __entity) {
        __bind(__statement, __entity);
        // __bind fills parameters 1 to 13 for the SET list, and parameter 14 is the WHERE id. The
        // id is set to itself, so an update finds the row by the Movie's own id.
        __statement.bindString(14, __entity.getId());
      }

      @Override
      protected String createQuery() {
        return "UPDATE OR REPLACE `movies` SET `id` = ?,`area` = ?,`desc` = ?,`director` = ?,`name` = ?,`publishYear` = ?,`source` = ?,`starring` = ?,`category` = ?,`thumbUrl` = ?,`py` = ?,`createdAt` = ?,`bookmarked` = ? WHERE `id` = ?";
      }
    };
  }

  // The column order here is the order of the INSERT and UPDATE statements above.
  private void __bind(final SupportSQLiteStatement __statement, final Movie __entity) {
    __statement.bindString(1, __entity.getId());
    __statement.bindString(2, __entity.getArea());
    __statement.bindString(3, __entity.getDesc());
    // List fields go through the converter as text; category is a list of ints and therefore uses
    // listIntToString rather than listToString.
    __statement.bindString(4, __flowerTypeConvertor().listToString(__entity.getDirector()));
    __statement.bindString(5, __entity.getName());
    __statement.bindString(6, __entity.getPublishYear());
    __statement.bindString(7, __flowerTypeConvertor().listToString(__entity.getSource()));
    __statement.bindString(8, __flowerTypeConvertor().listToString(__entity.getStarring()));
    __statement.bindString(9, __flowerTypeConvertor().listIntToString(__entity.getCategory()));
    __statement.bindString(10, __entity.getThumbUrl());
    __statement.bindString(11, __entity.getPy());
    __statement.bindString(12, __entity.getCreatedAt());
    // The boolean is stored as 1 or 0, and __read turns any non-zero value back into true.
    __statement.bindLong(13, __entity.getBookmarked() ? 1 : 0);
  }

  private Object __write(final Runnable write, final Continuation<? super Unit> $completion) {
    // The second argument marks the call as transactional, so it runs on Room's transaction
    // executor. If write.run() throws, setTransactionSuccessful is skipped and endTransaction
    // rolls the write back. The returned Object is the suspend result of the call.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          write.run();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final Movie movie, final Continuation<? super Unit> $completion) {
    return __write(() -> __insertionAdapterOfMovie.insert(movie), $completion);
  }

  @Override
  public Object update(final Movie movie, final Continuation<? super Unit> $completion) {
    return __write(() -> __updateAdapterOfMovie.handle(movie), $completion);
  }

  @Override
  public Object delete(final Movie movie, final Continuation<? super Unit> $completion) {
    return __write(() -> __deletionAdapterOfMovie.handle(movie), $completion);
  }

  @Override
  public Object insertMany(final List<Movie> movie, final Continuation<? super Unit> $completion) {
    // The whole list is inserted inside one transaction, so an exception on any row rolls back the
    // rows already inserted by this call.
    return __write(() -> __insertionAdapterOfMovie.insert(movie), $completion);
  }

  @Override
  public Flow<Movie> getMovieById(final String id) {
    // This statement is acquired once for the life of the Flow and reused by every re-query. It is
    // released only when the Callable is finalized, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM movies WHERE id = ?", 1);
    _statement.bindString(1, id);
    // The Flow observes the movies table and runs call() again after each change to it; when no
    // row has the id, call() returns null.
    return CoroutinesRoom.createFlow(db, false, new String[] {"movies"}, new Callable<Movie>() {
      @Override
      public Movie call() throws Exception {
        final List<Movie> _result = __read(_statement);
        return _result.isEmpty() ? null : _result.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getMovieByUri(final String uri, final Continuation<? super Movie> $completion) {
    // The uri is compared with the whole stored text of the source list, not with each element of
    // that list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM movies WHERE source = ?", 1);
    _statement.bindString(1, uri);
    // The cancellation signal lets the query be cancelled together with the calling coroutine.
    return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(), new Callable<Movie>() {
      @Override
      public Movie call() throws Exception {
        try {
          final List<Movie> _result = __read(_statement);
          return _result.isEmpty() ? null : _result.get(0);
        } finally {
          // Released in finally, so the pooled statement goes back to the pool even when reading
          // throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Wrapping both the stored text and the pattern in commas matches whole elements only. For
  // stored text 12,30, the column becomes ,12,30,, and category 1 does not match because ,1, does
  // not occur in it. Paging example: offset 20 with pageSize 10 returns the 21st to 30th rows,
  // newest createdAt first.
  @Override
  public Object getMoviesByCategory(final int category, final int offset, final int pageSize,
      final Continuation<? super List<Movie>> $completion) {
    // LIMIT comes before OFFSET, so pageSize binds to index 2 and offset to index 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM movies WHERE (',' || category || ',' LIKE '%,' || ? || ',%') ORDER BY createdAt DESC LIMIT ? OFFSET ?", 3);
    _statement.bindLong(1, category);
    _statement.bindLong(2, pageSize);
    _statement.bindLong(3, offset);
    return __list(_statement, $completion);
  }

  @Override
  public Object getLastCreatedDate(final Continuation<? super String> $completion) {
    // createdAt is compared as text, so the latest date is the greatest string; an empty table
    // gives null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT createdAt FROM movies ORDER BY createdAt DESC LIMIT 1", 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getMoviesCountByCategory(final int category, final Continuation<? super Integer> $completion) {
    // Uses the same comma-wrapped match as getMoviesByCategory, so this count agrees with the rows
    // that paging returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM movies WHERE ',' || category || ',' LIKE '%,' || ? || ',%'", 1);
    _statement.bindLong(1, category);
    return __count(_statement, $completion);
  }

  @Override
  public Object getAllMovies(final int offset, final int pageSize, final Continuation<? super List<Movie>> $completion) {
    // For example, offset 0 with pageSize 20 returns the 20 movies with the greatest createdAt
    // text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM movies ORDER BY createdAt DESC LIMIT ? OFFSET ?", 2);
    _statement.bindLong(1, pageSize);
    _statement.bindLong(2, offset);
    return __list(_statement, $completion);
  }

  @Override
  public Object getAllMoviesCount(final Continuation<? super Integer> $completion) {
    return __count(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM movies", 0), $completion);
  }

  @Override
  public Object getMoviesByCategory(final int category, final Continuation<? super List<Movie>> $completion) {
    // This overload has no LIMIT, so it reads every movie in the category at once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM movies WHERE ',' || category || ',' LIKE '%,' || ? || ',%'", 1);
    _statement.bindLong(1, category);
    return __list(_statement, $completion);
  }

  @Override
  public Object getMoviesByKeyword(final String keyword, final Continuation<? super List<Movie>> $completion) {
    // A movie matches if the keyword occurs in name, area, or the stored text of starring or
    // director. An empty keyword becomes '%%', which matches every row because all these columns
    // are NOT NULL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM movies WHERE name LIKE '%' || ? || '%' OR starring LIKE '%' || ? || '%' OR area LIKE '%' || ? || '%' OR director LIKE '%' || ? || '%'", 4);
    __bindKeyword(_statement, keyword, 4);
    return __list(_statement, $completion);
  }

  @Override
  public Object getMoviesByPy(final String keyword, final Continuation<? super List<Movie>> $completion) {
    // Substring match on py, so an empty keyword returns every movie.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM movies WHERE py LIKE '%' || ? || '%'", 1);
    _statement.bindString(1, keyword);
    return __list(_statement, $completion);
  }

  @Override
  public Object getMoviesCountByKeyword(final String keyword, final Continuation<? super Integer> $completion) {
    // The WHERE clause is the same as in getMoviesByKeyword, so the count equals the size of that
    // list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM movies WHERE name LIKE '%' || ? || '%' OR starring LIKE '%' || ? || '%' OR area LIKE '%' || ? || '%' OR director LIKE '%' || ? || '%'", 4);
    __bindKeyword(_statement, keyword, 4);
    return __count(_statement, $completion);
  }

  // Each ? is its own parameter, so the keyword is bound once per condition.
  private static void __bindKeyword(final RoomSQLiteQuery _statement, final String keyword, final int count) {
    // Room parameters start at 1, so a count of 4 binds parameters 1 to 4.
    for (int _argIndex = 1; _argIndex <= count; _argIndex++) {
      _statement.bindString(_argIndex, keyword);
    }
  }

  private Object __list(final RoomSQLiteQuery _statement, final Continuation<? super List<Movie>> $completion) {
    // The read runs outside a transaction, and the statement is released in finally, so each
    // acquired statement serves a single query.
    return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(), new Callable<List<Movie>>() {
      @Override
      public List<Movie> call() throws Exception {
        try {
          return __read(_statement);
        } finally {
          _statement.release();
        }
      }
    }, $completion);
  }

  private Object __count(final RoomSQLiteQuery _statement, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Reads the first column of the first row, and falls back to 0 if the cursor has no row.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reads every row of the query; the caller releases the statement.
  private List<Movie> __read(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so the column order of SELECT * does not matter. A
      // missing column throws instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPublishYear = CursorUtil.getColumnIndexOrThrow(_cursor, "publishYear");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfStarring = CursorUtil.getColumnIndexOrThrow(_cursor, "starring");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
      final int _cursorIndexOfPy = CursorUtil.getColumnIndexOrThrow(_cursor, "py");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarked");
      // The cursor's row count sets the list's initial capacity.
      final List<Movie> _result = new ArrayList<Movie>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The argument order must match the parameters of Movie's constructor. The list columns go
        // back through the converter, and bookmarked becomes true for any non-zero value.
        _result.add(new Movie(
            _cursor.getString(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfArea),
            _cursor.getString(_cursorIndexOfDesc),
            __flowerTypeConvertor().stringToList(_cursor.getString(_cursorIndexOfDirector)),
            _cursor.getString(_cursorIndexOfName),
            _cursor.getString(_cursorIndexOfPublishYear),
            __flowerTypeConvertor().stringToList(_cursor.getString(_cursorIndexOfSource)),
            __flowerTypeConvertor().stringToList(_cursor.getString(_cursorIndexOfStarring)),
            __flowerTypeConvertor().stringToListInt(_cursor.getString(_cursorIndexOfCategory)),
            _cursor.getString(_cursorIndexOfThumbUrl),
            _cursor.getString(_cursorIndexOfPy),
            _cursor.getString(_cursorIndexOfCreatedAt),
            _cursor.getInt(_cursorIndexOfBookmarked) != 0));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // FlowerDatabase_Impl.getRequiredTypeConverters reports this list for MoviesDao.
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.<Class<?>>asList(FlowerTypeConvertor.class);
  }

  // Synchronized, so concurrent binds and reads share a single lookup; the converter is fetched
  // from db once and then cached in the field.
  private synchronized FlowerTypeConvertor __flowerTypeConvertor() {
    if (__flowerTypeConvertor == null) {
      __flowerTypeConvertor = db.getTypeConverter(FlowerTypeConvertor.class);
    }
    return __flowerTypeConvertor;
  }
}
