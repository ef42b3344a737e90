/*
 * Maps BookMark to the BookMark table for DBFlow. It supplies the column properties used to build
 * queries, the SQL text for create, insert, update and delete, and the binding of model fields to
 * statement parameters and cursor columns. The plain insert query leaves id out so the database
 * assigns it, and updateAutoIncrement writes the assigned value into the model. exists then tells
 * save whether a row is already there.
 */
package com.galnolix.reader.data.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class BookMark_Table extends ModelAdapter<BookMark> {
    /**
     * Typed column references for building queries, such as bookId.eq(value) in a where clause.
     */
    public static final Property<Long> id = new Property<Long>(BookMark.class, "id");

    public static final Property<String> bookId = new Property<String>(BookMark.class, "bookId");

    public static final Property<String> chapterName = new Property<String>(BookMark.class, "chapterName");

    public static final Property<String> chapterId = new Property<String>(BookMark.class, "chapterId");

    public static final Property<Integer> parapghId = new Property<Integer>(BookMark.class, "parapghId");

    public static final Property<Integer> startElement = new Property<Integer>(BookMark.class, "startElement");

    public static final Property<Integer> endElement = new Property<Integer>(BookMark.class, "endElement");

    /**
     * The column order here matches the order in the table's SQL statements.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, bookId, chapterName, chapterId, parapghId, startElement, endElement};

    public BookMark_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ModelSaver<BookMark> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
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
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backquotes when they are missing, so both id and `id` match; any
        // other name throws.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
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
        // Receives the id the database assigned and stores it as a long.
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
        // The full insert including id, with seven parameters that bindToStatement fills.
        return "INSERT INTO `BookMark`(`id`,`bookId`,`chapterName`,`chapterId`,`parapghId`,`startElement`,`endElement`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Runs only when the table is missing. id is the autoincrementing primary key, and the Int
        // fields are INTEGER columns.
        return "CREATE TABLE IF NOT EXISTS `BookMark`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bookId` TEXT, `chapterName` TEXT, `chapterId` TEXT, `parapghId` INTEGER, `startElement` INTEGER, `endElement` INTEGER)";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, BookMark model, int start) {
        // Parameters are numbered from start + 1: with start 0, bookId is 1 and endElement is 6,
        // matching the six-parameter insert query.
        statement.bindStringOrNull(1 + start, model.bookId);
        statement.bindStringOrNull(2 + start, model.chapterName);
        statement.bindStringOrNull(3 + start, model.chapterId);
        // Int fields are bound with bindLong, which widens them.
        statement.bindLong(4 + start, model.parapghId);
        statement.bindLong(5 + start, model.startElement);
        statement.bindLong(6 + start, model.endElement);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, BookMark model) {
        // Uses the same six columns as the insert query, keyed by backquoted names; id is left for
        // the database.
        values.put("`bookId`", model.bookId);
        values.put("`chapterName`", model.chapterName);
        values.put("`chapterId`", model.chapterId);
        values.put("`parapghId`", model.parapghId);
        values.put("`startElement`", model.startElement);
        values.put("`endElement`", model.endElement);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, BookMark model) {
        statement.bindLong(1, model.id);
        // An offset of 1 shifts the other fields to parameters 2..7, after id at 1, matching the
        // seven-parameter compiled query.
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, BookMark model) {
        // The update query uses id twice: parameter 1 sets it and parameter 8 selects the row in
        // WHERE.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.bookId);
        statement.bindStringOrNull(3, model.chapterName);
        statement.bindStringOrNull(4, model.chapterId);
        statement.bindLong(5, model.parapghId);
        statement.bindLong(6, model.startElement);
        statement.bindLong(7, model.endElement);
        statement.bindLong(8, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, BookMark model) {
        // Deletes by id alone; the other fields play no part.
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
    public final void loadFromCursor(FlowCursor cursor, BookMark model) {
        // The OrDefault getters give null or 0 when a column is null or absent, instead of
        // failing.
        model.id = cursor.getLongOrDefault("id");
        model.bookId = cursor.getStringOrDefault("bookId");
        model.chapterName = cursor.getStringOrDefault("chapterName");
        model.chapterId = cursor.getStringOrDefault("chapterId");
        model.parapghId = cursor.getIntOrDefault("parapghId");
        model.startElement = cursor.getIntOrDefault("startElement");
        model.endElement = cursor.getIntOrDefault("endElement");
    }

    @Override
    public final boolean exists(BookMark model, DatabaseWrapper wrapper) {
        // An id of 0 or less means the row has not been inserted, so the count query is skipped
        // and the answer is false. Otherwise, a row with that id must exist.
        return model.id > 0 && SQLite.selectCountOf().from(BookMark.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(BookMark model) {
        // Matches a row by its id alone: id = model.id.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final BookMark newInstance() {
        // A fresh instance with id 0, ready to be filled by loadFromCursor.
        return new BookMark();
    }
}
