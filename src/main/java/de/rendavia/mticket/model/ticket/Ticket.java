/*
 * Ticket record holding ids, Aztec content, a certificate, and template and meta JSON strings
 * together with their signatures. The template and meta strings are parsed on demand into
 * TicketEntry and BaseTicketMeta through the shared Gson instance from GsonProvider, and the
 * results are cached in transient fields. getTicketId falls back to an id derived from the
 * purchase id and the backend key.
 */
package de.rendavia.mticket.model.ticket;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.JsonModel;

public class Ticket extends JsonModel {

    private String ticket_id;
    private String aztec_content;
    private String purchase_id;
    private String certificate;
    private String template;
    private String template_signature;
    private String meta;
    private String meta_signature;
    private String backend_key;

    /**
     * These are transient, so by default Gson neither writes nor reads these caches.
     */
    private transient TicketEntry parsedTemplate;
    private transient BaseTicketMeta parsedMeta;

    /**
     * setMeta does not clear parsedMeta, so the first successful parse is kept; if meta is null,
     * Gson returns null and the parse is retried on every call.
     */
    public BaseTicketMeta getMetaObject() {
        // parsed lazily from the meta JSON
        if (parsedMeta == null) {
            parsedMeta = GsonProvider.getGson().fromJson(meta, BaseTicketMeta.class);
        }

        return parsedMeta;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getMeta() {
        return meta;
    }

    public String getMetaSignature() {
        return meta_signature;
    }

    public String getTemplate() {
        return template;
    }

    public void setTicketId(String ticketId) {
        ticket_id = ticketId;
    }

    public String getPurchaseId() {
        return purchase_id;
    }

    /**
     * Stores the derived id in ticket_id on the first call, so later setPurchaseId or
     * setBackendKey calls do not change it. For example, purchase id P7 with backend key b2 gives
     * P7_b2, and any null part appears as the text null.
     */
    public String getTicketId() {
        if (ticket_id == null) {
            ticket_id = purchase_id + "_" + backend_key;
        }

        return ticket_id;
    }


    public void setBackendKey(String backendKey) {
        this.backend_key = backendKey;
    }

    public void setPurchaseId(String purchaseId) {
        purchase_id = purchaseId;
    }

    public String getAztecContent() {
        return aztec_content;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setMetaSignature(String metaSignature) {
        meta_signature = metaSignature;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTemplateSignature(String templateSignature) {
        template_signature = templateSignature;
    }

    public String getTemplateSignature() {
        return template_signature;
    }

    /**
     * Uses the same lazy cache as getMetaObject, and setTemplate does not reset it either.
     */
    public TicketEntry getParsedTemplate() {

        if (parsedTemplate == null) {
            parsedTemplate = GsonProvider.getGson().fromJson(template, TicketEntry.class);
        }

        return parsedTemplate;
    }

    public void setAztecContent(String aztecContent) {
        aztec_content = aztecContent;
    }
}
