// Stand-in for DBFlow's @PrimaryKey (the key itself is written out in the model's _Table class)
package com.raizlabs.android.dbflow.annotation;

public @interface PrimaryKey {
    boolean autoincrement() default false;
}
