/*
 * Mutable request object extending HCIServiceRequest that holds channel settings: address, ids,
 * name, language, type, HCISubscrChannelOption entries and HCISubscrType values. These are filled
 * through setters with no logic between them. active starts true and the two lists start empty;
 * all other fields start null.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_SubscrChannelCreate extends HCIServiceRequest {
   @HciField private String address;
   @HciField private String channelId;
   /**
    * The only Boolean here, starting true with a matching "true" alias; setting it to null leaves
    * null, not true.
    */
   @FieldAlias("true") @HciField private Boolean active = true;
   @HciField private String language;
   @HciField private String name;
   @HciField private List<HCISubscrChannelOption> options = new ArrayList<>();
   @HciField private List<HCISubscrType> subscrTypes = new ArrayList<>();
   @HciField private HCISubscrChannelType type;
   @HciField private String userId;

   public Boolean getActive() {
      return this.active;
   }

   @Nullable
   public String getAddress() {
      return this.address;
   }

   @Nullable
   public String getChannelId() {
      return this.channelId;
   }

   @Nullable
   public String getLanguage() {
      return this.language;
   }

   @Nullable
   public String getName() {
      return this.name;
   }

   /**
    * Returns the live list, not a copy; the same holds for getSubscrTypes.
    */
   public List<HCISubscrChannelOption> getOptions() {
      return this.options;
   }

   public List<HCISubscrType> getSubscrTypes() {
      return this.subscrTypes;
   }

   public HCISubscrChannelType getType() {
      return this.type;
   }

   public String getUserId() {
      return this.userId;
   }

   public void setActive(Boolean active) {
      this.active = active;
   }

   public void setAddress(String address) {
      this.address = address;
   }

   public void setChannelId(String channelId) {
      this.channelId = channelId;
   }

   public void setLanguage(String language) {
      this.language = language;
   }

   public void setName(String name) {
      this.name = name;
   }

   /**
    * Stores the caller's list by reference, replacing the empty default; null is accepted.
    */
   public void setOptions(List<HCISubscrChannelOption> options) {
      this.options = options;
   }

   public void setSubscrTypes(List<HCISubscrType> subscrTypes) {
      this.subscrTypes = subscrTypes;
   }

   public void setType(@NonNull HCISubscrChannelType type) {
      this.type = type;
   }

   public void setUserId(@NonNull String userId) {
      this.userId = userId;
   }
}
