// Stand-in for the list-adapter library's LoadMoreView under its obfuscated name: the layout and the
// view ids a load-more footer is drawn from (b = layout, c = end, d = fail, f = loading).
package b.c.a.f;

public abstract class a {

    public abstract int b();

    public abstract int c();

    public abstract int d();

    public abstract int f();
}
