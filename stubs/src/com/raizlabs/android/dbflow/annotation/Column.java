// Stand-in for DBFlow's @Column (the columns themselves are written out in the model's _Table class)
package com.raizlabs.android.dbflow.annotation;

public @interface Column {
    String name() default "";
}
