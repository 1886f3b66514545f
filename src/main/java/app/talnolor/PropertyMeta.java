/*
 * Property metadata: callable metadata plus isConst and isLateinit flags.
 */
package app.talnolor;

public interface PropertyMeta<V> extends CallableMeta<V> {

    boolean isConst();


    boolean isLateinit();

    public interface PropertyMetaRef<V> extends FunctionMeta<V> {


    }
}
