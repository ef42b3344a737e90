package com.galnolix.sugeng.model.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.c;
import com.raizlabs.android.dbflow.sql.language.k;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.q.a;
import com.raizlabs.android.dbflow.sql.language.q.b_2;
import com.raizlabs.android.dbflow.structure.e;
import com.raizlabs.android.dbflow.structure.j.g;
import com.raizlabs.android.dbflow.structure.j.i;
import com.raizlabs.android.dbflow.structure.j.j;

public final class BookInfo_Table extends e<BookInfo> {
    public static final b_2<String> bid = new b_2<String>(BookInfo.class, "bid");

    public static final b_2<String> uid = new b_2<String>(BookInfo.class, "uid");

    public static final b_2<String> title = new b_2<String>(BookInfo.class, "title");

    public static final b_2<String> authorNameStr = new b_2<String>(BookInfo.class, "authorNameStr");

    public static final b_2<String> poster = new b_2<String>(BookInfo.class, "poster");

    public static final b_2<String> lastChapterJson = new b_2<String>(BookInfo.class, "lastChapterJson");

    public static final b_2<String> updated = new b_2<String>(BookInfo.class, "updated");

    public static final b_2<String> lastRead = new b_2<String>(BookInfo.class, "lastRead");

    public static final a[] ALL_COLUMN_PROPERTIES = new a[]{bid, uid, title, authorNameStr, poster, lastChapterJson, updated, lastRead};

    public BookInfo_Table(c databaseDefinition) {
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
    public final a[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final b_2 getProperty(String columnName) {
        switch (com.raizlabs.android.dbflow.sql.c.p(columnName)) {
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
        return "INSERT INTO `BookInfo`(`bid`,`uid`,`title`,`authorNameStr`,`poster`,`lastChapterJson`,`updated`,`lastRead`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `BookInfo`(`bid` TEXT, `uid` TEXT, `title` TEXT, `authorNameStr` TEXT, `poster` TEXT, `lastChapterJson` TEXT, `updated` TEXT, `lastRead` TEXT, PRIMARY KEY(`bid`,`uid`))";
    }

    @Override
    public final void bindToInsertStatement(g statement, BookInfo model, int start) {
        statement.a(1 + start, model.bid);
        statement.a(2 + start, model.uid);
        statement.a(3 + start, model.title);
        statement.a(4 + start, model.authorNameStr);
        statement.a(5 + start, model.poster);
        statement.a(6 + start, model.lastChapterJson);
        statement.a(7 + start, model.updated);
        statement.a(8 + start, model.lastRead);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, BookInfo model) {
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
    public final void bindToUpdateStatement(g statement, BookInfo model) {
        statement.a(1, model.bid);
        statement.a(2, model.uid);
        statement.a(3, model.title);
        statement.a(4, model.authorNameStr);
        statement.a(5, model.poster);
        statement.a(6, model.lastChapterJson);
        statement.a(7, model.updated);
        statement.a(8, model.lastRead);
        statement.a(9, model.bid);
        statement.a(10, model.uid);
    }

    @Override
    public final void bindToDeleteStatement(g statement, BookInfo model) {
        statement.a(1, model.bid);
        statement.a(2, model.uid);
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `BookInfo` WHERE `bid`=? AND `uid`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `BookInfo` SET `bid`=?,`uid`=?,`title`=?,`authorNameStr`=?,`poster`=?,`lastChapterJson`=?,`updated`=?,`lastRead`=? WHERE `bid`=? AND `uid`=?";
    }

    @Override
    public final void loadFromCursor(j cursor, BookInfo model) {
        model.bid = cursor.t("bid");
        model.uid = cursor.t("uid");
        model.title = cursor.t("title");
        model.authorNameStr = cursor.t("authorNameStr");
        model.poster = cursor.t("poster");
        model.lastChapterJson = cursor.t("lastChapterJson");
        model.updated = cursor.t("updated");
        model.lastRead = cursor.t("lastRead");
    }

    @Override
    public final boolean exists(BookInfo model, i wrapper) {
        return SQLite.selectCountOf().from(BookInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final k getPrimaryConditionClause(BookInfo model) {
        k clause = k.q();
        clause.o(bid.eq(model.bid));
        clause.o(uid.eq(model.uid));
        return clause;
    }

    @Override
    public final BookInfo newInstance() {
        return new BookInfo();
    }
}
