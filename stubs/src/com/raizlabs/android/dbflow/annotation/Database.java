// Stand-in for DBFlow's @Database: marks the class that names a database (file <simple name>.db)
package com.raizlabs.android.dbflow.annotation;

public @interface Database {
}
