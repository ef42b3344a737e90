/*
 * Maps BookInfo to the SQLite table BookInfo for DBFlow: one Property per stored column, the SQL
 * for create, insert, update and delete, and the binding of model fields to statement parameters
 * and of cursor columns back to fields. The eight columns keep one order everywhere, bid, uid,
 * title, authorNameStr, poster, lastChapterJson, updated, lastRead, and every parameter index
 * below depends on it. The row key is the pair bid and uid, used alike by update, delete, exists
 * and getPrimaryConditionClause.
 */
package com.galnolix.sugeng.model.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class BookInfo_Table extends ModelAdapter<BookInfo> {
    /**
     * Typed column handles for building queries, as BookInfo.hasRecord does with bid.eq and
     * uid.eq.
     */
    public static final Property<String> bid = new Property<String>(BookInfo.class, "bid");

    public static final Property<String> uid = new Property<String>(BookInfo.class, "uid");

    public static final Property<String> title = new Property<String>(BookInfo.class, "title");

    public static final Property<String> authorNameStr = new Property<String>(BookInfo.class, "authorNameStr");

    public static final Property<String> poster = new Property<String>(BookInfo.class, "poster");

    public static final Property<String> lastChapterJson = new Property<String>(BookInfo.class, "lastChapterJson");

    public static final Property<String> updated = new Property<String>(BookInfo.class, "updated");

    public static final Property<String> lastRead = new Property<String>(BookInfo.class, "lastRead");

    /**
     * Same column order as the insert and creation SQL; adding a column means changing every list
     * and index in this class in step.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{bid, uid, title, authorNameStr, poster, lastChapterJson, updated, lastRead};

    public BookInfo_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<BookInfo> getModelClass() {
        return BookInfo.class;
    }

    @Override
    public final String getTableName() {
        return "`BookInfo`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String columnName) {
        // The name is quoted with backticks first, so bid and `bid` hit the same case; an unknown
        // name throws rather than returning null.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`bid`":
                return bid;
            case "`uid`":
                return uid;
            case "`title`":
                return title;
            case "`authorNameStr`":
                return authorNameStr;
            case "`poster`":
                return poster;
            case "`lastChapterJson`":
                return lastChapterJson;
            case "`updated`":
                return updated;
            case "`lastRead`":
                return lastRead;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Eight placeholders, filled by bindToInsertStatement in column order.
        return "INSERT INTO `BookInfo`(`bid`,`uid`,`title`,`authorNameStr`,`poster`,`lastChapterJson`,`updated`,`lastRead`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The composite key allows one row per bid for each uid; IF NOT EXISTS makes running this
        // again harmless.
        return "CREATE TABLE IF NOT EXISTS `BookInfo`(`bid` TEXT, `uid` TEXT, `title` TEXT, `authorNameStr` TEXT, `poster` TEXT, `lastChapterJson` TEXT, `updated` TEXT, `lastRead` TEXT, PRIMARY KEY(`bid`,`uid`))";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, BookInfo model, int start) {
        // start shifts every index so this binding can follow other parameters; with start 0, bid
        // fills placeholder 1 and lastRead placeholder 8. Null fields bind as SQL NULL.
        statement.bindStringOrNull(1 + start, model.bid);
        statement.bindStringOrNull(2 + start, model.uid);
        statement.bindStringOrNull(3 + start, model.title);
        statement.bindStringOrNull(4 + start, model.authorNameStr);
        statement.bindStringOrNull(5 + start, model.poster);
        statement.bindStringOrNull(6 + start, model.lastChapterJson);
        statement.bindStringOrNull(7 + start, model.updated);
        statement.bindStringOrNull(8 + start, model.lastRead);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, BookInfo model) {
        // Keys carry the same backtick quoting as the SQL strings.
        values.put("`bid`", model.bid);
        values.put("`uid`", model.uid);
        values.put("`title`", model.title);
        values.put("`authorNameStr`", model.authorNameStr);
        values.put("`poster`", model.poster);
        values.put("`lastChapterJson`", model.lastChapterJson);
        values.put("`updated`", model.updated);
        values.put("`lastRead`", model.lastRead);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, BookInfo model) {
        // Placeholders 1 to 8 are the SET values in column order; 9 and 10 fill the WHERE clause
        // with the same bid and uid, so the key columns are rewritten with their own values.
        statement.bindStringOrNull(1, model.bid);
        statement.bindStringOrNull(2, model.uid);
        statement.bindStringOrNull(3, model.title);
        statement.bindStringOrNull(4, model.authorNameStr);
        statement.bindStringOrNull(5, model.poster);
        statement.bindStringOrNull(6, model.lastChapterJson);
        statement.bindStringOrNull(7, model.updated);
        statement.bindStringOrNull(8, model.lastRead);
        statement.bindStringOrNull(9, model.bid);
        statement.bindStringOrNull(10, model.uid);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, BookInfo model) {
        // bid then uid, matching the two WHERE placeholders of getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.bid);
        statement.bindStringOrNull(2, model.uid);
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `BookInfo` WHERE `bid`=? AND `uid`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Rows are matched on the model's current bid and uid, so changing uid before update
        // targets another user's row instead of moving this one.
        return "UPDATE `BookInfo` SET `bid`=?,`uid`=?,`title`=?,`authorNameStr`=?,`poster`=?,`lastChapterJson`=?,`updated`=?,`lastRead`=? WHERE `bid`=? AND `uid`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, BookInfo model) {
        // Columns are looked up by name, so their order in the cursor does not matter.
        model.bid = cursor.getStringOrDefault("bid");
        model.uid = cursor.getStringOrDefault("uid");
        model.title = cursor.getStringOrDefault("title");
        model.authorNameStr = cursor.getStringOrDefault("authorNameStr");
        model.poster = cursor.getStringOrDefault("poster");
        model.lastChapterJson = cursor.getStringOrDefault("lastChapterJson");
        model.updated = cursor.getStringOrDefault("updated");
        model.lastRead = cursor.getStringOrDefault("lastRead");
    }

    @Override
    public final boolean exists(BookInfo model, DatabaseWrapper wrapper) {
        // True when at least one row has this bid and uid.
        return SQLite.selectCountOf().from(BookInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(BookInfo model) {
        // Both key parts must match; for bid "b1" and uid "u1" the clause reads bid = 'b1' AND uid
        // = 'u1'.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(bid.eq(model.bid));
        clause.and(uid.eq(model.uid));
        return clause;
    }

    @Override
    public final BookInfo newInstance() {
        // An empty BookInfo that loadFromCursor then fills.
        return new BookInfo();
    }
}
