/*
 * Maps ReadingRecord objects to the ReadingRecord table, where bookId is the text primary key, so
 * the table holds at most one row per book. There is no autoincrement column: the caller supplies
 * the key, and inserts, updates and deletes all locate the row by bookId. Null bookId and
 * chapterId values are written as empty strings on every write path and read back as "" when the
 * cursor has no value. Parameter order in each bind method follows the column order of the
 * matching SQL string.
 */
package com.galnolix.reader.data.bean;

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

public final class ReadingRecord_Table extends ModelAdapter<ReadingRecord> {
    public static final Property<String> bookId = new Property<String>(ReadingRecord.class, "bookId");

    public static final Property<Integer> chapterPos = new Property<Integer>(ReadingRecord.class, "chapterPos");

    public static final Property<String> chapterId = new Property<String>(ReadingRecord.class, "chapterId");

    public static final Property<Integer> startElement = new Property<Integer>(ReadingRecord.class, "startElement");

    public static final Property<Integer> endElement = new Property<Integer>(ReadingRecord.class, "endElement");

    /**
     * Same order as the creation query and the insert column list.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{bookId, chapterPos, chapterId,
            startElement, endElement};

    public ReadingRecord_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ReadingRecord> getModelClass() {
        return ReadingRecord.class;
    }

    @Override
    public final String getTableName() {
        return "`ReadingRecord`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String columnName) {
        String columnName2;
        // Accepts quoted or unquoted names; a column from another table throws
        // IllegalArgumentException.
        columnName2 = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName2) {
            case "`bookId`":
                return bookId;
            case "`chapterPos`":
                return chapterPos;
            case "`chapterId`":
                return chapterId;
            case "`startElement`":
                return startElement;
            case "`endElement`":
                return endElement;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The full row, key included, is inserted, since bookId is not generated by the database.
        return "INSERT INTO `ReadingRecord`(`bookId`,`chapterPos`,`chapterId`,`startElement`,`endElement`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // PRIMARY KEY on bookId alone: a second insert with the same bookId conflicts with the
        // existing row rather than adding one.
        return "CREATE TABLE IF NOT EXISTS `ReadingRecord`(`bookId` TEXT, `chapterPos` INTEGER, `chapterId` TEXT, `startElement` INTEGER, `endElement` INTEGER, PRIMARY KEY(`bookId`))";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement,
            ReadingRecord model, int start) {
        // A null bookId is stored as "", so every model without a book id shares the single key
        // "".
        if (model.getBookId() != null) {
            statement.bindString(1 + start, model.getBookId());
        } else {
            statement.bindString(1 + start, "");
        }
        // chapterPos, startElement and endElement are primitives bound as longs and have no null
        // case.
        statement.bindLong(2 + start, model.getChapterPos());
        if (model.getChapterId() != null) {
            statement.bindString(3 + start, model.getChapterId());
        } else {
            statement.bindString(3 + start, "");
        }
        statement.bindLong(4 + start, model.getStartElement());
        statement.bindLong(5 + start, model.getEndElement());
    }

    @Override
    public final void bindToInsertValues(ContentValues values,
            ReadingRecord model) {
        // Applies the same null-to-"" substitution as the statement path, so both write routes
        // store identical values.
        if (model.getBookId() != null) {
            values.put("`bookId`", model.getBookId());
        } else {
            values.put("`bookId`", "");
        }
        values.put("`chapterPos`", model.getChapterPos());
        if (model.getChapterId() != null) {
            values.put("`chapterId`", model.getChapterId());
        } else {
            values.put("`chapterId`", "");
        }
        values.put("`startElement`", model.getStartElement());
        values.put("`endElement`", model.getEndElement());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement,
            ReadingRecord model) {
        // Five SET values, then bookId again as ?6 for the WHERE clause; for bookId "b1" both ?1
        // and ?6 are "b1".
        if (model.getBookId() != null) {
            statement.bindString(1, model.getBookId());
        } else {
            statement.bindString(1, "");
        }
        statement.bindLong(2, model.getChapterPos());
        if (model.getChapterId() != null) {
            statement.bindString(3, model.getChapterId());
        } else {
            statement.bindString(3, "");
        }
        statement.bindLong(4, model.getStartElement());
        statement.bindLong(5, model.getEndElement());
        // The WHERE key uses the same "" substitution, so a model with a null bookId updates the
        // row stored under "".
        if (model.getBookId() != null) {
            statement.bindString(6, model.getBookId());
        } else {
            statement.bindString(6, "");
        }
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement,
            ReadingRecord model) {
        if (model.getBookId() != null) {
            // Deletes by the substituted key, matching the value that the insert and update paths
            // wrote.
            statement.bindString(1, model.getBookId());
        } else {
            statement.bindString(1, "");
        }
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ReadingRecord` WHERE `bookId`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ReadingRecord` SET `bookId`=?,`chapterPos`=?,`chapterId`=?,`startElement`=?,`endElement`=? WHERE `bookId`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor,
            ReadingRecord model) {
        // Reads the text columns with "" as the fallback, mirroring the write-side substitution;
        // the integer columns use the cursor's defaults.
        model.setBookId(cursor.getStringOrDefault("bookId", ""));
        model.setChapterPos(cursor.getIntOrDefault("chapterPos"));
        model.setChapterId(cursor.getStringOrDefault("chapterId", ""));
        model.setStartElement(cursor.getIntOrDefault("startElement"));
        model.setEndElement(cursor.getIntOrDefault("endElement"));
    }

    @Override
    public final boolean exists(ReadingRecord model, DatabaseWrapper wrapper) {
        // Unlike an autoincrement key, there is no cheap unsaved check here, so this always runs a
        // count query on bookId.
        return SQLite.selectCountOf().from(ReadingRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(
            ReadingRecord model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Compares against the raw getBookId() value, with no "" substitution applied.
        clause.and(bookId.eq(model.getBookId()));
        return clause;
    }

    @Override
    public final ReadingRecord newInstance() {
        return new ReadingRecord();
    }
}
