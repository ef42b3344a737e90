/*
 * Maps CatalogList to the CatalogList table for DBFlow, keyed by bid alone, with chapters holding
 * the JSON text. Unlike BookInfo_Table it reaches the Kotlin properties through getBid,
 * getChapters, setBid and setChapters. The two columns keep the order bid, chapters in every
 * statement and bind method, and update and delete both find the row by bid.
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

public final class CatalogList_Table extends ModelAdapter<CatalogList> {
    public static final Property<String> bid = new Property<String>(CatalogList.class, "bid");

    public static final Property<String> chapters = new Property<String>(CatalogList.class, "chapters");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{bid, chapters};

    public CatalogList_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<CatalogList> getModelClass() {
        return CatalogList.class;
    }

    @Override
    public final String getTableName() {
        return "`CatalogList`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Accepts bid or chapters with or without backticks; any other name throws
        // IllegalArgumentException.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`bid`":
                return bid;
            case "`chapters`":
                return chapters;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `CatalogList`(`bid`,`chapters`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // bid alone is the primary key, so each book has at most one catalog row.
        return "CREATE TABLE IF NOT EXISTS `CatalogList`(`bid` TEXT, `chapters` TEXT, PRIMARY KEY(`bid`))";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, CatalogList model, int start) {
        // With start 0, bid fills placeholder 1 and chapters placeholder 2; a null chapters binds
        // as SQL NULL.
        statement.bindStringOrNull(1 + start, model.getBid());
        statement.bindStringOrNull(2 + start, model.getChapters());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, CatalogList model) {
        values.put("`bid`", model.getBid());
        values.put("`chapters`", model.getChapters());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, CatalogList model) {
        // Placeholders 1 and 2 are the SET values; 3 is the WHERE bid, the same value as
        // placeholder 1.
        statement.bindStringOrNull(1, model.getBid());
        statement.bindStringOrNull(2, model.getChapters());
        statement.bindStringOrNull(3, model.getBid());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, CatalogList model) {
        statement.bindStringOrNull(1, model.getBid());
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `CatalogList` WHERE `bid`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `CatalogList` SET `bid`=?,`chapters`=? WHERE `bid`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, CatalogList model) {
        // A NULL bid becomes the empty string to fit the non-null Kotlin property, while chapters
        // may stay null.
        model.setBid(cursor.getStringOrDefault("bid", ""));
        model.setChapters(cursor.getStringOrDefault("chapters"));
    }

    @Override
    public final boolean exists(CatalogList model, DatabaseWrapper wrapper) {
        // True when a row with this bid already exists.
        return SQLite.selectCountOf().from(CatalogList.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(CatalogList model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(bid.eq(model.getBid()));
        return clause;
    }

    @Override
    public final CatalogList newInstance() {
        return new CatalogList();
    }
}
