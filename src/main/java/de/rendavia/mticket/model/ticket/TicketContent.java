/*
 * Content section of a parsed ticket template: a type that defaults to "eos", a header
 * implementing WarnTimeProvider, image and style maps, page strings, a logo width and an optional
 * security animation. enableSecurityAnimation rewrites the header and then hands this content to
 * the animation's apply. Equality and hashing consider only the header, images, pages and styles.
 */
package de.rendavia.mticket.model.ticket;

import java.util.HashMap;
import java.util.List;

public class TicketContent {

    /**
     * These initializers survive Gson parsing through the implicit no-arg constructor when a key
     * is absent, but an explicit JSON null still makes a map null, which is why the getters below
     * check for null.
     */
    private String type = "eos";
    private WarnTimeProvider header = null;
    private HashMap<String, String> images = new HashMap<>();
    private HashMap<String, String> styles = new HashMap<>();
    private List<String> pages;
    private String logo_width;
    private TicketHeaderContent security_animation;

    /**
     * Returns false and changes nothing when there is no security animation. Otherwise the header
     * must be null or a TicketHeaderLayout, because it is cast, and a TicketHeaderData header
     * would throw ClassCastException. A fresh TicketHeaderBorders, with all four edges null and a
     * fixed background color, replaces any existing global borders before security_animation.apply
     * receives this content.
     */
    public boolean enableSecurityAnimation() {
        if (security_animation != null) {
            // activate security animation
            if (this.header == null) {
                this.header = new TicketHeaderLayout();
            }

            TicketHeaderBorders global = new TicketHeaderBorders();

            TicketHeaderLayout headerLayout = (TicketHeaderLayout) this.header;
            headerLayout.setGlobal(global);

            ColorContent animation_background = new ColorContent();
            animation_background.setColor("#80808080");

            global.setLeft(null);
            global.setTop(null);
            global.setBottom(null);
            global.setRight(null);
            global.setBackground(animation_background);

            security_animation.apply(this);
            return true;
        }

        return false;
    }

    public String getLogoWidth() {
        return logo_width;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (TicketContent.class != obj.getClass()) {
            return false;
        }
        TicketContent other = (TicketContent) obj;
        if (this.header == null) {
            if (other.header != null) {
                return false;
            }
        } else if (!this.header.equals(other.header)) {
            return false;
        }
        if (this.images == null) {
            if (other.images != null) {
                return false;
            }
        } else if (!this.images.equals(other.images)) {
            return false;
        }
        if (this.pages == null) {
            if (other.pages != null) {
                return false;
            }
        } else if (!this.pages.equals(other.pages)) {
            return false;
        }
        if (this.styles == null) {
            if (other.styles != null) {
                return false;
            }
        } else if (!this.styles.equals(other.styles)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = (31 * result) + ((this.header == null) ? 0 : this.header.hashCode());
        result = (31 * result) + ((this.images == null) ? 0 : this.images.hashCode());
        result = (31 * result) + ((this.pages == null) ? 0 : this.pages.hashCode());
        result = (31 * result) + ((this.styles == null) ? 0 : this.styles.hashCode());
        return result;
    }

    public WarnTimeProvider getHeader() {
        return header;
    }

    public HashMap<String, String> getImages() {
        return images;
    }

    /**
     * Returns an empty string rather than null when styles is null or lacks the key; a key that is
     * present but mapped to null still yields null.
     */
    public String getStyle(String key) {
        if (styles == null || !styles.containsKey(key)) {
            return "";
        } else {
            return styles.get(key);
        }
    }

    public List<String> getPages() {
        return pages;
    }

    /**
     * Looks up the background key in images, returning null when images is null or has no such
     * entry.
     */
    public String getBackgroundImage() {
        if (images == null) {
            return null;
        } else {
            return images.get("background");
        }
    }
}
