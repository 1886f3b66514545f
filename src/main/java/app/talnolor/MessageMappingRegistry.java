/*
 * Loads message display mappings from the messages_mapping XML resource into a map of
 * MessageStyleContainer keyed by container name, and looks them up by key. getInstance creates one
 * shared instance lazily. The constructor parses the resource and, on any exception, clears the
 * map so no partial result is kept. parse walks the pull-parser events as a small state machine: a
 * container opens a builder, a tag inside it starts a MessageStyle, a format inside that has its
 * text read, and each closing tag steps back one level.
 */
package app.talnolor;

import android.content.Context;
import android.content.res.XmlResourceParser;

import androidx.annotation.Nullable;

import de.talnolor.common.R;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class MessageMappingRegistry {

    public static MessageMappingRegistry instance;
    /**
     * Raw map from container name to MessageStyleContainer, filled by parse.
     */
    public HashMap mappings = new HashMap();

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static MessageMappingRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new MessageMappingRegistry(context);
        }
        return instance;
    }

    public MessageMappingRegistry(Context context) {
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(R.xml.messages_mapping);
            parse(parser);
        } catch (Exception e) {
            e.printStackTrace();
            mappings.clear();
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    public final void parse(XmlResourceParser parser) throws IOException, XmlPullParserException {
        // state is 1 outside any container, 2 inside a container, 3 inside a tag and 4 inside a
        // format element whose text is read.
        int state = 1;
        int event = parser.getEventType();
        MessageStyleContainer.Builder builder = null;
        MessageStyle current = null;
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // Start tags are honoured only at the matching depth; e.g. a tag element outside a
                // container leaves state at 1 and is ignored.
                if ("container".equals(name) && state == 1) {
                    builder = new MessageStyleContainer.Builder(parser.getAttributeValue(null, "key"));
                    state = 2;
                }
                if ("tag".equals(name) && state == 2) {
                    current = new MessageStyle(parser.getAttributeValue(null, "key"), 0);
                    state = 3;
                }
                if ("format".equals(name) && state == 3) {
                    state = 4;
                }
            } else if (event == XmlPullParser.END_TAG) {
                String name = parser.getName();
                if ("container".equals(name)) {
                    // A builder count of 1 is built and stored under the container's name, then
                    // count becomes -1; -1 throws as already built and any other value throws as
                    // unnamed.
                    if (builder.count == 1) {
                        builder.count = -1;
                        MessageStyleContainer loc = builder.result;
                        mappings.put(loc.name, loc);
                        builder = null;
                        state = 1;
                    } else if (builder.count == -1) {
                        throw new IllegalStateException("builder already built");
                    } else {
                        throw new IllegalStateException("builder has no name set");
                    }
                }
                if ("tag".equals(name)) {
                    // The finished style is appended to the open container's entries and the state
                    // drops back to 2.
                    builder.result.entries.add(current);
                    current = null;
                    state = 2;
                }
                if ("format".equals(name)) {
                    state = 3;
                }
            } else if (event == XmlPullParser.TEXT && state == 4) {
                String formatKey = parser.getText();
                int style;
                // Maps the format text to a style code: title 3, icon 1, short 4, attribute 6,
                // combined 2, attribute_combined 7, anything else 5. Text is compared exactly, so
                // surrounding whitespace falls to the default.
                switch (formatKey) {
                    case "title":
                        style = 3;
                        break;
                    case "icon":
                        style = 1;
                        break;
                    case "short":
                        style = 4;
                        break;
                    case "attribute":
                        style = 6;
                        break;
                    case "combined":
                        style = 2;
                        break;
                    case "attribute_combined":
                        style = 7;
                        break;
                    default:
                        style = 5;
                        break;
                }
                current.type = style;
            }
            event = parser.next();
        }
    }

    @Nullable
    public final MessageStyleContainer get(String key) {
        return (MessageStyleContainer) mappings.get(key);
    }


}
