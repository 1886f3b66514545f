package app.talnolor;

/**
 * An attribute of a journey or section taken from an HCI remark: its code (or icon resource), its
 * text and its priority (-1 when none).
 */
public final class SectionMessage implements Attribute {

    private final String id;
    private final String text;
    private final int index;

    public SectionMessage(String id, String text, Integer priority) {
        this.id = id;
        this.text = text;
        this.index = priority != null ? priority : -1;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getText() {
        return text;
    }
}
