/*
 * Maps ReadTimeRecord objects to rows of the SQLite table ReadTimeRecord through DBFlow's
 * ModelAdapter. The static Property fields name the columns for query building, the SQL strings
 * define create, insert, update and delete, and the bind and load methods copy model fields into
 * statement parameters or ContentValues, or back out of a cursor. The key _id is an autoincrement
 * integer: the plain insert leaves it out, and AutoIncrementModelSaver writes the assigned id back
 * through updateAutoIncrement. Each bind method must fill parameters in the same order as the
 * columns in the SQL string it serves.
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

public final class ReadTimeRecord_Table extends ModelAdapter<ReadTimeRecord> {
    /**
     * Column handles for building typed queries; ALL_COLUMN_PROPERTIES keeps them in the same
     * order as the table's columns.
     */
    public static final Property<Long> _id = new Property<Long>(ReadTimeRecord.class, "_id");

    public static final Property<Integer> uid = new Property<Integer>(ReadTimeRecord.class, "uid");

    public static final Property<String> bid = new Property<String>(ReadTimeRecord.class, "bid");

    public static final Property<String> startTime = new Property<String>(ReadTimeRecord.class, "startTime");

    public static final Property<Integer> duration = new Property<Integer>(ReadTimeRecord.class, "duration");

    public static final Property<String> content = new Property<String>(ReadTimeRecord.class, "content");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, uid, bid, startTime, duration,
            content};

    public ReadTimeRecord_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ModelSaver<ReadTimeRecord> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final Class<ReadTimeRecord> getModelClass() {
        return ReadTimeRecord.class;
    }

    @Override
    public final String getTableName() {
        return "`ReadTimeRecord`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String columnName) {
        String columnName2;
        // Quoting first lets both "uid" and "`uid`" reach the same case; any name not in this
        // table throws instead of returning null.
        columnName2 = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName2) {
            case "`_id`":
                return _id;
            case "`uid`":
                return uid;
            case "`bid`":
                return bid;
            case "`startTime`":
                return startTime;
            case "`duration`":
                return duration;
            case "`content`":
                return content;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(ReadTimeRecord model, Number id) {
        // Called after an insert with the row id SQLite assigned, so the in-memory model can later
        // be found, updated or deleted by _id.
        model.setId(id.longValue());
    }

    @Override
    public final Number getAutoIncrementingId(ReadTimeRecord model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // This insert includes _id and is filled by bindToStatement, which binds the id to the
        // first parameter and shifts the remaining fields by one.
        return "INSERT INTO `ReadTimeRecord`(`_id`,`uid`,`bid`,`startTime`,`duration`,`content`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // No NOT NULL constraints, so bid and startTime may be stored as NULL.
        return "CREATE TABLE IF NOT EXISTS `ReadTimeRecord`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` INTEGER, `bid` TEXT, `startTime` TEXT, `duration` INTEGER, `content` TEXT)";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement,
            ReadTimeRecord model, int start) {
        // start is an offset: with 0, uid fills ?1 as in getInsertStatementQuery; with 1, uid
        // fills ?2, after _id.
        statement.bindLong(1 + start, model.getUid());
        statement.bindStringOrNull(2 + start, model.getBid());
        statement.bindStringOrNull(3 + start, model.getStartTime());
        statement.bindLong(4 + start, model.getDuration());
        // A null content is written as an empty string, while bid and startTime go through
        // bindStringOrNull and can stay NULL.
        if (model.getContent() != null) {
            statement.bindString(5 + start, model.getContent());
        } else {
            statement.bindString(5 + start, "");
        }
    }

    @Override
    public final void bindToInsertValues(ContentValues values,
            ReadTimeRecord model) {
        values.put("`uid`", model.getUid());
        values.put("`bid`", model.getBid());
        values.put("`startTime`", model.getStartTime());
        values.put("`duration`", model.getDuration());
        if (model.getContent() != null) {
            values.put("`content`", model.getContent());
        } else {
            // Keeps ContentValues writes consistent with the statement path, so content is never
            // stored as NULL here.
            values.put("`content`", "");
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values,
            ReadTimeRecord model) {
        // Adds the key to the insert values, giving a full row for writes that target an existing
        // _id.
        values.put("`_id`", model.getId());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, ReadTimeRecord model) {
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement,
            ReadTimeRecord model) {
        // Seven parameters: six SET values, then the id again for the WHERE clause; for id 5 both
        // ?1 and ?7 are 5, so the key is rewritten to itself.
        statement.bindLong(1, model.getId());
        statement.bindLong(2, model.getUid());
        statement.bindStringOrNull(3, model.getBid());
        statement.bindStringOrNull(4, model.getStartTime());
        statement.bindLong(5, model.getDuration());
        if (model.getContent() != null) {
            statement.bindString(6, model.getContent());
        } else {
            statement.bindString(6, "");
        }
        statement.bindLong(7, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement,
            ReadTimeRecord model) {
        statement.bindLong(1, model.getId());
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ReadTimeRecord` WHERE `_id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ReadTimeRecord` SET `_id`=?,`uid`=?,`bid`=?,`startTime`=?,`duration`=?,`content`=? WHERE `_id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `ReadTimeRecord`(`uid`,`bid`,`startTime`,`duration`,`content`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor,
            ReadTimeRecord model) {
        // Numeric and bid/startTime columns fall back to the cursor's own defaults; content falls
        // back to "" to match how it is written.
        model.setId(cursor.getLongOrDefault("_id"));
        model.setUid(cursor.getIntOrDefault("uid"));
        model.setBid(cursor.getStringOrDefault("bid"));
        model.setStartTime(cursor.getStringOrDefault("startTime"));
        model.setDuration(cursor.getIntOrDefault("duration"));
        model.setContent(cursor.getStringOrDefault("content", ""));
    }

    @Override
    public final boolean exists(ReadTimeRecord model, DatabaseWrapper wrapper) {
        // An id of 0 or less is treated as unsaved and returns false without querying; otherwise a
        // count on _id decides.
        return model.getId() > 0 && SQLite.selectCountOf().from(ReadTimeRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(
            ReadTimeRecord model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(model.getId()));
        return clause;
    }

    @Override
    public final ReadTimeRecord newInstance() {
        return new ReadTimeRecord();
    }
}
