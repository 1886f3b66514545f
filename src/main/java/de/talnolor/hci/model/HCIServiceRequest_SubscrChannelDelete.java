/*
 * Request object extending HCIServiceRequest that carries a channelId and a userId through plain
 * accessors. Both read null until their @NonNull-annotated setters run.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

public class HCIServiceRequest_SubscrChannelDelete extends HCIServiceRequest {
   @HciField private String channelId;
   @HciField private String userId;

   public String getChannelId() {
      return this.channelId;
   }

   public String getUserId() {
      return this.userId;
   }

   public void setChannelId(@NonNull String channelId) {
      this.channelId = channelId;
   }

   public void setUserId(@NonNull String userId) {
      this.userId = userId;
   }
}
