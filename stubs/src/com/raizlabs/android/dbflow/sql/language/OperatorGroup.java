// Stand-in for DBFlow's OperatorGroup
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {
    final List<SQLOperator> conditions = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    /**
     * Takes a StringBuilder and an argument list, unlike DBFlow, which appends to a QueryBuilder.
     */
    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append('(');
        for (int n = 0; n < conditions.size(); n++) {
            if (n > 0) {
                query.append(" AND ");
            }
            conditions.get(n).appendConditionToQuery(query, args);
        }
        query.append(')');
    }
}
