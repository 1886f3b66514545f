/*
 * Wraps a single final DataSource reference so it can be passed as one object.
 */
package app.talnolor;

public final class DataSourceHolder {
    public final DataSource source;

    public DataSourceHolder(DataSource source) {
        this.source = source;
    }
}
