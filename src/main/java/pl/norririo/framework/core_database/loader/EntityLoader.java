package pl.norririo.framework.core_database.loader;

import android.database.Cursor;

import java.util.List;

import io.reactivex.Single;
import kotlin.jvm.functions.Function1;
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql;

/**
 * Loads query results, either as a Single run on a worker thread or at once on the calling thread,
 * and converts the cursor with the converter given.
 * Java, so that its results are platform types: repositories take them as non-null, the RxJava
 * loader may give null.
 */
public interface EntityLoader<T> {

    Single<Cursor> load(RawSql rawSql);

    Cursor simpleLoad(RawSql rawSql);

    Single<List<T>> load(Function1<Cursor, List<T>> converter, RawSql rawSql);

    Single<T> loadSingle(Function1<Cursor, T> converter, RawSql rawSql);

    List<T> simpleLoadList(Function1<Cursor, List<T>> converter, RawSql rawSql);

    T simpleLoad(Function1<Cursor, T> converter, RawSql rawSql);
}
