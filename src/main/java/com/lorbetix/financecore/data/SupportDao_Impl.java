/*
 * Stores and reads support chat messages in the support_messages table through Room. insertMessage
 * and clearHistory are suspend calls that run through CoroutinesRoom.execute, and each runs inside
 * its own transaction. getAllMessages returns a Flow that re-runs its query whenever that table
 * changes. The insertion adapter and the delete statement are built once in the constructor and
 * reused by every call. One Converters instance handles isFromUser in both directions: boolean to
 * integer on insert, and integer back to boolean on read.
 */
package com.lorbetix.financecore.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorbetix.financecore.models.SupportMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class SupportDao_Impl implements SupportDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<SupportMessage> insertionAdapterOfSupportMessage;

    private final Converters converters = new Converters();

    private final SharedSQLiteStatement preparedStmtOfClearHistory;

    public SupportDao_Impl(final RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapterOfSupportMessage = new EntityInsertionAdapter<SupportMessage>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // nullif turns a bound id of 0 into NULL, so an unsaved message with id 0 does not
                // store 0 as its id. Under OR ABORT, any constraint conflict aborts the statement
                // and the insert throws.
                return "INSERT OR ABORT INTO `support_messages` (`id`,`content`,`timestamp`,`isFromUser`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final SupportMessage entity) {
                // The bind positions 1 to 4 follow the column order in createQuery: id, content,
                // timestamp, isFromUser.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getContent());
                statement.bindLong(3, entity.getTimestamp());
                // fromBoolean turns the flag into an integer, which is bound as a long.
                statement.bindLong(4, converters.fromBoolean(entity.isFromUser()));
            }
        };
        // One compiled DELETE statement is shared across clearHistory calls through acquire and
        // release.
        this.preparedStmtOfClearHistory = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM support_messages";
                return _query;
            }
        };
    }

    @Override
    public Object insertMessage(final SupportMessage message,
            final Continuation<? super Unit> $completion) {
        // The true flag asks Room to run the callable in a transaction. The caller suspends until
        // it finishes, and the call returns Unit.
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                db.beginTransaction();
                try {
                    insertionAdapterOfSupportMessage.insert(message);
                    // Without this call, endTransaction rolls the insert back.
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object clearHistory(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // The statement is acquired before the transaction opens. The outer finally
                // releases it even if the delete or the commit throws.
                final SupportSQLiteStatement _stmt = preparedStmtOfClearHistory.acquire();
                try {
                    db.beginTransaction();
                    try {
                        // The DELETE has no WHERE clause, so it removes every row. The
                        // affected-row count is ignored.
                        _stmt.executeUpdateDelete();
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    preparedStmtOfClearHistory.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Flow<List<SupportMessage>> getAllMessages() {
        final String _sql = "SELECT * FROM support_messages ORDER BY timestamp ASC";
        // The query has 0 bind arguments. It is released only in the callable's finalize, so it
        // lives as long as the Flow's callable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Each change to support_messages makes the Flow re-run call() and emit a new list ordered
        // by timestamp.
        return CoroutinesRoom.createFlow(db, false, new String[] {"support_messages"}, new Callable<List<SupportMessage>>() {
            @Override
            @NonNull
            public List<SupportMessage> call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    // Columns are looked up by name on every run. A missing column throws instead
                    // of returning -1.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfIsFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromUser");
                    // The list is presized to the row count, and an empty table emits an empty
                    // list.
                    final List<SupportMessage> _result = new ArrayList<SupportMessage>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SupportMessage _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpContent;
                        _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final boolean _tmpIsFromUser;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsFromUser);
                        // A stored integer goes back through toBoolean, matching the fromBoolean
                        // step used on insert.
                        _tmpIsFromUser = converters.toBoolean(_tmp);
                        _item = new SupportMessage(_tmpId,_tmpContent,_tmpTimestamp,_tmpIsFromUser);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even if reading a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // The list is empty because this class creates Converters itself.
        return Collections.emptyList();
    }
}
