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

public final class CatalogList_Table extends e<CatalogList> {
    public static final b_2<String> bid = new b_2<String>(CatalogList.class, "bid");

    public static final b_2<String> chapters = new b_2<String>(CatalogList.class, "chapters");

    public static final a[] ALL_COLUMN_PROPERTIES = new a[]{bid, chapters};

    public CatalogList_Table(c databaseDefinition) {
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
    public final a[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final b_2 getProperty(String columnName) {
        switch (com.raizlabs.android.dbflow.sql.c.p(columnName)) {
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
        return "CREATE TABLE IF NOT EXISTS `CatalogList`(`bid` TEXT, `chapters` TEXT, PRIMARY KEY(`bid`))";
    }

    @Override
    public final void bindToInsertStatement(g statement, CatalogList model, int start) {
        statement.a(1 + start, model.getBid());
        statement.a(2 + start, model.getChapters());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, CatalogList model) {
        values.put("`bid`", model.getBid());
        values.put("`chapters`", model.getChapters());
    }

    @Override
    public final void bindToUpdateStatement(g statement, CatalogList model) {
        statement.a(1, model.getBid());
        statement.a(2, model.getChapters());
        statement.a(3, model.getBid());
    }

    @Override
    public final void bindToDeleteStatement(g statement, CatalogList model) {
        statement.a(1, model.getBid());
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
    public final void loadFromCursor(j cursor, CatalogList model) {
        model.setBid(cursor.B("bid", ""));
        model.setChapters(cursor.t("chapters"));
    }

    @Override
    public final boolean exists(CatalogList model, i wrapper) {
        return SQLite.selectCountOf().from(CatalogList.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final k getPrimaryConditionClause(CatalogList model) {
        k clause = k.q();
        clause.o(bid.eq(model.getBid()));
        return clause;
    }

    @Override
    public final CatalogList newInstance() {
        return new CatalogList();
    }
}
