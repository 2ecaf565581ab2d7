/*
 * Stores Tv records in the `tvs` table of a Room database and reads them back, with every
 * operation exposed as a suspending call that Room runs through CoroutinesRoom.execute. The
 * constructor builds two write adapters once: an insert-or-replace adapter that binds all twelve
 * columns, and a delete adapter that binds only the id. The list fields (director, starring,
 * series and category) are stored as strings and converted in both directions by a
 * FlowerTypeConvertor that is fetched lazily from the database and shared by the writes and the
 * reads. The fixed queries bind their arguments before execution, turn cursor rows into Tv objects
 * inside the callable, and close the cursor and release the pooled statement in a finally block.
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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talvalia.flower_tv.data.local.FlowerTypeConvertor;
import com.talvalia.flower_tv.domain.model.Tv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TvsDao_Impl implements TvsDao {
  // The database behind every query and transaction, and the source of the type converter
  // instance.
  private final RoomDatabase db;

  // Built once and reused for each insertMany call, so its SQL text and binding order are fixed
  // for the lifetime of this object.
  private final EntityInsertionAdapter<Tv> __insertionAdapterOfTv;

  private final EntityDeletionOrUpdateAdapter<Tv> __deletionAdapterOfTv;

  // Null until the first call to __flowerTypeConvertor(). Code should read it only through that
  // method, never directly.
  private FlowerTypeConvertor __flowerTypeConvertor;

  public TvsDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfTv = new EntityInsertionAdapter<Tv>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement __statement, Tv __entity) {
        // Indexes 1 to 12 are the placeholder positions in createQuery below. Both lists must
        // change together, or values land in the wrong columns.
        __statement.bindString(1, __entity.getId());
        __statement.bindString(2, __entity.getArea());
        __statement.bindString(3, __entity.getDesc());
        // The director list is flattened to one string, and stringToList reverses this when a row
        // is read back.
        final String _tmp = __flowerTypeConvertor().listToString(__entity.getDirector());
        __statement.bindString(4, _tmp);
        __statement.bindString(5, __entity.getName());
        __statement.bindString(6, __entity.getPy());
        __statement.bindString(7, __entity.getPublishYear());
        // Series is a list of lists, so it uses a separate pair of conversions: listListToString
        // here and stringToListList on read.
        final String _tmp_1 = __flowerTypeConvertor().listListToString(__entity.getSeries());
        __statement.bindString(8, _tmp_1);
        final String _tmp_2 = __flowerTypeConvertor().listToString(__entity.getStarring());
        __statement.bindString(9, _tmp_2);
        // Category holds integers and round-trips through listIntToString and stringToListInt.
        final String _tmp_3 = __flowerTypeConvertor().listIntToString(__entity.getCategory());
        __statement.bindString(10, _tmp_3);
        __statement.bindString(11, __entity.getThumbUrl());
        __statement.bindString(12, __entity.getCreatedAt());
      }

      @Override
      protected String createQuery() {
        // OR REPLACE makes a row that conflicts with an existing row overwrite that row instead of
        // failing, so reinserting the same Tv acts as an update.
        return "INSERT OR REPLACE INTO `tvs` (`id`,`area`,`desc`,`director`,`name`,`py`,`publishYear`,`series`,`starring`,`category`,`thumbUrl`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__deletionAdapterOfTv = new EntityDeletionOrUpdateAdapter<Tv>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement __statement, Tv __entity) {
        // Only the id is bound, so a delete matches rows by id alone. The other fields of the
        // passed Tv have no effect.
        __statement.bindString(1, __entity.getId());
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `tvs` WHERE `id` = ?";
      }
    };
  }

  @Override
  public Object insertMany(final List<Tv> tvs, final Continuation<? super Unit> $completion) {
    // The true flag tells Room that this work belongs in a transaction. The callable runs off the
    // caller's thread, and its result resumes $completion.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole list is inserted in one transaction. If any row throws,
        // setTransactionSuccessful is skipped, and endTransaction rolls back every row of the
        // batch.
        db.beginTransaction();
        try {
          __insertionAdapterOfTv.insert(tvs);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final Tv tv, final Continuation<? super Unit> $completion) {
    // Uses the same transactional pattern as insertMany. Deleting an id that has no row changes
    // nothing and does not throw.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __deletionAdapterOfTv.handle(tv);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getLastCreatedDate(final Continuation<? super String> $completion) {
    // MAX on an empty table still returns one row, whose value is NULL. That is why the isNull
    // check below yields null rather than a string. SQLite compares the stored createdAt values,
    // not parsed dates.
    final String _sql = "SELECT MAX(createdAt) FROM tvs";
    // The statement is taken from Room's pool with no bind arguments. It is released in the
    // finally block after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets the running query be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // False means the read runs without a transaction.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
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

  @Override
  public Object getAllTvsCount(final Continuation<? super Integer> $completion) {
    // COUNT(*) always returns exactly one row. The else branch's 0 covers a cursor that has no
    // first row.
    final String _sql = "SELECT COUNT(*) FROM tvs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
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
  public Object getAllTvs(final int offset, final int pageSize, final Continuation<? super List<Tv>> $completion) {
    // LIMIT is the first placeholder and OFFSET the second, so pageSize is bound before offset.
    // For example, pageSize 20 with offset 40 returns the 41st to 60th rows, newest createdAt
    // first.
    final String _sql = "SELECT * FROM tvs ORDER BY createdAt DESC LIMIT ? OFFSET ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<Tv>>() {
      @Override
      public List<Tv> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // SELECT * must contain every entity column, so a missing column throws here instead of
          // producing a partial Tv.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPy = CursorUtil.getColumnIndexOrThrow(_cursor, "py");
          final int _cursorIndexOfPublishYear = CursorUtil.getColumnIndexOrThrow(_cursor, "publishYear");
          final int _cursorIndexOfSeries = CursorUtil.getColumnIndexOrThrow(_cursor, "series");
          final int _cursorIndexOfStarring = CursorUtil.getColumnIndexOrThrow(_cursor, "starring");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          // The list is sized from the row count, so it does not grow during the loop.
          final List<Tv> _result = new ArrayList<Tv>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Tv _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpArea;
            _tmpArea = _cursor.getString(_cursorIndexOfArea);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final List<String> _tmpDirector;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDirector);
            // The stored director string is converted back into a list by the same converter that
            // wrote it.
            _tmpDirector = __flowerTypeConvertor().stringToList(_tmp);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPy;
            _tmpPy = _cursor.getString(_cursorIndexOfPy);
            final String _tmpPublishYear;
            _tmpPublishYear = _cursor.getString(_cursorIndexOfPublishYear);
            final List<List<String>> _tmpSeries;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSeries);
            _tmpSeries = __flowerTypeConvertor().stringToListList(_tmp_1);
            final List<String> _tmpStarring;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfStarring);
            _tmpStarring = __flowerTypeConvertor().stringToList(_tmp_2);
            final List<Integer> _tmpCategory;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfCategory);
            _tmpCategory = __flowerTypeConvertor().stringToListInt(_tmp_3);
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            // The arguments follow the Tv constructor's parameter order, which matches the column
            // order used for inserts.
            _item = new Tv(_tmpId,_tmpArea,_tmpDesc,_tmpDirector,_tmpName,_tmpPy,_tmpPublishYear,_tmpSeries,_tmpStarring,_tmpCategory,_tmpThumbUrl,_tmpCreatedAt);
            _result.add(_item);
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
  public Object getTvsCountByKeyword(final String keyword, final Continuation<? super Integer> $completion) {
    // The keyword is a substring match against the name and against the stored string forms of the
    // director and starring lists. SQLite's LIKE ignores ASCII case, and an empty keyword gives
    // '%%', which matches every non-null value.
    final String _sql = "SELECT COUNT(*) FROM tvs WHERE name LIKE '%' || ? || '%' OR director LIKE '%' || ? || '%' OR starring LIKE '%' || ? || '%' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The same keyword is bound to all three placeholders, one for each LIKE clause.
    _statement.bindString(_argIndex, keyword);
    _argIndex = 2;
    _statement.bindString(_argIndex, keyword);
    _argIndex = 3;
    _statement.bindString(_argIndex, keyword);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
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
  public Object getTvsByKeyword(final String keyword, final Continuation<? super List<Tv>> $completion) {
    // This query matches only the py column and returns matching rows newest first, with no
    // paging.
    final String _sql = "SELECT * FROM tvs WHERE py LIKE '%' || ? || '%' ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, keyword);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<Tv>>() {
      @Override
      public List<Tv> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPy = CursorUtil.getColumnIndexOrThrow(_cursor, "py");
          final int _cursorIndexOfPublishYear = CursorUtil.getColumnIndexOrThrow(_cursor, "publishYear");
          final int _cursorIndexOfSeries = CursorUtil.getColumnIndexOrThrow(_cursor, "series");
          final int _cursorIndexOfStarring = CursorUtil.getColumnIndexOrThrow(_cursor, "starring");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final List<Tv> _result = new ArrayList<Tv>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Tv _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpArea;
            _tmpArea = _cursor.getString(_cursorIndexOfArea);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final List<String> _tmpDirector;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDirector);
            _tmpDirector = __flowerTypeConvertor().stringToList(_tmp);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPy;
            _tmpPy = _cursor.getString(_cursorIndexOfPy);
            final String _tmpPublishYear;
            _tmpPublishYear = _cursor.getString(_cursorIndexOfPublishYear);
            final List<List<String>> _tmpSeries;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSeries);
            _tmpSeries = __flowerTypeConvertor().stringToListList(_tmp_1);
            final List<String> _tmpStarring;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfStarring);
            _tmpStarring = __flowerTypeConvertor().stringToList(_tmp_2);
            final List<Integer> _tmpCategory;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfCategory);
            _tmpCategory = __flowerTypeConvertor().stringToListInt(_tmp_3);
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _item = new Tv(_tmpId,_tmpArea,_tmpDesc,_tmpDirector,_tmpName,_tmpPy,_tmpPublishYear,_tmpSeries,_tmpStarring,_tmpCategory,_tmpThumbUrl,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // The caller builds the query and owns it, so this method neither binds arguments nor releases a
  // statement. It reads the first column of the first row as the count.
  @Override
  public Object getTvsCountByCategoriesRaw(final SupportSQLiteQuery query,
      final Continuation<? super Integer> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The caller's query runs as given, so its WHERE clause decides which rows are counted.
        final Cursor _cursor = DBUtil.query(db, query, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  @Override
  public Object getTvsByCategoriesRaw(final SupportSQLiteQuery query,
      final Continuation<? super List<Tv>> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<Tv>>() {
      @Override
      public List<Tv> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, query, false, null);
        try {
          // Each row goes through __entityFromCursor, which tolerates columns that the caller's
          // query leaves out.
          final List<Tv> _result = new ArrayList<Tv>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Tv _item;
            _item = __entityFromCursor(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  // Lists the converter classes that the database must provide for this implementation to work.
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.<Class<?>>asList(FlowerTypeConvertor.class);
  }

  // The method is synchronized so that concurrent callers on Room's threads perform the lookup
  // once and all see the same instance.
  private synchronized FlowerTypeConvertor __flowerTypeConvertor() {
    if (__flowerTypeConvertor == null) {
      __flowerTypeConvertor = db.getTypeConverter(FlowerTypeConvertor.class);
    }
    return __flowerTypeConvertor;
  }

  // Columns are looked up with getColumnIndex, which returns -1 for a column that is absent. Each
  // absent column becomes a null field instead of an error, so raw queries may select any subset
  // of columns.
  private Tv __entityFromCursor(final Cursor _cursor) {
    final int _idxId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _idxArea = CursorUtil.getColumnIndex(_cursor, "area");
    final int _idxDesc = CursorUtil.getColumnIndex(_cursor, "desc");
    final int _idxDirector = CursorUtil.getColumnIndex(_cursor, "director");
    final int _idxName = CursorUtil.getColumnIndex(_cursor, "name");
    final int _idxPy = CursorUtil.getColumnIndex(_cursor, "py");
    final int _idxPublishYear = CursorUtil.getColumnIndex(_cursor, "publishYear");
    final int _idxSeries = CursorUtil.getColumnIndex(_cursor, "series");
    final int _idxStarring = CursorUtil.getColumnIndex(_cursor, "starring");
    final int _idxCategory = CursorUtil.getColumnIndex(_cursor, "category");
    final int _idxThumbUrl = CursorUtil.getColumnIndex(_cursor, "thumbUrl");
    final int _idxCreatedAt = CursorUtil.getColumnIndex(_cursor, "createdAt");
    final String _tmpId;
    // This check is repeated for every column. For example, a query selecting only id and name
    // yields a Tv whose other ten fields are null.
    if (_idxId == -1) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getString(_idxId);
    }
    final String _tmpArea;
    if (_idxArea == -1) {
      _tmpArea = null;
    } else {
      _tmpArea = _cursor.getString(_idxArea);
    }
    final String _tmpDesc;
    if (_idxDesc == -1) {
      _tmpDesc = null;
    } else {
      _tmpDesc = _cursor.getString(_idxDesc);
    }
    final List<String> _tmpDirector;
    if (_idxDirector == -1) {
      _tmpDirector = null;
    } else {
      // A list column is converted only when the column is present. Otherwise the whole list field
      // is null, not an empty list.
      final String _tmp;
      _tmp = _cursor.getString(_idxDirector);
      _tmpDirector = __flowerTypeConvertor().stringToList(_tmp);
    }
    final String _tmpName;
    if (_idxName == -1) {
      _tmpName = null;
    } else {
      _tmpName = _cursor.getString(_idxName);
    }
    final String _tmpPy;
    if (_idxPy == -1) {
      _tmpPy = null;
    } else {
      _tmpPy = _cursor.getString(_idxPy);
    }
    final String _tmpPublishYear;
    if (_idxPublishYear == -1) {
      _tmpPublishYear = null;
    } else {
      _tmpPublishYear = _cursor.getString(_idxPublishYear);
    }
    final List<List<String>> _tmpSeries;
    if (_idxSeries == -1) {
      _tmpSeries = null;
    } else {
      final String _tmp_1;
      _tmp_1 = _cursor.getString(_idxSeries);
      _tmpSeries = __flowerTypeConvertor().stringToListList(_tmp_1);
    }
    final List<String> _tmpStarring;
    if (_idxStarring == -1) {
      _tmpStarring = null;
    } else {
      final String _tmp_2;
      _tmp_2 = _cursor.getString(_idxStarring);
      _tmpStarring = __flowerTypeConvertor().stringToList(_tmp_2);
    }
    final List<Integer> _tmpCategory;
    if (_idxCategory == -1) {
      _tmpCategory = null;
    } else {
      final String _tmp_3;
      _tmp_3 = _cursor.getString(_idxCategory);
      _tmpCategory = __flowerTypeConvertor().stringToListInt(_tmp_3);
    }
    final String _tmpThumbUrl;
    if (_idxThumbUrl == -1) {
      _tmpThumbUrl = null;
    } else {
      _tmpThumbUrl = _cursor.getString(_idxThumbUrl);
    }
    final String _tmpCreatedAt;
    if (_idxCreatedAt == -1) {
      _tmpCreatedAt = null;
    } else {
      _tmpCreatedAt = _cursor.getString(_idxCreatedAt);
    }
    // The field order matches the Tv constructor, as in the fixed-query readers above.
    final Tv _entity = new Tv(_tmpId,_tmpArea,_tmpDesc,_tmpDirector,_tmpName,_tmpPy,_tmpPublishYear,_tmpSeries,_tmpStarring,_tmpCategory,_tmpThumbUrl,_tmpCreatedAt);
    return _entity;
  }
}
