package app.talnolor;

import kotlin.jvm.functions.Function1;

/**
 * A runtime info item as one line of text: "key: value" for a {@link KeyValueItem}.
 */
public final class RuntimeInfoItemFormatter implements Function1<TreeRecyclerAdapter.Node, CharSequence> {
    public static final RuntimeInfoItemFormatter INSTANCE = new RuntimeInfoItemFormatter();

    @Override
    public CharSequence invoke(TreeRecyclerAdapter.Node node) {
        return node instanceof KeyValueItem ? ((KeyValueItem) node).getKey() + ": " + ((KeyValueItem) node).getValue() : "";
    }
}
