/*
 * Pairs one hash with a list of Resource entries; nothing in this class assigns either field, so
 * both are null until set from outside.
 */
package de.rendavia.mticket.model.resource;

import de.rendavia.mticket.model.JsonModel;

import java.util.List;

public class ResourceList extends JsonModel
{
    private String hash;
    private List<Resource> resources;

    public String getHash()
    {
        return hash;
    }

    public List<Resource> getResources()
    {
        return resources;
    }
}
