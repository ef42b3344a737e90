package com.galnolix.reader.data.bean;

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

public final class BookMark_Table extends e<BookMark> {
    public static final b_2<Long> id = new b_2<Long>(BookMark.class, "id");

    public static final b_2<String> bookId = new b_2<String>(BookMark.class, "bookId");

    public static final b_2<String> chapterName = new b_2<String>(BookMark.class, "chapterName");

    public static final b_2<String> chapterId = new b_2<String>(BookMark.class, "chapterId");

    public static final b_2<Integer> parapghId = new b_2<Integer>(BookMark.class, "parapghId");

    public static final b_2<Integer> startElement = new b_2<Integer>(BookMark.class, "startElement");

    public static final b_2<Integer> endElement = new b_2<Integer>(BookMark.class, "endElement");

    public static final a[] ALL_COLUMN_PROPERTIES = new a[]{id, bookId, chapterName, chapterId, parapghId, startElement, endElement};

    public BookMark_Table(c databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.g.c<BookMark> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.g.a<>();
    }

    @Override
    public final Class<BookMark> getModelClass() {
        return BookMark.class;
    }

    @Override
    public final String getTableName() {
        return "`BookMark`";
    }

    @Override
    public final a[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final b_2 getProperty(String columnName) {
        switch (com.raizlabs.android.dbflow.sql.c.p(columnName)) {
            case "`id`":
                return id;
            case "`bookId`":
                return bookId;
            case "`chapterName`":
                return chapterName;
            case "`chapterId`":
                return chapterId;
            case "`parapghId`":
                return parapghId;
            case "`startElement`":
                return startElement;
            case "`endElement`":
                return endElement;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(BookMark model, Number id) {
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(BookMark model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `BookMark`(`id`,`bookId`,`chapterName`,`chapterId`,`parapghId`,`startElement`,`endElement`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `BookMark`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bookId` TEXT, `chapterName` TEXT, `chapterId` TEXT, `parapghId` INTEGER, `startElement` INTEGER, `endElement` INTEGER)";
    }

    @Override
    public final void bindToInsertStatement(g statement, BookMark model, int start) {
        statement.a(1 + start, model.bookId);
        statement.a(2 + start, model.chapterName);
        statement.a(3 + start, model.chapterId);
        statement.bindLong(4 + start, model.parapghId);
        statement.bindLong(5 + start, model.startElement);
        statement.bindLong(6 + start, model.endElement);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, BookMark model) {
        values.put("`bookId`", model.bookId);
        values.put("`chapterName`", model.chapterName);
        values.put("`chapterId`", model.chapterId);
        values.put("`parapghId`", model.parapghId);
        values.put("`startElement`", model.startElement);
        values.put("`endElement`", model.endElement);
    }

    @Override
    public final void bindToStatement(g statement, BookMark model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(g statement, BookMark model) {
        statement.bindLong(1, model.id);
        statement.a(2, model.bookId);
        statement.a(3, model.chapterName);
        statement.a(4, model.chapterId);
        statement.bindLong(5, model.parapghId);
        statement.bindLong(6, model.startElement);
        statement.bindLong(7, model.endElement);
        statement.bindLong(8, model.id);
    }

    @Override
    public final void bindToDeleteStatement(g statement, BookMark model) {
        statement.bindLong(1, model.id);
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `BookMark` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `BookMark` SET `id`=?,`bookId`=?,`chapterName`=?,`chapterId`=?,`parapghId`=?,`startElement`=?,`endElement`=? WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `BookMark`(`bookId`,`chapterName`,`chapterId`,`parapghId`,`startElement`,`endElement`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void loadFromCursor(j cursor, BookMark model) {
        model.id = cursor.o("id");
        model.bookId = cursor.t("bookId");
        model.chapterName = cursor.t("chapterName");
        model.chapterId = cursor.t("chapterId");
        model.parapghId = cursor.l("parapghId");
        model.startElement = cursor.l("startElement");
        model.endElement = cursor.l("endElement");
    }

    @Override
    public final boolean exists(BookMark model, i wrapper) {
        return model.id > 0 && SQLite.selectCountOf().from(BookMark.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final k getPrimaryConditionClause(BookMark model) {
        k clause = k.q();
        clause.o(id.eq(model.id));
        return clause;
    }

    @Override
    public final BookMark newInstance() {
        return new BookMark();
    }
}
